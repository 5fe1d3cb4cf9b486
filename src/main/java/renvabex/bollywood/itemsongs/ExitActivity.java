/*
 * Shows an exit screen with a banner ad, a rate prompt and a three-column grid of the apps in
 * AppConfig.appList. Back, the previous image and the rate-later text each finish this screen and
 * start MainActivity, while rate-now opens the store listing for this package.
 */
package renvabex.bollywood.itemsongs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ExitActivity extends AppCompatActivity {
	AppGridAdapter adapter;
	AdRequest adRequest;
	AdView adView;
	TextView rateNowView, rateLaterView;
	ImageView previousView;
	RecyclerView recyclerView;
	String tag = "ExitActivity";

	/**
	 * Does not call super, so the default back behaviour is replaced rather than extended.
	 */
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_activity);
		// The ads SDK is initialised with the app id from resources before the request below is
		// loaded.
		MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
		adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		// The banner is hidden on a failed load so it takes no layout space, and shown again once
		// an ad arrives.
		adView.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.GONE);
			}

			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(adRequest);
		previousView = (ImageView) findViewById(R.id.Previous_img);
		previousView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				startActivity(new Intent(ExitActivity.this, MainActivity.class));
			}
		});
		rateNowView = (TextView) findViewById(R.id.txt_rate_now);
		rateNowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// The market scheme is tried first; if no app handles it, the
					// ActivityNotFoundException path opens the web store page for the same package
					// id.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					return;
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}
		});
		rateLaterView = (TextView) findViewById(R.id.txt_rate_later);
		rateLaterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				startActivity(new Intent(ExitActivity.this, MainActivity.class));
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView_frame);
		recyclerView.setHasFixedSize(true);
		// With seven apps, for example, the grid shows rows of 3, 3 and 1.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		// With no items no adapter is set and the grid stays empty.
		if ((AppConfig.appList != null) && (AppConfig.appList.size() > 0)) {
			adapter = new AppGridAdapter(this, AppConfig.appList);
			recyclerView.setAdapter(adapter);
		}
	}
}
