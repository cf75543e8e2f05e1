/*
 * Shows a payment page with a QR image from the server and the account's bill details, and lets
 * the user save a screenshot of it to the device's image gallery. onResume reads the login name
 * and, if the resumeblocker check passes, calls requestQrCode. That method builds an action 28
 * query from the bill summary cached in shared preferences and starts GetHttpsForQRCODEAsyncTask.
 * onTaskCompleted decodes the Base64 reply into qrCodeBytes; parseBillSummary then validates the
 * cached summary and populateLayout fills the views. The save button checks write-storage
 * permission, asks for it when it is missing, and stores the screenshot through MediaStore when it
 * is granted.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.ScreenShotUtils;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForQRCODEAsyncTask;
import general.https_async.TaskType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Bill_FPS extends GeneralActivity implements AsyncTaskListener{
	// data
	private final String prefsName = "com.csl.ecare.usage";
	/**
	 * Page key read from the intent's "target" extra, -1 when the extra is absent; it only selects
	 * the toolbar title.
	 */
	int targetPage = -1;
	/**
	 * Suffix of the shared-preferences file name; onResume must set it before the cached summary
	 * is read.
	 */
	private String loginName = null;
	private String sid=null;
	/**
	 * Copied from the summary's isHKT flag; it selects the balance sent, the simtype letter and
	 * the payment layout.
	 */
	private boolean isHkt = false;
	/**
	 * Decoded image bytes from the reply, drawn by populateLayout.
	 */
	private byte[] qrCodeBytes=null;
	private int savedBrightness = 50;
	private int savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;


	//
	Button saveButton;
	/**
	 * onCreate sets this logo to one of two drawables, chosen by the brand name.
	 */
	ImageView brandLogo;
	private ContentResolver contentResolver = null;
	
	// layout
	private boolean isChinese = false;
	
	// server data
	JSONObject billSummary = null;	//server data
	

	/**
	 * Loads the cached summary and accepts it only when returnDto.errCode is "000". Any other code
	 * is thrown with the code as its message, so the caller's catch shows the error dialog and no
	 * view is filled.
	 */
	private void parseBillSummary() throws Exception{
		String json = this.getSharedPreferences(prefsName + loginName, this.MODE_PRIVATE).getString("bill_summary", null);
		this.billSummary = new JSONObject(json);
		
		String errCode = billSummary.getJSONObject("returnDto").getString("errCode");
		PrintLog.e("FPS setupData - errCode", errCode +"");
		if(errCode.equals("000")){
			// success
		} else {
			//error
			throw  new Exception(errCode);
		}
	}
	
	/**
	 * Needs billSummary from parseBillSummary. The date parser uses Locale.ENGLISH so the numeric
	 * pattern yyyy-MM-dd HH:mm:ss reads the same on any device locale. bank_layout ends hidden in
	 * both branches; the branches differ in the reference-code row, the biller labels and which
	 * account number goes in txtSpNumber.
	 */
	private void populateLayout() throws ParseException, JSONException {

        this.isHkt = billSummary.getBoolean("isHKT");
        
        // part 1
        JSONObject acc = billSummary.getJSONObject("acctSumDTO");
        String lastBillDate = acc.getString("lastBillDate");
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(lastBillDate);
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
            ((LinearLayout) findViewById(R.id.bank_layout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.part2_b_layout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtPlusAmount)).setText(acc.getString("outstandingPayment"));
			
		} else {
			((LinearLayout) findViewById(R.id.ref_code_layout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtRefcode)).setText(acc.getString("acctNumStr"));
			((TextView) findViewById(R.id.txtBiller)).setText(getResources().getString(R.string.str04));
			((TextView) findViewById(R.id.txtSpNumber)).setText(acc.getString("receiptAccNum"));
			((TextView) findViewById(R.id.txtBillerName)).setText(getResources().getText(R.string.str01));
			
			// hide bank layout
			((LinearLayout) findViewById(R.id.bank_layout)).setVisibility(View.GONE);
		}
	}
	

    //write storage permission
    public boolean hasWriteStoragePermission(){
        // The save button calls this before writing to MediaStore.
        return isWriteStoragePermissionGranted();
    }

    /**
     * If Android says a rationale should be shown, only a toast pointing to App Settings appears
     * and no request is made; otherwise the system dialog is requested.
     */
    public void requestWriteStoragePermission(){
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			Toast.makeText(this,"Write External Storage permission allows us to save files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
		}else {
			// Request code 100 is the one onRequestPermissionsResult matches.
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
		}
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the outcome. A grant does not retry the save, so the user has to press the
        // save button again.
        switch (requestCode){
            case 100 : {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PrintLog.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    PrintLog.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
            }

        }
    }



	/**
	 * Sends the action 28 request for the QR image, using the account number, bill type and amount
	 * from the cached summary. Any exception while reading it or building the URL is caught and
	 * logged only; then no request starts and the user sees no dialog.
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
			// prints it, so 85.5 goes out as amt=85.5 and 120 as amt=120.0.
			if(this.isHkt){
				amt=acc.getDouble("currOSBal");
			}else{
				amt=acc.getDouble("totalOSBal");
			}

	        String brand = brandForAPI();
	        String sid = getSid();
	        // Only zh maps to chi; every other language sends eng.
	        String lang = getAppLanguage().equalsIgnoreCase("zh")? "chi": "eng";    	        
	        
	        // create request parameter
	        String args = "?";
	        	args+= "action=" + "28";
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

            String url = "https://mportal.example/cs/cas/mportal_android.jsp" + args;
        	
	        // session id is masked in the log
	        PrintLog.e("Action Bill Summary FPS 28 request", url.replace("&sid=" + sid, "&sid=***"));
	        // Runs asynchronously behind a loading message; the result comes back through
	        // onTaskCompleted tagged TaskType.ACTION28.
	        new GetHttpsForQRCODEAsyncTask(this, this, TaskType.ACTION28, getResources().getString(R.string.loading)).execute(url);
    	} catch (java.lang.Exception e) {
    		PrintLog.e("Action Bill Summary 28 FPS Exception", e.toString());
        }
	}

/////////////////////////////////////////////////////////////////////////////////    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentResolver = this.getContentResolver();
		setContentView(R.layout.bfps);


		saveButton = findViewById(R.id.saveButton);
		brandLogo = findViewById(R.id.brandLogo);
		// Two brand names get the classic logo; every other brand gets the standard one.
		if(getBrandName().equals("csl")||getBrandName().equals("cspp")){
			brandLogo.setImageResource(R.drawable.logo_classic);
		}else {
			brandLogo.setImageResource(R.drawable.logo_standard);
		}

		this.fa("pay_bill", "method", "FPS");

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Bitmap bitmap;
				// The bitmap from ScreenShotUtils for the clicked button's view is what gets
				// saved.
				bitmap = ScreenShotUtils.takescreenshotOfRootView(view);

				@SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
				TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
				dateFormat.setTimeZone(timeZone);
				Date date = Calendar.getInstance().getTime();
				String dateString = dateFormat.format(date);

				PrintLog.e("bitmap getByteCount", bitmap.getByteCount()+"");

				// Without permission nothing is saved on this click; the permission request runs
				// instead.
				if (hasWriteStoragePermission()) {

					try {

						// insertImage stores the bitmap with title and description FPS. A null
						// return means nothing was stored, so the method returns before the
						// success toast.
						if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "FPS", "FPS") == null) {
							PrintLog.e("Exception", "insertImage returned null");
							return;
						}
						// Shows the saved-confirmation text str06.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(view.getContext(), getResources().getText(R.string.str06), Toast.LENGTH_LONG).show();
							}
						});
					}catch (Exception e){
						// Storage failures are printed and logged; the user sees no message.
						e.printStackTrace();
						PrintLog.e("Exception", e.toString());

					}

				} else {
					requestWriteStoragePermission();
				}
			}
		});

	}

	@Override
    protected void onPause(){
        // This page does not change brightness, so there is nothing to restore here.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

 
        // Everything below runs only when checkUserFeatures returns true.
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
            // The first pass stamps resumeblocker with onResumeLockerGetCurrentTime, so later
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
		PrintLog.e("Bill_FPS", "onTaskCompleted");

		// An empty result is treated as a failed connection.
		if(result.equalsIgnoreCase("")){
			showConnectionErrorDialog();
			return;
		}
		
		// ERROR replies stop here. TIMEOUT sends the user back to log in.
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
		

		if(taskType.equals(TaskType.ACTION28)){

			PrintLog.e("Bill_FPS onTaskCompleted", result);

			if (result.equalsIgnoreCase("error") || result.contains("ERROR")) {
				showConnectionErrorDialog();
			} else {
				try {
					
					// Parsing first means a non-"000" errCode skips the layout and shows the
					// dialog.
					// Decoded before populateLayout, which draws qrCodeBytes.
					this.qrCodeBytes = Base64.decode(result, Base64.DEFAULT);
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
