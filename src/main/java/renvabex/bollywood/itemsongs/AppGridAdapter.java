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
	private LruCache<String, Bitmap> bitmapCache;

	public AppGridAdapter(Context paramArrayList, ArrayList<AppItem> paramLayoutInflater) {
		context = paramArrayList;
		apps = paramLayoutInflater;
		inflater = LayoutInflater.from(paramArrayList);
		// Use an eighth of the app's memory class for the icon cache
		int cacheSize = 1048576 * ((ActivityManager) context.getSystemService("activity")).getMemoryClass() / 8;
		// sizeOf returns bytes, so the limit is bytes: a 64 MB memory class gives 1048576 * 64 / 8
		// = 8388608.
		bitmapCache = new LruCache(cacheSize) {
			protected int sizeOf(Object paramAnonymousObject1, Object paramAnonymousObject2) {
				return sizeOfBitmap((String) paramAnonymousObject1, (Bitmap) paramAnonymousObject2);
			}

			protected int sizeOfBitmap(String paramAnonymousString, Bitmap paramAnonymousBitmap) {
				return paramAnonymousBitmap.getByteCount();
			}
		};
	}

	public Bitmap getCachedBitmap(String paramString) {
		return bitmapCache.get(paramString);
	}

	/**
	 * Only the first bitmap per key is kept, and null bitmaps are skipped because LruCache rejects
	 * null values; a null key throws.
	 */
	public void cacheBitmap(String paramString, Bitmap paramBitmap) {
		if ((getCachedBitmap(paramString) == null) && (paramBitmap != null)) {
			bitmapCache.put(paramString, paramBitmap);
		}
	}

	public AppViewHolder createHolder(ViewGroup paramViewGroup, int paramInt) {
		return new AppViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.all_apps_items_1, paramViewGroup, false));
	}

	public void bindHolder(final AppViewHolder handler, final int paramInt) {
		handler.nameView.setText(((AppItem) apps.get(paramInt)).getName());
		handler.nameView.setSelected(true);
		// The icon URL is the cache key; on a miss the icon is downloaded off the main thread
		// and set when done.
		currentBitmap = getCachedBitmap(((AppItem) apps.get(paramInt)).getIconUrl());
		if (currentBitmap == null) {
			new AsyncTask() {
				// decodeStream yields null for undecodable data, which cacheBitmap then skips;
				// an IOException is printed and the task still returns.
				protected Bitmap loadBitmap(Void... paramAnonymousVarArgs) {
					try {
						URL localURL = new URL(((AppItem) apps.get(paramInt)).getIconUrl());
						currentBitmap = BitmapFactory.decodeStream(localURL.openConnection().getInputStream());
						currentBitmap = AppConfig.prepareBitmap(currentBitmap);
						cacheBitmap(((AppItem) apps.get(paramInt)).getIconUrl(), currentBitmap);
					} catch (IOException localIOException) {
						System.out.println(localIOException);
					}
					currentBitmap = AppConfig.prepareBitmap(currentBitmap);
					return currentBitmap;
				}

				protected void showBitmap(Bitmap paramAnonymousBitmap) {
					super.onPostExecute(paramAnonymousBitmap);
					handler.iconView.setImageBitmap(paramAnonymousBitmap);
				}

				// The raw AsyncTask callbacks forward to the typed helpers above.
				protected Object doInBackground(Object[] paramAnonymousArrayOfObject) {
					return loadBitmap((Void[]) paramAnonymousArrayOfObject);
				}

				protected void onPostExecute(Object paramAnonymousObject) {
					showBitmap((Bitmap) paramAnonymousObject);
				}
			}.execute(new Void[0]);
		} else {
			handler.iconView.setImageBitmap(currentBitmap);
		}
		// The click opens the item's link URL with ACTION_VIEW, letting the system pick the
		// handler.
		handler.container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(((AppItem) apps.get(paramInt)).getLinkUrl()));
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
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
		bindHolder((AppViewHolder) paramViewHolder, paramInt);
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
		return createHolder(paramViewGroup, paramInt);
	}

	public class AppViewHolder
			extends RecyclerView.ViewHolder {
		LinearLayout container;
		ImageView iconView;
		TextView nameView;

		public AppViewHolder(View paramView) {
			super(paramView);
			nameView = ((TextView) paramView.findViewById(R.id.txt_app_name));
			iconView = ((ImageView) paramView.findViewById(R.id.img_app));
			container = ((LinearLayout) paramView.findViewById(R.id.lay_main));
		}
	}
}
