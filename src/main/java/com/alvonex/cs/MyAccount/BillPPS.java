/*
 * Shows the details needed to pay a bill through PPS, using a bill summary saved in per-user
 * shared preferences. onResume checks user features, then sets the toolbar and the language. It
 * then calls loadBillSummary to parse the stored JSON and showBillDetails to fill the text fields
 * and wire the button that opens BillPPS_WebView. Any exception along the way is logged, and the
 * layout stays as inflated.
 */
package com.alvonex.cs.MyAccount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonex.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPPS extends GeneralActivity implements AsyncTaskListener
{
	public static BillPPS instance = null;
	
	/**
	 * Prefix of the preferences file; the login name is appended, so each user has a separate
	 * file.
	 */
	private final String sharedPrefsName = "com.csl.ecare.usage";
	
	int targetPage = -1;
	
	private String loginName = null;
	private boolean isChinese = false;
	
	JSONObject billSummary = null;
	
	private void loadBillSummary() throws Exception
	{
		// loginName must already be set; onResume sets it just before this call.
		SharedPreferences sharedPrefs = getSharedPreferences(sharedPrefsName + loginName, MODE_PRIVATE);
		String json = sharedPrefs.getString("bill_summary", null);
		
		// When nothing is stored under "bill_summary" the string is null and parsing throws;
		// onResume's catch handles it.
		billSummary = new JSONObject(json);
		
		String errCode = billSummary.getJSONObject("returnDto").getString("errCode");
		
		// Any code other than "000" becomes the exception message, so showBillDetails never runs.
		if (!errCode.equals("000")) {
			throw new Exception(errCode);
		}
	}
	
	private void showBillDetails() throws JSONException
	{
		boolean isHKT = billSummary.getBoolean("isHKT");

		JSONObject acctSummary = billSummary.getJSONObject("acctSumDTO");
		
		String billType = null;
		String hotline = null;

		// The pay-to code depends on the brand name and on isHKT; for the two listed brands, the
		// isHKT case adds the localized bill type label.
		if (getBrandName().equals("csl")||getBrandName().equals("cspp")) {
			if (isHKT) {
				billType = "57 (" + getResources().getString(R.string.bill_type) + ": 02)";
			} else {
				billType = "84";
			}
		} else {
			if (isHKT) {
				billType = "57 (Bill type: 01)";
			} else {
				billType = "05";
			}
		}
		// Only an exact "zh", ignoring case, selects the first hotline value; every other language
		// gets the second.
		if (isChinese) {
			hotline = "18033";
		} else {
			hotline = "18031";
		}

		((TextView) findViewById(R.id.billDetail_value1)).setText(billType);
		((TextView) findViewById(R.id.billDetail_value2)).setText(hotline);
		((TextView) findViewById(R.id.billDetail_value3)).setText(acctSummary.getString("acctNumStr"));
		((TextView) findViewById(R.id.billDetail_value4)).setText(acctSummary.getString("totalOSBalStr"));
		
		// Only isHKT accounts show the fifth row. Otherwise that row is hidden and the fourth
		// row's balance is labeled total due.
		if (isHKT) {
			((TextView) findViewById(R.id.billDetail_value5)).setText(acctSummary.getString("outstandingPayment"));
		} else {
			((LinearLayout) findViewById(R.id.billDetail_value5_layout)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.billDetail_label4)).setText(getResources().getText(R.string.total_due));
		}
		
		((ImageButton) findViewById(R.id.pps_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillPPS_WebView.class, bundle);
            }
        });
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bill_pps);
		
		instance = this;
		
		fa("pay_bill", "method", "pps");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try
		{
			// Users lacking the required features keep the bare layout, and nothing below runs.
			if (checkUserFeatures() == false)
				return;
			
			targetPage = getIntent().getIntExtra("target", -1);
			PrintLog.e("SelectPage target", targetPage + "");

			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetPage));
			
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				isChinese = true;
			} else {
				isChinese = false;
			}
			
			// Runs on every resume, so the stored summary is read again each time the screen
			// returns to the foreground.
			loginName = getLoginName();
			
			loadBillSummary();
			
			showBillDetails();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			PrintLog.e("Exception", e.toString());
			
			return;
		}
	}
}
