package general;
import qrcode.QrCodeEncoder;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.alvonex.cs.Login;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Topup_1;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.R;
import com.alvonex.cs.Web_Browser;
import com.yalantis.ucrop.UCrop;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.data.ActivityCallback;
import app.data.TrustedDomainCache;

import imageoptions.ImageRequestOptions;

import imagetransform.CenterCrop;
import imagetransform.IntTransform;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {

    public boolean isAllow400;
    ImageView uCropView;
    String default_loginid;

    public void gotoWebBillingPage(){
        String simType = getPlatform().equals("CSL")?"simType=C":"simType=H";
        if (getPrimaryFlag().equals("S")) {
            Html5GManager.injectOpenNewURLJson("bill.html"+(simType.length()>0?"?"+simType+"&":"?")+"isMUP_sCard=true");
        } else if (simType.length()>0) {
            Html5GManager.injectOpenNewURLJson("bill.html?"+simType);
        } else {
            Html5GManager.injectOpenNewURLJson("bill.html");
        }
        this.jumpTo(0,new Bundle());
    }

    public void goToDynamicLinkRedirection(String urlSplitString, Utils.DynamicLinkType type) {
        PrintLog.e("goToDynamicLinkRedirection",urlSplitString);
        Bundle b = new Bundle();
        if(urlSplitString!=null) {
            switch (urlSplitString.toUpperCase()) {
                case "TOPUP":
                    Intent intent = new Intent();
                    String mup = this.getPrimaryFlag();
                    intent.setClass(this, Topup_1.class);
                    intent.putExtra("offer_type", "Local");
                    intent.putExtra("mups", mup);
                    startActivity(intent);
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    break;
                case "NETWORK":
                    this.jumpTo(978,new Bundle());
                    return;
                case "LIVECHAT":
                    this.jumpTo(1021,new Bundle());
                    break;
                case "BILLSUMMARY": {
                    b.putString("loginEntryPoint", "Billing");
                    Utils.setStringPreference(GeneralActivity_TnG.this, "login_flow_data", "loginEntryPoint", "Billing");
                    b.putString("loginCallBackData", "");
                    switchToActivityWithBundleObject(Login.class, b);
                    return;
                }
                case "ROAMINGSERVICE":
                    b.putString("Action", "ROAMING_WEBVIEW");
                    switchToActivityWithBundleObject(Web_Browser.class, b);
                    return;
                case "NETWORKFEEDBACK":
                    this.jumpTo(1100,new Bundle());
                    return;
                case "86EASY":
                    this.jumpTo(976,new Bundle());
                    return;
                case "USAGE":
                    if(isAllow400 == true) {
                        String mups = getPrimaryFlag();
                        if(mups.equals("P")) {
                            switchToActivity(My_Multi_User_Usage.class);
                        }else {
                            if (mups.equals("S")) {
                                b.putString("mups", "S");
                                b.putInt("target", 6000);
                                switchToActivityWithBundleObject(Usage.class, b);
                            } else {
                                b.putString("mups", "false");
                                b.putInt("target", 6000);
                                switchToActivityWithBundleObject(Usage.class, b);
                            }
                        }
                    }
                    return;
                case "CALLFORWARDING": {
                    Html5GManager.injectOpenNewURLJson("callForward");
                    this.jumpTo(0, b);
                    return;
                }
                default:
                    String split_result = Utils.urlSplitString(urlSplitString, "-");
                    if (urlSplitString.toUpperCase().contains("USAGE-")) {
                        PrintLog.e("setUpDynamicLinks isUSAGE MUP", "");
                        b.putString("mups", split_result);
                        b.putBoolean("simtype_isH", isHKT());
                        b.putInt("target", 6000);
                        switchToActivityWithBundleObject(Usage.class, b);
                    } else if (urlSplitString.toUpperCase().contains("5GLOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "");
                        TrustedDomainCache.planName = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        if (!getSid().equalsIgnoreCase("")) {
                            this.jumpTo(0, new Bundle());
                        } else {
                            this.jumpTo(99, new Bundle());
                        }
                    } else if (urlSplitString.toUpperCase().contains("5GONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks 5GONLINESHOP", "");
                    } else if (urlSplitString.toUpperCase().contains("5GINAPPLINK-")) {
                        TrustedDomainCache.planName = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        this.jumpTo(0, new Bundle());
                    } else if (urlSplitString.toUpperCase().contains("NEWS-")) {
                        PrintLog.e("setUpDynamicLinks isNEWS", "");
                        b.putInt("target", 20);
                        b.putString("TARGET_ID_PUSH", split_result);
                        this.jumpTo(20,b);
                    } else if (urlSplitString.toUpperCase().contains("ONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks isOnlineShop", "");
                        b.putString("Action", "ONLINESHOP-" + split_result);
                        this.jumpTo(972,b);
                    } else if (urlSplitString.toUpperCase().contains("LOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
                        b.putString("Action", "LOGININAPPLINK");
                        b.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().contains("LOGIN-")) {
                        PrintLog.e("setUpDynamicLinks LOGIN", "");
                        this.jumpTo(90,b);
                    } else if (urlSplitString.toUpperCase().contains("OPENWITHSTAFFID-")) {
                        PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
                        TrustedDomainCache.accountNumber = split_result;
                        Html5GManager.reload5GHtml = true;
                        this.jumpTo(0, new Bundle());
                    } else if (urlSplitString.toUpperCase().contains("INAPPLINK-") ||
                                urlSplitString.toUpperCase().contains("INAPPLINKALLOWWEBBACK-")) {
                        PrintLog.e("setUpDynamicLinks INAPPLINK", "");
                        b.putString("Action", "INAPPLINK");
                        b.putString("target_url", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().startsWith("LINK-")) {
                        PrintLog.e("setUpDynamicLinks LINK", "");
                        Runnable act = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(split_result));
                                startActivity(intent);
                            }
                        };
                        String title = "";
                        String content = getResources().getString(R.string.link);
                        String ok_text = getResources().getString(R.string.ok);
                        String cancel_text = getResources().getString(R.string.cancel);
                        showMultiButtonDialog(title, content, ok_text, cancel_text, act, actionListener_doNth());
                    } else if (urlSplitString.toUpperCase().contains("SHARE-")) {
                        PrintLog.e("setUpDynamicLinks SHARE", "");
                        try {
                            new QrCodeEncoder();
                            Bitmap bm = QrCodeEncoder.encodeAsBitmap(split_result, QrCodeEncoder.Type.QR_CODE, 500, 500);
                            if (bm != null) {
                                try {
                                    File mFolder = new File(getCacheDir(), "images");
                                    mFolder.mkdirs();
                                    FileOutputStream out = new FileOutputStream(mFolder + "/image.png");
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File mFolder = new File(getCacheDir(), "images");
                                Uri contentUri = FileProvider.getUriForFile(this, "com.alvonex.cs.fileprovider", new File(mFolder, "image.png"));
                                if (contentUri != null) {
                                    PrintLog.e("contentUri", contentUri.toString());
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
                    } else if (urlSplitString.toUpperCase().contains("COPY-")) {
                        PrintLog.e("setUpDynamicLinks COPY", "");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, split_result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this, this.getResources().getString(R.string.android_clipboard_alert), Toast.LENGTH_SHORT).show();
                    } else if (urlSplitString.toUpperCase().contains("ESIMANDROID-")) {
                        PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
                        String targetMrt = getIntent().getExtras().getString("target_url");
                        PrintLog.e("ESIMANDROID target mrt", targetMrt);
                        PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
                        if (getLoginMrt().equalsIgnoreCase(targetMrt)) {
                            b.putString("Action", "ESIMANDROID");
                            b.putString("target_url", split_result);
                            switchToActivityWithBundleObject(Web_Browser.class, b);
                        }
                    } else if (urlSplitString.toUpperCase().contains("CALLFILTERING")) {
                        Html5GManager.injectOpenNewURLJson("callFiltering");
                        this.jumpTo(0, b);
                    } else if (urlSplitString.toUpperCase().contains("ECOUPONWALLET")) {
                        b.putString("HeaderStyle", "logo");
                        this.jumpTo(999,b);
                    } else if (urlSplitString.toUpperCase().contains("REDEEMWALLET")) {
                        b.putString("HeaderStyle", "logo");
                        this.jumpTo(998,b);
                    } else if (urlSplitString.toUpperCase().contains("MGMWALLET-")) {
                        b.putString("Action", "MGMWALLET");
                        b.putString("mgmCampaignID", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, b);
                    } else if (urlSplitString.toUpperCase().contains("WTSAPPSTICKER")) {
                        this.jumpTo(1020, new Bundle());
                    }
                    PrintLog.e("setUpDynamicLinks split_result", split_result);
                    break;
            }
        }
    }


    protected void handleCropResult(@NonNull Intent intent) {
        Uri resultUri = UCrop.getOutput(intent);
        if (resultUri != null) {
            try {
                InputStream images = getContentResolver().openInputStream(resultUri);
                Bitmap image = BitmapFactory.decodeStream(images);
                // Images smaller than 500x500 are scaled up before upload
                if (image.getWidth() < 500 || image.getHeight() < 500) {
                    Bitmap resize = Bitmap.createScaledBitmap(image, 500, 500, false);
                    File imageFile = new File(getCacheDir(), "resizeCropImage.jpeg");
                    try {
                        FileOutputStream out = new FileOutputStream(imageFile);
                        resize.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        image.recycle();
                        resize.recycle();
                    } catch(Exception e) {}
                    Uri uri = Uri.fromFile(imageFile);
                    image = resize;
                    resultUri = uri;
                }

                ImageRequestOptions options = (ImageRequestOptions) new ImageRequestOptions()
                        .transforms(new CenterCrop(),
                                new IntTransform(20));
                uploadProfileImage(resultUri);
                Glide.with(this)
                        .load(image)
                        .apply(options)
                        .into(uCropView);
                uCropView.setVisibility(View.VISIBLE);
                updateProfileData();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void infoAndSupport(View v){
        Bundle b = new Bundle();
        b.putInt("target", 61);
        this.jumpTo(61,b);
    }

    public void ioio_golf(View v){
        Bundle b = new Bundle();
        this.jumpTo(975,b);
    }

    public void ioio_driving(View v){
        Bundle b = new Bundle();
        this.jumpTo(974,b);
    }

    public void ioio_magazine(View v){
        Bundle b = new Bundle();
        this.jumpTo(973, b);
    }

    public void ioio_privileges(View v) {
        Bundle b = new Bundle();
        this.jumpTo(6069, b);
    }

    public void ioio_bindo(View v){
        Bundle b = new Bundle();
        this.jumpTo(989,b);
    }

    public void home(View v) {
        Bundle b = new Bundle();
        this.jumpTo(0,b);
    }

    public boolean isAllowRoamingData() {
        SharedPreferences sp = this.getSharedPreferences(this.getBrandSharedPreferencesName() + ".roaming_update", MODE_PRIVATE);
        boolean isAllow = sp.getBoolean("RoamingUpdate", true);
        return isAllow;
    }

    public boolean isAllowFeatures(String target_feature) {
        String avaiable_loginid = this.getSingleStringSharedPreferences(this.getBrandSharedPreferencesName() + ".login_status", "loginID", "");

        if (!(this.getSid().equalsIgnoreCase(""))) {
            String[] idString_array = avaiable_loginid.split(",");
            PrintLog.e("isAllowFeatures - idString_array length", idString_array.length + "");
            boolean isAllow_feature = false;
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(target_feature)) {
                    isAllow_feature = true;
                }
            }
            return isAllow_feature;
        } else {
            String[] idString_array = default_loginid.split(",");
            boolean isAllow_feature = false;
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(target_feature)) {
                    isAllow_feature = true;
                }
            }
            return isAllow_feature;
        }
    }

    public boolean isUAT() {
        boolean isUAT = false;
        String currentHost = "uat.carrier.example";
        PrintLog.e("isUAT", isUAT + ", domaing: " + currentHost);
        return isUAT;
    }

    public boolean isHKT() {
        String platform = this.getAccountType();
        if (platform.equalsIgnoreCase("HKT")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isMobileDataConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

        boolean isMobile = false;
        if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            PrintLog.e("isMobileDataConnection()", isMobile + "");
        }
        return isMobile;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

        boolean isWifi = false;
        if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isWifi = actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            PrintLog.e("isWifiConnected()", isWifi + "");
        }
        return isWifi;
    }

    public boolean isPrepaidUser() {
        return this.getSingleBooleanSharedPreferences(this.getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);
    }
}
