package general;

import features.UserFeaturesList;

import app.data.InitStatus;
import app.data.RoamingMode;
import app.data.TrustedDomainCache;

import app.easy86.DeviceWidgetApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.widget.WidgetHelper;
import widget.WidgetRefreshScheduler;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import general.Alias.AutumnLauncherAlias;
import general.Alias.DragonBoartFestivalLauncherAlias;
import general.Alias.EasterLauncherAlias;
import general.Alias.FatherLauncherAlias;
import general.Alias.MainLauncherAlias;
import general.Alias.MotherLauncherAlias;
import general.Alias.OneLauncherAlias;
import general.Alias.SpringLauncherAlias;
import general.Alias.SummerLauncherAlias;
import general.Alias.ValentineLauncherAlias;
import general.Alias.XmasLauncherAlias;
import general.Util.CheckNetworkInterface;
import general.base.dialog.DialogManager;
import general.callerID.CallerIDWhiteList;
import general.callerID.ScheduleDatabaseBroadcast;
import general.eventbus.UpdateBadgeHomeWebEvent;
import general.eventbus.UpdateBadgeWebBrowserEvent;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForExecutorService;
import general.retrofit.AccountUnreadCount;
import general.retrofit.ClubPointInfo;
import general.retrofit.CommentApi;
import general.retrofit.DWResponse;
import general.retrofit.DynamicAppIconEnivrObj;
import general.retrofit.DynamicAppIconObj;
import general.retrofit.EnvirINFO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {

	public static Gson gson;

	static ClubPointInfo mClubPointInfo;

	static int notiId = 3;

	public enum DynamicLinkType {
		FROM_DYNAMIC_LINK,
		FROM_PUSH
	}

    public static boolean areDeviceLevelNotificationsEnabled(Context context) {
		try {
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
			return notificationManager.areNotificationsEnabled();
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}

	public static boolean isMiUi(){
		String miuiProp = "ro.miui.ui.version.name";
		String line = getSystemProperty(miuiProp);
        return !TextUtils.isEmpty(line);
    }
	
	public static void scheduleCheckCallerIDDatabase(Context context)
	{
		int frequency = 24; // In minutes
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        Intent intent = new Intent(context, ScheduleDatabaseBroadcast.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        
        SharedPreferences versionpref = context.getSharedPreferences("callerID", Context.MODE_PRIVATE);
        String version = versionpref.getString("version", "");
        PrintLog.e("CallerID", "scheduleCheckCallerIDDatabase - version:" + version);
        try
        {
        	JSONObject jsonobj = new JSONObject(version);
            frequency = Integer.parseInt(jsonobj.getString("nextUpdateTime"));
            PrintLog.e("CallerID", "nextUpdateTime:" + frequency);
            
            setBooleanPreference(context, "callerID", "recovery", false);
        }
        catch (JSONException e) 
    	{
        	PrintLog.e("CallerID", e.toString());
        }
        
        // Set the schedule
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + frequency * 1000 * 60, frequency * 1000 * 60, alarmIntent);
	}
	
	public static void cancelScheduleCheckCallerID(Context context)
	{
		Log.d("CallerID", "cancelScheduleCheckCallerID");
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ScheduleDatabaseBroadcast.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.cancel(alarmIntent);

        setBooleanPreference(context, "callerID", "recovery", true);
	}
	
	private static void TestPhoneNumber(String chiName, String engName, String callerNumber)
	{
		CallerIDWhiteList tempWhiteList = new CallerIDWhiteList();
		tempWhiteList.setChiName(chiName);
		tempWhiteList.setEngName(engName);
		tempWhiteList.setCallerNumber(callerNumber);
		
		whiteLists.add(tempWhiteList);
	}
	
	public static ArrayList<CallerIDWhiteList> whiteLists;

	private static int repeatBillCount = 3;

	private static int repeatChinaEasyCount = 3;

	private static int repeatClubpointsCount = 3;

	private static int repeatCouponCount = 3;

	private static int repeatPcfCount = 6;

	private static int repeatRoamingCount = 6;

	public static void getCallerIDWhiteList(Context context)
	{
		whiteLists = new ArrayList<CallerIDWhiteList>();
		
		SharedPreferences whiteListpref = context.getSharedPreferences("callerID", Context.MODE_PRIVATE);
        String jsonstr = whiteListpref.getString("whiteList", "");
		
		try 
		{
			JSONObject jsonobj = new JSONObject(jsonstr);
			JSONArray response = jsonobj.getJSONArray("callerIDWhiteList");
			
			for (int i = 0; i < response.length(); ++i) 
			{
				JSONObject JO = (JSONObject) response.get(i);
				
				CallerIDWhiteList tempWhiteList = new CallerIDWhiteList();
				tempWhiteList.setChiName(JO.getString("chiName"));
				tempWhiteList.setEngName(JO.getString("engName"));
				tempWhiteList.setCallerNumber(JO.getString("callerNumber"));
				if(JO.has("iconUrl")){
					tempWhiteList.setIconUrl(JO.getString("iconUrl"));
				}
				else{
					tempWhiteList.setIconUrl("");
				}

				whiteLists.add(tempWhiteList);
			}
		}
		catch (JSONException e) 
    	{
			Log.d("CallerID", "Error! Exception:" + e);
		}
	}
	
	
	public static void getCallerIDVersion(final GeneralActivity activity, final AsyncTaskListener postExecuteListener)
	{
		TrustedDomainCache.getCallerIdUrl();

		ExecutorService executor = Executors.newFixedThreadPool(1);

		Log.d("CallerID", "Save app storage:" + activity.getSingleStringSharedPreferences("callerID", "version", ""));

		executor.execute(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					GetHttpsForExecutorService getCallerID = new GetHttpsForExecutorService(TrustedDomainCache.getCallerIdUrl() + "/callerid/api/v1/version.json");
					
					String retval = getCallerID.GetString();

					if(retval != null) {
						activity.setSingleStringSharedPreferences("callerID", "version", retval);
					}
				} 
				catch (Exception e) 
				{
					Log.d("CallerID", "getCallerIDVersion exception:" + e);
				}
			}
		});
		executor.shutdown();
	}

	public static void data_request_getClubPoint(final Context ctx) {

		PrintLog.e("data_request_getClubPoint","pass");

		OkHttpClient client = new OkHttpClient();

		Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl("https://portal.example")
				.client(client)
				.build();

		String app_loc_lang;
		if (getAppLanguage(ctx).equalsIgnoreCase("zh"))
			app_loc_lang = "chi";
		else if (getAppLanguage(ctx).equalsIgnoreCase("zh_CN"))
			app_loc_lang = "sch";
		else
			app_loc_lang = "eng";

		CommentApi commentApi = retrofit.create(CommentApi.class);
		try {
			Call<ClubPointInfo> call = commentApi.getClubPoint("21", app_loc_lang, brandForAPI(), "android", getBuildNumber(ctx), getSid(ctx));

			removePreference(ctx, "clubpoint_" + getLoginMrt(ctx), "clubpoint");
			removePreference(ctx, "clubpoint_" + getLoginMrt(ctx), "memberId");


			call.enqueue(new Callback<ClubPointInfo>() {
				@Override
				public void onResponse(Call<ClubPointInfo> call, Response<ClubPointInfo> response) {

					try {

						UserFeaturesList.updateFeatures();

						if (response.code() == 200) {
							mClubPointInfo = response.body();

							if (ctx instanceof GeneralActivity) {
								GeneralActivity m_activity = (GeneralActivity) ctx;
								if (mClubPointInfo.getMStatus() != null) {
									if (mClubPointInfo.getMStatus().equalsIgnoreCase("TIMEOUT")) {
										m_activity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
										return;
									}
								}
							}

							if (mClubPointInfo.getCode() == 0) {
								PrintLog.e("getClubPoint success","" + mClubPointInfo.getClubpoint());
								UserFeaturesList.clubPoint =  ""+mClubPointInfo.getClubpoint();


								if (mClubPointInfo.getMemberId() != null && mClubPointInfo.getClubpoint() != null) {
									setStringPreference(ctx, "clubpoint_" + getLoginMrt(ctx), "clubpoint", mClubPointInfo.getClubpoint());
									setStringPreference(ctx, "clubpoint_" + getLoginMrt(ctx), "memberId", mClubPointInfo.getMemberId());
								}
							} else {
								PrintLog.e("getClubPoint failed", mClubPointInfo.getDescription());
								UserFeaturesList.clubPoint ="";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("getClubPoint exception", e.toString());
					}
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_smenu_reload"));
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_main_reload"));
				}

				@Override
				public void onFailure(Call<ClubPointInfo> call, Throwable t) {
					t.printStackTrace();
					PrintLog.e("ClubPointInfo onFailure", t.getMessage());
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void callDeviceWidgetAPI(final Context context, final String target) {
		final WidgetHelper appWidgetHelper = new WidgetHelper();
		String loginMrt = getLoginMrt(context);
		String sid = getSid(context);
		String brand = getBrandName() == "csl" ? "CSL" : getBrandName() == "cspp" ? "ClubSim" : "1010";
		String lang = getAppLanguage(context).equalsIgnoreCase("zh") ? "chi" : "eng";
		DeviceWidgetApi deviceWidgetApi = new DeviceWidgetApi();
		if (!loginMrt.equals("")) {
			deviceWidgetApi.fetchDeviceWidgetInfo(sid, brand, lang, loginMrt, false, target, new Function1<DWResponse, Unit>() {
				@Override
				public Unit invoke(DWResponse response) {
					if (response.getResult().getWidgetInfoDTO().getBillDTO() != null && target.equals("Bill")) {
						DWResponse.BillDTO billDTO = response.getResult().getWidgetInfoDTO().getBillDTO();
						if (billDTO != null) {
							if (billDTO.getCode().toString().equals("0")) {
								String billJson = "{\"code\":" + billDTO.getCode() + ",\"refreshTime\":"
										+ billDTO.getRefreshTime() + ",\"currOSBal\":" + billDTO.getCurrOSBal()
										+ ",\"currOSBalStr\":\"" + billDTO.getCurrOSBalStr() + "\",\"totalOSBal\":"
										+ billDTO.getTotalOSBal() + ",\"totalOSBalStr\":\"" + billDTO.getTotalOSBalStr()
										+ "\",\"pymtDueDate\":\"" + billDTO.getPymtDueDate() + "\",\"paymentMethod\":\""
										+ billDTO.getPaymentMethod() + "\"}";
								PrintLog.e("GeneralActivity", "billJson:" + billJson);
								setStringPreference(context, "device_widget", "bill_" + getLoginMrt(context), billJson);
							}
							if (billDTO.getCode().toString().equals("1") && repeatBillCount > 0) {
								PrintLog.e("GeneralActivity", "billJson call again " + billDTO.getRefreshTime().intValue());
								new WidgetRefreshScheduler(context).scheduleRefresh("Bill", billDTO.getRefreshTime().intValue() * 1000L);
								repeatBillCount = repeatBillCount - 1;
							} else {
								repeatBillCount = 3;
							}
						}
					}
					if (response.getResult().getWidgetInfoDTO().getChinaEasyDTO() != null && target.equals("ChinaEasy")) {
						DWResponse.ChinaEasyDTO chinaEasyDTO = response.getResult().getWidgetInfoDTO().getChinaEasyDTO();
						if (chinaEasyDTO != null) {
							String easyJson = "{\"code\":" + chinaEasyDTO.getCode() + ",\"refreshTime\":"
									+ chinaEasyDTO.getRefreshTime() + ",\"remainingCredit\":"
									+ chinaEasyDTO.getRemainingCredit() + ",\"unreadTotal\":"
									+ chinaEasyDTO.getUnreadTotal() + ",\"sentTotal\":" + chinaEasyDTO.getSentTotal()
									+ "}";
							PrintLog.e("GeneralActivity", "easyJson:" + easyJson);
							setStringPreference(context, "device_widget", "chinaEasy_" + getLoginMrt(context), easyJson);
							if (chinaEasyDTO.getCode().toString().equals("1") && repeatChinaEasyCount > 0) {
								PrintLog.e("GeneralActivity", "easyJson call again " + chinaEasyDTO.getRefreshTime().intValue());
								new WidgetRefreshScheduler(context).scheduleRefresh("ChinaEasy", chinaEasyDTO.getRefreshTime().intValue() * 1000L);
								repeatChinaEasyCount = repeatChinaEasyCount - 1;
							} else {
								repeatChinaEasyCount = 3;
							}
						}
					}
					if (response.getResult().getWidgetInfoDTO().getClubPointDTO() != null && target.equals("Clubpoints")) {
						DWResponse.ClubPointDTO clubPointDTO = response.getResult().getWidgetInfoDTO().getClubPointDTO();
						String clubPointJson = "{\"code\":" + clubPointDTO.getCode() + ",\"clubpoint\":"
								+ clubPointDTO.getClubpoint() + "}";
						PrintLog.e("GeneralActivity", "clubPointJson:" + clubPointJson);
						setStringPreference(context, "device_widget", "clubPoints_" + getLoginMrt(context), clubPointJson);
						if (!clubPointDTO.getCode().toString().equals("0") && repeatClubpointsCount > 0) {
							PrintLog.e("GeneralActivity", "billJson call again " + clubPointDTO.getRefreshTime().intValue());
							new WidgetRefreshScheduler(context).scheduleRefresh("Clubpoints", clubPointDTO.getRefreshTime().intValue() * 1000L);
							repeatClubpointsCount = repeatClubpointsCount - 1;
						} else {
							repeatClubpointsCount = 3;
						}
					}
					if (response.getResult().getWidgetInfoDTO().getCouponDTO() != null && target.equals("Coupon")) {
						DWResponse.CouponDTO couponDTO = response.getResult().getWidgetInfoDTO().getCouponDTO();
						PrintLog.e("GeneralActivity", "coupon:" + couponDTO.toString());
						if (couponDTO.getCoupons() != null && couponDTO.getEVoucher() != null) {
							String couponJson = "{\"code\":" + couponDTO.getCode() + ",\"coupons\":{\"totalNumber\":"
									+ couponDTO.getCoupons().getTotalNumber() + ",\"totalUsedNumber\":"
									+ couponDTO.getCoupons().getTotalUsedNumber() + ",\"totalExpiredNumber\":"
									+ couponDTO.getCoupons().getTotalExpiredNumber() + ",\"totalSoonExpiredNumber\":"
									+ couponDTO.getCoupons().getTotalSoonExpiredNumber() + "},\"reward\":"
									+ getGsonParser().toJson(couponDTO.getReward()) + ",\"eVoucher\":{\"totalNumber\":"
									+ couponDTO.getEVoucher().getTotalNumber() + ",\"totalUsedNumber\":"
									+ couponDTO.getEVoucher().getTotalUsedNumber() + ",\"totalExpiredNumber\":"
									+ couponDTO.getEVoucher().getTotalExpiredNumber() + ",\"totalSoonExpiredNumber\":"
									+ couponDTO.getEVoucher().getTotalSoonExpiredNumber() + "}}";
							PrintLog.e("GeneralActivity", "couponJson:" + couponJson);
							setStringPreference(context, "device_widget", "coupon_" + getLoginMrt(context), couponJson);
						}
						if (!couponDTO.getCode().toString().equals("0") && repeatCouponCount > 0) {
							PrintLog.e("GeneralActivity", "couponJson call again " + couponDTO.getRefreshTime().intValue());
							new WidgetRefreshScheduler(context).scheduleRefresh("Coupon", couponDTO.getRefreshTime().intValue() * 1000L);
							repeatCouponCount = repeatCouponCount - 1;
						} else {
							repeatCouponCount = 3;
						}
					}
					if (response.getResult().getWidgetInfoDTO().getPcrfUsageDTO() != null && target.equals("PcrfUsage")) {
						DWResponse.PcrfUsageDTO pcrfUsageDTO = response.getResult().getWidgetInfoDTO().getPcrfUsageDTO();
						if (pcrfUsageDTO != null) {
							String pcfJson = "{\"code\":" + pcrfUsageDTO.getCode() + ",\"refreshTime\":"
									+ pcrfUsageDTO.getRefreshTime() + ",\"qtaEntitled\":\""
									+ pcrfUsageDTO.getQtaEntitled() + "\",\"qtaRemainingPer\":\""
									+ pcrfUsageDTO.getQtaRemainingPer() + "\",\"qtaRemaining\":\""
									+ pcrfUsageDTO.getQtaRemaining() + "\",\"qtaConsumed\":\""
									+ pcrfUsageDTO.getQtaConsumed() + "\",\"qtaConsumedPer\":\""
									+ pcrfUsageDTO.getQtaConsumedPer() + "\",\"usageDisplayMethod\":"
									+ pcrfUsageDTO.getUsageDisplayMethod() + ",\"dayLeft\":" + pcrfUsageDTO.getDayLeft()
									+ ",\"checkIsGlobal\":" + pcrfUsageDTO.getCheckIsGlobal() + "}";
							PrintLog.e("GeneralActivity", "pcfJson:" + pcfJson);
							setStringPreference(context, "device_widget", "pcfUser_" + getLoginMrt(context), pcfJson);
							if (!pcrfUsageDTO.getCode().toString().equals("0")
									&& !pcrfUsageDTO.getCode().toString().equals("1")) {
								PrintLog.e("GeneralActivity", "Device Widget Status Ghange to NoResponse");
								TrustedDomainCache.setInitStatus(InitStatus.NoResponse);
							} else {
								if (!pcrfUsageDTO.getCheckIsGlobal()
										&& pcrfUsageDTO.getUsageDisplayMethod().toString().equals("0")) {
									TrustedDomainCache.setInitStatus(InitStatus.LocalRemaining);
								} else if (!pcrfUsageDTO.getCheckIsGlobal()
										&& pcrfUsageDTO.getUsageDisplayMethod().toString().equals("1")) {
									if (pcrfUsageDTO.getQtaEntitled().equals("Unlimited")) {
										TrustedDomainCache.setInitStatus(InitStatus.LocalUnlimited);
									} else {
										TrustedDomainCache.setInitStatus(InitStatus.LocalNormal);
									}
								} else if (pcrfUsageDTO.getCheckIsGlobal()
										&& pcrfUsageDTO.getUsageDisplayMethod().toString().equals("0")) {
									TrustedDomainCache.setInitStatus(InitStatus.GlobalRemaining);
								} else if (pcrfUsageDTO.getCheckIsGlobal()
										&& pcrfUsageDTO.getUsageDisplayMethod().toString().equals("1")) {
									if (pcrfUsageDTO.getQtaEntitled().equals("Unlimited")) {
										TrustedDomainCache.setInitStatus(InitStatus.GlobalUnlimited);
									} else {
										TrustedDomainCache.setInitStatus(InitStatus.GlobalNormal);
									}
								}
								appWidgetHelper.refreshAllWidgets(context);
							}
							TrustedDomainCache companion = TrustedDomainCache.INSTANCE;
							PrintLog.e("GeneralActivity", "Device Widget Status:" + companion.getInitStatus().name());
							setStringPreference(context, "device_widget", "AccountStatus", companion.getInitStatus().name());
							PrintLog.e("GeneralActivity", "Device Widget Status:" + companion.getInitStatus().name());
							if (pcrfUsageDTO.getCode().toString().equals("1") && repeatPcfCount > 0) {
								PrintLog.e("GeneralActivity", "pcfJson call again " + pcrfUsageDTO.getRefreshTime().intValue());
								new WidgetRefreshScheduler(context).scheduleRefresh("PcrfUsage", pcrfUsageDTO.getRefreshTime().intValue() * 1000L);
								repeatPcfCount = repeatPcfCount - 1;
							} else {
								repeatPcfCount = 6;
							}
						}
					}
					if (response.getResult().getWidgetInfoDTO().getRoamingUsageForDeviceDTO() != null
							&& target.equals("RoamingUsageForDevice")) {
						DWResponse.RoamingUsageForDeviceDTO roamingUsageForDeviceDTO = response.getResult()
								.getWidgetInfoDTO().getRoamingUsageForDeviceDTO();
						if (roamingUsageForDeviceDTO != null) {
							String roamingJson = "{\"code\":" + roamingUsageForDeviceDTO.getCode() + ",\"refreshTime\":"
									+ roamingUsageForDeviceDTO.getRefreshTime() + ",\"hasAnyData\":"
									+ roamingUsageForDeviceDTO.getHasAnyData() + ",\"fup\":"
									+ roamingUsageForDeviceDTO.getFup() + ",\"bonusPassAvailable\":\""
									+ roamingUsageForDeviceDTO.getBonusPassAvailable() + "\",\"volumePassAvailable\":\""
									+ roamingUsageForDeviceDTO.getVolumePassAvailable() + "\",\"roamingPass\":\""
									+ roamingUsageForDeviceDTO.getRoamingPass() + "\"}";
							PrintLog.e("GeneralActivity", "roamingJson:" + roamingJson);
							if (roamingUsageForDeviceDTO.getCode().toString().equals("0")) {
								if (roamingUsageForDeviceDTO.getCheckIsABCUser()) {
									TrustedDomainCache.setRoamingMode(RoamingMode.Roaming);
								} else {
									TrustedDomainCache.setRoamingMode(RoamingMode.NoRoaming);
								}
								setStringPreference(context, "device_widget", "roamingUsage_" + getLoginMrt(context), roamingJson);
								setStringPreference(context, "device_widget", "RoamingStatus", TrustedDomainCache.getRoamingMode().name());
								appWidgetHelper.refreshAllWidgets(context);
							}
							if (roamingUsageForDeviceDTO.getCode().toString().equals("1") && repeatRoamingCount > 0) {
								PrintLog.e("GeneralActivity", "roaming call again " + roamingUsageForDeviceDTO.getRefreshTime().intValue());
								new WidgetRefreshScheduler(context).scheduleRefresh("RoamingUsageForDevice",
										roamingUsageForDeviceDTO.getRefreshTime().intValue() * 1000L);
								repeatRoamingCount = repeatRoamingCount - 1;
							} else {
								repeatRoamingCount = 6;
							}
						}
					}
					return null;
				}
			}, new Function0<Unit>() {
				@Override
				public Unit invoke() {
					return null;
				}
			});
		}
	}


	public static void openThreePartyApp(Context context, String packageName, String appUrl) {
		if (!checkGooglePlayServicesAvailable(context))
			openThreePartyHuaWeiStore(context, packageName);
		else
		{
			try {

				Intent appIntent = appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					appIntent.setAction(Intent.ACTION_MAIN);
					appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				} else{
					appIntent.setAction(Intent.ACTION_VIEW);
				}

				context.startActivity(appIntent);

			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	public static void openThreePartyApp2(Context context, String packageName, String appUrl) {
		Intent mainIntent;
		final PackageManager pm = context.getPackageManager();
		mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> pkgAppsList = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			pkgAppsList = pm.queryIntentActivities(mainIntent, PackageManager.ResolveInfoFlags.of(0));
		}else {
			pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
		}
	}

	public static void openThreePartyHuaWeiStore(Context context, String packageName) {
			try {

				Intent appIntent = appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				appIntent.setAction(Intent.ACTION_VIEW);
				context.startActivity(appIntent);

			} catch (Exception e) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + packageName)));
			}
	}


	public static String decodeDynamicLinkgetParamater(String sLinkString) {
		try {
			return deepLinkUrlDecodeSpliteString(sLinkString, "goTo=");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	public static String deepLinkUrlDecodeSpliteString(String string, String splitStr) {
		try {
			String decodedString = URLDecoder.decode(string, "UTF-8");

			String[] tempArray = decodedString.split(splitStr);
			String tempString = "";
			if (tempArray.length >= 1) {
				for (int i = 1; i < tempArray.length; i++) {
					if (i == 1) {
						tempString += tempArray[i];
					} else {
						tempString += splitStr + tempArray[i];
					}
				}
			}
			return tempString;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}


	public static String dynamicLinkgetParamater(String string) {
		try {
			return urlSplitString(string, "goTo=");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String getSubStringAfterKeyword(String string, String keyword) {
		try {
			String decoded = java.net.URLDecoder.decode(string, "UTF-8");
			int index = decoded.indexOf(keyword);
			if (index >= 0) {
				return decoded.substring(index + keyword.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String urlSplitString(String string, String splitStr) {
		try {
			String[] tempArray = string.split(splitStr);
			String tempString = "";
			if (tempArray.length >= 1) {
				for (int i = 1; i < tempArray.length; i++) {
					if (i == 1) {
						tempString += tempArray[i];
					} else {
						tempString += splitStr + tempArray[i];
					}
				}
			}
			return tempString;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String brandForAPI(){
		if(getBrandName().equals("csl"))
			return "o2f";
		else if(getBrandName().equals("cspp"))
			return "cspp";
		else
			return "1010";
	}

	public static void loadGIFImage(Context context, ImageView imageView, int id){

		RequestOptions requestOptions = new RequestOptions()
				.error(android.R.drawable.stat_notify_error)
				.priority(Priority.HIGH)
				.override(200, 200)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

		try
		{
			Glide.with(context).load(id).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
											   DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).apply(requestOptions).into(imageView);

		}catch (Exception e){
			Log.d("", "loadGIFImage==" + e) ;
		}
	}

	public static void loadWithHeaders(Context context, WebView webView, String URL){
		//set headers for url

		String lang=null;
		if (Utils.getAppLanguage(context).equalsIgnoreCase("zh") || Utils.getAppLanguage(context).equalsIgnoreCase("zh_CN")) {
			lang = "c";
		} else {
			lang = "e";

		}

		String mURL = URL + "?msisdn=852" + Utils.getLoginMrt(context) + "&lang=" + lang + "&src=" + "sm" +"&abctoken=" + Utils.getSid(context);

		Map<String, String> extraHeaders=new HashMap<>();
		extraHeaders.put("src", "sm");
		extraHeaders.put("lang", lang);
		extraHeaders.put("abc-token", Utils.getSid(context));
		extraHeaders.put("x-abc-msisdn", "852" + Utils.getLoginMrt(context));
		extraHeaders.put("Cache-Control","no-cache");
		extraHeaders.put("Pragma", "no-store");
		extraHeaders.put("Expires","must-revalidate");

		// The full URL carries the session token, so only the base URL is logged
		PrintLog.e("loadWithHeaders url", URL);

		webView.loadUrl(mURL, extraHeaders);

	}

	public static boolean getBooleanPreference(Context context, String sharePrefs, String nsKey, boolean defaultValue){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		boolean retString = pref.getBoolean(nsKey, defaultValue);
		return retString;
	}

	public static String getStringPreference(Context context, String sharePrefs, String nsKey, String defaultValue){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		String retString = pref.getString(nsKey, defaultValue);
		return retString;

	}

	public static void setMultiStringsPreference(Context context, String sharePrefs, HashMap<String, String> nsKeyValue){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		for(Map.Entry<String, String> entry: nsKeyValue.entrySet()){
			edit.putString(entry.getKey(), entry.getValue());
		}

		edit.commit();
	}

	public static void setStringPreference(Context context, String sharePrefs, String nsKey, String value){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(nsKey, value);

		edit.commit();
	}

	public static void setBooleanPreference(Context context, String sharePrefs, String nsKey, boolean value){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(nsKey, value);

		edit.commit();
	}

	public static void removePreference(Context context, String sharePrefs, String nsKey){
		SharedPreferences pref = context.getSharedPreferences(sharePrefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove(nsKey);
		edit.commit();
	}

	public static String getAppLanguage(Context context){
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String lang = pref.getString("LANGUAGE", "");
		PrintLog.e("getAppLanguage", "" + lang);

		if (lang.equalsIgnoreCase("zh") ||
				lang.equalsIgnoreCase("en") ||
				lang.equalsIgnoreCase("zh_CN")) {
			return lang;
		} else {
			return "zh";//default chi
		}
	}

	public static String getBrandName(){
		return "csl";
	}

	public static String getBrandSharedPreferencesName(){
		if(getBrandName().equals("csl"))
			return "com.alvonex.cs";
		else if(getBrandName().equals("cspp"))
			return "com.hkt.clubsim.postpaid";
		else
			return "com.IOIO.cs";
	}

	public static boolean isAllowFeatures(Context context, String typeID){

		String loginID = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status" , "loginID", "");
		if(!getSid(context).equalsIgnoreCase(""))
		{
			String[] idString_array = loginID.split(",");
			PrintLog.e("isAllowFeatures - idString_array length", "" + idString_array.length);
			boolean foundIt = false;
			for (int i = 0; i < idString_array.length; i++)
			{
				if (idString_array[i].trim().equalsIgnoreCase(typeID))
				{
					foundIt = true;

				}
			}
			return foundIt;
		}
		else
		{
			loginID = "300,400,500,700,800,900";
			String[] idString_array = loginID.split(",");
			boolean foundIt = false;
			for (int i = 0; i < idString_array.length; i++)
			{
				if (idString_array[i].trim().equalsIgnoreCase(typeID))
				{
					foundIt = true;
				}
			}
			return foundIt;
		}
	}

	public static Boolean isAppInstalled(Context context, List<String> packageNames) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			try {
				for (int i = 0; i < packageNames.size(); i++) {
					ApplicationInfo applicationInfo = context.getPackageManager()
							.getApplicationInfo(packageNames.get(i).toString(), PackageManager.ApplicationInfoFlags.of(0L));
					if (packageNames.get(i).toString().equals(applicationInfo.packageName)) {
						return Boolean.TRUE;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Boolean.FALSE;
			}
		} else {
			try {
				for (int i = 0; i < packageNames.size(); i++) {
					ApplicationInfo applicationInfo = context.getPackageManager()
							.getApplicationInfo(packageNames.get(i).toString(), PackageManager.GET_META_DATA);
					if (packageNames.get(i).toString().equals(applicationInfo.packageName)) {
						return Boolean.TRUE;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return Boolean.FALSE;
			}
		}
		return Boolean.FALSE;
	}

	public static void setAppIcon(Activity activity, DynamicAppIconObj firebaseObj, boolean isUAT) {

		if(firebaseObj != null) {
			try {
				Log.d("", "firebaseObj==" + firebaseObj) ;
				Log.d("", "firebaseObj.getBCSL()==" + firebaseObj.getBCSL()) ;

				DynamicAppIconEnivrObj appIconEnivrObj = null;
				if(getBrandName().equals("csl")){
					if(firebaseObj.getBCSL() == null){
						return;
					}
					appIconEnivrObj = firebaseObj.getBCSL();
				} else {
					if(firebaseObj.getB1010() == null){
						return;
					}
					appIconEnivrObj = firebaseObj.getB1010();
				}

				EnvirINFO envirInfo;
				if(isUAT) {
					if (appIconEnivrObj == null || appIconEnivrObj.getUat() == null) {
						return;
					}
					envirInfo = appIconEnivrObj.getUat();
				}else{
					if(appIconEnivrObj == null || appIconEnivrObj.getProd() == null) {
						return;
					}
					envirInfo = appIconEnivrObj.getProd();
				}

				String startDate = envirInfo.getStartDate();
				String endDate = envirInfo.getEndDate();
				Date today = new Date();
				DateFormat theDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date sDate = theDate.parse(startDate);
				Date eDate = theDate.parse(endDate);

				String iconName =envirInfo.getIconName();

				//Get All Icon
				List<Pair<String, ComponentName>> iconList = new ArrayList<>();
				iconList.add(new Pair<>("original", new ComponentName(activity, MainLauncherAlias.class)));

				iconList.add(new Pair<>("lunar", new ComponentName(activity, OneLauncherAlias.class)));
				iconList.add(new Pair<>("easter", new ComponentName(activity, EasterLauncherAlias.class)));
				iconList.add(new Pair<>("xmas", new ComponentName(activity, XmasLauncherAlias.class)));
				iconList.add(new Pair<>("valentine", new ComponentName(activity, ValentineLauncherAlias.class)));
				iconList.add(new Pair<>("spring", new ComponentName(activity, SpringLauncherAlias.class)));
				iconList.add(new Pair<>("mother", new ComponentName(activity, MotherLauncherAlias.class)));
				iconList.add(new Pair<>("father", new ComponentName(activity, FatherLauncherAlias.class)));
				iconList.add(new Pair<>("summer", new ComponentName(activity, SummerLauncherAlias.class)));
				iconList.add(new Pair<>("dbf", new ComponentName(activity, DragonBoartFestivalLauncherAlias.class)));
				iconList.add(new Pair<>("autumn", new ComponentName(activity, AutumnLauncherAlias.class)));


				Collections.reverse(iconList);


				//If target festival false, set it as default
				Boolean needSetDefault = true;

				int componentState =  PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				for(int i = 0; i<iconList.size(); i++){
					if(iconName.equalsIgnoreCase(iconList.get(i).first) && today.after(sDate) && today.before(eDate)){
						componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
						needSetDefault = false;

					}else if(needSetDefault && iconList.get(i).first.equalsIgnoreCase("original")){
						componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
					}else{
						componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
					}
					activity.getPackageManager().setComponentEnabledSetting(
							iconList.get(i).second,
							componentState,
							PackageManager.DONT_KILL_APP
					);
				}


			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getMobileUserType(Context context) {

		String sharePrefsName = getBrandSharedPreferencesName() + ".login_status";
		PrintLog.e("getMobileUserType", sharePrefsName);
		String userType = Utils.getStringPreference(context, sharePrefsName, "userType", "");
		PrintLog.e("userType", userType);

		return userType;
	}

	public static String getSid(Context context) {

		String sharePrefsName = getBrandSharedPreferencesName() + ".login_status";
		PrintLog.e("getSid", sharePrefsName);
		String sid = Utils.getStringPreference(context, sharePrefsName, "loginSessionID", "");

		return sid;
	}

	public static String getLoginMrt(Context context) {
		return Utils.getStringPreference(context, getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
	}

	public static String getLastLoginMrt(Context context) {
		return Utils.getStringPreference(context, getBrandSharedPreferencesName() + ".login_status", "lastLoginNo", "");
	}

	public static boolean get2NLoginMrt(Context context) {

		String sharePrefsName = getBrandSharedPreferencesName() + ".login_status";
		SharedPreferences pref = context.getSharedPreferences(sharePrefsName, Context.MODE_PRIVATE);

		String lastMrt = getLastLoginMrt(context);
		String is2N = pref.getString("2N" + lastMrt, "");
		if (is2N.equals("Y"))
			return true;
		else
			return false;
	}

	public static boolean get2NLoginByMrt(Context context, String MRTNo) {

		String sharePrefsName = getBrandSharedPreferencesName() + ".login_status";
		SharedPreferences pref = context.getSharedPreferences(sharePrefsName, Context.MODE_PRIVATE);

		String is2N = pref.getString("2N" + MRTNo, "");
		if (is2N.equals("Y"))
			return true;
		else
			return false;
	}

	public static String getToken(Context context)//FCM token
	{
		return Utils.getStringPreference(context, getBrandSharedPreferencesName() + ".push_notification", "ID", "");
	}

	public static String getChinaNumber(Context context) {
		return Utils.getStringPreference(context, "lianlian", "lianlian_chinaNumber", "");
	}

	public static String randomFileName(String contentType) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return "File_" + sdf.format(cal.getTime()) + "." + Utils.contentTypeToExtensionMapper.get(contentType);
	}

	public static Map<String, String> contentTypeToExtensionMapper = new HashMap<String, String>() {{
		put("text/plain", "txt");
		put("text/html", "htm");
		put("text/html", "php");
		put("text/html", "html");
		put("text/css", "css");
		put("application/javascript", "js");
		put("application/json", "json");
		put("application/xml", "xml");
		put("application/x-shockwave-flash", "swf");
		put("video/x-flv", "flv");

		put("image/png", "png");
		put("image/jpeg", "jpe");
		put("image/jpeg", "jpeg");
		put("image/jpeg", "jpg");
		put("image/gif", "gif");
		put("image/bmp", "bmp");
		put("image/vnd.microsoft.icon", "ico");
		put("image/tiff", "tiff");
		put("image/tiff", "tif");
		put("image/svg+xml", "svg");
		put("image/svg+xml", "svgz");

		put("application/zip", "zip");
		put("application/x-rar-compressed", "rar");
		put("application/x-msdownload", "exe");
		put("application/x-msdownload", "msi");
		put("application/vnd.ms-cab-compressed", "cab");

		put("audio/mpeg", "mp3");

		put("video/quicktime", "qt");
		put("video/quicktime", "mov");

		put("application/pdf", "pdf");
		put("image/vnd.adobe.photoshop", "psd");
		put("application/postscript", "ai");
		put("application/postscript", "eps");
		put("application/postscript", "ps");
		put("application/msword", "doc");
		put("application/rtf", "rtf");
		put("application/vnd.ms-excel", "xls");
		put("application/vnd.ms-powerpoint", "ppt");
		put("application/vnd.oasis.opendocument.text", "odt");
		put("application/vnd.oasis.opendocument.spreadsheet", "ods");
	}};

	public static void checkAvaMemory(Context context)
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo() ;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE) ;
		activityManager.getMemoryInfo(mi) ;
		double availableMegs = mi.availMem / 1048576L ;
		PrintLog.e("memory", "availableMegs==" + availableMegs);

		double percentAvail = mi.availMem / (double)mi.totalMem * 100.0 ;
		PrintLog.e("memory", "percentAvail==" + percentAvail) ;
	}

	public static String getBuildNumber(Context context) 
	{  
		String buildNumber = "";
		try 
		{
			buildNumber = "" + context.getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA).versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			
		}
		
		return buildNumber;
	}

	public static void cancelAllNotification(Context context){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			ShortcutBadger.removeCount(context);
	}

	public static void resetBadgeCounterOfPushMessages(Context context){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager != null){
			notificationManager.cancelAll();

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
				ShortcutBadger.removeCount(context);
		}
	}

	public static void cancelNotification(Context context, int notifyId,int catelog){

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Log.d("unread_msg_log", "cancelNotification step 1 > notifyId:" + notifyId);

		notificationManager.cancel(notifyId);
		Log.d("unread_msg_log", "cancelNotification step 3 >  notiId:" + notifyId);

		AccountUnreadCount unreadCountObject =  Utils.getAccountUnreadCount(context);
		if(unreadCountObject != null){
			List<String> notifyIdList = unreadCountObject.getNotifyIdList();
			int inbox_count = unreadCountObject.getUnreadInbox();
			int easy_count = unreadCountObject.getUnread86easy();
			try {
				// The list holds message ids; a message's notification id is "1" and its last 8
				// characters, or "2" and the message id.
				String idText = String.valueOf(notifyId);
				for (int i = notifyIdList.size() - 1; i >= 0; i--) {
					String msgId = notifyIdList.get(i);
					if (msgId != null && (idText.equals("2" + msgId)
							|| (msgId.length() >= 8 && idText.equals("1" + msgId.substring(msgId.length() - 8))))) {
						notifyIdList.remove(i);
					}
				}
			}catch (Exception e){
			}

			if(catelog == 0){
				if (easy_count > 0)
					easy_count = easy_count - 1;
			}else if(catelog == 1){
				if (inbox_count > 0)
					inbox_count = inbox_count - 1;
			}

			AccountUnreadCount newUnreadCount = new AccountUnreadCount(unreadCountObject.getOldBadgeRecord(), inbox_count, easy_count, notifyIdList);
			newUnreadCount.canResetSavedHistory(String.valueOf(notifyId));

			Utils.updateWebStorageUnreadCount(context, newUnreadCount);
			Utils.setAccountUnreadCount(context, newUnreadCount);

			EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());
			EventBus.getDefault().postSticky(new UpdateBadgeWebBrowserEvent());
		}
	}

	public static void findHasBeenReadMsgToRemove(Context context , List<String> webNotifyIdList){
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			StatusBarNotification[] sysNotifications = notificationManager.getActiveNotifications();

			AccountUnreadCount unreadCountObject = getAccountUnreadCount(context);
			if (unreadCountObject != null) {
				unreadCountObject.checkAndUpdateVisibleNotification(context,sysNotifications,webNotifyIdList);
				updateWebStorageUnreadCount(context,unreadCountObject);
				setAccountUnreadCount(context, unreadCountObject);
			}
		} catch (Exception ex) {
		}
	}


	public static void updateUnreadMessageCount(Context context, JSONObject jsonObj){

		String currentPassCatelog = "1";
		try {
			try {
				if (jsonObj.has("onepnsMsgId")) {
					currentPassCatelog = jsonObj.getString("onepnsMsgId");
				}else{
					currentPassCatelog = jsonObj.getString("msgId");
				}
			}catch(Exception e){}

			int inboxCountTmp = 0;
			int mobCountTmp = 0;

			AccountUnreadCount unreadCountObject =  Utils.getAccountUnreadCount(context);

			if(jsonObj.has("badge")) {
				if(jsonObj.getString("badge").equals("-1")){
					inboxCountTmp = 1;
					if(unreadCountObject != null) {
						inboxCountTmp = inboxCountTmp + unreadCountObject.getUnreadInbox();
						mobCountTmp = unreadCountObject.getUnread86easy();
					}
				}else{
					String unreadCountString = jsonObj.getString("UnreadCount");
					JSONObject unreadObj = new JSONObject(unreadCountString);
					inboxCountTmp = unreadObj.getInt("inbox");
					mobCountTmp = unreadObj.getInt("86easy");
				}
			}else {
				String unreadCountString = jsonObj.getString("UnreadCount");
				JSONObject unreadObj = new JSONObject(unreadCountString);
				inboxCountTmp = unreadObj.getInt("inbox");
				mobCountTmp = unreadObj.getInt("86easy");
			}

			AccountUnreadCount newUnreadCountObj = new AccountUnreadCount();

			if(unreadCountObject != null) {
				newUnreadCountObj.setOldBadgeRecord(unreadCountObject.getOldBadgeRecord());
				newUnreadCountObj.setNotifyIdList(unreadCountObject.addNotifyId(currentPassCatelog));
			}
			newUnreadCountObj.setUnreadInbox(inboxCountTmp);
			newUnreadCountObj.setUnread86easy(mobCountTmp);

			Utils.updateWebStorageUnreadCount(context, newUnreadCountObj);
			Utils.setAccountUnreadCount(context, newUnreadCountObj);

			EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());
			EventBus.getDefault().postSticky(new UpdateBadgeWebBrowserEvent());

			Utils.getAccountUnreadCount(context).showLog();
		}catch (Exception e){
			Log.d("unread_msg_log", "updateUnreadMessageCount ex:" + e.toString());
			e.printStackTrace();
		}
	}


	public static void updateWebStorageUnreadCount(Context context, AccountUnreadCount accountUnreadCountObj){
		if(accountUnreadCountObj != null) {
			try {
				JSONObject panel = new JSONObject();

				panel.put("inbox", accountUnreadCountObj.getUnreadInbox());
				panel.put("86easy", accountUnreadCountObj.getUnread86easy());
				panel.put("latestUpdateTime", getCurrentTimeyyyyMMddHHmmss());

				Log.d("unread_msg_log", "updateWebStorageUnreadCount > inbox:" + accountUnreadCountObj.getUnreadInbox() + ", 86easy:" + accountUnreadCountObj.getUnread86easy() + ", last time:" + getCurrentTimeyyyyMMddHHmmss());
				Utils.setStringPreference(context, "webviewSaveLocalStorageData", "UnreadCount", "" + panel.toString());

			} catch (Exception e) {
				
			}
		}
	}

	public static String getCurrentTimeyyyyMMddHHmmss(){
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			String currentTime = dateFormat.format(Calendar.getInstance().getTime());
			DateFormat calendarFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			calendarFormat.format(calendarFormat.getCalendar().getTime());
			return currentTime;
		}catch (Exception e){
			return "";
		}
	}

	public static String dataChangeFormat(SimpleDateFormat dateFormat, Date date){
		return dateFormat.format(date);
	}

	public static int getDaysDifference(Date fromDate, Date toDate){
		if(fromDate != null && toDate != null){
			return (int) ((toDate.getTime() - fromDate.getTime()) / 86400000L);
		}
		return 0;
	}

	public static void removeAppIconBadge(Context context){
	}

	public static void checkIsHongKongIPRange(Activity activity, final CheckNetworkInterface checkNetworkInterface){
		TrustedDomainCache.regionCode = "hkip";
		checkNetworkInterface.onCheckNetworkSuccess("hkip");
	}

	public static boolean checkNetworkAvailableToConnectURL(Context context){
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		if ( connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info == null || !info.isConnectedOrConnecting()) {
				return false;
			}
		}

		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url("http://clients1.google.com/generate_204").build();
		try {
			okhttp3.Response response = client.newCall(request).execute();
			response.close();
			if (response.code() != 204) return false;
		} catch (IOException e) {
		}
		return true;
	}

	public static boolean checkGooglePlayServicesAvailable(Context context)
	{
		int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

		if (availability == ConnectionResult.SUCCESS)
		{
			return true;
		}

		Log.e("", "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(availability));

		return false;
	}

	public static void getDeviceInfo(Activity activity) {
		StringBuffer deviceInfo = new StringBuffer()
				.append("-------------------------------------\n")
				.append("Model :" + Build.MODEL + "\n")
				.append("Device: " + Build.DEVICE + "\n")
				.append("Manufacturer: " + Build.MANUFACTURER + "\n")
				.append("Board: " + Build.BOARD + "\n")
				.append("Brand: " + Build.BRAND + "\n")
				.append("Serial: " + Build.SERIAL + "\n")
				.append("-------------------------------------\n");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setTitle("Device information:");
		builder.setMessage(deviceInfo);
		builder.show();
	}

	public static Gson getGsonParser() {
		if (gson == null) {
			gson = new GsonBuilder().create();
		}
		return gson;
	}

	public static void showToastMessage(Context context, String s){
	}

	public static void showMultiButtonDialog(final Activity activity, final String title, final String message, final String ok_text, final String cancel_text, final Runnable ok_clickListener, final Runnable cancel_clickListener) {
		try
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{

					if (activity instanceof GeneralActivity) {
						DialogManager.INSTANCE.showMessageBottomDialog((GeneralActivity) activity, title, message, ok_text, cancel_text, null, null, new Function1<DialogFragment, Unit>() {
							@Override
							public Unit invoke(DialogFragment dialogFragment) {
								if (ok_clickListener != null)
									ok_clickListener.run();

								dialogFragment.dismiss();
								return null;
							}
						}, new Function1<DialogFragment, Unit>() {
							@Override
							public Unit invoke(DialogFragment dialogFragment) {
								if (cancel_clickListener != null)
									cancel_clickListener.run();
								dialogFragment.dismiss();
								return null;
							}
						});
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void showThreeButtonDialog(final Activity activity, final String title, final SpannableString message, final String first_text, final String second_text, final String third_text, final DialogInterface.OnClickListener first_clickListener, final DialogInterface.OnClickListener second_clickListener, final DialogInterface.OnClickListener third_clickListener)

	{
		try
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog dialog = new AlertDialog.Builder(activity).create();
					dialog.setTitle(title);
					dialog.setMessage(message);
					dialog.setButton(AlertDialog.BUTTON_NEUTRAL, (CharSequence)first_text, first_clickListener);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence)second_text, second_clickListener);
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence)third_text, third_clickListener);

					dialog.show();

					((TextView)(dialog.findViewById(android.R.id.message))).setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
					((TextView)(dialog.findViewById(android.R.id.message))).setMovementMethod(LinkMovementMethod.getInstance());
					((TextView)(dialog.findViewById(android.R.id.message))).setLinkTextColor(activity.getResources().getColor(R.color.appColor_CobaltBlue));

					DisplayMetrics displaymetrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					final int screenheight = displaymetrics.heightPixels;

					if(screenheight <= 1200)
						((TextView)(dialog.findViewById(android.R.id.message))).setMaxHeight(screenheight/2);
					else
						((TextView)(dialog.findViewById(android.R.id.message))).setMaxHeight((int) (screenheight/1.7F));
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static File downloadRoot() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	public static float convertPixelsToDp(float px, Context context) {
		return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int pxToDp(int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static String encryptToBase64(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}

	public static void openExternalBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	public static void openExternalApp(Context context, String appPackageName) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=" + appPackageName));
			context.startActivity(intent);
		}
	}

	public static void openAlipayHKWithData(Activity activity, String url, int requestCode) {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
		} catch (Exception e) {
			Log.d("openAlipayHKWithData", "Exception:" + e);
			if (checkGooglePlayServicesAvailable(activity)) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=hk.alipay.wallet")));
			}
		}
	}

	public static void openAlipayWithData(Activity activity, String url, int requestCode) {
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.contains("com.eg.android.AlipayGphone")) {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
				return;
			}
		}
		if (checkGooglePlayServicesAvailable(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone")));
		}
	}

	public static void openOctopusAppWithData(Activity activity, String url, int requestCode) {
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.contains("com.octopuscards.nfc_reader")) {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
				return;
			}
		}
		if (checkGooglePlayServicesAvailable(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.octopuscards.nfc_reader")));
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.octopuscards.nfc_reader")));
	}

	public static void openPayMeAppWithData(Activity activity, String url, int requestCode) {
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.contains("hk.com.hsbc.paymefromhsbc")) {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
				return;
			}
		}
		if (checkGooglePlayServicesAvailable(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=hk.com.hsbc.paymefromhsbc")));
		}
	}

	public static void openTapAndGoAppWithData(Activity activity, String url, int requestCode) {
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.contains("com.hktpayment.tapngo")) {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
				return;
			}
		}
		if (checkGooglePlayServicesAvailable(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hktpayment.tapngo")));
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.hktpayment.tapngo")));
	}

	public static void openWechatPayAPPWithData(Activity activity, String url, int requestCode) {
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.contains("com.tencent.mm")) {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
				return;
			}
		}
		if (checkGooglePlayServicesAvailable(activity)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm")));
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.tencent.mm")));
	}

	public static boolean isChinese(Context context) {

		if (getAppLanguage(context).equalsIgnoreCase("zh"))
			return true;
		else
			return false;
	}

	public static void saveImage(String base64Image, String fileName, Context context) {
		Long timestamp = System.currentTimeMillis() / 1000L;
		try {
			byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, timestamp.toString(), timestamp.toString());
			Toast.makeText(context, context.getResources().getText(2131951919), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.d("", "error==" + e);
		}
	}

	public static boolean writeFromInputStream(File file, InputStream inputStream) {
		boolean copied = false;
		try {
			OutputStream outputStream = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, read);
				}
				outputStream.flush();
				copied = true;
			} catch (IOException ex) {
				// A failed copy removes the partial file; both streams are still closed below
				ex.printStackTrace();
				file.delete();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				outputStream.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return copied;
	}


	public static boolean isRoamingDataConnection(Context context) {

		boolean returnBool = false;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if ((tm != null) && (tm.isNetworkRoaming()))
		{
			returnBool = true;
		}
		else
		{
			returnBool = false;
		}

		return returnBool;
	}

	public static void sendLocationPushMessage(Context context, Intent theIntent, CharSequence titleContent, CharSequence alertContent, boolean setAutoCancel, boolean setBadgeIconType, int badgeCount, boolean isGCM, boolean isUseKeepOpen, Bitmap pushImage, boolean enableSound, int panelIndex) {

		try {
			PrintLog.e("sendLocationPushMessage", "badgeCount: " + badgeCount);

			String notification_channel_id = "ServiceManager";
			String name = "ServiceManager";

			if (isGCM) {
				notification_channel_id = "GCM";
				name = "GCM channel";
			}

			int importance;

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 1, theIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

				if (isGCM) {
					importance = NotificationManager.IMPORTANCE_HIGH;
					notiId = 4;

				} else {
					importance = NotificationManager.IMPORTANCE_DEFAULT;
					notiId = 5;
				}

				NotificationChannel mChannel = new NotificationChannel(notification_channel_id, name, importance);

				NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(alertContent);
				if (pushImage != null) {
					style = new NotificationCompat.BigPictureStyle().bigPicture(pushImage).bigLargeIcon((Bitmap) null);
				}

				mChannel.setDescription("");
				mChannel.setShowBadge(setBadgeIconType);
				mChannel.enableLights(true);
				mChannel.setLightColor(Color.RED);


				if(enableSound) {
					mChannel.enableVibration(true);
					mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				}
				notificationManager.cancelAll();

				notificationManager.createNotificationChannel(mChannel);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), notification_channel_id)
						.setContentTitle(titleContent)
						.setContentText(alertContent)
						.setSmallIcon(R.drawable.ic_stat_cs)
						.setAutoCancel(false)
						.setOngoing(isUseKeepOpen)
						.setLargeIcon(pushImage)
						.setStyle(style)
						.setNumber(badgeCount)
						.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
						.setContentIntent(contentIntent);

				Log.d("unread_msg_log", " 1m autoCancel:" + setAutoCancel + ", badgeCount:" + badgeCount + ", showBadge:" + setBadgeIconType);

				Log.d("unread_msg_log", "1m notiId:" + panelIndex);

				notificationManager.notify(panelIndex, builder.build());
			} else {
				notificationManager.cancelAll();
				ShortcutBadger.applyCount(context, badgeCount);

				Notification.Style style = new Notification.BigTextStyle().bigText(alertContent);

				if (pushImage != null) {
					style = new Notification.BigPictureStyle().bigPicture(pushImage).bigLargeIcon((Bitmap) null);
				}

				Log.d("unread_msg_log", "Old Android version.");

				Notification.Builder builder = new Notification.Builder(context);
				builder.setWhen(System.currentTimeMillis())
						.setContentTitle(titleContent)
						.setContentText(alertContent)
						.setPriority(isGCM ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT)
						.setLargeIcon(pushImage)
						.setStyle(style)
						.setSmallIcon(R.drawable.ic_stat_cs)
						.setAutoCancel(false)
						.setOngoing(isUseKeepOpen)
						.setNumber(badgeCount)
						.setContentIntent(contentIntent);

				Notification n = builder.build();

				ShortcutBadger.applyNotification(context, n, badgeCount);
				notificationManager.notify(panelIndex, n);
			}

		}catch (Exception e){
			e.printStackTrace();
			PrintLog.e("sendLocationPushMessage exception", e.toString());}
	}

	public static AccountUnreadCount getAccountUnreadCount(Context context){
		try {
			String jsonString = Utils.getStringPreference(context, "unreadCountData_" + Utils.getBrandSharedPreferencesName(), "accountUnreadCount", null);

			Log.d("Utils", "unreadCountData_jsonString:" + jsonString);

			return new Gson().fromJson(jsonString, AccountUnreadCount.class);

		}catch (Exception e){
			return null;
		}


	}

	public static void setAccountUnreadCount(Context context,AccountUnreadCount unreadCountObject){
		try {
			String jsonString = null;

			if(unreadCountObject != null) {
				jsonString = new Gson().toJson(unreadCountObject);
				Log.d("unread_msg_log", "setAccountUnreadCount json:" + jsonString);
				Utils.setStringPreference(context, "unreadCountData_" + Utils.getBrandSharedPreferencesName(), "accountUnreadCount", jsonString);
			}else{
				Utils.setStringPreference(context, "unreadCountData_" + Utils.getBrandSharedPreferencesName(), "accountUnreadCount", jsonString);
			}
		}catch (Exception ex){}
	}

	// reset unread count when user read all msg
	public static void clearAllUnreadCountData(Context context){
		Log.d("unread_msg_log", "run clearAllUnreadCountData");
		setAccountUnreadCount(context , null);
		Log.d("unread_msg_log", "run clearAccountUnreadCount");
		clearWebStorageUnreadCount(context);
	}

	// reset unread count when user read all msg
	public static void clearWebStorageUnreadCount(Context context){
		Log.d("unread_msg_log", "run clearWebStorageUnreadCount");
		setStringPreference(context, "webviewSaveLocalStorageData", "UnreadCount", "");
	}


	public static boolean checkLoginUseBiometicFlow(Context context){
		if(Utils.getSid(context).equalsIgnoreCase("") && BiometricUtils.checkIfdeviceSupportBiomatric(context) && !Utils.getLastLoginMrt(context).equalsIgnoreCase(""))
		{
			try {
				UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(context, Utils.getLastLoginMrt(context));

				if(userLoginProfile != null && userLoginProfile.getIsBiometric().equalsIgnoreCase("Y")) {
					return true;

				}else{
					return false;
				}

			}catch (Exception e){
				e.printStackTrace();
				return false;

			}
		}else{
			return false;
		}
	}

	public static Map<String, String> jsonToMap(JSONObject jsonObj) throws JSONException {

		Map<String, String> tempMap = new HashMap<String, String>();

		if(jsonObj != JSONObject.NULL) {
			tempMap = toMap(jsonObj);
		}
		return tempMap;
	}

	public static Map<String, String> toMap(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<>();

		Iterator keysItr = object.keys();
		while(keysItr.hasNext()) {
			String key = (String) keysItr.next();
			Object value = object.get(key);

			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value.toString());
		}
		return map;
	}

	public static List<Object> toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for(int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			list.add(value);
		}
		return list;
	}

	/* function for convert JSONArray to String Array*/
	public static String[] getStringArray(JSONArray jsonArray){
		if(jsonArray != null){
			int length = jsonArray.length();
			String[] value = new String[length];
			for(int i=0; i < length; i++){
				value[i] = jsonArray.optString(i);
			}
			return value;
		}
		return null;
	}

	public static void uploadToken(Context context, String token) {
		try {
			String lang = "eng";
			String brand = brandForAPI();
			String sid = getSid(context);
			String homeAccessToken = UserLoginProfileUtils.read_UserLoginProfileList(context, getLoginMrt(context)).getHomeAccessToken();
			if (getMobileUserType(context).contains("1010Home")) {
				sid = sid + homeAccessToken;
				homeAccessToken = sid;
			}
			if (getAppLanguage(context).equalsIgnoreCase("zh")) {
				lang = "chi";
			} else if (getAppLanguage(context).equalsIgnoreCase("zh_CN")) {
				lang = "sch";
			}
			String params = "?" + "action=" + "5" + "&lang=" + lang;
			params = params + "&brand=" + brand;
			params = params + "&platform=android";
			params = params + "&sid=" + getSid(context);
			params = params + "&ver=" + getBuildNumber(context);
			params = params + "&isallow=allow";
			params = params + "&idtype=FCM";
			params = params + "&devicetoken=" + token;
			params = params + "&homeId=" + homeAccessToken;
			String url = "https://portal.example/cs/cas/mportal_android.jsp" + params;
			// The query carries session and device tokens, so only the endpoint is logged
			PrintLog.e("Utils FCM uploadToken request url", "https://portal.example/cs/cas/mportal_android.jsp");
			new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(okhttp3.Call call, IOException e) {
					e.printStackTrace();
					PrintLog.e("Utils FCM uploadToken onFailure", e.toString());
				}

				@Override
				public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
					try {
						PrintLog.e("Utils FCM uploadToken onResponse", "" + response.body().string());
					} catch (Exception e) {
						PrintLog.e("Exception", e.toString());
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void webviewContentDarkMode(WebView webView) {
		PrintLog.e("webviewContentDarkMode", "javascript called");
		if (webView != null) {
			webView.evaluateJavascript("document.body.style.background = 'black';document.body.style.color = 'white';var allElements = document.body.getElementsByTagName('*');for (var i=0; i<allElements.length; i++) { allElements[i].style.background='black'; allElements[i].style.color='white'; if ( allElements[i].tagName === 'A' ) allElements[i].style.color='#FFDD00';}",
					null);
			return;
		}
		PrintLog.e("webviewContentDarkMode", "webview is NULL");
	}
}
