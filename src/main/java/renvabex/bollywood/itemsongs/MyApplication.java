package renvabex.bollywood.itemsongs;

import android.app.Application;
import android.content.Context;

public class MyApplication
		extends Application {

	/**
	 * The a_2.a(this) call runs right after super, before any onCreate code.
	 */
	protected void attachBaseContext(Context paramContext) {
		super.attachBaseContext(paramContext);
		android.support.d.a_2.a(this);
	}

	public void onCreate() {
		super.onCreate();
	}
}
