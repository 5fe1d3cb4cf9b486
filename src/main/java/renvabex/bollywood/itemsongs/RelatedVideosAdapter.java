/*
 * Adapts a list of videos for a ListView, building a row per position with a Glide-loaded
 * thumbnail, the title and a heart icon. The heart is red when any entry of the favourites list
 * passed in has the same YouTube video id. Both lists are held by reference, so the hearts follow
 * whatever that favourites list holds when rows are redrawn.
 */
package renvabex.bollywood.itemsongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the related videos in their order, each with its thumbnail, title and a heart that shows
 * whether it is a favourite
 */

public class RelatedVideosAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<VideoItem> videos, favorites;

    public RelatedVideosAdapter(Context context, ArrayList<VideoItem> videos, ArrayList<VideoItem> favorites) {
        this.context = context;
        this.videos = videos;
        this.favorites = favorites;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_list_items, parent, false);
        ImageView imgProfile = (ImageView) view.findViewById(R.id.img_profile);
        ImageView imgFavorite = (ImageView) view.findViewById(R.id.img_favorite);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);

        // Glide loads the thumbnail in the background and crops it to fill the image view.
        Glide.with(context).load(videos.get(position).getThumbnail()).centerCrop().into(imgProfile);
        txtTitle.setText(videos.get(position).getTitle());
        boolean favorite = false;
        // Favourites are matched by video id, not by object, so a favourite read back from storage
        // still matches. For example, a favourites list with ids v1 and v3 marks only the rows
        // whose id is v1 or v3.
        for (VideoItem video : favorites) {
            favorite |= video.getVideoId().equals(videos.get(position).getVideoId());
        }
        imgFavorite.setImageResource(favorite ? R.drawable.ic_favorite_red : R.drawable.ic_favorite_white_24dp);
        return view;
    }
}
