package general;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.dialog.LandingWebActivity;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.LoginBiometric;
import com.alvonex.cs.LoginOTP;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.MyAccount.MyAccountCombine;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.R;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Tnc;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import general.callerID.CallerIDSettingActivity;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    /**
     * Routes an integer page code to a screen, an external link or a dialog. The bundle is written
     * to in most cases, so it must be non-null. A code with no case opens nothing and only reaches
     * the drawer check below. Some cases call jumpTo again with another code (6026, 0, 90, 6067),
     * so one call can pass through two cases.
     */
    public void jumpTo(int page, Bundle bundle) {

        PrintLog.e("jumpTo", "pass");
        Log.d("jumpTo", "page:"+page);

        switch (page) {


            case 0:

                // The flag is set before the switch so that ServiceAppMainActivity receives it.
                bundle.putBoolean("loading5gFinished", true);
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, bundle);
                break;

            case 103:

                // An empty sid means no logged-in session. getSid() must not return null here,
                // because equalsIgnoreCase is called on it directly. Only case 1200 checks for
                // null.
                if (getSid().equalsIgnoreCase("")) {

                    if (Utils.checkLoginUseBiometicFlow(this)){

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        // Reenters jumpTo with code 6026, which opens LoginBiometric with the mrt
                        // just stored.
                        jumpTo(6026, bundle);

                    }else {
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        goToLogin(bundle);
                    }


                }else{
                    showLogoutDialog();
                }




                break;

            case 1:

                // Goes back to the main page through the logout-specific switch rather than the
                // normal one.
                switchToActivityForLogout(ServiceAppMainActivity.class, bundle);
                break;

            case 100:

                fa("short_cut_clicked", "short_cut_dest", "usage");

                String primaryFlag = getPrimaryFlag();

                // equals is case-sensitive and getPrimaryFlag() must be non-null. "P" opens the
                // multi-user usage page, "S" passes mups "S", and any other value, including
                // empty, passes mups "false".
                if (primaryFlag.equals("P")) {
                    switchToActivity(My_Multi_User_Usage.class);
                } else if (primaryFlag.equals("S")) {
                    bundle.putString("mups","S");
                    bundle.putInt("target",6000);
                    switchToActivityWithBundleObject(Usage.class,bundle);
                } else {
                    bundle.putString("mups","false");
                    bundle.putInt("target",6000);
                    switchToActivityWithBundleObject(Usage.class,bundle);
                }
                break;



            case 61:

                bundle.putString("Action","INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class,bundle);
                break;

            case 98:

                switchToActivityWithBundleObject(AppSetting.class,bundle);
                break;

            case 20:


                switchToActivityWithBundleObject(WhatsNew.class, bundle);
                break;

            case 60:


                bundle.putString("Action","HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class,bundle);
                break;

            case 990:

                switchToActivityWithBundleObject(MyAccountCombine.class, bundle);
                break;

            case 986:
                bundle.putString("Action", "DCB");
                // target_url is overwritten with an empty string, so any target_url the caller put
                // in the bundle is discarded. The Web_Browser cases below that set an Action do
                // the same.
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 989:
                bundle.putString("Action", "Bindo");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            //VAS
            case 6021: {

                switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, bundle);
                break;
            }
            case 995:
                bundle.putString("Action", "DATA_TRANFER_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 997:
                bundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 975:
                bundle.putString("Action", "GOLF_PRIVILEGE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 974:
                bundle.putString("Action", "DRIVING_SUPPORT");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 1023:
                bundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 996:
                bundle.putString("Action", "WORK_SHOP");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6069:
                bundle.putString("Action", "IOIO_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6068:
                bundle.putString("Action", "FIVE_G_FAST_PASS");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            case 6071:
                bundle.putString("Action", "DINING_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 70:
                // corp_mainpage is set only for a logged-in user whose account is not "mass".
                // Guests and mass accounts get the page with no action extra.
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {

                    bundle.putString("action", "corp_mainpage");
                }

                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);

                break;


            case 1000:

                fa("short_cut_clicked", "short_cut_dest", "location");

                bundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);

                break;

            case 88:
                switchToActivityWithBundleObject(CallManagerMainPage.class, bundle);

                break;

            case 89:
                // Same destination as code 88, but opened through the no-history switch.
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, bundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, bundle);
                break;


            case 90:
                // When get2NLoginMrt is true the guest login is shown, and the static
                // TrustedDomainCache.isAdsEnabled is set to true first. Nothing in this method
                // sets it back to false. Otherwise the biometric flow is tried before the plain
                // login screen.
                if (Utils.get2NLoginMrt(this)) {

                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    TrustedDomainCache.isAdsEnabled = true;
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);

                } else {

                    if (Utils.checkLoginUseBiometicFlow(this)){

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(6026, bundle);

                    }else {

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        goToLogin(bundle);
                    }
                }
                break;


            case 99:
                // Same login choice as case 90, but only when there is no session. A logged-in
                // user gets the logout dialog instead.
                if (getSid().equalsIgnoreCase("")) {

                    if (Utils.get2NLoginMrt(this)) {

                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        TrustedDomainCache.isAdsEnabled = true;
                        switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);

                    } else {

                        if (Utils.checkLoginUseBiometicFlow(this)){

                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            jumpTo(6026, bundle);

                        }else {

                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            goToLogin(bundle);
                        }
                    }


                }else{
                    showLogoutDialog();
                }
                break;


            case 102:
                bundle.putString("mrt", Utils.getLastLoginMrt(this));
                switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                break;


            case 6026:
                switchToActivityWithBundleObject(LoginBiometric.class, bundle);
                break;

            case 6023:
                switchToActivityWithBundleObject(AskForBiometric.class, bundle);
                break;

            case 6022:
                bundle.putString("Action", "INBOX");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;


            case 6024:
                // Codes 6024 and 6025 open the same screen and differ only in page_action.
                bundle.putInt("page_action", 1750);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                break;

            case 6025:
                bundle.putInt("page_action", 1751);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                break;

            case 6067:
                goToLogin(bundle);
                break;

            case 6070:
                // The OK action reuses the same bundle for code 6067, which goes to login. The
                // Back action logs out only when a session exists, so a guest just closes the
                // dialog. The anonymous Runnables capture bundle, so the parameter must stay
                // effectively final; reassigning it would stop this compiling.
                showMultiButtonDialog("",
                        getResources().getString(2131952308),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                fa("prepaid_btn_clicked", "", "");
                                jumpTo(6067, bundle);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!getSid().equalsIgnoreCase("")) {
                                    dataRequest_logout(0);
                                }
                            }
                        }
                );
                break;




            case 30:
                Log.d("GeneralActivity", "ROAMING_IDD_PAGE");

                bundle.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 500:
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");

                bundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, bundle);
                break;

            case 800:

                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");

                String pkgName = "com.obmemex.pccwHotspotFinder_Tourist";
                // The market URI is built from the same package name as the app being opened.
                Utils.openThreePartyApp(this, pkgName, "market://details?id=" + pkgName);
                break;

            case 900:

                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");

                // zh and zh_CN both get the tc path. Every other language, compared
                // case-insensitively, gets the en path.
                String url = (getAppLanguage().equalsIgnoreCase("zh"))
                        ? "https://www.carrier-red.example/tc/Data-Usage-Calculator"
                        : (getAppLanguage().equalsIgnoreCase("zh_CN"))
                        ? "https://www.carrier-red.example/tc/Data-Usage-Calculator"
                        : "https://www.carrier-red.example/en/Data-Usage-Calculator";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

            case 111:
                // isUAT only swaps the host prefix between shopuat and shop. The brand test is
                // case-sensitive: exactly "csl" or "cspp" picks the first host, anything else the
                // second. Example: sid "abc" with language zh gives the query tail
                // apptoken=abc&loginType=app&lang=zh.
                String shop = (isUAT()) ? "shopuat" : "shop";
                String otherBrandURL = "https://" + shop + ".carrier-red.example/MobOs/checkprofile.html?nature=ACQ&apptoken=";
                String homeBrandURL = "https://" + shop + ".carrier-blue.example/MobOs/checkprofile.html?nature=ACQ&apptoken=";
                String lang = "en";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    lang = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    lang = "zh_CN";
                String urlPath = "";
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlPath = otherBrandURL + getSid() + "&loginType=app&lang=" + lang;
                } else
                    urlPath = homeBrandURL + getSid() + "&loginType=app&lang=" + lang;

                // The target is queued through Html5GManager before switching to the main page.
                // Code 0 gets a new empty Bundle, so the extras the caller passed are not carried
                // over. The same pattern is used by 113, 985, 994, 998 and 1300.
                Html5GManager.injectOpenNewURLJson(urlPath);
                jumpTo(0, new Bundle());
                break;

            case 113:
                Html5GManager.injectOpenNewURLJson("eshop.do");
                jumpTo(0, new Bundle());
                break;

            case 985:
                Html5GManager.injectOpenNewURLJson("Coupons");
                jumpTo(0, new Bundle());
                break;

            case 994:

                Html5GManager.injectOpenNewURLJson("https://demo-app.page.link/?goTo=INAPPLINK-https://eshop.carrier-red.example/zh_HK/home?app=csl");
                jumpTo(0, new Bundle());
                break;
            case 999:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=evouchers-tab");
                bundle.putString("Action", "EVOUCHERS");
                // Unlike the other HTML5 cases, the caller's bundle is reused and given Action
                // EVOUCHERS before going to the main page.
                jumpTo(0, bundle);
                break;
            case 1300:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=mgm-tab");
                jumpTo(0, new Bundle());
                break;

            case 977:
                // The caller's bundle is forwarded unchanged, so its own extras are the only
                // input. Cases 972, 1201 and 1202 rely on the caller in the same way.
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 97:


                switchToActivityWithBundleObject(Tnc.class, bundle);
                break;

            case 993:
                bundle.putString("Action", "my_account_esim_title");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;

            case 984:
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;

            case 992:
                setVisibiltyGone(2131363481);
                bundle.putString("Action", "");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, bundle);
                break;



            case 973:
                showMultiButtonDialog(
                        "",
                        getResources().getString(R.string.abt_1010_notes),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                // The English path is used unless the language is zh or zh_CN,
                                // which get the c path.
                                String url = (!getAppLanguage().equalsIgnoreCase("zh") && !getAppLanguage().equalsIgnoreCase("zh_CN"))
                                        ? "http://mag.carrier-red.example/e/magazine"
                                        : "http://mag.carrier-red.example/c/magazine";
                                openExternalBrowser(url);
                            }
                        },
                        actionListener_doNth()
                );
                break;


            case 991:
                showMultiButtonDialog(
                        "",
                        getResources().getString(R.string.abt_red_club_notes).replace("%@", getResources().getString(R.string.coming)),
                        getResources().getString(R.string.button_ok),
                        getResources().getString(R.string.button_back),
                        new Runnable() {
                            @Override
                            public void run() {
                                String pkgName = "com.obmemex.clublike";
                                Utils.openThreePartyApp(GeneralActivity.this, pkgName, "market://details?id=" + pkgName);
                            }
                        },
                        actionListener_doNth()
                );
                break;



            case 998:
                Html5GManager.injectOpenNewURLJson("openRubyEwallet.do-tab=coupons-tab");

                jumpTo(0, new Bundle());
                break;

            case 978:
                bundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, bundle);
                break;

            case 979:
                fa("vas_selected","vas_name","call_filtering");
                // zh and zh_CN both map to lang "c", and anything else to "e". Example: language
                // en and sid 123 give the query ?brand=<brandForAPI>&lang=e&sid=123 on the QA or
                // Prod base from resources.
                String lang_param = (getAppLanguage().equalsIgnoreCase("zh")) ? "c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "c" : "e";
                String url1 = null;
                if (isUAT())
                    url1 = getResources().getString(R.string.NSS_URL_QA) + "?brand=" + brandForAPI() + "&lang=" + lang_param + "&sid=" + getSid();
                else
                    url1 = getResources().getString(R.string.NSS_URL_Prod) + "?brand=" + brandForAPI() + "&lang=" + lang_param + "&sid=" + getSid();

                bundle.putString("Action", "Network_Security_Call_Filter");
                bundle.putString("target_title", "");
                bundle.putString("target_url", url1);
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 980:
                fa("vas_selected","vas_name","network_protect");

                if (isUAT())
                    openExternalBrowser(getResources().getString(R.string.np_Product_UAT));
                else
                    openExternalBrowser(getResources().getString(R.string.np_Product_PROD));
                break;


            case 982:
                if (isUAT()) {
                    // The url local is the one declared under case 900, because all cases share
                    // one switch scope. It is assigned on every path here before use, since the
                    // assignment under 900 does not carry over. zh maps to lang=c, zh_CN to
                    // lang=cn, and anything else to lang=e.
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=cn" : "http://uat.www2.carrier-red.example/wap/norton/?product=NMS&lang=e";
                } else {
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=cn" : "http://www2.carrier-red.example/wap/norton/?product=NMS&lang=e";
                }

                fa("vas_selected","vas_name","norton_mobile_security");
                openExternalBrowser(url);

                break;

            case 981:

                if (isUAT()) {
                    // Same language mapping as case 982 (zh to c, zh_CN to cn, otherwise e). Only
                    // the product value differs: NF here, NMS there.
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=cn" : "http://uat.www2.carrier-red.example/wap/norton/?product=NF&lang=e";
                } else {
                    url = (getAppLanguage().equalsIgnoreCase("zh")) ? "http://www2.carrier-red.example/wap/norton/?product=NF&lang=c" : (getAppLanguage().equalsIgnoreCase("zh_CN")) ? "http://www2.carrier-red.example/wap/norton/?product=NF&lang=cn" : "http://www2.carrier-red.example/wap/norton/?product=NF&lang=e";
                }
                fa("vas_selected","vas_name","norton_family_premier");
                openExternalBrowser(url);

                break;

            case 983:


                // Both Chinese settings share lang=c here. There is no separate cn value as in
                // cases 981 and 982.
                url = (getAppLanguage().equalsIgnoreCase("zh"))
                        ? "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=c"
                        : (getAppLanguage().equalsIgnoreCase("zh_CN"))
                        ? "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=c"
                        : "http://m.carrier-red.example/vas_service/?brand=" + brandForAPI() + "&lang=e";

                fa("vas_selected","vas_name","mobile_entertainment");

                openExternalBrowser(url);
                break;

            case 988:
                bundle.putString("Action", "VAS_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 976:
                bundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                // This analytics event is logged after the switch is requested, unlike the other
                // vas_selected cases, which log first.
                fa("vas_selected","vas_name","86-easy");
                break;

            case 971:
                fa("contract_renewal_clicked", "", "");
                bundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 972:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 987:
                switchToActivityWithBundleObject(LoginOTP.class, bundle);
                break;

            case 1500:
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, bundle);
                break;


            case 1200:
                // This is the only case that guards against a null sid. With no session it
                // restarts the login choice through code 90 with an empty bundle.
                if (getSid() != null && !getSid().equals("")) {
                    getRubyJWT();
                } else {
                    jumpTo(90, new Bundle());
                }
                break;

            case 1201:
                switchToActivityWithBundleObject(NativeBarWebviewActivity.class, bundle);
                break;

            case 1202:
                bundle.putString("Action", "webClient86easy");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;






            case 1020:
                fa("wts_sticker_visit", "", "");

                switchToActivityWithBundleObject(WhatsappStickerActivity.class, bundle);
                break;


            case 6073:
                bundle.putString("Action", "1010HOMEINAPPLINKLAYER");
                String langCode = "zh";
                // Only zh or zh_CN keeps langCode "zh". Any other language, including an empty
                // one, becomes "en".
                if (!Utils.getAppLanguage(this).equalsIgnoreCase("zh")
                        && !Utils.getAppLanguage(this).equalsIgnoreCase("zh_CN")) {
                    langCode = "en";
                }
                if (isUAT()) {
                    bundle.putString("target_url", "https://uat.telecom-group.example/cs2/pm_landing.html?p1=" + langCode + "&p2=android");
                } else if ((isUAT() ? "Uat" : "Prod").equals("Staging")) {
                    bundle.putString("target_url", "https://customerservice.telecom-group.example/myaccount/pm_landing.html?p1=" + langCode + "&p2=android");
                } else {
                    bundle.putString("target_url", "https://customerservice.telecom-group.example/myaccount/pm_landing.html?p1=" + langCode + "&p2=android");
                }
                bundle.putBoolean("mobileLogin", false);
                switchToActivityWithBundleObject(LandingWebActivity.class, bundle);
                break;

            case 6074:
                String accessToken = bundle.getString("accessToken");
                String sessKey = bundle.getString("sessKey");
                String mrt = bundle.getString("mrt");
                String userType = bundle.getString("userType");
                // Only whether each token is present is logged, never its value.
                PrintLog.e("HomeLogin", "LOGIN_HOME_ONLY_MANAGE_ACCOUNT -> accessToken:" + (accessToken == null ? "null" : "<hidden>"));
                PrintLog.e("HomeLogin", "LOGIN_HOME_ONLY_MANAGE_ACCOUNT -> sessKey:" + (sessKey == null ? "null" : "<hidden>"));
                // Order matters: the old login history is cleared before the new login request and
                // before the login_status values are written. loginSessionID is stored as empty,
                // and the task stack is cleared last.
                clearLoginHistory();
                UserLoginProfileUtils.request_myHKT_Login(this, accessToken, sessKey, null);
                // The preference file name is prefixed with the brand name, so each brand keeps
                // its own login_status entries.
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginNo", mrt);
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType", userType);
                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
                Html5GManager.injectLoginJson("", userType);
                Boolean refresh = Boolean.TRUE;
                getSlideMenuData(refresh, refresh, refresh);
                backPressedHomePageWithoutRefrash(this);
                // Clears the task so the main page opened after login has no earlier screens
                // behind it.
                switchToActivityClearAllTask(ServiceAppMainActivity.class);
                break;

            case 6075:
                switchToActivityClearAllTask(CallerIDSettingActivity.class);
                break;



            case 1400:


                // A missing target_url is logged as the text "null" through the getString default.
                Log.d("deepLinkLog", "jumpTo DEEP_LINK :" + bundle.getString("target_url","null"));
                bundle.putString("Action", "DEEPLINK");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
        }

        // Close the side menu if it is open
        try {
            // This runs after every code, including unknown ones and nested jumpTo calls. A nested
            // call can reach it twice, which does nothing extra because the drawer is only closed
            // when isDrawerOpen reports it open. findViewById gives null when the current layout
            // has no drawer_layout, so that case is skipped.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                }
            }
        } catch (Exception e) {
            // Any failure while closing the drawer is only logged, so navigation already started
            // above is not undone.
            PrintLog.e("Exception", e.toString());
        }

    }
	

}
