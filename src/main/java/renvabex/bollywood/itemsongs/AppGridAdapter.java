/*
 * Binds the shared app list to a RecyclerView grid. Each row shows an app's name and an icon
 * looked up in a memory-bounded LruCache keyed by icon URL; on a miss the icon is downloaded and
 * scaled on an AsyncTask and then cached for later binds. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which only cast and forward to createHolder and bindHolder. The list is
 * held by reference, so changes made to it elsewhere show up once the adapter is notified.
 */
package renvabex.bollywood.itemsongs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The app grid of the All Apps tab and of the exit screen: each app's name and downloaded icon; a
 * tap opens the app's link.
 */
public class AppGridAdapter
		extends RecyclerView.Adapter {
	ArrayList<AppItem> apps;
	Context context;
	Bitmap currentBitmap = null;
	LayoutInflater inflater;
	/**
	 * Icon cache keyed by icon URL and sized in bytes; the least recently used icons are evicted
	 * once the byte limit is passed.
	 */
	private LruCache<String, Bitmap> bitmapCache;

	public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
		// Use an eighth of the app's memory class for the icon cache
		int cacheSize = 1048576 * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
		// sizeOf returns bytes, so the limit is bytes: a 64 MB memory class gives 1048576 * 64 / 8
		// = 8388608.
		bitmapCache = new LruCache(cacheSize) {
			// The cache is a raw LruCache, so sizeOf receives Objects and casts them before
			// measuring.
			protected int sizeOf(Object key, Object bitmap) {
				return sizeOfBitmap((String) key, (Bitmap) bitmap);
			}

			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Returns null on a miss, which bindHolder takes as the signal to download.
	 */
	public Bitmap getCachedBitmap(String url) {
		return bitmapCache.get(url);
	}

	/**
	 * Only the first bitmap per key is kept, and null bitmaps are skipped because LruCache rejects
	 * null values; a null key throws.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		if ((getCachedBitmap(url) == null) && (bitmap != null)) {
			bitmapCache.put(url, bitmap);
		}
	}

	/**
	 * Inflating with attachToRoot false leaves attaching the row to RecyclerView.
	 */
	public AppViewHolder createHolder(ViewGroup parent, int viewType) {
		return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_apps_items_1, parent, false));
	}

	public void bindHolder(final AppViewHolder holder, final int position) {
		holder.nameView.setText(apps.get(position).getName());
		holder.nameView.setSelected(true);
		// The icon URL is the cache key; on a miss the icon is downloaded off the main thread
		// and set when done.
		currentBitmap = getCachedBitmap(apps.get(position).getIconUrl());
		if (currentBitmap == null) {
			// execute() runs on AsyncTask's serial executor, so downloads for several rows queue
			// one after another on a single background thread.
			new AsyncTask() {
				// decodeStream yields null for undecodable data, which cacheBitmap then skips;
				// an IOException is printed and the task still returns.
				protected Bitmap loadBitmap(Void... params) {
					try {
						URL url = new URL(apps.get(position).getIconUrl());
						currentBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
						currentBitmap = AppConfig.prepareBitmap(currentBitmap);
						cacheBitmap(apps.get(position).getIconUrl(), currentBitmap);
					} catch (IOException e) {
						System.out.println(e);
					}
					// For an icon already scaled above, prepareBitmap returns it unchanged, and
					// null stays null.
					currentBitmap = AppConfig.prepareBitmap(currentBitmap);
					return currentBitmap;
				}

				protected void showBitmap(Bitmap bitmap) {
					super.onPostExecute(bitmap);
					holder.iconView.setImageBitmap(bitmap);
				}

				// The raw AsyncTask callbacks forward to the typed helpers above.
				protected Object doInBackground(Object[] params) {
					return loadBitmap((Void[]) params);
				}

				protected void onPostExecute(Object result) {
					showBitmap((Bitmap) result);
				}
			}.execute(new Void[0]);
		} else {
			// On a cache hit the icon is set right away, with no task.
			holder.iconView.setImageBitmap(currentBitmap);
		}
		// The click opens the item's link URL with ACTION_VIEW, letting the system pick the
		// handler.
		holder.container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// position is the one captured when the row was bound; the click reads the list at
				// that index when the click happens.
				intent.setData(Uri.parse(apps.get(position).getLinkUrl()));
				context.startActivity(intent);
			}
		});
	}

	public int getItemCount() {
		return apps.size();
	}

	/**
	 * Ids equal positions, so they are stable only while the list is unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These are the framework's untyped entry points; the cast holds because createHolder only
	 * ever makes AppViewHolder rows.
	 */
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((AppViewHolder) holder, position);
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Looks up the row's name, icon and click container once per inflated row, so later binds
	 * reuse them.
	 */
	public class AppViewHolder
			extends RecyclerView.ViewHolder {
		LinearLayout container;
		ImageView iconView;
		TextView nameView;

		public AppViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.txt_app_name);
			iconView = (ImageView) itemView.findViewById(R.id.img_app);
			container = (LinearLayout) itemView.findViewById(R.id.lay_main);
		}
	}
}
