/*
 * Loads and shows the data top-up offers for the logged-in number, then passes the offer the user
 * picks to Topup_3. Each resume rebuilds the screen and checks the network before sending an
 * action 56 request. The reply comes back through onTaskCompleted, which saves it to the
 * per-number SharedPreferences. It then calls loadUsageData, which parses that reply and the
 * stored usage data into the shared tables, and then setupLayout2, which reads those tables to
 * build the offer list and its messages. The header stays hidden until setupLayout2 runs, so the
 * offers only appear once a reply has been parsed.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists top-up offers. It acts as the listener for its own HTTPS task, so replies come
 * back to onTaskCompleted on this same object.
 */
public class Topup_2 extends GeneralActivity implements AsyncTaskListener
{
	/**
	 * Set on each successful resume. The Continue handler uses it as the Context for the intent to
	 * Topup_3.
	 */
	public static Topup_2 instance;
	
	/**
	 * Prefix of the SharedPreferences file name. loginMrt is appended, so each number keeps its
	 * own stored offer and usage data.
	 */
	private final String prefsNamePrefix = "com.csl.ecare.usage";
	
	/**
	 * offerType comes from the "offer_type" extra. It picks the kind of offers requested (sent as
	 * localRoamType), the message text and whether the consultant link shows.
	 */
	private String sid = null, loginMrt=null, massCorp=null, offerType=null;
	
	/**
	 * Flags filled by loadUsageData from the bill date and the plan booleans. has_piggyBank
	 * changes which message setupLayout2 shows.
	 */
	private boolean isChinese = false, isMonthEnd=false, hasUsage=false, has_capacityPlan=false, has_piggyBank=false, has_speedPlan=false, has_rollover=false, is_studentPlan=false;
	
	/**
	 * Last offer button the user tapped. It stays null until a tap, and Continue does nothing
	 * while it is null.
	 */
	private OfferRadioButton selectedOffer=null;

	/**
	 * Emptied or created again on each checkConnectionAndLoad; loadUsageData puts nothing in it.
	 */
	Hashtable topupRecords = new Hashtable();
	Hashtable billingInfo = new Hashtable();
	Hashtable localUsage = new Hashtable();
	Hashtable roamingUsage = new Hashtable();
	Hashtable globalUsage = new Hashtable();
	Hashtable wifiUsage = new Hashtable();
	/**
	 * Each element is an Object[9] row for a local item that is shown but not on the main page;
	 * the slot meanings are given where rows are built.
	 */
	Vector	  localDisplayItems = new Vector();
	Hashtable otherUnbilledUsage = new Hashtable();
	
	/**
	 * Maps the server's topupMessage to an error string resource, for when no offers come back.
	 * The empty key is the fallback for any message that isn't mapped.
	 */
	final HashMap messageResIds = new HashMap()
		{
			{
				put("AutoTopup", R.string.OfferErrorNoCrdSaved);
				put("Blacklisted", R.string.OfferErrorBlanked);
				put("ConsumeBelow70Persent", R.string.OfferErrorlessThanPercent);
				put("Error", R.string.OfferError);
				put("", R.string.OfferError);
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Logs an analytics screen view once per creation, not on every resume.
		fa("screen_views", "screen_name", "purchase_top_up");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// The body runs only when resumeblocker is empty or the locker check on it passes. The
		// first run stamps it with the current time from onResumeLockerGetCurrentTime.
		if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker) )
		{
			if(resumeblocker.equalsIgnoreCase(""))
			{
				resumeblocker = onResumeLockerGetCurrentTime();
			}  ;

			try
			{
				/* Init */
				setContentView(R.layout.activity_topup2);
				// setContentView runs on every resume, so all views, listeners and offer buttons
				// are rebuilt from scratch each time.
				instance = this;
				RelativeLayout layer = findViewById(R.id.ll_header_topup_activity);

				// Hidden until setupLayout2 makes it visible after offer data has been parsed.
				layer.setVisibility(View.GONE);
				
				// Action 
				if (getIntent() != null && getIntent().getExtras() != null)
				{
					// offerType stays at its previous value (null on a first run) when the intent
					// carries no extras.
					offerType = getIntent().getExtras().getString("offer_type");
					PrintLog.e("Topup_2 offer_type", offerType);
				}
				
				loginMrt = getLoginMrt();
				sid = getSid();
				
				massCorp = getMassCorp();
				Locale.getDefault().getDisplayName();
				// Any language code other than "zh" (case ignored) picks the English JSON fields
				// throughout.
				if (getAppLanguage().equalsIgnoreCase("zh"))
					isChinese = true;
				else
					isChinese = false;
				
				/* Toolbar */
				setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Title_Topup));

				/* Call Action */
				checkConnectionAndLoad();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				PrintLog.e("Exception", ex.toString());
			}
		}
	}
	
	@Override
	public void onTaskCompleted(String ans, TaskType taskType)
	{
		PrintLog.e("Usage", "onTaskCompleted");

		// The checks run in order: an empty reply, then any reply containing "ERROR"
		// (case-sensitive), then the task type. Replies for any task type other than ACTION56 are
		// ignored.
		if(!ans.equalsIgnoreCase(""))
		{
			if ((ans.contains("ERROR")))
			{
				// Only an error reply that also contains "TIMEOUT" sends the user to log in again;
				// every other error reply gets the connection error dialog.
				if(ans.contains("TIMEOUT"))
				{
					Bundle bundle = new Bundle();
					timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle);
				}
				else
				{
					showConnectionErrorDialog();
				}
			}
			else
			{
				if (taskType.equals(TaskType.ACTION56))
				{
					PrintLog.e("ACTION56 onTaskCompleted", ans);
					
					if(!ans.equalsIgnoreCase("error") && !ans.contains("ERROR"))
					{
						// The raw reply is stored before parsing, and loadUsageData reads it back
						// from this same file under "topup_offer_data".
						SharedPreferences sp = getSharedPreferences(prefsNamePrefix + loginMrt, MODE_PRIVATE);
						SharedPreferences.Editor spe = sp.edit();
						
						// The timestamp is written in GMT+8 whatever the device zone is, in the
						// form day/month/year hours:minutes:seconds.
						DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
						String lastUpdDate = df.format(new Date());
						
						spe.putString("topup_offer_data", ans);
						
						spe.putString("last_update_time", lastUpdDate);

						// commit writes synchronously, so the next line's read of
						// "topup_offer_data" sees the new value.
						spe.commit();
					
						try
						{
							// Parsing must finish before the layout is built, because setupLayout2
							// reads billingInfo's "Topup_Offer" and "realNextBillDate". Any
							// exception is caught below, which leaves the header hidden.
							loadUsageData();
							setupLayout2();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							PrintLog.e("ACTION56 exception", e.toString());
						}
					}
					else	//error or nothing in the ans
					{
						showConnectionErrorDialog();
					}
				}
			}
		}
		else		//ans is ""
		{
			showConnectionErrorDialog();
		}
	}

	/**
	 * Parses the stored offer reply and the stored "usage_data" JSON into billingInfo and the
	 * usage tables. A missing key makes getJSONObject or getString throw JSONException, and a bad
	 * date throws ParseException; the caller catches both.
	 */
	private void loadUsageData() throws ParseException, JSONException
	{
		SharedPreferences sp = getSharedPreferences(prefsNamePrefix + loginMrt, MODE_PRIVATE);
		String usageData = sp.getString("usage_data", null);
		String topupOfferData = sp.getString("topup_offer_data", null);

		PrintLog.e("User Topup Offer", topupOfferData);

		JSONObject	 offerRoot				   = new JSONObject(topupOfferData);
		JSONObject   root				  		 = new JSONObject(usageData);
		// Works as a presence check: it throws JSONException when "returnDto" is absent, even
		// though the value isn't kept.
		root.getJSONObject("returnDto");
		JSONObject   dataUsage			  		 = root.getJSONObject("dataUsageSmDTO");
		JSONObject   nextBillDate		  		 = dataUsage.getJSONObject("nextBillDateSmDTO");
		String  	 nextBillDateStr	  		 = nextBillDate.getString("nextBillDate");

		// A bill date whose time is 23:59:59 counts as month end, and that decides which field is
		// tested for hasUsage below.
		if(nextBillDateStr.endsWith("23:59:59"))
			isMonthEnd = true;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date nextBillDateReal = sdf.parse(nextBillDate.getString("nextBillDate"));
		// The unadjusted date is kept separately because setupLayout2 shows this exact value in
		// its messages.
		billingInfo.put("realNextBillDate", nextBillDateReal);

		Date nextBillDateD = sdf.parse(nextBillDate.getString("nextBillDate"));
		// Subtracting 1000 ms moves a time of 00:00:00 to 23:59:59 on the day before. That
		// adjusted date is the base for startBillDate.
		nextBillDateD.setTime(nextBillDateD.getTime() - 1000); //adjust one second difference in next bill date time
		billingInfo.put("nextBillDate", nextBillDateD);

		// Throws when "startBillDate" is absent; the start date itself is derived below, not read.
		nextBillDate.getString("startBillDate").equals("");

		// start bill date is one month before the adjusted next bill date
		Calendar cal = Calendar.getInstance();
		cal.setTime(nextBillDateD);
		// Calendar.add clamps the day: a date on the 31st whose previous month has 30 days ends up
		// on the 30th.
		cal.add(Calendar.MONTH, -1);
		Date startBillDateD = cal.getTime();

		PrintLog.e("startBillDate", startBillDateD.toString());
		billingInfo.put("startBillDate", startBillDateD);
		PrintLog.e("startBillDate1", "" + startBillDateD);


		JSONObject   otherUnbilledUsage  		 = dataUsage.getJSONObject("otherUnbilledUsageSmDTO");
		JSONObject   dataPackage 		  		 = dataUsage.getJSONObject("dataPackageSmDTO");

		// getBoolean throws when any of these keys is missing, so all five must be present in
		// dataPackageSmDTO.
		has_capacityPlan = dataPackage.getBoolean("capacity");
		has_piggyBank    = dataPackage.getBoolean("piggyBank");
		has_rollover     = dataPackage.getBoolean("rollover");
		has_speedPlan    = dataPackage.getBoolean("speed");
		is_studentPlan   = dataPackage.getBoolean("studentPlan");

		// Items are routed by region and flags. When several items land in the same Hashtable,
		// later items overwrite the keys of earlier ones, so the last match wins.
		JSONArray    serviceItems		  		 = dataUsage.getJSONArray("displayServiceItemSmDTOList");
		for(int i=0; i<serviceItems.length(); i++)
		{
			JSONObject displayItem 		= serviceItems.getJSONObject(i);
			JSONObject usageDescription = displayItem.getJSONObject("usageDescriptionDTO");
			JSONObject usageBar 		= displayItem.getJSONObject("usageBarDTO");
			JSONObject quotaDto   		= displayItem.getJSONObject("topupQuotaDTO");
			JSONObject rolloverVas    	= displayItem.getJSONObject("rolloverVASDTO");
			JSONArray  globalUsageList  = null;

			// The global list is optional, unlike the four DTO objects above, which getJSONObject
			// requires.
			if(displayItem.has("globalUsageDescriptionDTO"))
				globalUsageList = displayItem.getJSONArray("globalUsageDescriptionDTO");

			if(usageDescription == null || usageBar == null || quotaDto == null || rolloverVas == null)
				continue;

			// The branches are tested in order, so a LOCAL item with both showInMainPage and show
			// set to "Y" goes only into localUsage.
			String region 		 = displayItem.getString("region");

			if (region.equals("GLOBAL") && displayItem.getString("showInMainPage").equals("Y"))
			{
				// Hashtable rejects null values, so a missing global list is stored as an empty
				// JSONArray.
				globalUsage.put("globalUsageDescriptionDTO", globalUsageList != null ? globalUsageList : new JSONArray());
				globalUsage.put("usageType", displayItem.getString("usageType"));
				globalUsage.put("planType", displayItem.getString("planType"));
				globalUsage.put("isAllowTopup", displayItem.getString("allowTopup").equals("Y")?true:false);
				globalUsage.put("topupMessage", displayItem.getString("topupMessage"));
				globalUsage.put("isShowBar", usageBar.getString("showBar").equals("Y")?true:false);
				globalUsage.put("isShowWarning", usageDescription.getString("showWarningIcon").equals("Y")?true:false);
				globalUsage.put("totalEntitlement", usageDescription.getString("displayEntitlement"));
				globalUsage.put("textEng", usageDescription.getString("textEng"));
				globalUsage.put("titleLevel1Chi", displayItem.getString("titleLevel1Chi"));
				globalUsage.put("titleLevel1Eng", displayItem.getString("titleLevel1Eng"));
				globalUsage.put("titleLevel2Chi", displayItem.getString("titleLevel2Chi"));
				globalUsage.put("titleLevel2Eng", displayItem.getString("titleLevel2Eng"));
				// Only the date for the current language is stored here, while both language
				// versions of the titles are kept.
				globalUsage.put("asOfDate", displayItem.getString(isChinese?"asOfDateChi":"asOfDateEng"));
				globalUsage.put("barPercentStr", usageBar.getString("barPercentStr"));
				globalUsage.put("addOnEntitlement", usageDescription.getString("addOnEntitlement"));
				String self_data = usageDescription.getString("selfQtaConsumed");
				globalUsage.put("selfQtaConsumed", self_data);

				// Without a bar only a used amount is stored; with a bar the remaining amount, the
				// entitlement, the RGB colour and the percent are stored too.
				if(!(boolean) globalUsage.get("isShowBar"))
				{
					String text = usageDescription.getString("qtaConsumed");
					if(text.length()==0)
						text = "0KB";
					globalUsage.put("usedMobileData", text);
				}
				else
				{
					String remainingText = usageDescription.getString("qtaRemaining");
					globalUsage.put("remainingMobileData", remainingText);
					globalUsage.put("usedMobileData", usageDescription.getString("qtaConsumed"));
					globalUsage.put("basicEntitlement", usageDescription.getString("basicEntitlement"));
					globalUsage.put("ColorR", usageBar.getInt("colorR"));
					globalUsage.put("ColorG", usageBar.getInt("colorG"));
					globalUsage.put("ColorB", usageBar.getInt("colorB"));
					globalUsage.put("BarPercent", usageBar.getInt("barPercent"));
				}
			}
			else if (region.equals("LOCAL") && displayItem.getString("showInMainPage").equals("Y"))
			{
				localUsage.put("isAllowTopup", displayItem.getString("allowTopup").equals("Y")?true:false);
				localUsage.put("isShowBar", usageBar.getString("showBar").equals("Y")?true:false);
				localUsage.put("addOnEntitlement", usageDescription.getString("addOnEntitlement"));
				localUsage.put("totalEntitlement", usageDescription.getString("displayEntitlement"));
				localUsage.put("dataCarriedFwd", usageDescription.getString("dataCarriedFwd"));
				localUsage.put("textEng", usageDescription.getString("textEng"));
				localUsage.put("titleLevel2", isChinese?displayItem.getString("titleLevel2Chi"):displayItem.getString("titleLevel2Eng"));
				localUsage.put("asOfDate", isChinese?displayItem.getString("asOfDateChi"):displayItem.getString("asOfDateEng"));
				// The rollover end date is reformatted for the current language from the
				// "yyyy-MM-dd HH:mm:ss" input form.
				localUsage.put("effEndDate", MyDate.format(rolloverVas.getString("effEndDate"), "yyyy-MM-dd HH:mm:ss", isChinese));

				if(!(boolean) localUsage.get("isShowBar"))
				{
					String usedText = usageDescription.getString("textEng");
					// Keeps the text after the first space: "Used 1.2GB" gives "1.2GB". Text with
					// no space gives indexOf of -1, so the whole string is kept.
					usedText = usedText.substring(usedText.indexOf(" ") + 1);	//get usage
					localUsage.put("usedMobileData", usedText);
				}
				else
				{
					String remainingText = usageDescription.getString("qtaRemaining");
					localUsage.put("remainingMobileData", remainingText);
					localUsage.put("usedMobileData", usageDescription.getString("qtaConsumed"));
					localUsage.put("basicEntitlement", usageDescription.getString("basicEntitlement"));
					localUsage.put("ColorR", usageBar.getInt("colorR"));
					localUsage.put("ColorG", usageBar.getInt("colorG"));
					localUsage.put("ColorB", usageBar.getInt("colorB"));
					localUsage.put("BarPercent", usageBar.getInt("barPercent"));
				}
			}
			else if (region.equals("LOCAL") && displayItem.getString("show").equals("Y"))
			{
				// Row layout: 0 title level 1, 1 remaining, 2 basic entitlement, 3 bar percent, 4
				// to 6 RGB, 7 as-of date, 8 title level 2, with titles and dates in the current
				// language.
				Object[] table = new Object[9];
				table[0] = isChinese ? displayItem.getString("titleLevel1Chi"):displayItem.getString("titleLevel1Eng");		// 0 - title level 1
				table[1] = usageDescription.getString("qtaRemaining");	// 1 - remaining quota
				table[2] = usageDescription.getString("basicEntitlement");	// 2 - basic entitlement
				table[3] = usageBar.getInt("barPercent");	// 3 - bar percentage
				table[4] = usageBar.getInt("colorR");	// 4 - color
				table[5] = usageBar.getInt("colorG");	// 5 - color
				table[6] = usageBar.getInt("colorB");	// 6 - color
				table[7] = isChinese ? displayItem.getString("asOfDateChi") : displayItem.getString("asOfDateEng");	// 7 - asOfDate
				table[8] = isChinese ? displayItem.getString("titleLevel2Chi") : displayItem.getString("titleLevel2Eng");	// 8 - title level 2
				localDisplayItems.addElement(table);

			}
			else if (region.equals("ROAMING") && displayItem.getString("titleLevel1Eng").toLowerCase().contains("mobile"))
			{
				// Roaming items are told apart by their English level-1 title. "mobile" is tested
				// before "wifi", so a title holding both goes here.
				roamingUsage.put("isAllowTopup", displayItem.getString("allowTopup").equals("Y")?true:false);
				roamingUsage.put("isShowBar", usageBar.getString("showBar").equals("Y")?true:false);
				roamingUsage.put("totalEntitlement", usageDescription.getString("displayEntitlement"));

				roamingUsage.put("titleLevel2", isChinese?displayItem.getString("titleLevel2Chi"):displayItem.getString("titleLevel2Eng"));
				roamingUsage.put("asOfDate", isChinese?displayItem.getString("asOfDateChi"):displayItem.getString("asOfDateEng"));

				if(!(boolean) roamingUsage.get("isShowBar"))
				{
					String text = usageDescription.getString("qtaConsumed");
					if(text.length()==0)
						text = "0";
					roamingUsage.put("usedMobileData", text);
				}
				else
				{
					String remainingText = usageDescription.getString("qtaRemaining");
					roamingUsage.put("remainingMobileData", remainingText);
					roamingUsage.put("basicEntitlement", usageDescription.getString("basicEntitlement"));
					roamingUsage.put("ColorR", usageBar.getInt("colorR"));
					roamingUsage.put("ColorG", usageBar.getInt("colorG"));
					roamingUsage.put("ColorB", usageBar.getInt("colorB"));
					roamingUsage.put("BarPercent", usageBar.getInt("barPercent"));
				}
			}
			else if (region.equals("ROAMING") && displayItem.getString("titleLevel1Eng").toLowerCase().contains("wifi"))
			{
				// The whole Wi-Fi item is kept as one JSONObject rather than split into fields.
				wifiUsage.put("Data", displayItem);
			}
		}

		// The local variable of the same name shadows the field, so "this." is needed to reach the
		// Hashtable.
		this.otherUnbilledUsage.put("Data", otherUnbilledUsage);

		// At month end hasUsage depends on "localBBUsage", otherwise on "emailEntitlement"; either
		// value just has to be non-empty.
		if(isMonthEnd && otherUnbilledUsage.getString("localBBUsage").length()>0)
			hasUsage = true;
		else if(!isMonthEnd && otherUnbilledUsage.getString("emailEntitlement").length()>0)
			hasUsage = true;
		else
			hasUsage = false;

		// Stored as JSONObjects; setupLayout2 later reads "Topup_Offer" back from here.
		billingInfo.put("UserPlan", dataPackage);
		billingInfo.put("Topup_Offer", offerRoot);

		PrintLog.e("Usage", billingInfo.toString());

	}
	
	/**
	 * Decides whether to send the offer request, go elsewhere or ask the user to turn on a
	 * network. Only one of these three happens per call.
	 */
	private void checkConnectionAndLoad()
	{
		if(topupRecords != null)
			topupRecords.clear();
		else
			topupRecords = new Hashtable();

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network a dialog is shown instead of a request.
		if (connectivityManager.getActiveNetworkInfo() != null)
		{
			String currentNetworkType = connectivityManager.getActiveNetworkInfo().getTypeName();

			// Only "mobile", "wifi", "ethernet" and "vpn" network types trigger a request. Any other
			// active type does nothing: no request and no dialog.
			if(currentNetworkType.toLowerCase().equals("mobile") || currentNetworkType.toLowerCase().equals("wifi")
					|| currentNetworkType.toLowerCase().equals("ethernet") || currentNetworkType.toLowerCase().equals("vpn"))	//data request online
			{
				// A missing or empty sid means there is no session, so the app jumps to screen 90
				// and sends no request.
				if(sid==null || sid.equals(""))
				{
					jumpTo(90, new Bundle());
				}
				else
				{
					// Call action:action56
					requestTopupOffer();
				}
			}
		}
		else	//ask to enable data network
		{
			// Leaving the dialog by either the Settings button or Back also finishes this
			// activity, so the user comes back to a fresh screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(getResources().getString(R.string.ERROR_WiFi_Title));
			builder.setMessage(getResources().getString(R.string.ERROR_WiFi_message));
			
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Opens the system wireless settings before finishing, so the user lands in
					// Settings rather than the previous screen.
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			};
			
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() 
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
				{
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
					{
						dialog.dismiss();
		            	finish();
		            }
					
					// Returning false leaves the key event unconsumed even after Back has
					// dismissed the dialog.
					return false;
				}
			};
			
			builder.setOnKeyListener(keyListener);
			builder.setNeutralButton(getResources().getString(R.string.SETTING), clickListener);
			builder.show();
		}
	}


	/**
	 * Sends action 56 with session, language and offer type. The reply comes back asynchronously
	 * to onTaskCompleted tagged ACTION56, while a please-wait message is shown.
	 */
	public void requestTopupOffer(){
		HashMap fields = new HashMap();
		fields.put("url", "https://portal.carrier.example/cs/cas/mportal_android.jsp");
		fields.put("action", "56");
		fields.put("platform",  "android");
		fields.put("brand",  brandForAPI());
		fields.put("ver",  getBuildNumber());
		// The language is sent as "chi" only for app language "zh", and as "eng" otherwise.
		fields.put("sid", getSid());
		fields.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
		fields.put("localRoamType", offerType);
		// keep the session id out of the log
		HashMap logFields = new HashMap(fields);
		logFields.remove("sid");
		PrintLog.e("data_request_topupoffer()", logFields.toString());
		PostHttpsAsyncTask task = new PostHttpsAsyncTask(this, this, TaskType.ACTION56, getResources().getString(R.string.DialogMessage_PleaseWait));
		task.execute(fields);
	}

	/**
	 * Builds the offer screen from billingInfo, so loadUsageData must have run first. It creates
	 * one radio button per offer, sets up the buttons and the consultant link, and chooses the
	 * message text.
	 */
	public void setupLayout2() throws JSONException{
		final RelativeLayout layer = findViewById(R.id.ll_header_topup_activity);
		layer.setVisibility(View.VISIBLE);

		PrintLog.e("setupLayout()", "pass");

		final Button btnContinue = findViewById(R.id.BTN_CONTINUE_Topup2Activity);
		
		// Button
		final Button btnCancel = findViewById(R.id.BTN_CANCEL_Topup2Activity);
		// Cancel closes this screen with the push-left animation and carries no result.
		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
		});		
		
		// Button
		btnContinue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// check the item
				if (selectedOffer != null)
				{
					fa("purchase_top_up", "item_id", selectedOffer.getOfferId() + "");
					fa("purchase_top_up", "item_name", selectedOffer.getText() + "");

					// The intent passes the chosen offer's text, id, quota text, quota name, price
					// and the offerType. FLAG_ACTIVITY_CLEAR_TOP lets an existing Topup_3 be
					// reused with the activities above it cleared.
					Intent intent = new Intent();
					intent.setClass(Topup_2.instance, Topup_3.class);
					intent.putExtra("offer_desc", selectedOffer.getText());
					intent.putExtra("offer_id", selectedOffer.getOfferId());
					intent.putExtra("offer_quota", selectedOffer.getQuota());
					intent.putExtra("quota_name", selectedOffer.getQuotaName());
					intent.putExtra("offer_price", selectedOffer.getAmount());
					intent.putExtra("offer_type", offerType);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		
		JSONObject Topup_Offer = (JSONObject) billingInfo.get("Topup_Offer");

		JSONObject topupOfferSmDTO = Topup_Offer.getJSONObject("topupOfferSmDTO");

		RadioGroup offerText = findViewById(R.id.TextView_items_Topup2Activity);
		// Clears any buttons left from a previous build before the new offers are added.
		offerText.removeAllViews();

		String topupMessage    = topupOfferSmDTO.getString("topupMessage");
		// Set if any offer has a "D" validity period; for offer types other than Local or Global
		// it switches to the message about tomorrow.
		boolean has_daily_plan = false;
		
		JSONArray		boostUpList = topupOfferSmDTO.getJSONArray("ecareBoostUpOfferDtoList");

		for(int i=0;i<boostUpList.length();i++)
		{
			JSONObject	offerObj = boostUpList.getJSONObject(i);
			String 		engDescription = offerObj.getString((isChinese?"chiDescription":"engDescription"));
			String 		boostUpOfferId = offerObj.getString("boostUpOfferId");
			String 		quotaName = offerObj.getString("quotaName");
			double		rechargeAmount = offerObj.getDouble("rechargeAmount");
			double		rechargeValue = offerObj.getDouble("rechargeValue");
			String 		valPeriod = offerObj.getString("valPeriod");
			NumberFormat nf = NumberFormat.getNumberInstance();
			// At or above 1048576 the value is shown in GB, below that in MB. For example, 2097152
			// gives "2GB", 1572864 gives "1.5GB" and 524288 gives "512MB", formatted with the
			// default locale's number format.
			String 		quotaDesc = rechargeValue>=1024*1024?(nf.format(rechargeValue/1024/1024) + "GB"):(nf.format(rechargeValue/1024) + "MB");

			OfferRadioButton rb = new Topup_2.OfferRadioButton(this,engDescription, boostUpOfferId, quotaName, quotaDesc, rechargeAmount);
			// This colour replaces the Color.BLACK that the button constructor sets.
			rb.setTextColor(getResources().getColor(R.color.BLACK_GraphicsBox));

			rb.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The RadioGroup keeps only one button checked, and this field tracks the one
					// last tapped for Continue.
					selectedOffer = (OfferRadioButton)v;
				}
			});

			offerText.addView(rb);

			if(valPeriod.equals("D"))
				has_daily_plan = true;
		}

		// For a "Duplicate Topup" message (case ignored) the error text is shown and Continue plus
		// the message are hidden; any other message shows them.
		if(topupMessage.equalsIgnoreCase("Duplicate Topup")){
			findViewById(R.id.TextView_error_Topup2Activity).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.BTN_CONTINUE_Topup2Activity)).setVisibility(View.GONE);
			findViewById(R.id.TextView_message_Topup2Activity).setVisibility(View.GONE);
		}else{
			findViewById(R.id.TextView_error_Topup2Activity).setVisibility(View.GONE);
			((Button)findViewById(R.id.BTN_CONTINUE_Topup2Activity)).setVisibility(View.VISIBLE);
			findViewById(R.id.TextView_message_Topup2Activity).setVisibility(View.VISIBLE);
		}

		//check if mass or corp plan. Hide consultant number for corp plan
		PrintLog.e("massCorp: ", massCorp);

		LinearLayout consultant_layout = findViewById(R.id.contactConsultantLayout);

		// The consultant link shows only for "mass" accounts that have at least one offer and an
		// offerType of Local or Global; every other case hides it.
		if (massCorp.equalsIgnoreCase("mass") && boostUpList.length() > 0)
		{
			if (offerType.equalsIgnoreCase("Local") || offerType.equalsIgnoreCase("Global"))
			{
				TextView consultant_text = findViewById(R.id.contactConsultantText);
				consultant_text.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// check Call Phone permission
						if (ContextCompat.checkSelfPermission(Topup_2.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
						{
							// Without the CALL_PHONE permission a dialog is shown and no call is
							// started.
							showPermissionErrorDialog();
							return;
						}

						try
						{
							String uri = "tel://5550000";
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
							startActivity(intent);
							// The screen finishes only when the call activity has started; if none
							// is found the exception is logged and the screen stays open.
							finish();
						}
						catch (android.content.ActivityNotFoundException ex)
						{
							PrintLog.e("Topup_2 call exception", ex.toString());
						}
					}
				});

				consultant_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				consultant_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			consultant_layout.setVisibility(View.GONE);
		}

		((TextView)findViewById(R.id.TextView_loginMrt_Topup2Activity)).setText(loginMrt);

		TextView messageTextView = ((TextView)findViewById(R.id.TextView_message_Topup2Activity));

		// Local and Global offers describe the top-up as lasting until the real, unadjusted next
		// bill date.
		if(offerType.equalsIgnoreCase("Local") || offerType.equalsIgnoreCase("Global"))
		{
			// Without a piggy bank the date is shown with its time; with one, MyDate.format shows
			// it without the time.
			if(!has_piggyBank) {
				Date nextBillDateD = (Date) billingInfo.get("realNextBillDate");
				messageTextView.setText(getResources().getString(R.string.TEXT_TOPUP_FOR_NEXT_BILL).
						replaceAll("XX", MyDate.formatWithTime(nextBillDateD, isChinese)));
			}
			else
			{
				Date nextBillDateD = (Date) billingInfo.get("realNextBillDate");
				messageTextView.setText(getResources().getString(R.string.TEXT_TOPUP_FOR_PIGGY_BANK).
						replaceAll("XX", MyDate.format(nextBillDateD, isChinese)));
			}
		}
		else
		{
			if(has_daily_plan)
			{
				// Midnight of the next day: hours and minutes are set to zero, but seconds and
				// milliseconds keep their current values.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				Date tomorrow = cal.getTime();

				messageTextView.setText(getResources().getString(R.string.TEXT_TOPUP_FOR_TOMORROW).
						replaceAll("XX", MyDate.formatWithTime(tomorrow, isChinese)).
						replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
			}
			else
			{
				// Roaming offers without a daily plan use the next bill date for XX and the
				// current time for YY.
				Date nextBillDateD = (Date) billingInfo.get("realNextBillDate");
				messageTextView.setText(getResources().getString(R.string.TEXT_TOPUP_FOR_ROAMING_NEXT_BILL).
						replaceAll("XX", MyDate.formatWithTime(nextBillDateD, isChinese)).
						replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
			}
		}

		// With no offers this replaces the message chosen above with the mapped error text. It
		// also hides Continue and relabels Cancel as a back button.
		if(boostUpList.length() == 0){
			((TextView)findViewById(R.id.TextView_desc2_Topup2Activity)).setVisibility(View.GONE);
			// topupMessage is looked up in messageResIds. The lookup is exact and
			// case-sensitive, and a key that isn't mapped falls back to the empty key.
			messageTextView.setText(getResources().getString(((Integer)messageResIds.get(messageResIds.containsKey(topupMessage) ? topupMessage : "")).intValue()));
			((Button)findViewById(R.id.BTN_CONTINUE_Topup2Activity)).setVisibility(View.GONE);
			((Button)findViewById(R.id.BTN_CANCEL_Topup2Activity)).setText(getResources().getString(R.string.BTN_OFFER_BACK));
		}
	}

	/**
	 * A radio button that carries the offer's id, price, quota text and quota name, so Continue
	 * can read them straight from the selected view.
	 */
	private class OfferRadioButton extends AppCompatRadioButton {
		private double amount = 0;
		private String offerId = "";
		private String description = "";
		private String quotaName = "";
		private String quota = "";

		/**
		 * aDescription becomes the button text. aQuota is the GB or MB text built by the caller,
		 * not the raw value.
		 */
		public OfferRadioButton(Context context, String aDescription, String aOfferId, String aQuotaName, String aQuota, double aAmount) {
			super(context);
			amount = aAmount;
			offerId = aOfferId;
			description = aDescription;
			quotaName = aQuotaName;
			quota = aQuota;
			super.setText(aDescription);

			// Both the disabled and enabled states use the same brand colour, so the radio circle
			// looks the same either way.
			ColorStateList colorStateList = new ColorStateList(
					new int[][] {
							new int[] { -android.R.attr.state_enabled }, //disabled
							new int[] { android.R.attr.state_enabled } //enabled
					},
					new int[] {
							Topup_2.this.getColor(R.color.OrangeBrand), //disabled
							Topup_2.this.getColor(R.color.OrangeBrand) //enabled
					}
			);

			super.setButtonTintList(colorStateList);
			// The text starts black, but setupLayout2 sets its own colour after construction.
			super.setTextColor(Color.BLACK);
		}

		public String getOfferId() {
			return offerId;
		}

		public double getAmount() {
			return amount;
		}

		public String getQuota() {
			return quota;
		}

		public String getQuotaName() {
			return quotaName;
		}
	};
}
