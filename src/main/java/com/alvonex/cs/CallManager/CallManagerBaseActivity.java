/*
 * Shared base for the Call Manager screens: it makes sure the CAMWClient singleton exists,
 * refreshes that client's user agent and the default preferences on every resume, and offers
 * helpers for dialogs and Hong Kong phone numbers. getErrorMessage turns server error codes into
 * localized text, often filled with the hotline from getHotlineNumber, which depends on the
 * singleton's brand. formatMsisdn and getHotlineNumber both call CAMWClient.getInstance(), so they
 * rely on initCAMWClient having run in onCreate first.
 */
package com.alvonex.cs.CallManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alvonex.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.messaging.MessagingMainActivity;

import general.GeneralActivity;
import general.PrintLog;

import java.util.Locale;

public abstract class CallManagerBaseActivity extends GeneralActivity {
	/**
	 * Name of the private preferences file that the service description dialog writes the help
	 * target into.
	 */
	public static final String CAMW_PREF = "com.csl.camw.preferences";
	protected SharedPreferences settings = null;
	public static int ALIAS_ENGLISH_MAX_LEN = 50;
	public static int ALIAS_CHINESE_MAX_LEN = 16;
	public static String COUNTRY_CODE_HK = "852";
	/**
	 * International form of the Hong Kong code; translateToMRT strips either form from the front
	 * of a number.
	 */
	public static String COUNTRY_CODE_HK_INTERNATIONAL = "+" + COUNTRY_CODE_HK;

	/**
	 * Only assigned when this activity's initCAMWClient is the call that creates the singleton;
	 * the rest of this class reads CAMWClient.getInstance() instead.
	 */
	protected CAMWClient camw;

	static String getErrorMessageFor(CallManagerBaseActivity ctx, int errorCode) {
		return ctx.getErrorMessage(errorCode);
	}

	/**
	 * Maps a server error code to display text through a chain of exact matches; any code not
	 * listed falls through to the generic hotline message at the end, the same text returned for
	 * 210, 211, 212 and 215.
	 */
	private String getErrorMessage(int errorCode) {
		
		if(errorCode == 171){
			String l_cslExistsHint = getString(
					2131952031, "W", getHotlineNumber());
			return l_cslExistsHint;
		} else if (errorCode == 271) {
			// Where 171, 1001 and 1300 put a letter into this template, 271, 231, 232, 6003 and
			// 6004 put the numeric code itself.
			String errorHint = getString(
					2131952031, errorCode, getHotlineNumber());
			return errorHint;
		} else if (errorCode == 1001) {
			return getString(2131952031, "C", getHotlineNumber());
		}
		else if (errorCode == 1300) {
			String errorHint = getString(
					2131952031, "S", getHotlineNumber());
			return errorHint;
		}
		else if (errorCode == 1400) {
			return getString(R.string.error_network);
		}
		else if (errorCode == 6000) {
			return getString(R.string.donate_out_of_quota_error);
		}
		else if (errorCode == 8001) {
			return getString(R.string.pcrd_error_8001, getHotlineNumber());
		}
		else if (errorCode == 231 || errorCode == 232) {
			String errorHint = getString(
					2131952031, errorCode, getHotlineNumber());
			return errorHint;
		}
		else if (errorCode == 5291) {
			return getString(R.string.error_5291);
		} else if (errorCode == 5292) {
			return getString(R.string.error_5292);
		} else if (errorCode == 5299) {
			return getString(R.string.fail_to_resume_service);
		} else if (errorCode == 5300) {
			return getString(R.string.error_5300, getHotlineNumber());
		} else if (errorCode == 9001) {
			return getString(2131952022);
		} else if (errorCode == 9002) {
			return getString(2131952020);
		}
		else if (errorCode == 212 || errorCode == 211 || errorCode == 210|| errorCode == 215) {
			String errorHint = getString(
					2131952019, getHotlineNumber());
			return errorHint;
		}
		else if (errorCode == 6003) {
			return getString(2131952031, errorCode, getHotlineNumber());
		}
		else if (errorCode == 6004) {
			return getString(2131952031, errorCode, getHotlineNumber());
		}
		else if (errorCode == 6005) {
			return getString(2131952015);
		}
		else if (errorCode == 6006) {
			return getString(R.string.not_eligible_for_premier_club_error);
		}
		else if (errorCode == 6007) {
			return getString(R.string.only_five_clubs_error);
		}
		else if (errorCode == 6008) {
			return getString(2131952025);
		}
		else if (errorCode == 90001) {
			return getString(R.string.donate_keenlon_error);
		}
		else if (errorCode == 90002) {
			return getString(R.string.swap_plan_error);
		}

		return getString(2131952019, getHotlineNumber());
	}

	/**
	 * Brand 1 and brand 0 each get their own hotline; any other brand value gets a combined string
	 * listing both numbers.
	 */
	public static String getHotlineNumber() {
		int brandId = CAMWClient.getInstance().getBrand();
		if (brandId == 1) {
			return "20000001";
		} else if (brandId == 0) {
			return "20000002";
		}
		else {
			return "20000002 (BrandA), 20000001 (BrandB)";
		}
	}
	
	protected String formatMsisdn(String originalMsisdn) {
		return formatMsisdn(originalMsisdn, true);
	}
	
	// All text fields in keyinpages should not hide number as the number needs to be used
	protected String formatMsisdnForInput(String originalMsisdn) {
		return formatMsisdn(originalMsisdn, false);
	}
	
	public SharedPreferences getSettings() {
		return settings;
	}

	/**
	 * Brand id is 1 when the brand name is "csl" or "cspp" and 0 otherwise; it is handed to the
	 * client and later drives getHotlineNumber.
	 */
	public void initCAMWClient(){
		int brandId = 0;
		if(getBrandName().equals("csl")) {
			brandId = 1;
		} else if(getBrandName().equals("cspp")) {
			brandId = 1;
		}

		// The singleton is created once; later calls, including the one in every onResume, keep
		// the existing client with its original version, brand, sid and login number.
		if(CAMWClient.getInstance() == null) {
			camw = CAMWClient.setInstance("https://cas.service.example/cs/cas/CallManagementServlet", getVersionName(), brandId, getSid(), getLoginMrt());
		}

	}
	
	protected boolean isEmail(String str) {
		if(str.contains("@")) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCAMWClient();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initCAMWClient();
		setSettings(PreferenceManager.getDefaultSharedPreferences(this));
		// Builds a user agent shaped like "Call Manager <version> (<model>;Android
		// <release>;<language>)"; it is reset on every resume, so the current default locale is
		// always used.
		StringBuffer sb = new StringBuffer();
		sb.append("Call Manager ").append(getVersionName()).append(" (").append(Build.MODEL).append(";");
		sb.append("Android ").append(Build.VERSION.RELEASE).append(";").append(Locale.getDefault().getLanguage()).append(")");
		CAMWClient.getInstance().getWebClient().setUserAgent(sb.toString());
	}

	public void setSettings(SharedPreferences settings) {
		this.settings = settings;
	}
	
	public void setupView(String activity_title)
	{
        if(checkUserFeatures())
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE,activity_title);

	}
	
	protected void showErrorDialog(final int err_result) {
		// A set resumeblocker suppresses the dialog unless onResumeLockerChecker accepts it; when
		// unset it is stamped with the current time, so later calls are gated against that first
		// stamp.
		if(!resumeblocker.equalsIgnoreCase("")&&!onResumeLockerChecker(resumeblocker)){
			return;
		}
		if(resumeblocker.equalsIgnoreCase("")) {
			resumeblocker = onResumeLockerGetCurrentTime();
		}
		PrintLog.e("showErrorDialog error code", err_result +"");
		// Posted to the UI thread so callers on any thread can show the dialog.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The activity may have closed between posting and running; showing a dialog on a
				// finishing or destroyed activity would fail.
				if (isFinishing()||isDestroyed())
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(CallManagerBaseActivity.this);
				builder.setMessage(CallManagerBaseActivity.getErrorMessageFor(CallManagerBaseActivity.this, err_result))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.wtc_89_ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	protected void showInfoDialog(String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.wtc_89_ok), listener);
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	protected void showServiceDescriptionDialog(final CallManagerBaseActivity ctx, String targetLink) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("");
		builder.setMessage(getString(R.string.intro_content));
		final String target = HelpPageUtil.getLink(targetLink, getApplicationContext());
		builder.setPositiveButton(getString(R.string.wtc_89_ok),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The target URL and a fromDialog flag are committed synchronously to the CAMW
				// preferences before HelpWebViewActivity is started, so they are already written
				// when it launches.
				SharedPreferences settings = getSharedPreferences(CallManagerBaseActivity.CAMW_PREF, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("targetURL", target);
				editor.putBoolean("fromDialog", true);
				editor.commit();
				startActivity(new Intent(ctx, HelpWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both branches open the main page with FLAG_ACTIVITY_CLEAR_TOP, removing
				// activities above an existing main page instance.
				if (ctx instanceof MessagingMainActivity) {
					startActivity(new Intent(ctx, CallManagerMainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				else {
					startActivity(new Intent(ctx, CallManagerMainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Reduces a number to an 8-character local number, or null when that is not possible. "852" or
	 * "+852" is removed from the front, spaces are dropped, and the rest must match the numeric
	 * pattern and be exactly 8 long: "+852 1234 5678" gives "12345678", while "1234567" or
	 * "12a45678" gives null.
	 */
	protected String translateToMRT(String msisdn) {
		if (msisdn == null) {
			return null;
		}
		
		if (msisdn.startsWith(COUNTRY_CODE_HK)) {
			msisdn = msisdn.substring(COUNTRY_CODE_HK.length());
		} else if (msisdn.startsWith(COUNTRY_CODE_HK_INTERNATIONAL)) {
			msisdn = msisdn.substring(COUNTRY_CODE_HK_INTERNATIONAL.length());
		}

		msisdn = msisdn.replaceAll(" ", "");

		if (msisdn.matches("-?\\d*(\\.\\d+)?") && msisdn.length() == 8) {
			return msisdn;
		}
		
		
		return null;
	}
	
	/**
	 * Normalises a number to +852 international form and, when maskLoginNumber is true, replaces
	 * the user's own number with a localized label; a null number becomes an empty string and is
	 * returned empty.
	 */
	private String formatMsisdn(String originalMsisdn, boolean maskLoginNumber) {
		String msisdnWithCountryCodeWithPrefix = originalMsisdn;
		if(originalMsisdn == null) {
			msisdnWithCountryCodeWithPrefix = "";
		}
		
		// Numbers already starting with "+" or "001" are left unchanged. Otherwise an 8-character
		// number gets "852" put in front and any non-empty result gets "+", so "12345678" and
		// "85212345678" both become "+85212345678".
		if (!msisdnWithCountryCodeWithPrefix.startsWith("+") && !msisdnWithCountryCodeWithPrefix.startsWith("001")) {
			if (!msisdnWithCountryCodeWithPrefix.equals("") && !msisdnWithCountryCodeWithPrefix.startsWith(COUNTRY_CODE_HK) && msisdnWithCountryCodeWithPrefix.length() == 8) {
				msisdnWithCountryCodeWithPrefix = COUNTRY_CODE_HK + msisdnWithCountryCodeWithPrefix;
			}
	
			if (!msisdnWithCountryCodeWithPrefix.equals("")) {
				msisdnWithCountryCodeWithPrefix = "+" + msisdnWithCountryCodeWithPrefix;
			}
			
		}
		CallManagerBaseActivity.this.getSid();
		String currentLoginMsisdnMRT = CallManagerBaseActivity.this.getLoginMrt();
		boolean multiSIMSubscribed = false;
		
		// Multi-SIM data may be absent on the client; then only the login number is checked for
		// masking.
		if(CAMWClient.getInstance().getMultiSIM() != null) {
			multiSIMSubscribed = CAMWClient.getInstance().getMultiSIM().isSubscribed();
		}
		
		// Masking applies only to numbers starting with "+85219" that contain either the login
		// number or, when multi-SIM is subscribed, its primary number.
		if(maskLoginNumber && (msisdnWithCountryCodeWithPrefix.startsWith("+85219") && msisdnWithCountryCodeWithPrefix.contains(currentLoginMsisdnMRT) 
				|| msisdnWithCountryCodeWithPrefix.startsWith("+85219")&& multiSIMSubscribed && msisdnWithCountryCodeWithPrefix.contains(CAMWClient.getInstance().getMultiSIM().getPrimaryNumber())))
		{
			return getString(R.string.your_phone_number);
		}
		else {
			return msisdnWithCountryCodeWithPrefix;
		}
	}
}
