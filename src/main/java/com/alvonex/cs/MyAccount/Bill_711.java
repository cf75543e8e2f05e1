/*
 * Shows a bill-payment page with a QR code image from the server and the account's bill details,
 * and keeps screen brightness at maximum while the page is visible. onResume saves and overrides
 * the brightness, reads the login name and, if the resumeblocker check passes, calls
 * requestQrCode. requestQrCode builds the query from the bill summary cached in shared preferences
 * and starts GetHttpsForQRCODEAsyncTask. The reply arrives in onTaskCompleted, which decodes it
 * into qrCodeBytes; parseBillSummary then rereads and validates the cached summary, and
 * populateLayout fills the views. onPause writes the saved brightness settings back.
 */
package com.alvonex.cs.MyAccount;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForQRCODEAsyncTask;
import general.https_async.TaskType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Bill_711 extends GeneralActivity implements AsyncTaskListener{
	// data
	private final String prefsName = "com.csl.ecare.usage";
	/**
	 * Page key read from the launching intent's "target" extra, -1 when the extra is absent; it is
	 * only used to pick the toolbar title.
	 */
	int targetPage = -1;
	/**
	 * Suffix of the shared-preferences file name. onResume must set it before requestQrCode or
	 * parseBillSummary read the cached summary, or they look in a different file.
	 */
	private String loginName = null;
	private String sid=null;
	/**
	 * Taken from the summary's isHKT flag. It chooses which balance is sent with the request, the
	 * simtype letter and which payment layout is shown.
	 */
	private boolean isHkt = false;
	/**
	 * Raw image bytes decoded from the Base64 reply; populateLayout draws them.
	 */
	private byte[] qrCodeBytes=null;
	/**
	 * Brightness level and mode read in onResume and written back in onPause. These initial values
	 * are what onPause restores if the read in onResume fails.
	 */
	private int savedBrightness = 50;
	private int savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;


	private ContentResolver contentResolver = null;
	
	// layout
	private boolean isChinese = false;
	
	// server data
	JSONObject billSummary = null;	//server data
	

	/**
	 * Loads the cached bill summary into billSummary and accepts it only when returnDto.errCode is
	 * "000". Any other code is thrown as the exception message, and so are missing keys as
	 * JSONException, so the caller's catch shows the error dialog instead of filling the layout.
	 */
	private void parseBillSummary() throws Exception{
		PrintLog.e("711 setupData", "pass");
		String json = this.getSharedPreferences(prefsName + loginName, this.MODE_PRIVATE).getString("bill_summary", null);
		this.billSummary = new JSONObject(json);
		
		String errCode = billSummary.getJSONObject("returnDto").getString("errCode");
		PrintLog.e("711 setupData - errCode", errCode +"");
		if(errCode.equals("000")){
			// success
		} else {
			//error
			throw  new Exception(errCode);
		}
	}
	
	/**
	 * Needs billSummary from parseBillSummary. Shows the last bill date (parsed as yyyy-MM-dd
	 * HH:mm:ss, then formatted by MyDate for the current language), the bill type and the total
	 * balance string. Then it draws the QR image and one of two payment layouts chosen by isHKT.
	 * An unparseable date throws ParseException before any view is filled.
	 */
	private void populateLayout() throws ParseException, JSONException {
		PrintLog.e("711 setupLayout", "pass");
        this.isHkt = billSummary.getBoolean("isHKT");
        
        // part 1
        JSONObject acc = billSummary.getJSONObject("acctSumDTO");
        String lastBillDate = acc.getString("lastBillDate");
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastBillDate);
		((TextView) findViewById(R.id.txtBillDate)).setText(MyDate.format(date, isChinese));
		((TextView) findViewById(R.id.txtBillNumber)).setText(acc.getString("billType"));
		((TextView) findViewById(R.id.txtAmount)).setText(acc.getString("totalOSBalStr"));
		PrintLog.e("qrcode length", qrCodeBytes.length+"");
		if(qrCodeBytes != null){
			((ImageView) findViewById(R.id.qr_code_image)).setImageBitmap(BitmapFactory.decodeByteArray(qrCodeBytes, 0, qrCodeBytes.length));
		}

		// payment option
		if(isHkt){
			// not show ref code for hkt
			((LinearLayout) findViewById(R.id.ref_code_layout)).setVisibility(View.GONE);
			
			// payment option
			((TextView) findViewById(R.id.txtSpNumber)).setText(acc.getString("acctNumStr"));
			((LinearLayout) findViewById(R.id.part2_b_layout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtPlusAmount)).setText(acc.getString("outstandingPayment"));
			
		} else {
			((LinearLayout) findViewById(R.id.ref_code_layout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtRefcode)).setText(acc.getString("acctNumStr"));
			((TextView) findViewById(R.id.txtBiller)).setText(getResources().getString(R.string.str04));
			((TextView) findViewById(R.id.txtSpNumber)).setText(acc.getString("receiptAccNum"));
			((TextView) findViewById(R.id.txtBillerName)).setText(getResources().getText(R.string.str01));
		}
	}
	
    
    /**
     * Sends the action 47 request for the QR image. Account number, bill type and amount come from
     * the cached summary, so a summary must already be stored under the current login name. Any
     * exception while reading it or building the URL is caught and logged only; then no request
     * starts and no dialog is shown.
     */
    public void requestQrCode(){    	    	
    	try {
    		String json = getSharedPreferences(prefsName + loginName, this.MODE_PRIVATE).getString("bill_summary", null);
    		this.billSummary = new JSONObject(json);
			JSONObject acc = this.billSummary.getJSONObject("acctSumDTO");
			String acctNum=acc.getString("acctNum");
			String billNum=acc.getString("billType");
			double amt=0;
			this.isHkt = billSummary.getBoolean("isHKT");
			// HKT accounts send currOSBal, others totalOSBal. The double is appended as Java
			// prints it, so a balance of 120 goes out as amt=120.0.
			if(this.isHkt){
				amt=acc.getDouble("currOSBal");
			}else{
				amt=acc.getDouble("totalOSBal");
			}

			    		
    		PrintLog.e("data_request_711", "pass");    	
    		String uri = "https://mportal.example/cs/cas/mportal_android.jsp";
    		
	        String brand = brandForAPI();
	        String sid = getSid();
	        // Only the language code zh maps to chi; every other language sends eng.
	        String lang = getAppLanguage().equalsIgnoreCase("zh")? "chi": "eng";    	        
	        
	        // create request parameter
	        String args = "?";
	        	args+= "action=" + "47";
	        	args+= "&lang=" + lang;
	        	args+= "&brand=" + brand;
	        	args+= "&platform=" + "android";
	        	args+= "&sid=" + sid;
	        	args+= "&ver=" + getBuildNumber();
	        	
	        	// H for an HKT account, C otherwise.
	        	args+= "&simtype=" + (isHkt?"H":"C");
	        	args+= "&billtype=" + billNum;
	        	args+="&acc="+acctNum;
	        	args+="&amt="+amt;	        	
		        	
	        
	        String url = uri + args;    
	        	        
	        // session id is masked in the log
	        PrintLog.e("Action Bill Summary 47 request", url.replace("&sid=" + sid, "&sid=***"));
	        // Runs asynchronously behind a loading message; the result comes back through
	        // onTaskCompleted tagged TaskType.ACTION47.
	        new GetHttpsForQRCODEAsyncTask(this, this, TaskType.ACTION47, getResources().getString(R.string.loading)).execute(url);
    	} catch (java.lang.Exception e) { 
    		PrintLog.e("Action Bill Summary 47 Exception", e.toString());    		
        } 
    }
    
/////////////////////////////////////////////////////////////////////////////////    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		        
		
		// Kept for the brightness reads and writes in onResume and onPause.
		contentResolver = this.getContentResolver();
		setContentView(R.layout.b711);
		
		this.fa("pay_bill", "method", "7-11");
	}

    @Override
    protected void onPause(){
        super.onPause();

        // recover brightness
        try {
        	// Puts back the mode first and then the level saved in onResume; a refused write is
        	// only printed, so the page still closes normally.
        	Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
        	Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        
        // set full brightness
        try{
            // Saves the current mode and level, then switches to manual mode so the fixed level
            // 255, the top of the setting's range, is used instead of automatic adjustment.
            savedBrightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Everything below runs only when checkUserFeatures returns true; otherwise this resume
        // makes no request.
        if(checkUserFeatures()){	
            
            // data
    		this.targetPage = getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", this.targetPage+"");
            
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(this.targetPage));

            if(getAppLanguage().equalsIgnoreCase("zh")){
            	isChinese = true;
            } else {
            	isChinese = false;
            }

            // data
            this.loginName = getLoginName();
            this.sid = getSid();
            
            // A request is sent when resumeblocker is empty or onResumeLockerChecker accepts it.
            // The first time, resumeblocker is stamped with onResumeLockerGetCurrentTime, so later
            // resumes depend on the checker.
            if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker))
            {
            	if(resumeblocker.equalsIgnoreCase(""))
            		resumeblocker = onResumeLockerGetCurrentTime();
            	
            	requestQrCode();
            }
        }
    }

	@Override
	public void onTaskCompleted(String result, TaskType taskType) {
		PrintLog.e("Bill_711", "onTaskCompleted");

		// An empty result is treated as a failed connection.
		if(result.equalsIgnoreCase("")){
			showConnectionErrorDialog();
			return;
		}
		
		// Any reply containing ERROR stops here. If it also contains TIMEOUT, the user is sent
		// back to log in instead of seeing the dialog.
		// The reply is Base64 of the response, so the markers are looked for in its decoded text.
		String text = new String(Base64.decode(result, Base64.DEFAULT));
		if (text.contains("ERROR")) {
			if (text.contains("TIMEOUT")) {
				Bundle bundle = new Bundle();
				timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,
						TimeOutPageKeys.LOGIN_PAGE, bundle);
				return;
			}
			showConnectionErrorDialog();
			return;
		}
		

		if(taskType.equals(TaskType.ACTION47)){

			// The whole reply is the image, so its decoded bytes are kept for populateLayout.
			this.qrCodeBytes = Base64.decode(result, Base64.DEFAULT);

			PrintLog.e("ACTION47 onTaskCompleted", result);

			if (result.equalsIgnoreCase("error") || result.contains("ERROR")) {
				showConnectionErrorDialog();
			} else {
				try {
					
					// Parsing must come first because populateLayout reads billSummary. A
					// non-"000" errCode or a bad field lands in the catch and shows the connection
					// error dialog.
					this.parseBillSummary();
					this.populateLayout();
					
				} catch (Exception e) {
					e.printStackTrace();
					showConnectionErrorDialog();
				}
			}

		}
	}
}
