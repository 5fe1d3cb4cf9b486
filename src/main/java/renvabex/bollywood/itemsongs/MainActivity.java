/*
 * Shows three switchable screens: a paged list of videos fetched from AppConfig.apiUrl, a list of
 * saved favorites, and a grid of apps from AppConfig.appListUrl that are not installed on the
 * device; a bottom navigation bar toggles which container is visible. onCreate wires views and
 * listeners, starts the first video page request and the app list request, and subscribes to
 * Firebase messaging topics, while onResume builds the ad objects and reloads favorites.
 * ScrollListener asks for further pages near the list end, and the response handler either builds
 * a new VideosAdapter or appends to allVideos depending on loadingMore. Both list adapters share
 * favorite state through the outer favoriteVideos field and the FavoriteStore, and each row tap
 * loads an interstitial ad before SingleVideoDetailsActivity opens.
 */
package renvabex.bollywood.itemsongs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The activity itself, kept so anonymous callbacks can pass it to AppConfig.showProgressDialog
     * and to favorites.getFavorites.
     */
    Context appContext;
    /**
     * Static, so the item click listeners, both adapters' callbacks and openVideoDetails all reach
     * one store object; it is assigned anew on every onCreate.
     */
    static FavoriteStore favorites;
    ListView videoList,favoriteList;
    VideosAdapter videoAdapter;
    FavoriteVideosAdapter favoriteAdapter;
    LinearLayout mainListsLayout,favoriteLayout;
    RecyclerView appsRecycler;
    AppGridAdapter appsAdapter;
    LinearLayout gridAdsLayout;
    TextView emptyText;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * nextPage starts at 0 and is then set from each response's "next" field. scrollFlag stays 0
     * until ScrollListener's near-end condition first holds; that first hit only sets it to 1
     * without requesting, so the onScroll that fires when page 0 is laid out does not fetch page 1
     * at once.
     */
    int scrollFlag = 0,nextPage = 0;
    /**
     * Becomes true the first time ScrollListener requests a page and is never reset, so every
     * later response with a non-empty "next" is appended rather than replacing the adapter.
     */
    boolean loadingMore = false;
    /**
     * Accumulates rows from every page in arrival order; VideosAdapter holds this same list
     * object, so appending plus notifyDataSetChanged shows the new rows without a new adapter.
     */
    ArrayList<VideoItem> allVideos = new ArrayList<>();
    /**
     * Reassigned from favorites.getFavorites in several places; FavoriteVideosAdapter reads this
     * field on each call instead of keeping its own copy, so reassigning it changes what the
     * favorites list shows on its next redraw.
     */
    ArrayList<VideoItem> favoriteVideos = new ArrayList<>();

    String logTag = "MainActivity";
    String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // When ConnectivityManager reports no active network, a dialog with a message and an OK
        // button is built in code; it does not block, so setup below runs either way and the
        // requests still start.
        if(!isOnline())
        {
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Connection Error!!!");
            LinearLayout dialogLayout = new LinearLayout(this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);
            dialogLayout.setPadding(8,8,8,8);

            TextView msgText = new TextView(this);
            msgText.setText("Please Check you internet connection...");
            msgText.setWidth(320);
            msgText.setPadding(8,8,8,8);
            dialogLayout.addView(msgText);

            Button button = new Button(this);
            button.setText("OK");
            button.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                }
            );

            dialogLayout.addView(button);
            dialog.setContentView(dialogLayout);
            dialog.show();
        }

        // These fields are assigned before any listener or request below can use them, because
        // several callbacks read appContext and favorites.
        appContext = this;
        favorites = new FavoriteStore(this);

        final BottomNavigationView navigation = (BottomNavigationView)findViewById(R.id.bottom_navigation);
        videoList = (ListView)findViewById(R.id.list_all_videos);
        favoriteList = (ListView)findViewById(R.id.list_favorite_videos);

        appsRecycler = (RecyclerView)findViewById(R.id.recyclerView_frame);
        appsRecycler.setHasFixedSize(true);
        // Lays out the app tiles in three columns.
        appsRecycler.setLayoutManager(new GridLayoutManager(this,3));
        mainListsLayout = (LinearLayout)findViewById(R.id.lay_main_lists);
        gridAdsLayout = (LinearLayout)findViewById(R.id.lay_grid_ads);
        favoriteLayout = (LinearLayout)findViewById(R.id.lay_favorite_list);
        emptyText = (TextView) findViewById(R.id.txt_no_items);
        getSupportActionBar().setTitle("All Apps");
        // Loads favoriteVideos and attaches the favorites adapter before the first video request,
        // so the favorites list and emptyText are set before any tab is chosen.
        refreshFavorites();

        // Attached before the first request; ScrollListener's first near-end hit only flips
        // scrollFlag, so this attachment alone does not start a second request.
        videoList.setOnScrollListener(new ScrollListener());
        // nextPage is still 0 here, so the first request sends p=0.
        loadVideoPage(nextPage);
        videoList.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    // Tap flow: show the progress dialog, request an interstitial, then register
                    // the listener. If the ad loads it is shown and the details open when it
                    // closes; if it fails the details open directly. In both paths the progress
                    // dialog is dismissed first. interstitialAd and adRequest are created in
                    // initAds, which onResume always runs before the user can tap a row.
                    AppConfig.showProgressDialog(appContext);
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(
                        new AdListener()
                        {
                            @Override
                            public void onAdClosed()
                            {
                                // position is the tapped row, captured final; the item is read
                                // from allVideos only when the ad closes, so rows appended
                                // meanwhile do not shift it because new rows go to the end.
                                openVideoDetails(position,allVideos,"48");
                            }
                            @Override
                            public void onAdFailedToLoad(int i)
                            {
                                dismissProgress();
                                openVideoDetails(position,allVideos,"48");
                            }
                            @Override
                            public void onAdLoaded()
                            {
                                dismissProgress();
                                interstitialAd.show();
                            }
                        }
                    );
                }
            }
        );
        favoriteList.setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    if(view!=null)
                    {
                        // Unlike openVideoDetails, the five fields are copied from favoriteVideos
                        // into the store before the ad is requested, not after it closes; the
                        // details screen then starts with the same fetch_id as the video tab.
                        favorites.setId(favoriteVideos.get(position).getId());
                        favorites.setThumbnail(favoriteVideos.get(position).getThumbnail());
                        favorites.setTitle(favoriteVideos.get(position).getTitle());
                        favorites.setDescription(favoriteVideos.get(position).getDescription());
                        favorites.setVideoId(favoriteVideos.get(position).getVideoId());
                        AppConfig.showProgressDialog(appContext);
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(
                            new AdListener()
                            {
                                @Override
                                public void onAdClosed()
                                {
                                    Intent intent = new Intent(MainActivity.this,SingleVideoDetailsActivity.class);
                                    intent.putExtra("fetch_id","48");
                                    startActivity(intent);
                                }
                                @Override
                                public void onAdFailedToLoad(int i)
                                {
                                    dismissProgress();
                                    Intent intent = new Intent(MainActivity.this,SingleVideoDetailsActivity.class);
                                    intent.putExtra("fetch_id","48");
                                    startActivity(intent);
                                }
                                @Override
                                public void onAdLoaded()
                                {
                                    dismissProgress();
                                    interstitialAd.show();
                                }
                            }
                        );
                    }//view
                }//onItemClick
            }
        );

        loadAppList();

        navigation.setOnNavigationItemSelectedListener(
            new BottomNavigationView.OnNavigationItemSelectedListener()
            {
                @Override
                public boolean onNavigationItemSelected(MenuItem item)
                {

                    // Each case shows one of the three containers, hides the other two, and sets
                    // the title and emptyText; returning false tells BottomNavigationView not to
                    // display the tapped item as selected.
                    switch (item.getItemId())
                    {
                        case R.id.action_music:
                            mainListsLayout.setVisibility(View.VISIBLE);
                            favoriteLayout.setVisibility(View.GONE);
                            gridAdsLayout.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Latest Bollywood Items");
                            emptyText.setVisibility(View.GONE);
                            return false;
                        case R.id.action_favorites:
                            mainListsLayout.setVisibility(View.GONE);
                            favoriteLayout.setVisibility(View.VISIBLE);
                            gridAdsLayout.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Favorite Songs");
                            // Re-reads the store on every switch to this tab, so emptyText
                            // reflects favorites saved from any screen since the last refresh.
                            favoriteVideos = favorites.getFavorites(appContext);
                            if(favoriteVideos!=null && favoriteVideos.size()>0)
                            {
                                emptyText.setVisibility(View.GONE);
                            }
                            else
                            {
                                emptyText.setText("No Favorites Videos");
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            return false;
                        case R.id.action_schedules:
                            mainListsLayout.setVisibility(View.GONE);
                            favoriteLayout.setVisibility(View.GONE);
                            gridAdsLayout.setVisibility(View.VISIBLE);
                            getSupportActionBar().setTitle("All Apps");
                            // AppConfig.appList holds whatever loadAppList's last successful
                            // response put there; before that response arrives this check may show
                            // "No More Applications".
                            if(AppConfig.appList.size()>0)
                            {
                                emptyText.setVisibility(View.GONE);
                            }
                            else
                            {
                                emptyText.setText("No More Applications");
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            return false;
                    }
                    return false;
                }//onNavigationItemSelected
            }//OnNavigationItemSelectedListener
        );

        if (getIntent().getExtras() != null)
        {
            for (String key : getIntent().getExtras().keySet())
            {
                getIntent().getExtras().getString(key);
            }
        }

        subscribeNotifications();
    }//OnCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Opens the Play Store page whose id is this app's own package name.
            case R.id.rate_app:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+appContext.getPackageName()));
                appContext.startActivity(i);
                return true;
            case R.id.share_app:
                // Shares a plain-text message with the store link through the system chooser,
                // titled "share_using".
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Check - Enjoy Latest Item  Songs with \n" + "https://play.google.com/store/apps/details?id="+getPackageName());
                startActivity(Intent.createChooser(sendIntent, "share_using"));
                return true;
        }//switch
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected

    @Override
    protected void onResume()
    {
        super.onResume();
        // initAds runs on every resume, so the banner is reloaded and adRequest and interstitialAd
        // are rebuilt each time the activity returns to the foreground.
        initAds();
        // Re-reads the store so favorites changed while another activity was in front appear in
        // both lists.
        refreshFavorites();
    }//onResume

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: this activity finishes and ExitActivity is started
        // in its place.
        this.finish();
        Intent exit = new Intent(MainActivity.this, ExitActivity.class);
        startActivity(exit);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Reloads favoriteVideos from the store, puts a new FavoriteVideosAdapter on favoriteList and
     * sets emptyText from the count. Nothing changes when the first read returns null.
     * VideosAdapter calls this after each heart toggle, so the favorites tab follows changes made
     * on the video tab.
     */
    private void refreshFavorites()
    {
        favoriteVideos = favorites.getFavorites(appContext);
        if(favoriteVideos!=null)
        {
            try
            {
                favoriteVideos.clear();
                favoriteVideos = favorites.getFavorites(appContext);
                favoriteAdapter = new FavoriteVideosAdapter(this);
                favoriteList.setAdapter(favoriteAdapter);
                favoriteVideos = favorites.getFavorites(appContext);
                // Example: a store with two saved videos hides emptyText; an empty store shows "No
                // Favorites Videos".
                if(favoriteVideos!=null && favoriteVideos.size()>0)
                {
                    emptyText.setVisibility(View.GONE);
                }
                else
                {
                    emptyText.setText("No Favorites Videos");
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
            catch(NullPointerException ex)
            {
                Log.e(logTag,"Exception : "+ex.getMessage());
            }
        }//favoriteVideos
    }

    /**
     * Requests one page from AppConfig.apiUrl with params tag, id and p=page. The shared progress
     * dialog opens in onStart and is dismissed in onFinish, in onFailure and on the last page, so
     * it does not outlive the request.
     */
    private void loadVideoPage(int page)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag","bhv");
        params.put("id","48");
        params.put("p",""+page);
        Log.e(logTag,"URL:"+AppConfig.apiUrl+"?"+params);
        client.get(
            this,
            AppConfig.apiUrl,
            params,
            new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode,Header[] headers,JSONObject response)
                {
                    super.onSuccess(statusCode,headers,response);
                    try
                    {
                        Log.e(logTag,"onSuccess--====>"+response);
                        JSONObject responseObj = new JSONObject(""+response);
                        responseObj.getString("status");
                        String next       = responseObj.getString("next");
                        // A non-empty "next" means more pages exist. The raw JSON goes to
                        // appendVideoPage once paging by scroll has started, otherwise to
                        // showFirstVideoPage; both parse "next" into nextPage. Example: next "2"
                        // sets nextPage to 2, so the next scroll-triggered request sends p=2.
                        if(!next.equals(""))
                        {
                            if(loadingMore)
                            {
                                appendVideoPage(response.toString(),next);
                            }
                            else
                            {
                                showFirstVideoPage(response.toString(),next);
                            }
                            return;
                        }
                        // An empty "next" marks the last page, the first one too. Its rows are
                        // parsed inline here with a fresh adapter, and paging ends.
                        videoList.setOnScrollListener(null);
                        if (AppConfig.progressDialog != null && AppConfig.progressDialog.isShowing())
                            AppConfig.progressDialog.dismiss();
                        // Row keys are read exactly as the response spells them, including
                        // "thumbnil" and "vID"; a missing key throws, stopping the loop with
                        // earlier rows already added to allVideos.
                        JSONArray dataArray = responseObj.getJSONArray("data");
                        for(int i=0;i<dataArray.length();i++)
                        {
                            JSONObject video=dataArray.getJSONObject(i);
                            VideoItem vo = new VideoItem(video.getString("id"),video.getString("title"),video.getString("description"),video.getString("thumbnil"),video.getString("vID"));
                            allVideos.add(vo);
                        }
                        // The new adapter wraps the same allVideos list, so rows from earlier
                        // pages stay visible alongside this last page.
                        videoAdapter = new VideosAdapter(MainActivity.this,allVideos,favoriteVideos,favoriteList);
                        videoList.setAdapter(videoAdapter);
                    }catch(Exception e){e.printStackTrace();
                        Log.e(logTag,"Exception error : "+e.getMessage());
                    }
                }//onSuccess
                @Override
                public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable)
                {
                    super.onFailure(statusCode,headers,responseString,throwable);
                    // Logs the failure and closes the progress dialog; nextPage is left unchanged.
                    Log.e(logTag,""+throwable.getMessage());
                    if (AppConfig.progressDialog != null && AppConfig.progressDialog.isShowing())
                        AppConfig.progressDialog.dismiss();
                }//onFailure
                @Override
                public void onStart()
                {
                    super.onStart();
                    // Shows the shared progress dialog while this request is in flight.
                    AppConfig.showProgressDialog(appContext);
                }
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    if (AppConfig.progressDialog != null && AppConfig.progressDialog.isShowing())
                        AppConfig.progressDialog.dismiss();
                }
            }
        );
    }//loadVideoPage

    /**
     * Fetches the app list, clears AppConfig.appList, and keeps only data rows whose package_name
     * is not installed here, then sets emptyText and attaches a new AppGridAdapter over that
     * shared list. No progress dialog is shown for this request.
     */
    private void loadAppList()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String url = AppConfig.appListUrl;
        Log.e(logTag,"URL:"+url+"?"+params);
        client.get(
            this,
            url,
            params,
            new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode,Header[] headers,JSONObject response)
                {
                    super.onSuccess(statusCode,headers,response);
                    try
                    {
                        // Cleared before the status check, so a response whose status is not "200"
                        // leaves the list empty and shows "No More Applications".
                        AppConfig.appList.clear();
                        Log.e(logTag,"onSuccess--====>"+response);
                        JSONObject responseObj = new JSONObject(""+response);
                        String status = responseObj.getString("status");
                        // The status is compared as the string "200", not as a number.
                        if(status.equals("200"))
                        {
                            JSONArray dataArray = responseObj.getJSONArray("data");
                            for(int i=0;i<dataArray.length();i++)
                            {
                                JSONObject video=dataArray.getJSONObject(i);
                                // skip apps that are already installed
                                if(!isPackageInstalled(video.getString("package_name")))
                                {
                                    AppItem appItem = new AppItem(video.getString("id"),video.getString("name"),video.getString("package_name"),video.getString("link"),video.getString("image"),video.getString("live"));
                                    AppConfig.appList.add(appItem);
                                }
                            }//for
                        }
                        if(AppConfig.appList.size()>0)
                        {
                            emptyText.setVisibility(View.GONE);
                        }
                        else
                        {
                            emptyText.setText("No More Applications");
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        appsAdapter = new AppGridAdapter(MainActivity.this,AppConfig.appList);
                        appsRecycler.setAdapter(appsAdapter);
                    }catch(Exception e){e.printStackTrace();Log.e(logTag,"Exception error : "+e.getMessage());}
                }//onSuccess
                @Override
                public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable)
                {
                    super.onFailure(statusCode,headers,responseString,throwable);
                    // Only logs; AppConfig.appList and the grid keep their previous contents.
                    Log.e(logTag,""+throwable.getMessage());
                }//onFailure
                @Override
                public void onStart()
                {
                    super.onStart();
                }
                @Override
                public void onFinish()
                {
                    super.onFinish();
                }
            }
        );
    }//loadAppList

    /**
     * Asks PackageManager for the package; NameNotFoundException means it is not installed, so
     * this returns false and loadAppList keeps the row.
     */
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * True whenever ConnectivityManager reports an active network at all; it does not call
     * isConnected or test that any server is reachable.
     */
    private boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null)
            return true;
        return false;
    }

    /**
     * Used for every page after the first while more remain. Rows are appended to allVideos, which
     * the existing videoAdapter already wraps, so notifyDataSetChanged alone shows them.
     * videoAdapter exists by now because loadingMore turns true only after scrolling a list that
     * showFirstVideoPage populated.
     */
    private void appendVideoPage(String response, String next)
    {
        try
        {
            // Set before parsing rows, so a JSON error later in this method still leaves nextPage
            // advanced to the new value.
            nextPage          = Integer.valueOf(next);
            JSONObject responseObj = new JSONObject(""+response);
            JSONArray dataArray = responseObj.getJSONArray("data");
            for(int i=0;i<dataArray.length();i++)
            {
                JSONObject video=dataArray.getJSONObject(i);
                VideoItem vo = new VideoItem(video.getString("id"),video.getString("title"),video.getString("description"),video.getString("thumbnil"),video.getString("vID"));
                allVideos.add(vo);
            }
            videoAdapter.notifyDataSetChanged();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            Log.e(logTag,"Exception : "+e.getMessage());
        }
    }

    /**
     * Handles the first page when more pages follow: stores the next page number, appends the rows
     * and binds a new VideosAdapter with the current favoriteVideos snapshot and favoriteList.
     */
    private void showFirstVideoPage(String response, String next)
    {
        try
        {
            nextPage          = Integer.valueOf(next);
            JSONObject responseObj = new JSONObject(""+response);
            JSONArray dataArray = responseObj.getJSONArray("data");
            for(int i=0;i<dataArray.length();i++)
            {
                JSONObject video=dataArray.getJSONObject(i);
                VideoItem vo = new VideoItem(video.getString("id"),video.getString("title"),video.getString("description"),video.getString("thumbnil"),video.getString("vID"));
                allVideos.add(vo);
            }

            videoAdapter = new VideosAdapter(this,allVideos,favoriteVideos,favoriteList);
            videoList.setAdapter(videoAdapter);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            Log.e(logTag,"Exception : "+e.getMessage());
        }
    }

    /**
     * Initializes MobileAds with the app id, builds one AdRequest that the banner and every
     * row-tap interstitial reuse, and loads the banner, which is hidden on failure and shown once
     * loaded. A fresh InterstitialAd is created with the application context on each call, but no
     * interstitial loads until a row is tapped.
     */
    private void initAds()
    {
        MobileAds.initialize(MainActivity.this,getResources().getString(R.string.ad_app_id));
        adRequest     = new AdRequest.Builder().build();
        adView        = (AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(
            new com.google.android.gms.ads.AdListener()
            {
                @Override
                public void onAdFailedToLoad(int i)
                {
                    adView.setVisibility(View.GONE);
                    Log.e(logTag,"banner failed to load : "+i);
                }
                @Override
                public void onAdLoaded()
                {
                    adView.setVisibility(View.VISIBLE);
                    Log.e(logTag,"banner loaded ");
                }
            }
        );
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
    }

    /**
     * Copies the five fields of the item at position onto the static store, then opens the details
     * screen with fetch_id set to cat_id; the video tab passes "48", the same id its page requests
     * send.
     */
    private void openVideoDetails(int position, ArrayList<VideoItem> list, String cat_id)
    {
        favorites.setId(list.get(position).getId());
        favorites.setThumbnail(list.get(position).getThumbnail());
        favorites.setTitle(list.get(position).getTitle());
        favorites.setDescription(list.get(position).getDescription());
        favorites.setVideoId(list.get(position).getVideoId());
        Intent intent = new Intent(MainActivity.this,SingleVideoDetailsActivity.class);
        intent.putExtra("fetch_id",cat_id);
        startActivity(intent);
    }

    /**
     * Checks both that a dialog exists and that it is showing, so calling this when none was
     * opened or it is already closed does nothing.
     */
    private void dismissProgress()
    {
        if (AppConfig.progressDialog != null && AppConfig.progressDialog.isShowing())
            AppConfig.progressDialog.dismiss();
    }

    /**
     * Subscribes to the topic "news" and to a topic named after this app's package id. With no
     * token yet, MyFirebaseInstanceIDService is started; with a token, a Handler runs a check 2000
     * ms later that logs the device's ANDROID_ID if a network is active.
     */
    private void subscribeNotifications()
    {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        Log.d("AndroidBash","Subscribed");
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        if(fcmToken==null || fcmToken.equals(""))
        {
            Intent intent = new Intent(MainActivity.this, MyFirebaseInstanceIDService.class);
            startService(intent);
        }
        else
        {
            Handler handler = new Handler();
            handler.postDelayed(
                new Runnable()
                {
                    public void run()
                    {
                        if (isOnline())
                        {
                            Log.e("AndroidBash","token received");
                            String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                            Log.e("AndroidBash","android_id : "+android_id);
                            NotificationManagerCompat.from(appContext).areNotificationsEnabled();
                        }
                    }
                },
                2000
            );
        }
    }

    /**
     * Reads the outer favoriteVideos on every call rather than keeping a copy, so any reassignment
     * of that field is what the list shows on its next redraw.
     */
    public class FavoriteVideosAdapter extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;

        public FavoriteVideosAdapter(Context ctx)
        {
            context = ctx;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return favoriteVideos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return favoriteVideos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.favorite_list_items,null);
            ImageView imgProfile = (ImageView)view.findViewById(R.id.img_profile);
            ImageView imgRemove = (ImageView)view.findViewById(R.id.img_favorite);
            TextView txtTitle = (TextView)view.findViewById(R.id.txt_title);

            Glide.with(context).load(favoriteVideos.get(position).getThumbnail()).centerCrop().into(imgProfile);
            txtTitle.setText(favoriteVideos.get(position).getTitle());
            imgRemove.setImageResource(R.drawable.ic_favorite_red);
            imgRemove.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The same position index removes from the store and from the in-memory
                        // list, which relies on both holding favorites in the same order. Example:
                        // with three favorites, removing row 1 calls removeFavorite(context,1) and
                        // the list drops to two.
                        favorites.removeFavorite(context,position);
                        favoriteVideos.remove(position);
                        notifyDataSetChanged();
                        if(videoAdapter!=null)
                        {
                            // Hands the shortened list to the video adapter so its hearts are
                            // redrawn without the removed video.
                            videoAdapter.favorites = favoriteVideos;
                            videoAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(context,"This Song is removed from favorite list",Toast.LENGTH_SHORT).show();
                        // Re-reads the store after the removal so emptyText reflects the saved
                        // count, showing "No Favorites Videos" once the last one is removed.
                        favoriteVideos = favorites.getFavorites(context);
                        if(favoriteVideos!=null && favoriteVideos.size()>0)
                        {
                            emptyText.setVisibility(View.GONE);
                        }
                        else
                        {
                            emptyText.setText("No Favorites Videos");
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            );
            return view;
        }
    }

    /**
     * Binds allVideos to rows with a heart that toggles the video's favorite state. videos is the
     * same list object as allVideos, so rows appended there appear after notifyDataSetChanged.
     */
    public class VideosAdapter extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;
        ArrayList<VideoItem> videos;
        /**
         * Inside this class the name favorites means this list of favorite items, not the outer
         * static FavoriteStore; it starts as the snapshot passed in and is replaced with a fresh
         * read on each heart tap.
         */
        ArrayList<VideoItem> favorites;
        /**
         * Built with the no-argument constructor, a separate FavoriteStore object from the outer
         * static one; the heart taps read and write through it.
         */
        FavoriteStore favoriteStore;
        ListView favoriteList;

        public VideosAdapter(Context context, ArrayList<VideoItem> allVideos, ArrayList<VideoItem> favorites, ListView favoriteList)
        {
            this.context = context;
            this.videos = allVideos;
            inflater = LayoutInflater.from(context);
            favoriteStore = new FavoriteStore();
            this.favorites = favorites;
            this.favoriteList = favoriteList;
        }

        /**
         * Linear scan comparing getVideoId values with equals; a null or empty list returns false.
         * Example: with favorites [A,B], passing B's video id returns true after two comparisons.
         */
        public boolean isFavorite(String vid)
        {
            boolean is_fav = false;
            if(favorites!=null && favorites.size()>0)
            {
                boolean isExistInFavorites = false;
                for(int i=0;i<favorites.size();i++)
                {
                    if(favorites.get(i).getVideoId().equals(vid))
                    {
                        isExistInFavorites = true;
                        break;
                    }
                }
                is_fav = isExistInFavorites;
            }
            else
            {
                is_fav = false;
            }//favorites
            return is_fav;
        }//isFavorite

        @Override
        public int getCount()
        {
            return videos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view = inflater.inflate(R.layout.main_list_items,null);
            ImageView imgProfile = (ImageView)view.findViewById(R.id.img_profile);
            final ImageView imgFavorite = (ImageView)view.findViewById(R.id.img_favorite);
            TextView txtTitle = (TextView)view.findViewById(R.id.txt_title);

            Glide.with(context).load(videos.get(position).getThumbnail()).centerCrop().into(imgProfile);
            txtTitle.setText(videos.get(position).getTitle());
            String tag = "deactive";
            // The heart is red when isFavorite finds this video's id in the current favorites
            // list, white otherwise.
            if(isFavorite(videos.get(position).getVideoId()))
            {
                imgFavorite.setImageResource(R.drawable.ic_favorite_red);
                tag = "active";
            }
            else
            {
                imgFavorite.setImageResource(R.drawable.ic_favorite_white_24dp);
                tag = "deactive";
            }
            imgFavorite.setTag(tag);
            imgFavorite.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reloads favorites from the store on every tap, so the toggle decision
                        // uses the saved state rather than the snapshot the icon was drawn from.
                        favorites = favoriteStore.getFavorites(context);
                        // When the store returns an empty list, the video is added directly
                        // without searching.
                        if(favorites!=null && favorites.size()>0)
                        {
                            boolean isExistInFavorites = false;
                            for(int i=0;i<favorites.size();i++)
                            {
                                if(favorites.get(i).getVideoId().equals(videos.get(position).getVideoId()))
                                {
                                    isExistInFavorites = true;
                                    break;
                                }
                            }//for
                            if(isExistInFavorites)
                            {
                                // Removes only the first entry whose video id matches, at the same
                                // index in the store and the list. Example: a store holding [A,B]
                                // and a tap on B finds i=1, calls removeFavorite(context,1) and
                                // leaves [A].
                                for(int i=0;i<favorites.size();i++)
                                {
                                    if(favorites.get(i).getVideoId().equals(videos.get(position).getVideoId()))
                                    {
                                        favoriteStore.removeFavorite(context,i);
                                        favorites.remove(i);
                                        imgFavorite.setImageResource(R.drawable.ic_favorite_white_24dp);
                                        break;
                                    }
                                }
                                // refreshFavorites rebuilds the favorites tab from the store, then
                                // notifyDataSetChanged redraws this list so every heart matches
                                // the new state.
                                refreshFavorites();
                                Toast.makeText(context,"This Song is removed from favorite list",Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }//if
                            else
                            {
                                // Adds the video to the store and to the in-memory list, then
                                // turns the heart red.
                                favoriteStore.addFavorite(context,videos.get(position));
                                favorites.add(videos.get(position));
                                imgFavorite.setTag("active");
                                imgFavorite.setImageResource(R.drawable.ic_favorite_red);
                                refreshFavorites();
                                Toast.makeText(context,"This Song is added to favorite list",Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }//else
                        }
                        else
                        {
                            favoriteStore.addFavorite(context,videos.get(position));
                            favorites.add(videos.get(position));
                            imgFavorite.setTag("active");
                            imgFavorite.setImageResource(R.drawable.ic_favorite_red);
                            refreshFavorites();
                            Toast.makeText(context,"This Song is added to favorite list",Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                }
            );
            return view;
        }
    }

    /**
     * Requests the next page when the user scrolls near the end of the video list. loading starts
     * true and clears once totalItemCount grows past previousTotal, so a new request waits until
     * the previous page's rows have arrived.
     */
    public class ScrollListener implements AbsListView.OnScrollListener
    {
        /**
         * How many rows before the end trigger a request.
         */
        private int visibleThreshold = 10;
        private int previousTotal=0;
        private boolean loading = true;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            if(loading)
            {
                if (totalItemCount > previousTotal)
                {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Near-end test. Example: 20 rows with 8 visible starting at row 3 gives 20-8=12 and
            // 3+10=13; since 12<=13 the condition holds.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
            {
                // The first time the condition holds, only scrollFlag is set to 1; from then on
                // each hit sets loadingMore, requests nextPage and sets loading, which blocks
                // further requests until the row count grows.
                if(scrollFlag!=0)
                {
                    loadingMore = true;
                    loadVideoPage(nextPage);
                    loading = true;
                }
                scrollFlag = 1;
            }
        }//onScroll
    }//ScrollListener
}//MainActivity
