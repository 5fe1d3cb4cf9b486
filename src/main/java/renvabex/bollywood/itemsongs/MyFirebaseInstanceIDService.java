/*
 * Reacts to an instance id token refresh by fetching the current token, logging the refresh and
 * the device's android_id, and checking whether notifications are enabled for the app.
 */
package renvabex.bollywood.itemsongs;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService
		extends FirebaseInstanceIdService {
	@Override
	public void onTokenRefresh() {
		FirebaseInstanceId.getInstance().getToken();
		Log.e("MyFirebaseIIDService", "Refreshed token received");
		Log.e("AndroidBash", "android_id : " + Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id"));
		// Held in a final local so the runnable posted to the main looper below can read it.
		final boolean isNotificationEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				boolean enabled = isNotificationEnabled;
			}
		});
	}
}
