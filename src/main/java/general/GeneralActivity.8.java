package general;

import app.core.Unit;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.deeplink.PageType;
import app.dialog.HomePortalActivity;

import app.function.DialogCallback;

import app.function.Function0;

import app.listener.PermissionListener;
import app.permission.PermissionManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.alvonex.cs.Login;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import com.yalantis.ucrop.UCrop;
import general.base.dialog.DialogManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.retrofit.DeepLinkData;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {
    public static boolean firstOpenApp = true;
    PermissionListener permissionlistener;

    public void goToHandsetTutorial() {
        if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
            this.openExternalBrowser("https://www.fiveg-portal.example/tc/video/?no_header=1");
        } else {
            Bundle param = new Bundle();
            param.putString("Action", "HANDSET_TUTORIAL");
            this.switchToActivityWithBundleObject(Web_Browser.class, param);
        }
    }

    public void goToInboxPage() {
        this.jumpTo(6022, new Bundle());
    }

    public void goToInfoAndSupport() {
        Bundle param = new Bundle();
        param.putInt("target", 61);
        this.jumpTo(61, param);
    }

    public void goToKingKingRoaming() {
        Bundle param = new Bundle();
        param.putString("Action", "KINGKING_ROAMING_VOICE");
        this.switchToActivityWithBundleObject(Web_Browser.class, param);
    }

    public void goToLogin(Bundle bundle) {
        if (getBrandName().equals("1010")) {
            this.switchToActivityWithBundleObject(Login.class, bundle);
        } else {
            this.switchToActivityWithBundleObject(Login.class, bundle);
        }
    }

    public void goToMyHomeAccounts() {
        String fix_target_url;
        String env = isUAT() ? "Uat" : "Prod";
        UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
        Bundle myBundle = new Bundle();
        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

        String lng = "zh";
        if (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN")) {
            lng = "en";
        }
        try {
            String url;
            if (isUAT()) {
                url = "https://uat.telecom-portal.example/cs2/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                myBundle.putString("target_url", url);

            } else {
                if (env.equals("Staging")) {
                    url = "https://service.telecom-portal.example/myportal/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                } else {
                    url = "https://service.telecom-portal.example/myportal/pm_main.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
                }

                myBundle.putString("target_url", url);
            }
            PrintLog.e("1010Home", url);
            myBundle.putBoolean("mobileLogin", true);
            this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
            return;
        } catch (Exception e) {
            // falls back to the landing page below
        }

        if (isUAT()) {
            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_landing.html?p1=$lang&p2=android";
            myBundle.putString("target_url", fix_target_url);
        } else {
            if (env.equals("Staging")) {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=$lang&p2=android";
            } else {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=$lang&p2=android";
            }
            myBundle.putString("target_url", fix_target_url);
        }
        myBundle.putBoolean("expired", true);
        if (Utils.getMobileUserType(this) == "mobile|1010Home") {
            myBundle.putBoolean("mobileLogin", true);
        } else {
            myBundle.putBoolean("mobileLogin", false);
        }
        ServiceAppMainActivity.clearPortalTimer();
        this.finish();
        this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
    }

    public void goToMyHomeBill() {
        String fix_target_url;
        String env = isUAT() ? "Uat" : "Prod";
        UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());

        Bundle myBundle = new Bundle();
        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

        String lng = "zh";
        if (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN")) {
            lng = "en";
        }
        if (isUAT()) {
            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            myBundle.putString("target_url", fix_target_url);

        } else {
            if (env.equals("Staging")) {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            } else {
                fix_target_url = "https://service.telecom-portal.example/myportal/pm_wallet.jsp?p1=" + lng + "&p2=" + profile.getHomeAccessToken() + "&p3=android";
            }
            myBundle.putString("target_url", fix_target_url);
        }

        myBundle.putBoolean("mobileLogin", true);
        this.switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
    }

    public void goToMyHomeLogin() {
        DialogManager.INSTANCE.show1010HomeLoginDisabledCancelDialog(
                this,
                getString(R.string.app_ub5),
                getString(R.string.app_ub5_cs),
                getString(R.string.app_ok),
                getResources().getString(R.string.contact_us_5),
                null,
                0,
                0,
                new DialogCallback() {
                    @Override
                    public Object invoke(Object o) {
                        return invoke((DialogFragment) o);
                    }

                    public Unit invoke(DialogFragment dialog) {
                        String fix_target_url;
                        String env = isUAT() ? "Uat" : "Prod";
                        Bundle myBundle = new Bundle();
                        myBundle.putString("Action", "1010HOMEINAPPLINKLAYER");

                        String lng = "zh";
                        if (!GeneralActivity.this.getAppLanguage().equals("zh") && !GeneralActivity.this.getAppLanguage().equals("zh_CN")) {
                            lng = "en";
                        }
                        if (isUAT()) {
                            fix_target_url = "https://uat.telecom-portal.example/cs2/pm_landing.html?p1=" + lng + "&p2=android";
                            myBundle.putString("target_url", fix_target_url);
                        } else {
                            if (env.equals("Staging")) {
                                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=" + lng + "&p2=android";
                            } else {
                                fix_target_url = "https://service.telecom-portal.example/myportal/pm_landing.html?p1=" + lng + "&p2=android";
                            }
                            myBundle.putString("target_url", fix_target_url);
                        }

                        myBundle.putBoolean("mobileLogin", true);
                        switchToActivityWithBundleObject(HomePortalActivity.class, myBundle);
                        dialog.dismiss();
                        return null;
                    }
                },
                null
        );
    }

    public void goToNetworkFeedback() {
        this.jumpTo(1100, new Bundle());
    }

    public void goToNotificationSettings(String channelId, Context context) {
        try {
            Intent localIntent = new Intent();
            if (Build.VERSION.SDK_INT >= 33) {
                PermissionManager.create()
                        .setPermissionListener(this.permissionlistener)
                        .setPermissions("android.permission.POST_NOTIFICATIONS")
                        .check();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (channelId != null) {
                    localIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channelId != null) {
                    localIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goToPrivacyStatement() {
        Bundle param = new Bundle();
        param.putInt("target", 977);
        param.putString("Action", "PrivacyStatement");
        this.jumpTo(977, param);
    }

    public void goToPurchase() {
        Bundle param = new Bundle();
        param.putString("Action", "PURCHASE");
        this.switchToActivityWithBundleObject(Web_Browser.class, param);
    }

    public void goToRoaming() {
        Log.d("GeneralActivity", "goToRoaming");
        Bundle myBundle = new Bundle();
        myBundle.putInt("target", 30);
        this.jumpTo(30, myBundle);
    }

    public void goToSetting() {
        Bundle param = new Bundle();
        int groupId = 98;
        param.putInt("target", groupId);
        this.jumpTo(groupId, param);
    }

    public void goToStandaloneDevice() {
        this.jumpTo(994, new Bundle());
    }

    public void goToTnc() {
        Bundle param = new Bundle();
        param.putInt("target", 97);
        this.jumpTo(97, param);
    }

    public void goToTravelInsurance() {
        Bundle param = new Bundle();
        param.putInt("target", 977);
        param.putString("Action", "TravelInsurance");

        String lang = "";
        if (Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh")) {
            lang = "tc";
        } else {
            lang = "en";
        }

        String url = "https://www.brand-one.example/"+lang+"/care_travel_insurance";
        if (!getBrandName().equals("1010")) {
            url = "https://www.brand-two.example/"+lang+"/care_travel_insurance";
        }

        param.putString("target_url", url);
        this.jumpTo(977, param);
    }

    public void goToWhatsappSticker() {
        this.jumpTo(1020, new Bundle());
    }

    public void goToWorkShop() {
        this.jumpTo(996, new Bundle());
    }

    public void gotoUsagePage() {
        Log.d("GeneralActivity", "gotoUsagePage");
        if (getSid().equalsIgnoreCase("")) {
            Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
            TrustedDomainCache.deepLinkTarget = PageType.USAGE.toString();
            this.jumpTo(99, new Bundle());
            return;
        }
        Bundle ob = new Bundle();
        Html5GManager.injectOpenNewURLJson("mypage.html#mypage_card");
        this.jumpTo(0, ob);
    }

    public void gotoWebBillingPage() {
        this.closeSlideMenu();
        String injectUrl = "bill.html";
        String queryStr = "";

        String simType = this.getPlatform().equals("CSL") ? "simType=C" : "simType=H";

        if (this.getPrimaryFlag().equals("S")) {
            injectUrl = "bill.html";

            if (simType.length() > 0) {
                queryStr += (queryStr.length() > 0) ? "&" : "";
                queryStr += simType;
            }

            queryStr += (queryStr.length() > 0) ? "&" : "";
            queryStr += "isMUP_sCard=true";

            injectUrl = injectUrl + "?" + queryStr;
            Html5GManager.injectOpenNewURLJson(injectUrl);

        } else {
            injectUrl = "bill.html";

            if (simType.length() > 0) {
                queryStr += (queryStr.length() > 0) ? "&" : "";
                queryStr += simType;
            }

            if (queryStr.length() > 0) {
                injectUrl = injectUrl + "?" + queryStr;
                Html5GManager.injectOpenNewURLJson(injectUrl);
            } else {
                Html5GManager.injectOpenNewURLJson(injectUrl);
            }
        }


        Bundle ob = new Bundle();
        String login_mrt = Utils.getLastLoginMrt(this);

        ob.putString("target_url", injectUrl);
        ob.putString("mrt", login_mrt);
        this.jumpTo(0, new Bundle());
    }

    protected void handleCropResult(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        Bitmap converetdImage = null;
        if (resultUri != null) {
            try {
                InputStream imageStream = this.getContentResolver().openInputStream(resultUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(resultUri.getPath()).getAbsolutePath(), option);
                int imageHeight = option.outHeight;
                int imageWidth = option.outWidth;

                if (imageWidth < 500 || imageHeight < 500) {
                    int w = 500;
                    int h = 500;
                    Bitmap scaled = Bitmap.createScaledBitmap(selectedImage, w, h, false);
                    converetdImage = scaled;

                    File file = new File(getCacheDir(), "resizeCropImage.jpeg");

                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        converetdImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        selectedImage.recycle();
                    } catch (Exception e) {
                    }
                    resultUri = Uri.fromFile(file);
                    selectedImage = converetdImage;
                }

                uploadProfileImage(resultUri, null);
                selectedImage.recycle();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /*

        Deep link handling

     */

    public void handleDeepLink() {
        final DeepLinkData deepLinkData = TrustedDomainCache.deepLinkData;
        TrustedDomainCache.deepLinkData = null;
        if (TrustedDomainCache.refreshCallback != null) {
            Log.d("deeplinkDebug", "handleDeepLink > has saveDeepLinkAction");
            TrustedDomainCache.refreshCallback.invoke();
            TrustedDomainCache.refreshCallback = null;
        } else if (deepLinkData != null) {
            Log.d("deepLinkLog", "not save deep link and start get deep link:");
            String shareLinkString = deepLinkData.getUrlData();
            String dynamicDeepLinkString = deepLinkData.getDynamicDeepLink();
            PrintLog.e("deepLinkLog", "dynamicDeepLink==" + dynamicDeepLinkString);

            Utils.showToastMessage(this, "handleDeepLink case0==" + shareLinkString);
            readDeepLinkJson(shareLinkString);

            if (deepLinkData.getDynamicDeepLink() != null && dynamicDeepLinkString.length() > 0) {
                Uri dynamicDeepLinkUri = Uri.parse(dynamicDeepLinkString);
                Utils.showToastMessage(this, "handleDeepLink case4==" + dynamicDeepLinkUri.toString());
                Utils.showToastMessage(this, "handleDeepLink case6==" + dynamicDeepLinkUri.toString());

                String result  = dynamicDeepLinkUri.getQueryParameter("Dlogin");
                String redirect_url  = dynamicDeepLinkUri.getQueryParameter("client_id");
                String text =dynamicDeepLinkUri.getQueryParameter("callback");
                byte[] data = text != null ? Base64.decode(text, Base64.DEFAULT) : new byte[0];
                if("Dlogin".equals(result)){
                    String text1="";
                    try {
                        text1 = new String(data, "UTF-8");
                        PrintLog.e("text===", "text run==="+text1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Bundle myBundle = new Bundle();
                    if(!getSid().equalsIgnoreCase("")) {
                        TrustedDomainCache.referrerUrl = redirect_url;
                        TrustedDomainCache.shareUrl = text1;
                        TrustedDomainCache.redirectUrl = "";
                        UserLoginProfileUtils.sso_logged_in(GeneralActivity.this, new TransparentProgressDialog(GeneralActivity.this, true));
                    }else{
                        if(Utils.checkLoginUseBiometicFlow(this)){
                            TrustedDomainCache.referrerUrl = redirect_url;
                            TrustedDomainCache.shareUrl = text1;
                            TrustedDomainCache.redirectUrl = "";
                            String lastLoginMrt = Utils.getLastLoginMrt(GeneralActivity.this);
                            myBundle.putString("mrt", lastLoginMrt);
                            jumpTo(6026,myBundle);
                        }else {
                            TrustedDomainCache.referrerUrl = redirect_url;
                            TrustedDomainCache.shareUrl = text1;
                            TrustedDomainCache.redirectUrl = "";
                            String lastLoginMrt = Utils.getLastLoginMrt(GeneralActivity.this);
                            myBundle.putString("mrt", lastLoginMrt);
                            this.goToLogin(myBundle);
                        }

                    }
                }
                PrintLog.e("handleDeepLink===", "handleDeepLink run===");

            } else {
                final String decodeURL = Utils.getSubStringAfterKeyword(shareLinkString, "");

                Log.d("deepLinkLog", "decodeURL==" + decodeURL);
                final String result = Utils.dynamicLinkgetParamater(decodeURL);
                PrintLog.e("deepLinkLog", "result==" + result);
                if (!result.equalsIgnoreCase("")) {
                    if (!TrustedDomainCache.isCacheEnabled) {
                        this.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    } else {
                        TrustedDomainCache.refreshCallback = new Function0() {
                            @Override
                            public Unit invoke() {
                                PrintLog.e("deepLinkLog", "Constants is Open App");
                                GeneralActivity.this.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                return null;
                            }
                        };
                    }
                    this.getIntent().setData(null);
                    Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case1==");
                    return;
                }

                PrintLog.e("deepLinkLog", "FirebaseDynamicLinks.getInstance()==" + FirebaseDynamicLinks.getInstance());
                PrintLog.e("deepLinkLog", "firstOpenApp==" + firstOpenApp);
                try {
                    if (FirebaseDynamicLinks.getInstance() != null) {
                        FirebaseDynamicLinks.getInstance()
                                .getDynamicLink(getIntent())
                                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                    @Override
                                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                        try {
                                            PrintLog.e("deepLink", "pendingDynamicLinkData==" + pendingDynamicLinkData);
                                            // Get deep link from result (may be null if no link is found)
                                            if (pendingDynamicLinkData != null) {
                                                Uri deepLink = pendingDynamicLinkData.getLink();
                                                PrintLog.e("deepLink", "" + deepLink.toString());
                                                String parsedResult = Utils.dynamicLinkgetParamater(deepLink.toString());
                                                if (!parsedResult.equalsIgnoreCase("")) {
                                                    if (!TrustedDomainCache.isCacheEnabled) {
                                                        GeneralActivity.this.goToDynamicLinkRedirection(parsedResult, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                    } else {
                                                        TrustedDomainCache.refreshCallback = new Function0() {
                                                            @Override
                                                            public Unit invoke() {
                                                                GeneralActivity.this.goToDynamicLinkRedirection(parsedResult, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                                return null;
                                                            }
                                                        };
                                                    }
                                                }

                                            } else {
                                                Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks is null");
                                                PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                            }
                                        } catch (Exception e) {
                                            Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks onSuccess exception:" + e);
                                            PrintLog.e("getDynamicLink-urlException", e.toString());
                                        }
                                        GeneralActivity.this.getIntent().setData(null);
                                        Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case2==");
                                    }
                                })
                                .addOnFailureListener(this, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Utils.showToastMessage(GeneralActivity.this, "FirebaseDynamicLinks onFailure exception:" + e);
                                        PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                        GeneralActivity.this.getIntent().setData(null);
                                        Utils.showToastMessage(GeneralActivity.this, "handleDeepLink case3==");
                                    }
                                });
                    } else {
                        PrintLog.e("FirebaseDynamicLinks", "is null");
                    }
                } catch (Exception e) {
                    PrintLog.e("FirebaseDynamicLinks", e.toString());
                    e.printStackTrace();
                }

            }
        }
    }

    /* Runs the deep link handling on the UI thread. */
    public void handleDynamicLink() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (helper.isProgressDialogShowing()) {
                    handleDynamicLink();
                    return;
                }
                if (DeepLinkActionManager.INSTANCE.checkIfLocked()) {
                    DeepLinkActionManager.INSTANCE.setLockWasPopped();
                    return;
                }
                handleDeepLink();
                if (TrustedDomainCache.copyMRT != null && TrustedDomainCache.copyMRT.length() > 0) {
                    PrintLog.e("deepLinkLog", "Application resume");
                }
            }
        });
    }

    public void home() {
        Bundle param = new Bundle();
        this.jumpTo(0, param);
    }

    public void infoAndSupport(View view) {
        this.goToInfoAndSupport();
    }

    public void ioio_bindo(View view) {
        fa("gift_card_btn_clicked", "", "");
        this.goTo1010Bindo();
    }

    public void ioio_driving(View view) {
        fa("privilege_drive_btn_clicked", "", "");
        this.goTo1010Driving();
    }

    public void ioio_golf(View view) {
        fa("privilege_golf_btn_clicked", "", "");
        this.goTo1010Golf();
    }

    public void ioio_magazine(View view) {
        this.jumpTo(973, new Bundle());
    }

    public void ioio_privileges(View view) {
        fa("privilege_other_btn_clicked", "", "");
        this.goTo1010Privileges();
    }
}
