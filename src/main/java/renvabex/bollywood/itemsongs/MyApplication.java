package renvabex.bollywood.itemsongs;

import android.app.Application;
import android.content.Context;

public class MyApplication
		extends Application {

	/**
	 * The MultiDex.install(this) call runs right after super, before any onCreate code.
	 */
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
	}

	public void onCreate() {
		super.onCreate();
	}
}
