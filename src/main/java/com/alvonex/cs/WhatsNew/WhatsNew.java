/*
 * Loads news items through a Retrofit call and shows them in a two-column grid, falling back to
 * the last good reply stored in shared preferences. onCreate sets up the grid, the click listener
 * and both item lists, and reads an optional push target id. onResume then either requests fresh
 * news or loads the cache when there is no mobile or Wi-Fi connection. Both paths end in
 * displayNews, which rebuilds the lists and, if a push target id is pending, opens the matching
 * item in Web_Browser once. The static instance points to the live activity between onCreate and
 * onDestroy.
 */
package com.alvonex.cs.WhatsNew;

import model.NewsItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.GridRecycleListAdapter;
import general.PrintLog;
import general.RecyclerItemClickListener;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TransparentProgressDialog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.WhatsNewInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhatsNew extends GeneralActivity implements AsyncTaskListener {

    public static WhatsNew instance ;
    /**
     * newsItems backs the grid adapter, while cachedNewsItems holds the same NewsItem objects and
     * is the list used for click lookups and the push-target search.
     */
    List newsItems ;
    RecyclerView recyclerView ;
    ArrayList cachedNewsItems ;
    TransparentProgressDialog progressDialog ;
    /**
     * An empty string means no push target is pending.
     */
    String pushTargetId = "";

    public void requestWhatsNew(){
        // The progress dialog is shown before the call is enqueued; a failure to show it is only
        // logged.
        progressDialog = new TransparentProgressDialog( this , false ) ;
        try {
            progressDialog.show() ;
        } catch ( Exception e ){
            PrintLog.e("Exception" , e.toString() );
        }
        String brandName = brandForAPI() ;
        String lang = "eng" ;
        // Only "zh" maps to "chi"; every other language, including "zh_CN", is sent as "eng".
        if ( getAppLanguage().equalsIgnoreCase("zh") ){
            lang = "chi";
        }
		final String sid = getSid() ;
		OkHttpClient okHttpClient = new OkHttpClient();

		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl("https://portal.example")
				.client(okHttpClient)
				.build();

        CommentApi commentApi = retrofit.create(CommentApi.class);
        Call call;
        // The sid is sent only when it is non-empty, through a separate API method.
        if (sid.equalsIgnoreCase("")) {
            call = commentApi.getWhatsNewContent("210",lang , brandName, "android", this.getVersionName(), "corp");
        } else {
            call = commentApi.getWhatsNewContentWithSid("210",lang , brandName, "android", this.getVersionName(), sid, "corp");
        }
        try {
            // enqueue runs the request asynchronously, and on Android Retrofit delivers these
            // callbacks on the main thread, so they can update views directly.
            call.enqueue(new Callback() {
                public void onFailure(Call call, Throwable th) {
                    th.printStackTrace();
                    progressDialog.dismiss();
                    loadCachedNews();
                }

                public void onResponse(Call call, Response response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Retrofit returns a null body for unsuccessful responses, and that case
                        // falls back to the cache.
                        WhatsNewInfo whatsNewInfo = (WhatsNewInfo) response.body();
                        if (whatsNewInfo == null) {
                            loadCachedNews();
                            return;
                        }
                        PrintLog.e("WhatsNewInfo request", "" + call.request());
                        PrintLog.e("WhatsNewInfo response", "" + ((WhatsNewInfo) response.body()).toString());
                        PrintLog.e("WhatsNewInfo mWhatsNewInfo.getNEWS()", "" + whatsNewInfo.getNEWS());
                        // A null status or any status other than "TIMEOUT" is treated as a normal
                        // reply; "TIMEOUT" sends the user to log in again.
                        if (whatsNewInfo.getMStatus() == null || !whatsNewInfo.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                            if (whatsNewInfo.getNEWS() != null) {
                                // The whole reply is serialized with Gson and stored before it is
                                // displayed, so the cache always holds the last reply that
                                // contained news.
                                String newsJson = Utils.getGsonParser().toJson(whatsNewInfo);
                                setSingleStringSharedPreferences("whatsnew_cache", "whatsnew_cache_json", newsJson);
                                displayNews(whatsNewInfo);
                                return;
                            }
                            loadCachedNews();
                            return;
                        }
                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        } catch ( Exception e ){
             e.printStackTrace();
        }
    }

    public void displayNews( WhatsNewInfo whatsnewItems ){

        // Both lists are cleared first because displayNews runs on each resume, and reusing them
        // would otherwise duplicate entries.
        if( newsItems != null ) {
            this.newsItems.clear() ;
        }
        if (cachedNewsItems != null ){
            this.cachedNewsItems.clear() ;
        }

        for( int j=0; j < whatsnewItems.getNEWS().getITEM().size();j++){
            NewsItem  item = new NewsItem () ;

            /*
                NewsItem Model for recycle view
             */
             item.setThumbnail ( whatsnewItems.getNEWS().getITEM().get(j).getTHUMBNAIL() );
             item.setHtmlCode( whatsnewItems.getNEWS().getITEM().get(j).getHTMLCODE());
             item.setContent( whatsnewItems.getNEWS().getITEM().get(j).getCONTENT());
             item.setId( whatsnewItems.getNEWS().getITEM().get(j).getID());
             item.setMass( whatsnewItems.getNEWS().getITEM().get(j).getMASS());
             item.setUrl( whatsnewItems.getNEWS().getITEM().get(j).getURL());
             // This later call replaces the value set above with &lt; and &gt; unescaped. For
             // example, "&lt;b&gt;" becomes "<b>".
             item.setHtmlCode( whatsnewItems.getNEWS().getITEM().get(j).getHTMLCODE().replaceAll("&lt;","<").replaceAll("&gt;",">") );
             item.setDatetime( whatsnewItems.getNEWS().getITEM().get(j).getDATETIME());
             item.setCorporate( whatsnewItems.getNEWS().getITEM().get(j).getCORPORATE());
             item.setTitle( whatsnewItems.getNEWS().getITEM().get(j).getTITLE());

            // Each NewsItem object goes into both lists, so positions in the grid match positions
            // in cachedNewsItems.
            newsItems.add( item ) ;
            cachedNewsItems.add( item ) ;
        }
        GridRecycleListAdapter adapter = new GridRecycleListAdapter(this.newsItems, this ) ;
        recyclerView.setAdapter(adapter);
        int whatsnew_index_id_found = -1 ;
        if ( !pushTargetId.equalsIgnoreCase("") ) {
            // The loop has no break and compares ids ignoring case, so it keeps the last match;
            // with ids "5", "7", "7" and target "7" the index is 2.
            for (int k=0;k < this.cachedNewsItems.size(); k++ ){

                if ( ((NewsItem)this.cachedNewsItems.get(k)).getId().equalsIgnoreCase(pushTargetId ) ){
                    whatsnew_index_id_found = k;
                }
            }
            if ( whatsnew_index_id_found != -1 ){
                fa("wtsnew_item_selected" , "news_id" , pushTargetId );
                PrintLog.e("WHATSNEW PUSH TARGET ID WAS FOUND" , pushTargetId );
                Bundle  b = new Bundle() ;
                b.putString("Action" , "WHATSNEW") ;
                b.putString("target_url" , ((NewsItem)this.cachedNewsItems.get(whatsnew_index_id_found)).getUrl() ) ;
                b.putString("target_title" , ((NewsItem)this.cachedNewsItems.get(whatsnew_index_id_found)).getTitle()) ;
                switchToActivityWithBundleObject(Web_Browser.class ,b );
                // Clearing the target and the intent extra stops a later displayNews, for example
                // after returning from Web_Browser, from opening the same item again.
                pushTargetId = ""  ;
                getIntent().removeExtra("TARGET_ID_PUSH");
            } else {
                // An id that is not found is also cleared, so each push target gets only one
                // lookup.
                pushTargetId = "" ;
                PrintLog.e("WHATSNEW PUSH TARGET ID NOT FOUND: " , "" );
            }
            getIntent().removeExtra("TARGET_ID_PUSH");
        }
    }

    public void loadCachedNews( ){
        String action_name = "whatsnew_cache" ;
        PrintLog.e("whatsnew_loadcache", "pass");
        // An empty default marks "no cache", and in that case nothing is displayed.
        String newCacheJson = this.getSingleStringSharedPreferences( action_name , action_name+"_json","" ) ;
        if (!newCacheJson.equalsIgnoreCase("") ) {
            PrintLog.e("whatsnew_loadcache", "cache not null");
            WhatsNewInfo  whatsnewItems = Utils.getGsonParser().fromJson(newCacheJson, WhatsNewInfo.class);
            displayNews( whatsnewItems );
        } else {
            PrintLog.e("whatsnew_loadcache", "cache is null");
        }
    }

    public void onClickHandler (int position) {

        PrintLog.e("news selected" , ""+position );
        if ( ((NewsItem)cachedNewsItems.get(position)).getUrl().length()> 10 ) {
            fa("wtsnew_item_selected" , "news_id" , ((NewsItem)cachedNewsItems.get(position)).getId() );
            Bundle  b = new Bundle() ;
            b.putString("Action" , "WHATSNEW") ;
            b.putString("target_url" , ((NewsItem)cachedNewsItems.get(position)).getUrl()  ) ;
            // Grid taps use the fixed screen title, while the push path in displayNews uses the
            // item's own title.
            b.putString("target_title" , this.getResources().getString(R.string.whatsnew)) ;
            switchToActivityWithBundleObject( Web_Browser.class ,b );
        } else {
            showConnectionErrorDialog() ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsnew);
        instance = this ;

        fa( "screen_views" , "screen_name" , "wtsnew_home" );

        try {
            // getExtras returns null when the intent has no extras, and the resulting exception is
            // swallowed, which leaves pushTargetId empty.
            if ( this.getIntent().getExtras().getString("TARGET_ID_PUSH") != null ) {
                pushTargetId = this.getIntent().getExtras().getString("TARGET_ID_PUSH") ;
                PrintLog.e("target_id_push" , pushTargetId );
            }
        } catch (Exception e){

        }

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The grid has two columns, and the span lookup below gives position 0 both of them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // the first item spans both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i==0 ?2 : 1 ;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        onClickHandler( position ) ;
                    }
                })
        );

        // Both lists are created here, before onResume can call displayNews, which adds to them
        // without null checks.
        cachedNewsItems = new ArrayList();
        newsItems = new ArrayList();

        // Only the toolbar depends on checkUserFeatures; the news request in onResume runs
        // regardless.
        if (checkUserFeatures()) {
            Intent i = getIntent();
            int targetPage = i.getIntExtra("target", -1);
            PrintLog.e("WhatsNew target","" + targetPage);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(targetPage));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When resumeblocker is set and onResumeLockerChecker rejects it, this resume does
        // nothing; the first resume stamps it with the current time.
        if ( !resumeblocker.equalsIgnoreCase("") && !onResumeLockerChecker(resumeblocker) ){
            return ;
        }
        if( resumeblocker.equalsIgnoreCase("") ) {
            resumeblocker = onResumeLockerGetCurrentTime();
        }
        // without a connection, show the cached news instead
        if ( !isMobileDataConnection() && !isWifiConnected() ){
            loadCachedNews();
            return  ;
        }
        requestWhatsNew();
    }

    @Override
    public void onTaskCompleted(String result, TaskType return_task_type ) {

    }
}
