package general;
import app.qrcode.QrCodeEncoder;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.deeplink.PageType;
import app.dialog.Home1010Activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.MyAccount.Topup_1;
import com.alvonex.cs.R;
import com.alvonex.cs.UPlan.UPlanWebview;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;
import com.alvonex.cs.webview.GeneralWebview;
import general.callerID.CallerIDSettingActivity;
import general.eventbus.ExecuteAllInjectJsonLoginFirstEvent;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.retrofit.CommentApi;
import general.retrofit.UPlanData;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    public void getUPlanData(String utmStr) {

        if (getSid().equalsIgnoreCase("")) {//未登入
            Bundle extra = new Bundle();
            extra.putString("Action", "UPLAN");
            extra.putString("isUPlan", "");
            extra.putString("utmStr", utmStr);
            switchToActivityWithBundleObject(UPlanWebview.class, extra);
            return;
        }

        @SuppressLint("StaticFieldLeak") final AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CommentApi commentApi = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://api.carrier.example")
                        .build()
                        .create(CommentApi.class);

                Call<UPlanData> call = commentApi.getUPlanData("24",getAppLanguage().equalsIgnoreCase("zh")?"chi":"eng",brandForAPI(),getSid());
                try {
                    // Enque the call
                    call.enqueue(new Callback<UPlanData>() {
                        @Override
                        public void onFailure(Call<UPlanData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<UPlanData> call, Response<UPlanData> response) {

                            try {

                                if (response.code() == 200) {
                                    if(response.body().getMStatus()!=null&&response.body().getMStatus().equalsIgnoreCase("TIMEOUT")){
                                        timeoutHandler( TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                    Log.d("", "body==" + response.body().toString());
                                    Bundle extra = new Bundle();
                                    extra.putString("Action", "UPLAN");
                                    extra.putString("isUPlan", response.body().getUPLAN());
                                    extra.putString("utmStr", utmStr);
                                    switchToActivityWithBundleObject(UPlanWebview.class, extra);

                                }

                            } catch (Exception e) {
                                Log.d("", "error==" + e);

                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("", "error==" + ex);
                }
                return null;
            }
        };
        myTask.execute();
    }

    public Boolean getUserType() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType5G", true);
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found: empty version name
        }
        return versionName;
    }

    public void goTo1010Bindo(){
        jumpTo(989, new Bundle());
    }

    public void goTo1010Driving(){
        jumpTo(974, new Bundle());
    }

    public void goTo1010Golf(){
        jumpTo(975, new Bundle());
    }

    public void goTo1010Privileges(){
        Bundle bundle = new Bundle();
        jumpTo(6069, bundle);
    }

    public void goTo5GServicePlan() {
        jumpTo(113, new Bundle());
    }

    public void goTo86Easy(){
        Bundle bundle = new Bundle();
        bundle.putString("Action", "LianLian");
        jumpTo(976, bundle);
    }

    public void goToAssistance() {
        goToDynamicLinkRedirection("LINK-https://bit.ly/3dKnbvV", Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
    }

    public void goToBillInfo(){
        closeSlideMenu();
        if (!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("loginEntryPoint","Billing");
        Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
        bundle.putString("loginCallBackData","");
        TrustedDomainCache.deepLinkTarget = PageType.BILLSUMMARY.toString();
        goToLogin(bundle);
    }

    public void goToCallFiltering(){
        Html5GManager.injectOpenNewURLJson("callFiltering");
        EventBus.getDefault().post(new ExecuteAllInjectJsonLoginFirstEvent());
    }

    public void goToCallForwarding(){
        Html5GManager.injectOpenNewURLJson("callForward");
        EventBus.getDefault().post(new ExecuteAllInjectJsonLoginFirstEvent());
    }

    public void goToCallerID(){
        switchToActivityWithBundleObject(CallerIDSettingActivity.class, new Bundle());
    }

    public void goToContactUs() {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        jumpTo(70, bundle);
    }

    public void goToDiningPrivileges(){
        Bundle bundle = new Bundle();
        jumpTo(6071, bundle);
    }

    public void goToDynamicLinkRedirection(String shopURL,Utils.DynamicLinkType dynamicLinkType){
        PrintLog.e("goToDynamicLinkRedirection", shopURL);
        Bundle extra = new Bundle();
        if(shopURL==null)
            return;

        // exact keywords first; anything else is handled as a prefixed link below
        switch (shopURL.toUpperCase()){
            case "REWARD":
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=rewards-tab");
                jumpTo(0, extra);
                return;
            case "REDEEMWALLET":
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");
                jumpTo(0, extra);
                return;
            case "CALLFORWARDING":
                Html5GManager.injectOpenNewURLJson("callForward");
                jumpTo(0, extra);
                return;
            case "LIVECHAT":
                jumpTo(1021, new Bundle());
                return;
            case "NETWORK":
                jumpTo(978, new Bundle());
                return;
            case "NETWORKFEEDBACK":
                jumpTo(1100, new Bundle());
                return;
            case "USAGE":
                if(isAllow400) {
                    if (shopURL.contains("usage-history")) {
                        String split_result = Utils.getSubStringAfterKeyword(shopURL, "-");
                        extra.putString("Action", "ROAMING_WEBVIEW_MYACCOUNT");
                        extra.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, extra);
                        return;
                    } else {
                        gotoUsagePage();
                        return;
                    }
                }
                return;
            case "86EASY":
                jumpTo(976, new Bundle());
                return;
            case "BILLSUMMARY":
                extra.putString("loginEntryPoint","Billing");
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
                extra.putString("loginCallBackData","");
                goToLogin(extra);
                return;
            case "ROAMINGSERVICE":
                extra.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
                return;
            case "TOPUP":
                String mups = getPrimaryFlag();
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, Topup_1.class);
                intent.putExtra("offer_type", "Local");
                intent.putExtra("mups", mups);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            default:break;
        }

        String split_result = Utils.urlSplitString(shopURL, "-");

        if (shopURL.toUpperCase().contains("USAGE-")) {
            if (shopURL.contains("usage-history")) {
                String historyUrl = Utils.getSubStringAfterKeyword(shopURL, "-");
                extra.putString("Action", "ROAMING_WEBVIEW_MYACCOUNT");
                extra.putString("target_url", historyUrl);
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
            else{
                gotoUsagePage();
            }
        }
        else if(shopURL.toUpperCase().contains("5GLOGININAPPLINK-")){
            PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK","");
            if(!getSid().equalsIgnoreCase("")){
                TrustedDomainCache.planName = split_result;
                Html5GManager.injectOpenNewURLJson(split_result);
                jumpTo(0, new Bundle());
            }else{
                Bundle bundle = new Bundle();
                TrustedDomainCache.serviceId = split_result;
                TrustedDomainCache.isOfflineMode = true;
                TrustedDomainCache.reloadHtml5G = true;
                PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK > login","");
                goToLogin(bundle);
            }
        }else if(shopURL.toUpperCase().contains("5GONLINESHOP-")){
            PrintLog.e("setUpDynamicLinks 5GONLINESHOP","");
            goTo5GServicePlan();
        } else if (shopURL.toUpperCase().contains("BILLSUMMAR")) {
            extra.putString("loginEntryPoint", "Billing");
            Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","Billing");
            extra.putString("loginCallBackData", "");

            dataRequest_c2dm();
            //清除登入紀錄
            clearLoginHistory();
            goToLogin(extra);
        }else if(shopURL.toUpperCase().contains("5GINAPPLINK-")){
            TrustedDomainCache.planName = split_result;
            Html5GManager.injectOpenNewURLJson(split_result);
            jumpTo(0, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("NEWS-")) {
            PrintLog.e("setUpDynamicLinks isNEWS", "");
            extra.putInt("target", 20);
            extra.putString("TARGET_ID_PUSH", split_result);
            jumpTo(20, extra);
        }
        else if (shopURL.toUpperCase().contains("ONLINESHOP-")) {
            PrintLog.e("setUpDynamicLinks isOnlineShop", "");
            extra.putString("Action", "ONLINESHOP-" + split_result);
            jumpTo(972, extra);
        }
        //LOGININAPPLINKLAYER
        else if (shopURL.toUpperCase().contains("LOGININAPPLINKLAYER-")) {
            if (getSid().length() >  0) {
                PrintLog.e("setUpDynamicLinks LOGININAPPLINKLAYER", "");
                extra.putString("Action", "LOGININAPPLINKLAYER");
                extra.putString("target_url", split_result);
                switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, extra);
            }else {
                extra.putString("mrt", Utils.getLastLoginMrt(this));
                extra.putString("loginEntryPoint", "LOGININAPPLINKLAYER");
                //先存進SharePreferecnce，再跳轉登入頁
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","LOGININAPPLINKLAYER");
                extra.putString("loginCallBackData",split_result);
                goToLogin(extra);
            }
        }
        else if (shopURL.toUpperCase().contains("EXTERNALLINK")) {
            PrintLog.e("setUpDynamicLinks EXTERNALLINK", "");
            extra.putString("Action", "EXTERNALLINK");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObjectWithScrollAnimation(GeneralWebview.class, extra);
        }else if (shopURL.toUpperCase().contains("INAPPLINKLAYER-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINKLAYER", "");
            extra.putString("Action", "INAPPLINKLAYER");
            extra.putString("target_url", split_result);
            if(TrustedDomainCache.isTrustedExternalUrl(shopURL)) {
                Utils.showMultiButtonDialog(this,
                        "",
                        getResources().getString(R.string.dynamic_link_urgent_message),
                        getResources().getString(R.string.dynamic_link_retry_message),
                        getResources().getString(R.string.dynamic_link_cancel_message),
                        () -> openExternalBrowser(split_result),
                        () -> {});
            }else {
                switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, extra);
            }
        }
        else if (shopURL.toUpperCase().contains("LOGININAPPLINK-")) {
            PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
            extra.putString("Action", "LOGININAPPLINK");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObject(Web_Browser.class, extra);
        }else if(shopURL.toUpperCase().contains("LOGIN-")){
            PrintLog.e("setUpDynamicLinks LOGIN", "");
            jumpTo(90, new Bundle());
        }else if(shopURL.toUpperCase().contains("OPENWITHSTAFFID-")) {
            PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
            TrustedDomainCache.accountNumber = split_result;
            Html5GManager.reload5GHtml = true;
            jumpTo(0, new Bundle());
            Utils.showToastMessage(this, "OPENWITHSTAFFID shopStaffID:" + TrustedDomainCache.accountNumber);
        }
        else if (shopURL.toUpperCase().contains("INAPPLINK-") || shopURL.toUpperCase().contains("INAPPLINKALLOWWEBBACK-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINK", "");
            extra.putString("Action", "INAPPLINK");
            extra.putString("target_url", split_result);
            if(TrustedDomainCache.isTrustedExternalUrl(split_result)) {
                String targeturl=split_result;
                Utils.showMultiButtonDialog(this,
                        "",
                        getResources().getString(R.string.dynamic_link_urgent_message),
                        getResources().getString(R.string.dynamic_link_retry_message),
                        getResources().getString(R.string.dynamic_link_cancel_message),
                        () -> openExternalBrowser(targeturl),
                        () -> {});
            }else {
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        }
        else if (shopURL.toUpperCase().startsWith("LINK-")) {
            PrintLog.e("setUpDynamicLinks LINK", "");
            String targeturl=split_result;
            showMultiButtonDialog("",
                    getResources().getString(R.string.dynamic_link_urgent_message),
                    getResources().getString(R.string.dynamic_link_retry_message),
                    getResources().getString(R.string.dynamic_link_cancel_message),
                    () -> {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targeturl));
                            startActivity(browserIntent);

                        }catch (Exception e){
                            PrintLog.e("LINK-", ""+e);
                        }
                    },
                    actionListener_doNth());
        }
        else if (shopURL.toUpperCase().contains("SHARE-")) {
            PrintLog.e("setUpDynamicLinks SHARE", "");
            try {
                QrCodeEncoder qrCodeEncoder=new QrCodeEncoder();
                Bitmap bitmap =  qrCodeEncoder.encodeAsBitmap(split_result, QrCodeEncoder.ErrorLevel.H, 500, 500);
                if(bitmap!=null) {

                    try {
                        File file = new File(this.getCacheDir(), "images");
                        file.mkdirs();
                        OutputStream outputStream = new FileOutputStream(file + "/" + "image.png");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //get file
                    File imagePath = new File(GeneralActivity.this.getCacheDir(), "images");
                    File newFile = new File(imagePath, "image.png");
                    Uri contentUri = FileProvider.getUriForFile(GeneralActivity.this, "com.alvonex.cs.fileprovider", newFile);
                    if (contentUri != null) {
                        PrintLog.e("contentUri",contentUri.toString());
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                    }
                }
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }
        else if (shopURL.toUpperCase().contains("COPY-")) {
            PrintLog.e("setUpDynamicLinks COPY", "");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, split_result);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }
        else if (shopURL.toUpperCase().contains("ESIMANDROID-")) {
            PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
            String target_mrt=getIntent().getExtras().getString("target_url");
            PrintLog.e("ESIMANDROID target mrt", target_mrt);
            PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
            if(getLoginMrt().equalsIgnoreCase(target_mrt)){
                extra.putString("Action", "ESIMANDROID");
                extra.putString("target_url", split_result);
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        }
        else if (shopURL.toUpperCase().contains("CALLFILTERING")) {
            Html5GManager.injectOpenNewURLJson("callFiltering");
            jumpTo(0, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("ECOUPONWALLET")) {
            extra.putString("HeaderStyle", "logo");
            jumpTo(999, extra);
        }
        else if (shopURL.toUpperCase().contains("REDEEMWALLET")) {
            extra.putString("HeaderStyle", "logo");
            jumpTo(998, extra);
        }
        else if (shopURL.toUpperCase().contains("MGMWALLET")) {
            Log.d("webbrowser", "ACTION MGMWALLET split_result:" + split_result);
            extra.putString("HeaderStyle", "logo");
            extra.putString("mgmCampaignID", split_result);
            jumpTo(1300, extra);
        }
        else if (shopURL.toUpperCase().contains("REWARD")) {
            extra.putString("HeaderStyle","logo");
            jumpTo(1203, extra);
        }
        else if (shopURL.toUpperCase().contains("WTSAPPSTICKER")) {
            jumpTo(1020, new Bundle());
        }
        else if (shopURL.toUpperCase().contains("LOGINUPLAN-")) {
            //裝置已登入
            if (getSid().length() >  0) {
                //已登入
                getUPlanData(split_result);

            } else {
                //裝置未登入
                extra.putString("mrt", Utils.getLastLoginMrt(this));
                extra.putString("loginEntryPoint", "UPlan");
                //先存進SharePreferecnce，再跳轉登入頁
                Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint","UPlan");
                extra.putString("loginCallBackData", split_result);
                goToLogin(extra);
            }

        }
        else if (shopURL.toUpperCase().contains("UPLAN-")) {
            getUPlanData(split_result);

        }
        else if (shopURL.toUpperCase().contains("MYESIM")) {
            extra.putInt("target", 984);
            jumpTo(984, extra);
        }
        else if (shopURL.toUpperCase().contains("1010HOMEINAPPLINKLAYER-")) {
            PrintLog.e("setUpDynamicLinks INAPPLINKLAYER", "");
            extra.putString("Action", "1010HOMEINAPPLINKLAYER");
            extra.putString("target_url", split_result);
            switchToActivityWithBundleObjectWithScrollAnimation(Home1010Activity.class, extra);
        }
        PrintLog.e("setUpDynamicLinks split_result", split_result);
    }

    public void goToEcouponWallet() {
        Bundle bundle = new Bundle();
        jumpTo(985, bundle);
    }

    public void goToEditAccount() {
        Bundle bundle = new Bundle();
        if (getSid().equalsIgnoreCase("")) {
            if(getMobileUserType().equals("1010Home")){
                return;
            }
            jumpTo(90, bundle);
            return;
        }

        bundle.putString("mrt", getLoginMrt());
        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
    }

    public void goToEsim() {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 984);
        jumpTo(984, bundle);
    }

    public void goToHandsetCareService(){
        jumpTo(1023, new Bundle());
    }

    public final int LOGIN_PAGE;

    public boolean isAllow400;

}
