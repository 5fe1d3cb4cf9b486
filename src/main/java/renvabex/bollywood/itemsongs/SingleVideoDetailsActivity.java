/*
 * Shows one video whose id, thumbnail, video id, title and description are kept in a
 * FavoriteStore. It fetches related videos from AppConfig.apiUrl with a GET carrying tag=related,
 * the stored id and the fetch_id extra. Picking a related video writes its fields into the store
 * and restarts this activity, so the new instance shows the picked video. The thumbnail, play,
 * back-image and system back actions first show the shared AppConfig progress dialog and load an
 * interstitial ad. The follow-up action (starting VideoPlayerActivity with the stored video id, or
 * finishing) runs when the ad closes or fails to load. onResume creates the banner and the
 * interstitial these handlers rely on.
 */
package renvabex.bollywood.itemsongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the selected video's details and its related videos
 */

public class SingleVideoDetailsActivity extends Activity implements View.OnClickListener {

    ImageView profileImage, backButton, rateAppButton;
    ListView relatedVideosList;
    TextView playButton;
    /**
     * fetchId holds the fetch_id extra read in initViews and is sent as the id request parameter;
     * logTag tags every log line in this class.
     */
    String logTag = "SingleVideoDetails", fetchId = "";
    /**
     * Filled by onSuccess in response order; list positions index straight into it in the item
     * click handler.
     */
    ArrayList<VideoItem> relatedVideos = new ArrayList<>();
    RelatedVideosAdapter relatedAdapter;
    /**
     * Holds the currently shown video's fields: read for the header thumbnail, the vId parameter
     * and the player's video id, and overwritten when a related row is tapped.
     */
    FavoriteStore sessionManager;
    /**
     * Read once in initViews and handed to the adapter together with the related videos.
     */
    ArrayList<VideoItem> watchedVideos;
    /**
     * Set to this instance in initViews. The progress dialog calls inside
     * async callbacks use it.
     */
    Context appContext;
    AdView bannerAdView;
    /**
     * Both are created in onResume, and adRequest is reused for every interstitial load, so the
     * click and back handlers rely on onResume having run first.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_video_details_activity);
        initViews();
    }

    /**
     * Order matters: sessionManager and appContext are set before anything reads them, and fetchId
     * is read from the intent before loadRelatedVideos sends it.
     */
    private void initViews() {

        sessionManager = new FavoriteStore(this);
        appContext = this;
        watchedVideos = sessionManager.getFavorites(appContext);

        profileImage = (ImageView) findViewById(R.id.img_profile);
        backButton = (ImageView) findViewById(R.id.img_back);
        rateAppButton = (ImageView) findViewById(R.id.img_rate_app);
        playButton = (TextView) findViewById(R.id.txt_play);

        profileImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // The header image is the stored thumbnail, center-cropped by Glide.
        Glide.with(this).load(sessionManager.getThumbnail()).centerCrop().into(profileImage);

        relatedVideosList = (ListView) findViewById(R.id.list_related_videos);

        fetchId = getIntent().getStringExtra("fetch_id");

        loadRelatedVideos();

        relatedVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped row's five fields into the store, then finishes and relaunches
                // with the same intent, so the same fetch_id is kept. The new instance shows the
                // picked video and requests its own related list.
                sessionManager.setId(relatedVideos.get(position).getId());
                sessionManager.setThumbnail(relatedVideos.get(position).getThumbnail());
                sessionManager.setVideoId(relatedVideos.get(position).getVideoId());
                sessionManager.setTitle(relatedVideos.get(position).getTitle());
                sessionManager.setDescription(relatedVideos.get(position).getDescription());
                finish();
                startActivity(getIntent());
                // Replaces the default transition with a fade between the old and new instance.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Dismisses the shared dialog only if it exists and is showing; with no dialog, or one already
     * closed, it does nothing.
     */
    private void dismissLoadingDialog() {
        if (AppConfig.progressDialog != null) {
            if (AppConfig.progressDialog.isShowing()) {
                AppConfig.progressDialog.dismiss();
            }
        }
    }


    /**
     * Sends a GET with tag, vId (the stored id) and id (fetchId). The loopj handler calls onStart,
     * then onSuccess or onFailure, then onFinish.
     */
    private void loadRelatedVideos() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("tag", "related");
        params.put("vId", sessionManager.getId());
        params.put("id", fetchId);

        // Logs the full request URL with its encoded query string.
        Log.e(logTag, "URL:" + AppConfig.apiUrl + "?" + params);

        client.get(this, AppConfig.apiUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the shared progress dialog. onFinish and onFailure dismiss it.
                AppConfig.showProgressDialog(appContext);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Same null-and-showing check as dismissLoadingDialog.
                if (AppConfig.progressDialog != null) {
                    if (AppConfig.progressDialog.isShowing()) {
                        AppConfig.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);
                    // Re-parses the response from its string form before any field is read.
                    JSONObject json = new JSONObject("" + response);

                    // Rows are read only when status is the string "200"; any other status leaves
                    // the list empty with no adapter set. Each entry needs id, title, description,
                    // thumbnil and vID, or getString throws, the loop stops and the adapter is
                    // never set.
                    if (json.getString("status").equals("200")) {
                        JSONArray dataArray = json.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject video = dataArray.getJSONObject(i);
                            relatedVideos.add(new VideoItem(
                                    video.getString("id"),
                                    video.getString("title"),
                                    video.getString("description"),
                                    video.getString("thumbnil"),
                                    video.getString("vID")
                            ));
                        }

                        // The adapter is built only after the whole array has been read, with the
                        // watched list passed alongside.
                        relatedAdapter = new RelatedVideosAdapter(SingleVideoDetailsActivity.this, relatedVideos, watchedVideos);
                        relatedVideosList.setAdapter(relatedAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The dialog is dismissed here and again in onFinish; the second check then finds
                // it already closed.
                Log.e(logTag, "" + throwable.getMessage());
                if (AppConfig.progressDialog != null) {
                    if (AppConfig.progressDialog.isShowing()) {
                        AppConfig.progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner reloads and a fresh interstitial object replaces the
        // old one each time the screen returns to the front.
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        adRequest = new AdRequest.Builder().build();
        bannerAdView = (AdView) findViewById(R.id.adView);
        bannerAdView.loadAd(adRequest);
        // The banner is shown only once an ad loads; a failed load sets it to GONE so it takes no
        // space.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
                Log.e(logTag, "banner loaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerAdView.setVisibility(View.GONE);
                Log.e(logTag, "banner failed to load : " + errorCode);
            }
        });

        // A new interstitial with no ad loaded yet; loadAd is called on it only when the user
        // acts.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_single_unit_id));
    }

    /**
     * Does not call super, so leaving depends on the ad callbacks. A loaded ad is shown and the
     * activity finishes when it closes; a failed load finishes at once.
     */
    @Override
    public void onBackPressed() {
        AppConfig.showProgressDialog(appContext);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                dismissLoadingDialog();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The thumbnail and the play text open VideoPlayerActivity after the ad closes or fails;
        // the back image behaves like system back; the rate image opens the store page straight
        // away with no ad.
        if (v.getId() == R.id.img_profile) {

            AppConfig.showProgressDialog(appContext);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    dismissLoadingDialog();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(SingleVideoDetailsActivity.this, VideoPlayerActivity.class);
                    // Uses the video id from the store, which the related-row taps update before
                    // relaunching.
                    intent.putExtra("video_id", sessionManager.getVideoId());
                    startActivity(intent);
                }

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(SingleVideoDetailsActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video_id", sessionManager.getVideoId());
                    startActivity(intent);
                }
            });

        } else if (v.getId() == R.id.img_back) {

            AppConfig.showProgressDialog(appContext);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    dismissLoadingDialog();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });

        } else if (v.getId() == R.id.img_rate_app) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store listing is addressed by this app's own package name.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);

        } else if (v.getId() == R.id.txt_play) {

            AppConfig.showProgressDialog(appContext);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    dismissLoadingDialog();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(SingleVideoDetailsActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video_id", sessionManager.getVideoId());
                    startActivity(intent);
                }

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(SingleVideoDetailsActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video_id", sessionManager.getVideoId());
                    startActivity(intent);
                }
            });

        }
    }
}
