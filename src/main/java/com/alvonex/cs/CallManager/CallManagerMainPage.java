/*
 * Call Manager menu screen: builds a list of up to three entries (call forwarding, call filtering,
 * messaging) and routes taps to the matching feature screen or to an explanatory dialog. setUpView
 * fills three parallel lists of labels, icons and target codes, and onClickHandler looks up the
 * tapped position in the code list. onCreate sends users without a sid elsewhere; otherwise it
 * validates the sid, builds the list and follows any "redirect" extra. onResume builds the list
 * only if onCreate did not, and background request results arrive in onTaskCompleted.
 */
package com.alvonex.cs.CallManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.R;
import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.CallManager.messaging.MessagingMainActivity;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.List;

public class CallManagerMainPage extends CallManagerBaseActivity implements AsyncTaskListener{
	RecyclerView recyclerView;

	/**
	 * Labels, icons and target codes share indices; an entry added to one must be added to the
	 * other two at the same position, or taps open the wrong feature.
	 */
	List<String> recyclerview_list_for_adapter;
	List<Integer> recyclerview_list_for_onclicklistener;
	List<Drawable> recyclerviewIconImage;

	/**
	 * target is the tapped adapter position; it is mapped to 6017, 6018 or 6019 through the code
	 * list, and any other code does nothing.
	 */
	public void onClickHandler(int target) {

		Bundle bundle = new Bundle();
		switch (recyclerview_list_for_onclicklistener.get(target))
		{

			case 6017:
			{
				// Without isAllow910 the user gets a one-button hint dialog whose button closes
				// this screen.
				if(isAllow910)
				{
					bundle.putInt("target",6017);
					switchToActivityWithBundleObject(CallForwardMainActivity.class,bundle);
				}else
				{
					Runnable dosomething = new Runnable() {
						@Override
						public void run() {
							finish();
						}
					};
					showSingleButtonDialog("",getResources().getString(R.string.call_manager_common_rule_hint),getResources().getString(2131951878),dosomething);
				}

			}
			break;

			case 6018:
			{

				boolean call_filtering_subscribed = this.getSingleBooleanSharedPreferences("service_status","serviceid_10",false);
				PrintLog.e("REDIRECT_CALLFILTERING call_filtering_subscribed", call_filtering_subscribed + "");
				// The subscription flag comes from the "service_status" preferences; when it is
				// false the user is routed by isAllow80950 either to jumpTo(979) or to the service
				// intro dialogs.
				if(!call_filtering_subscribed)
				{
					if(GeneralActivity.isAllow80950) {
						Bundle activity_bundle = new Bundle();
						jumpTo(979, activity_bundle);
					}
					else
					{
						final SharedPreferences serviceintro = getSharedPreferences("service_intro_callfiltering", Context.MODE_PRIVATE);
						String id = serviceintro.getString("id", "");
						final String inapp = serviceintro.getString("inapp", "");
						final String link = serviceintro.getString("link", "");
						serviceintro.getString("name", "");
						Runnable dosomething = new Runnable() {
							@Override
							public void run() {
								finish();
							}
						};
						// Without both an id and a link in the intro preferences there is nothing
						// to offer, so only the closing hint dialog is shown.
						if (id.equalsIgnoreCase("") || link.equalsIgnoreCase("")) {
							showSingleButtonDialog("", getResources().getString(R.string.call_manager_common_rule_hint), getResources().getString(2131951878), dosomething);

						} else {
							Runnable ExternalCall = new Runnable() {
								@Override
								public void run() {
									openExternalBrowser(link);
								}
							};
							Runnable InAppCall = new Runnable() {
								@Override
								public void run() {
									Bundle bundle = new Bundle();
									bundle.putString("Action", "INAPPLINK");
									bundle.putString("target_url", link);

									switchToActivityWithBundleObject(Web_Browser.class, bundle);
								}
							};


							// The second button opens the intro link in the in-app browser when
							// "inapp" is "yes" in any letter case, and in the external browser for
							// any other value.
							if (inapp.equalsIgnoreCase("yes")) {
								showMultiButtonDialog("",getResources().getString(R.string.call_manager_common_rule_hint),getResources().getString(2131951878),getResources().getString(R.string.call_manager_common_get_mobile),dosomething,InAppCall);
							} else {
								showMultiButtonDialog("",getResources().getString(R.string.call_manager_common_rule_hint),getResources().getString(2131951878),getResources().getString(R.string.call_manager_common_get_mobile),dosomething,ExternalCall);
							}
						}
					}
				}
				else
				{
					bundle.putInt("target",6017);
					switchToActivityWithBundleObject(CallFilteringActivity.class,bundle);

				}

			}
			break;
			case 6019:
			{
				bundle.putInt("target",6017);
				switchToActivityWithBundleObject(MessagingMainActivity.class, bundle);

			}
			break;
		}


	}

	/**
	 * Users without a sid are sent on with jumpTo(90) and no list is built here; onResume then
	 * builds it if checkUserFeatures passes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_manager_main_page);
		PrintLog.e("CallManagerMainPage","onCreate");
		if(getSid().equalsIgnoreCase("")){
			Bundle activity_bundle = new Bundle();
			jumpTo(90, activity_bundle);
		}
		else {
			if(checkUserFeatures()) {
				request_sid_validation();
				setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(getIntent().getIntExtra("target", -1)));
				setUpView();
				// A "redirect" extra opens a feature right away: "callfilter" goes straight to
				// CallFilteringActivity with target 6018 and no subscription check, while
				// "callforwarding" uses the same isAllow910 gate as a tap.
				if (getIntent().hasExtra("redirect")) {
					PrintLog.e("CallManager redirect target", getIntent().getStringExtra("redirect"));
					if (getIntent().getStringExtra("redirect").equalsIgnoreCase("callfilter")) {
						Bundle bundle2 = new Bundle();

						bundle2.putInt("target", 6018);
						// changeCallFilteringStatus is passed through unchanged when present.
						if (getIntent().hasExtra("changeCallFilteringStatus")) {
							bundle2.putString("changeCallFilteringStatus", getIntent().getStringExtra("changeCallFilteringStatus"));
						}
						this.switchToActivityWithBundleObject(CallFilteringActivity.class, bundle2);
					}
					else if(getIntent().getStringExtra("redirect").equalsIgnoreCase("callforwarding")) {
						Bundle bundle2 = new Bundle();
						if(isAllow910) {
							bundle2.putInt("target", 6017);
							switchToActivityWithBundleObject(CallForwardMainActivity.class, bundle2);
						}
						else
						{
							Runnable closeactivity = new Runnable() {
								@Override
								public void run() {
									finish();
								}

							};
							showSingleButtonDialog("", getResources().getString(R.string.call_manager_common_rule_hint), getResources().getString(2131951878), closeactivity);
						}

					}
				}
			}
		}
		// The status check for service "10" runs for every user with a sid, even when
		// checkUserFeatures() failed above.
		if(!getSid().equalsIgnoreCase(""))
			this.checkServiceStatusAPI("10");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is null only when onCreate skipped setUpView, so an already built list is not
		// rebuilt on every resume.
		if(recyclerview_list_for_adapter == null) {
			if(checkUserFeatures()) {
				setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(getIntent().getIntExtra("target", -1)));
				setUpView();
			}
		}
	}

	@Override
	public void onTaskCompleted(String results,TaskType task_type) {
		PrintLog.e("onTaskCompleted","onTaskCompleted");
		// An empty result and any result containing "ERROR" show the connection error dialog,
		// except that an "ERROR" result also containing "TIMEOUT" sends the user to log in again.
		if(!results.equalsIgnoreCase("")){
			if(results.contains("ERROR"))
			{
				if (results.contains("TIMEOUT")) {
					Bundle params = new Bundle();
					timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, params);
					return;
				}
				showConnectionErrorDialog();
				return;
			}else
			if(task_type.equals(TaskType.ACTION185)){
				PrintLog.e("ACTION185 onTaskCompleted",results);
			}


		}
		else
		{

			showConnectionErrorDialog();
			return;
		}

	}


	/**
	 * Rebuilds the menu: call forwarding is always first, call filtering follows when isAllow950
	 * is set or the service is subscribed, and messaging comes last when isAllow920 is set. With
	 * isAllow950 off, no subscription and isAllow920 on, the list is forwarding then messaging, so
	 * position 1 maps to 6019.
	 */
	public void setUpView()
	{


		if(recyclerview_list_for_onclicklistener!= null)
			recyclerview_list_for_onclicklistener.clear();

		if(recyclerview_list_for_adapter!= null) {
			recyclerview_list_for_adapter.clear();
			recyclerviewIconImage.clear();

		}

		recyclerView = (RecyclerView) findViewById(R.id.recycle_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);


		recyclerview_list_for_adapter = new ArrayList<String>();
		recyclerviewIconImage = new ArrayList<Drawable>();
		recyclerview_list_for_onclicklistener = new ArrayList<Integer>();

		recyclerview_list_for_adapter.add(getResources().getString(R.string.call_manager_main_page_call_forwarding));
		recyclerviewIconImage.add(getResources().getDrawable(R.drawable.call_forward_icon));
		recyclerview_list_for_onclicklistener.add(6017);

		boolean call_filtering_subscribed = this.getSingleBooleanSharedPreferences("service_status","serviceid_10",false);
		PrintLog.e("call_filtering_subscribed", call_filtering_subscribed + "");
		if(isAllow950 || call_filtering_subscribed){
			recyclerview_list_for_adapter.add(getResources().getString(R.string.call_filter_cm_title));
			recyclerviewIconImage.add(getResources().getDrawable(R.drawable.car_filter_icon));
			recyclerview_list_for_onclicklistener.add(6018);
		}
		if(isAllow920)
		{
			recyclerview_list_for_adapter.add(getResources().getString(R.string.main_menu_messaging));
			// Messaging has no icon; null is added at this index to keep the three lists aligned.
			recyclerviewIconImage.add(null);
			recyclerview_list_for_onclicklistener.add(6019);
		}

		// Taps are caught by a touch listener on the RecyclerView and passed to onClickHandler as
		// adapter positions.
		recyclerView.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						onClickHandler(position);
					}
				})
		);
		PrintLog.e("recyclerview_list_for_adapter",recyclerview_list_for_adapter.toString());
		RecycleListAdapter recycleListAdapter = new RecycleListAdapter(recyclerview_list_for_adapter,recyclerviewIconImage,"CallManagerMainPage");
		recyclerView.setAdapter(recycleListAdapter);
	}

}
