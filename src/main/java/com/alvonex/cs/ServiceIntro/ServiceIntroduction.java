/*
 * Fetches a list of service entries from the portal and shows it as a tappable list. onCreate
 * resets the state and, when checkUserFeatures passes, builds fresh lists and calls
 * requestServiceIntro. That method starts a GetHttpsAsyncTask that reports back to
 * onTaskCompleted. onTaskCompleted parses the JSON reply into four parallel lists and then calls
 * setupRecyclerView to bind the names. A tap goes to onClickHandler, which opens the matching link
 * either in Web_Browser or in an external browser.
 */
package com.alvonex.cs.ServiceIntro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIntroduction  extends GeneralActivity implements AsyncTaskListener
{
	RecyclerView recyclerView ;
	/**
	 * names, links, inAppFlags and ids are parallel lists, so index i in each describes the same
	 * item; onClickHandler reads all four at the tapped position, so every parse path must add to
	 * all of them together.
	 */
	ArrayList names ;
	ArrayList links ;
	ArrayList inAppFlags;
	/**
	 * Gets an entry for every item, empty when the item carries no "id".
	 */
	ArrayList ids;

	/**
	 * Read from the "target" intent extra, with -1 when the extra is absent, and used only to pick
	 * the toolbar title.
	 */
	int targetPage=-1 ;
	public void requestServiceIntro(){

		PrintLog.e("data_request_serviceintro","pass");

		String brandName = brandForAPI() ;
		String sid = getSid();
		String lang = "eng" ;
		// The match ignores case, so "ZH_cn" still maps to "sch"; any language other than these
		// two is sent as "eng".
		if ( getAppLanguage().equalsIgnoreCase("zh") ){
			lang = "chi";
		} else if ( getAppLanguage().equalsIgnoreCase("zh_CN") ){
			lang = "sch";
		}
		String requestParms = "?" + "action=" + "298" ;

		requestParms += "&lang="+lang ;
		requestParms += "&brand="+brandName ;
		requestParms += "&platform=" + "android" ;
		// The sid parameter is added only when the session id is non-empty; with sid "abc" the
		// query becomes "?action=298&lang=eng&brand=<brand>&platform=android&sid=abc&ver=<build>".
		requestParms += getSid().equalsIgnoreCase("") ? "" : "&sid="+sid ;
		requestParms += "&ver="+getBuildNumber() ;

		PrintLog.e("data_request_serviceintro request", "https://portal.example/cs/mportal_android.jsp"+  requestParms) ;

		// Passing this as the listener routes the reply to onTaskCompleted, tagged ACTION298 so it
		// can be told apart from other task types.
		GetHttpsAsyncTask getReplyTask = new GetHttpsAsyncTask(this, this
				, TaskType.ACTION298
				, getResources().getString(R.string.LoadingLabelNormal));
		getReplyTask.execute("https://portal.example/cs/mportal_android.jsp" + requestParms);


	}

	public void setupRecyclerView(  ){
		recyclerView = (RecyclerView) findViewById(R.id.serviceCenterLV);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		recyclerView.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener () {
					@Override public void onItemClick(View view, int position) {
						onClickHandler(position) ;
					}

				})
		);
		PrintLog.e("service introduction",names.toString());
		// Only the names go to the adapter; links, flags and ids stay here and are looked up by
		// position on click.
		RecycleListAdapter adapter = new RecycleListAdapter(names, null, "ServiceIntroduction");
		recyclerView.setAdapter(adapter);
		// With zero parsed items, the empty-state layout replaces the blank list.
		if ( names.size()==0 ){
			findViewById(R.id.empty_string_layout).setVisibility( View.VISIBLE  );
		} else {
			findViewById(R.id.empty_string_layout).setVisibility( View.GONE );
		}
		return;
	}

	public void onClickHandler(int position)
	{
		String target_name = (String) names.get(position) ;
		String target_url = (String) links.get(position) ;
		String target_inapp = (String) inAppFlags.get(position) ;
		String target_id = (String) ids.get(position) ;

		PrintLog.e("selected name", target_name);
		PrintLog.e("selected url", target_url);
		PrintLog.e("selected inapp", target_inapp);
		PrintLog.e("selected target_id", target_id);

		fa( "screen_views" , "screen_name" , "service_intro_item_"+target_id);

		if ( target_inapp.equalsIgnoreCase("yes") ) {
			Bundle bundle = new Bundle(  ) ;
			bundle.putString("Action" , "GENERAL" ) ;
			bundle.putString("target_url" , target_url ) ;
			bundle.putString("target_title" , target_name ) ;
			switchToActivityWithBundleObject(Web_Browser.class , bundle );
		} else {
			openExternalBrowser( target_url ) ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_service_intro);
		if (names != null)
		{
			names.clear();
		}
		if (links != null)
		{
			links.clear();
		}
		if (inAppFlags != null)
		{
			inAppFlags.clear();
		}
		if (ids != null)
		{
			ids.clear();
		}
		// Requests are made only when the feature check passes; otherwise the lists stay null and
		// nothing is fetched.
		if (checkUserFeatures()) {
			Intent i = getIntent();
			targetPage = i.getIntExtra("target", -1);
			PrintLog.e("SelectPage target", "" + targetPage);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString( targetPage ) );

			names = new ArrayList  ();
			links = new ArrayList ();
			inAppFlags = new ArrayList ();
			ids = new ArrayList ();

			requestServiceIntro() ;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskCompleted(String result, TaskType return_task_type ) {

		PrintLog.e("Service Introduction","onTaskCompleted");

		// An empty reply is dropped without any dialog or list update.
		if ( result.equalsIgnoreCase("") ){
			return;
		}

		if ( result.contains("ERROR") ){
			if ( result.contains("TIMEOUT") ) {
				Bundle mBundle = new Bundle();
				timeoutHandler( TimeOutMessageKeys.LOGIN_AGAIN  , TimeOutPageKeys.LOGIN_PAGE , mBundle );
			}  else {
				showConnectionErrorDialog() ;
			}
			return;
		}

		if (return_task_type.equals(TaskType.ACTION298)) {

			PrintLog.e("ACTION_298 onTaskCompleted", result);
			// A reply without "ERROR" can still carry "TIMEOUT", so this second check sends the
			// user to log in again before any JSON parsing.
			if( result.contains("TIMEOUT")){

				Bundle mBundle = new Bundle();
				timeoutHandler( TimeOutMessageKeys.LOGIN_AGAIN  , TimeOutPageKeys.LOGIN_PAGE , mBundle );
				return ;
			}

			try
			{
				JSONObject jsonObject = new JSONObject(result);
				if ( jsonObject.has("service_intro")){
					JSONObject json_service_intro = jsonObject.optJSONObject("service_intro") ;
					if ( json_service_intro!=null ){
						// "item" may be either an array or a single object
						JSONArray json_item_array = json_service_intro.optJSONArray("item") ;
						if ( json_item_array!=null ) {
							for (int j = 0; j < json_item_array.length(); j++) {
								JSONObject json_item = json_item_array.getJSONObject(j);
								// getString throws JSONException when "inapp", "link" or "name" is
								// missing; the catch below then shows the error dialog and skips
								// setupRecyclerView, so items added before the bad one are never
								// displayed.
								String inapp = json_item.getString("inapp");
								String url = json_item.getString("link");
								String name = json_item.getString("name");
								// Adding "" for a missing id keeps ids aligned with the other
								// three lists.
								if ( json_item.has("id") ) {
									String id = json_item.getString("id");
									ids.add(id) ;
								} else {
									ids.add("") ;
								}
								names.add(name);
								links.add(url);
								inAppFlags.add(inapp);
							}
						} else {
							JSONObject json_item = json_service_intro.optJSONObject("item") ;
							if ( json_item != null ){
								String inapp = json_item.getString("inapp");
								String url = json_item.getString("link");
								String name = json_item.getString("name");
								if ( json_item.has("id") ) {
									String id = json_item.getString("id");
									ids.add(id) ;
								} else {
									ids.add("") ;
								}
								names.add(name);
								links.add(url);
								inAppFlags.add(inapp);
							}
						}
					}
				} else {
					showConnectionErrorDialog();
					return ;
				}
				// This runs when "service_intro" exists even if it is not an object or has no
				// items, in which case the empty-state layout is shown.
				setupRecyclerView() ;

			}
			catch (JSONException 	e)
			{
				PrintLog.e("JSONException", e.toString());
				showConnectionErrorDialog();
				return;
			}
		}


	}
}
