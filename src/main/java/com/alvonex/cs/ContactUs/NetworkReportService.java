/*
 * Sends a saved network problem report to a remote endpoint as one HTTP GET, on the IntentService
 * worker thread. onHandleIntent checks for a mobile, wifi, ethernet or vpn connection, reads the
 * report fields from the ".NetworkReport" preferences and the session ID from ".login_status", and
 * turns them into query parameters. The request is synchronous. When the JSON reply has STATUS
 * "OK", the saved report is cleared and a notification is posted that opens the main activity.
 * Each pass then waits one minute before the loop decides whether to run again, and attemptCount
 * lives in a field that keeps its value across passes and intents of this service instance.
 */
package com.alvonex.cs.ContactUs;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkReportService extends IntentService{

	/**
	 * Counts requests that returned a response of any status; a request that throws before a
	 * response arrives is not counted.
	 */
	int attemptCount = 0;
	
	public NetworkReportService() {
		super("Sending Network Feedback");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		while (true) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplication().CONNECTIVITY_SERVICE); 
			// Only a mobile, wifi, ethernet or vpn connection triggers a send. With no network or
			// another type, the pass goes straight to the wait.
			if (cm.getActiveNetworkInfo() != null) {
				String connectivityType = cm.getActiveNetworkInfo().getTypeName();
				if (connectivityType.toLowerCase().equals("mobile") || connectivityType.toLowerCase().equals("wifi")
						|| connectivityType.toLowerCase().equals("ethernet") || connectivityType.toLowerCase().equals("vpn")) {
					//Connected with mobile or wifi network
					SharedPreferences loginSP = getSharedPreferences(getPackageName()+".login_status", MODE_PRIVATE);
					String sid = loginSP.getString("loginSessionID", "");
					
					SharedPreferences networkFeedbackSP = getApplication().getSharedPreferences(getPackageName()+".NetworkReport",MODE_PRIVATE);
					String usageTime = networkFeedbackSP.getString("nf_time","");
					String mobile = networkFeedbackSP.getString("nf_mobile","");
					String location = networkFeedbackSP.getString("nf_location","");
					String environment = networkFeedbackSP.getString("nf_environment", "");
					// The saved environment is a localized label. The four known labels are mapped
					// to fixed English keys, so the server gets the same value in either language,
					// and any other value is sent as saved.
					if (environment.equals(getResources().getString(R.string.network_call_drop_indoor))) {
						environment = "indoor";
					} else if (environment.equals(getResources().getString(R.string.network_call_drop_outdoor_stationary))) {
						environment = "outdoor stationary";
					} else if (environment.equals(getResources().getString(R.string.network_call_drop_outdoor_vechicle))) {
						environment = "outdoor vechicle";
					} else if (environment.equals(getResources().getString(R.string.network_call_drop_mtr))) {
						environment = "mtr";
					}
					String coverageType = networkFeedbackSP.getString("nf_coverage", "");
					String issueCategory = networkFeedbackSP.getString("nf_issue_cat","");
					String reply = networkFeedbackSP.getString("nf_reply","");
					String upload = networkFeedbackSP.getString("nf_upload", "0");
					String download = networkFeedbackSP.getString("nf_download", "0");
					String detail = networkFeedbackSP.getString("nf_detail","");
					String latLng = networkFeedbackSP.getString("nf_latlng", "0,0");
					float accuracy = networkFeedbackSP.getFloat("nf_accuracy", -1);
					int batteryPercentage = networkFeedbackSP.getInt("nf_battery", -1);
					int signalStrength = networkFeedbackSP.getInt("nf_signal", -1);
					String ua = Build.MANUFACTURER + " " 
							+ Build.MODEL + " with Android "
							+ Build.VERSION.RELEASE;
					
					// The operator string starts with the 3-digit MCC and the rest is the MNC, so
					// "12345" gives mcc 123 and mnc 45. An empty string keeps 000 and 000.
					String networkOperator = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
					String mcc = "000";
					String mnc = "000";
					if (!networkOperator.isEmpty()) {
						mcc = networkOperator.substring(0, 3);
						mnc = networkOperator.substring(3);
					}
					
					String cellLocation = networkFeedbackSP.getString("nf_cell_location", "");
					// The location text and the cell location are joined with a newline into the
					// single location parameter.
					String errorLocation = location +"\n" + cellLocation;
					
					try {
						OkHttpClient client = new OkHttpClient();
						HttpUrl.Builder nf_url_build = HttpUrl.parse("https://api.example/cs/cas/mportal_android.jsp").newBuilder();
						nf_url_build.addQueryParameter("action", "800");
						// The brand parameter comes from the package name, not from any brand
						// setting.
						if (getPackageName().contains("one2free")) {
							nf_url_build.addQueryParameter("brand", "o2f");
						} else {
							nf_url_build.addQueryParameter("brand", "1010");
						}
						// The language is chi when the locale's display name contains the
						// localized Traditional Chinese label or the word "chinese", and eng
						// otherwise.
						String languageFromSystem = Locale.getDefault().getDisplayName();
						if (languageFromSystem.contains(getString(R.string.gc_traditional_chinese)) || languageFromSystem.toLowerCase().contains("chinese")) {
							nf_url_build.addQueryParameter("lang", "chi");
						} else 
							nf_url_build.addQueryParameter("lang", "eng");
						nf_url_build.addQueryParameter("platform", "android");
						nf_url_build.addQueryParameter("clientname", "corp");
						nf_url_build.addQueryParameter("sid", sid);
						nf_url_build.addQueryParameter("incident_time",usageTime);
						nf_url_build.addQueryParameter("usermobile", mobile);
						nf_url_build.addQueryParameter("email", "");
						nf_url_build.addQueryParameter("latlng", latLng);
						nf_url_build.addQueryParameter("location", URLEncoder.encode(errorLocation, "utf-8"));
						nf_url_build.addQueryParameter("environment", environment);
						nf_url_build.addQueryParameter("coverage", coverageType);
						nf_url_build.addQueryParameter("issue_cat", URLEncoder.encode(issueCategory, "utf-8"));
						nf_url_build.addQueryParameter("detail", URLEncoder.encode(detail, "utf-8"));
						// contact is "mobile" only when the saved reply equals the mobile-reply
						// label; anything else, including an empty reply, sends "nil".
						nf_url_build.addQueryParameter("contact", reply.equals(getResources().getString(R.string.network_call_drop_reply_mobile)) ? "mobile" : "nil");
						nf_url_build.addQueryParameter("mcc", mcc);
						nf_url_build.addQueryParameter("mnc", mnc);
						nf_url_build.addQueryParameter("battery", batteryPercentage + "");
						// A missing signal reading (-1) is sent as N/A, while a missing battery or
						// accuracy value is sent as -1 or -1.0.
						nf_url_build.addQueryParameter("signal", signalStrength ==-1 ? "N/A" : signalStrength + "");
						nf_url_build.addQueryParameter("accuracy", accuracy + "");
						nf_url_build.addQueryParameter("ua", ua);
						// Upload and download figures are sent only when the issue category equals
						// entry 10 of the category array. The array needs at least 11 entries, or
						// this throws and the send is skipped.
						if (issueCategory.equals(getResources().getStringArray(R.array.network_call_drop_issue_category)[10]))  {
							nf_url_build.addQueryParameter("upload",upload);
							nf_url_build.addQueryParameter("download", download);
						}
						
						String nf_url = nf_url_build.build().toString();
						Request request = new Request.Builder()
					      .url(nf_url)
					      .build();

					    // execute blocks until the reply arrives, and attemptCount rises only
					    // after it returns.
					    Response response = client.newCall(request).execute();
					    attemptCount++;
					    if (response.isSuccessful()) {
					    	// Reading the body consumes and closes it. The reply must hold a
					    	// NETWORK_FEEDBACK object with MESSAGE and STATUS, or the generic
					    	// catch logs the error and the rest is skipped.
					    	String passedUrl = response.body().string();
					    	JSONObject jsonResultCode = new JSONObject(passedUrl).getJSONObject("NETWORK_FEEDBACK");
						    String resultMessage = jsonResultCode.getString("MESSAGE");
					    	String statusCode = jsonResultCode.getString("STATUS");
							if (statusCode.equals("OK")) {
								// commit writes the clear synchronously, so the report is gone
								// before the notification is posted. Any status other than OK
								// keeps the saved report for a later send.
								networkFeedbackSP.edit().clear().commit();
								//Add in Notification Bar
								Intent startIntent = new Intent(NetworkReportService.this, ServiceAppMainActivity.class);
								startIntent.setAction("0");
								startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
								PendingIntent pendingIntent = PendingIntent.getActivity(NetworkReportService.this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
								NotificationManager manager = (NotificationManager) getSystemService(getApplication().NOTIFICATION_SERVICE);
								// From Android O a notification needs a channel; creating the
								// existing "default" channel again does not duplicate it.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								    String CHANNEL_ID = "default";
								    NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
								            "Channel name",
								            NotificationManager.IMPORTANCE_DEFAULT);
								    manager.createNotificationChannel(channel);
								}
								Notification notification = new NotificationCompat.Builder(NetworkReportService.this,"default")
							        .setContentIntent(pendingIntent)
							        .setContentTitle(getResources().getString(R.string.network_report_title))
							        .setContentText(getResources().getString(R.string.network_call_drop_submitted))
							        .setStyle(new NotificationCompat.BigTextStyle()
						            .bigText(getResources().getString(R.string.network_call_drop_submitted)))
							        .setSmallIcon(R.drawable.report_notification_icon_400x400)
							        .setTicker(resultMessage)
							        .setAutoCancel(true)
							        .build();
								notification.contentIntent = PendingIntent.getActivity(NetworkReportService.this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
								// The fixed tag and id 0 make each new success replace the
								// previous notification rather than add another one.
								manager.notify("" + getPackageName(), 0, notification);
							}
					    } else {
					    	response.close();
					    }
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
			try {
				// Each pass waits one minute before the loop check below, whether or not anything
				// was sent.
				Thread.sleep(1000 * 60); //1min
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (attemptCount != 5) break;
		}
	}
}
