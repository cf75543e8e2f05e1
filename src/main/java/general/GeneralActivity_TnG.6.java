package general;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.data.ActivityCallback;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.Login;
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
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;

/**
 * Activity base whose jumpTo maps numeric targets from shortcuts and menus to screens, in-app web
 * pages or external links.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {
    public final int VAS_AND_CONTRACT_RENEWAL;

    /**
     * Puts extras for the next screen into mBundle, so the caller's Bundle is changed. An unknown
     * target does nothing except close the drawer. Some targets call jumpTo again (1200 to 90; 99,
     * 90 and 103 to 6026; 111, 113 and 985 to 0), and each nested call also runs the drawer step
     * at the end.
     */
    public void jumpTo(int target, Bundle mBundle) {
        PrintLog.e("jumpTo", "pass");
        switch (target) {

            // The receiving screen reads "target" from the Bundle. The values used are 6007 here,
            // 6001 for target 1500 and 6000 for usage.
            case 500:     //Roaming
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");
                mBundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, mBundle);
                break;
            case 0:
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, mBundle);
                break;
            case 1000:    //Locations & Enquiry
                fa("short_cut_clicked", "short_cut_dest", "location");
                // Sends the current mass/corp value as the "action" extra.
                mBundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, mBundle);
                break;
            // A null or empty sid means no login, so this sends the user into the login chain of
            // target 90 instead of fetching the JWT.
            case 1200:
                if (getSid() != null && !getSid().equals(""))
                    getRubyJWT();
                else
                    jumpTo(90, new Bundle());
                break;
            case 1500:    //Account
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                mBundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, mBundle);
                break;
            case 111:     //Shopping
                String langMaster = "en";
                String shopUrl = "shop";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    langMaster = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    langMaster = "zh_CN";
                if (isUAT())
                    shopUrl = "shopuat";
                String urlStr;
                // The brand name chooses between the two shop domains. Every other brand gets the
                // second domain.
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlStr = "https://"+ shopUrl +".carrier.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid()+"&loginType=app&lang="+langMaster;
                } else {
                    urlStr = "https://"+ shopUrl +".mobile-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid()+"&loginType=app&lang="+langMaster;
                }
                // The URL is handed to Html5GManager before the switch to the main page (target
                // 0). That switch uses a new empty Bundle, so extras in mBundle are not forwarded.
                Html5GManager.injectOpenNewURLJson(urlStr);
                this.jumpTo(0, new Bundle());
                break;
            // Builds the same page as target 111 but with nature=ACQ, and here a "zh_CN" language
            // becomes lang=cn.
            case 113:    //Acquisition
                String shopUrl2 = "shop";
                String langMaster2 = "en";
                if (isUAT())
                    shopUrl2 = "shopuat";
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    langMaster2 = "zh";
                else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
                    langMaster2 = "cn";
                String urlStr2;
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    urlStr2 = "https://"+ shopUrl2 +".carrier.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid()+"&loginType=app&lang="+langMaster2;
                } else {
                    urlStr2 = "https://"+ shopUrl2 +".mobile-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid()+"&loginType=app&lang="+langMaster2;
                }
                Html5GManager.injectOpenNewURLJson(urlStr2);
                this.jumpTo(0, new Bundle());

                break;

            case 1020:    //Whatsapp sticker
                // This event is logged with an empty parameter name and value.
                fa("wts_sticker_visit","","");
                switchToActivityWithBundleObject(WhatsappStickerActivity.class,mBundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, mBundle);
                break;

            case 20:
                switchToActivityWithBundleObject(WhatsNew.class, mBundle);
                break;

            case 30:
                mBundle.putString("Action", "ROAMING_WEBVIEW");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 60:
                mBundle.putString("Action", "HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class, mBundle);
                break;

            case 102:
                mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                break;

            // With no sid it opens a login screen: the biometric screen (6026) when the biometric
            // flow applies, otherwise the password login. It carries the last used mrt in both
            // cases. Once logged in, it shows the logout dialog instead. Unlike 99 and 90, it
            // never checks get2NLoginMrt.
            case 103:
                if (getSid().equalsIgnoreCase("")) {
                    if (Utils.checkLoginUseBiometicFlow(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        jumpTo(6026, mBundle);
                    } else {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        switchToActivityWithBundleObject(Login.class, mBundle);
                    }
                } else
                    showLogoutDialog();
                break;

            // Unlike target 0, this goes to the main page through the logout switch.
            case 1:
                switchToActivityForLogout(ServiceAppMainActivity.class, mBundle);
                break;

            case 61:
                mBundle.putString("Action", "INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class, mBundle);
                break;

            // The corp_mainpage action is added only when logged in and the account type is not
            // "mass". Otherwise the contact screen opens without an action.
            case 70:
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {
                    mBundle.putString("action", "corp_mainpage");
                }
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, mBundle);
                break;

            // Opens Tnc without mBundle, so the caller's extras are dropped.
            case 97:
                this.switchToActivity(Tnc.class);
                break;

            case 98:
                switchToActivityWithBundleObject(AppSetting.class, mBundle);
                break;

            // The check order matters. Guest login wins over biometric, and biometric wins over
            // password login. Each branch passes the last login mrt.
            case 99:
                if (getSid().equalsIgnoreCase("")) {
                    if (Utils.get2NLoginMrt(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                    } else if (Utils.checkLoginUseBiometicFlow(GeneralActivity_TnG.this)) {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                        jumpTo(6026, mBundle);
                    } else {
                        mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));

                        switchToActivityWithBundleObject(Login.class, mBundle);
                    }
                } else
                    showLogoutDialog();
                break;

            case 800: //wifi hotspot finder
                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");
                Utils.openThreePartyApp(this, "com.obmemex.pccwHotspotFinder_Tourist", "market://details?id=" + "com.obmemex.pccwHotspotFinder_Tourist");
                break;

            case 900: //usage calculator
                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");
                // Opens in whatever app handles ACTION_VIEW for the URL, not in an in-app browser.
                // Only "zh" gets the tc page.
                String calUrl = "";
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    calUrl = "https://www.carrier.example/tc/Data-Usage-Calculator";
                } else {
                    calUrl = "https://www.carrier.example/en/Data-Usage-Calculator";
                }
                Intent i4 = new Intent(Intent.ACTION_VIEW);
                i4.setData(Uri.parse(calUrl));
                startActivity(i4);
                break;
            // "P" opens the multi-user usage screen and ignores mBundle. "S" sends mups "S". Any
            // other flag, including empty, sends mups "false". Both Usage paths set target 6000.
            case 100:
                fa("short_cut_clicked", "short_cut_dest", "usage");
                String mups = getPrimaryFlag();
                if (mups.equals("P"))
                    this.switchToActivity(My_Multi_User_Usage.class);
                else if (mups.equals("S")) {
                    mBundle.putString("mups", "S");
                    mBundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, mBundle);
                } else {
                    mBundle.putString("mups", "false");
                    mBundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, mBundle);
                }
                break;

            case 971:
                fa("contract_renewal_clicked", "", "");
                mBundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 972:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 973:

                // The Runnable runs only if the user presses continue in the dialog. Cancel goes
                // to actionListener_doNth. Only the language "zh" picks the /c/ page, so "zh_CN"
                // gets the /e/ page.
                Runnable deleteNo = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "http://brand.carrier.example/c/magazine";
                        } else {
                            url = "http://brand.carrier.example/e/magazine";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteNo, actionListener_doNth());

                break;

            case 974:
                // Same confirm-then-open pattern as target 973. Only "zh" selects the tc page.
                Runnable deleteN974 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://mobile-brand.example/tc/car_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200122_5gapp_carprivilege&utm_content=5gapp";
                        } else {
                            url = "https://mobile-brand.example/en/car_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200122_5gapp_carprivilege&utm_content=5gapp";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN974, actionListener_doNth());
                break;

            case 975:
                // Same confirm-then-open pattern as target 973. Only "zh" selects the tc page.
                Runnable deleteN975 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://www.mobile-brand.example/tc/golf_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200130_5gapp_golfprivilege&utm_content=5gapp";
                        } else {
                            url = "https://www.mobile-brand.example/en/golf_privileges?utm_source=5gapp&utm_medium=referral&utm_campaign=20200130_5gapp_golfprivilege&utm_content=5gapp";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN975, actionListener_doNth());

                break;

            case 976:
                mBundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                // Unlike the other analytics calls here, this one is logged after the switch is
                // requested.
                fa("vas_selected", "vas_name", "86-easy");
                break;

            case 977:
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);

                break;

            case 978:
                mBundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, mBundle);

                break;

            case 979:
                fa("vas_selected", "vas_name", "call_filtering");

                // The language goes out as "c" for zh and "e" for anything else. The base URL
                // comes from a string resource that differs for UAT, and brand and sid are
                // appended.
                String filterUrl = "";
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        filterUrl = getResources().getString(R.string.url_call_filter_check_uat) + "?brand=" + brandForAPI() + "&lang=c" + "&sid=" + getSid();
                    else
                        filterUrl = getResources().getString(R.string.url_call_filter_check_uat) + "?brand=" + brandForAPI() + "&lang=e" + "&sid=" + getSid();
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        filterUrl = getResources().getString(R.string.url_call_filter_check) + "?brand=" + brandForAPI() + "&lang=c" + "&sid=" + getSid();
                    else
                        filterUrl = getResources().getString(R.string.url_call_filter_check) + "?brand=" + brandForAPI() + "&lang=e" + "&sid=" + getSid();
                }

                mBundle.putString("Action", "Network_Security_Call_Filter");
                // The title is empty, and the built URL goes in target_url for Web_Browser to
                // load.
                mBundle.putString("target_title", "");
                mBundle.putString("target_url", filterUrl);
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);

                break;

            case 980:
                fa("vas_selected", "vas_name", "network_protect");

                // The whole URL comes from a string resource, and UAT uses its own resource.
                String url980 = "";
                if (isUAT())
                    url980 = getResources().getString(R.string.url_network_protect_intro_uat);
                else
                    url980 = getResources().getString(R.string.url_network_protect_intro);

                openExternalBrowser(url980);


                break;

            case 981:
                fa("vas_selected", "vas_name", "norton_family_premier");

                // Four fixed URLs, chosen by UAT and by language: "c" for zh, "e" otherwise.
                String url981 = "";
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url981 = "http://uat.www2.carrier.example/wap/norton/?product=NF&lang=c";
                    else
                        url981 = "http://uat.www2.carrier.example/wap/norton/?product=NF&lang=e";
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url981 = "http://www2.carrier.example/wap/norton/?product=NF&lang=c";
                    else
                        url981 = "http://www2.carrier.example/wap/norton/?product=NF&lang=e";
                }
                openExternalBrowser(url981);

                break;

            case 982:
                fa("vas_selected", "vas_name", "norton_mobile_security");

                // Same layout as target 981, with product=NMS instead of NF.
                String url982 = "";
                if (isUAT()) {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url982 = "http://uat.www2.carrier.example/wap/norton/?product=NMS&lang=c";
                    else
                        url982 = "http://uat.www2.carrier.example/wap/norton/?product=NMS&lang=e";
                } else {
                    if (getAppLanguage().equalsIgnoreCase("zh"))
                        url982 = "http://www2.carrier.example/wap/norton/?product=NMS&lang=c";
                    else
                        url982 = "http://www2.carrier.example/wap/norton/?product=NMS&lang=e";
                }
                openExternalBrowser(url982);

                break;

            case 983:
                fa("vas_selected", "vas_name", "mobile_entertainment");

                String url983 = "";
                // The language goes out as "c" only for "zh", and brand comes from brandForAPI().
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    url983 = "http://m.carrier.example/vas_service/?brand=" + brandForAPI() + "&lang=c";
                } else {
                    url983 = "http://m.carrier.example/vas_service/?brand=" + brandForAPI() + "&lang=e";
                }


                openExternalBrowser(url983);

                break;

            case 984:
                switchToActivityWithBundleObject(ESimCat.class, mBundle);

                break;
            case 985:
                // Passes the token "Coupons" to Html5GManager instead of a full URL, then returns
                // to the main page with an empty Bundle.
                Html5GManager.injectOpenNewURLJson("Coupons");
                this.jumpTo(0, new Bundle());
                break;

            case 986:
                mBundle.putString("Action", "DCB");
                // Web_Browser gets an empty target_url here. The Action value alone decides which
                // page it shows, as in the other Action-only targets below.
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 987:
                switchToActivityWithBundleObject(LoginOTP.class, mBundle);
                break;
            case 988:
                mBundle.putString("Action", "VAS_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 989:
                mBundle.putString("Action", "Bindo");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            // Same chain as 99 but without the sid check, so it opens a login screen even when a
            // sid exists.
            case 90:
                if (Utils.get2NLoginMrt(this)) {
                    mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class,mBundle);
                } else if (Utils.checkLoginUseBiometicFlow(this)){
                    mBundle.putString("mrt",Utils.getLastLoginMrt(this));
                    jumpTo(6026, mBundle);
                } else{
                    mBundle.putString("mrt",Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(Login.class, mBundle);
                }

                break;
            case 88:
                switchToActivityWithBundleObject(CallManagerMainPage.class, mBundle);
                break;
            // Same screen as target 88, but opened through the no-history variant of the switch.
            case 89:
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, mBundle);
                break;
            case 990:
                switchToActivityWithBundleObject(MyAccountCombine.class, mBundle);
                break;
            case 991:
                Runnable deleteN991 = new Runnable() {
                    @Override
                    public void run() {
                        Utils.openThreePartyApp(GeneralActivity_TnG.this, "com.obmemex.clublike", "market://details?id=" + "com.obmemex.clublike");
                    }
                };
                // The message's "%@" placeholder is replaced with the dining privilege tag before
                // the dialog is shown.
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_app_msg).replace("%@", getResources().getString(R.string.dining_privilege_tag)), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN991, actionListener_doNth());

                break;

            case 992:
                // Hides the my-account button view before leaving for MyAccountActivity.
                setVisibiltyGone(R.id.myActBtnViewSF);
                mBundle.putString("Action", "");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, mBundle);
                break;

            case 993:
                //ESIM
                mBundle.putString("Action", "my_account_esim_title");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, mBundle);
                break;
            case 994:
                mBundle.putString("Action", "STANDALONE_DEVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 995:
                mBundle.putString("Action", "DATA_TRANFER_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 996:
                mBundle.putString("Action", "WORK_SHOP");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 997:
                mBundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 998:
                mBundle.putString("Action", "REDEEM_WALLET");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 999:
                mBundle.putString("Action", "DYNAMIC_LINK_ECOUPON_WALLET");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 6021:
                this.switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, mBundle);
                break;
            case 6022:
                mBundle.putString("Action", "INBOX");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            case 6023:
                this.switchToActivityWithBundleObject(AskForBiometric.class, mBundle);
                break;

            // ManageAccounts reads page_action: 1750 here, 1751 from target 6025.
            case 6024:
                mBundle.putInt("page_action",1750);
                this.switchToActivityWithBundleObject(ManageAccounts.class, mBundle);
                break;

            // Guest login takes priority. Only without it does ManageAccounts open with
            // page_action 1751.
            case 6025:
                if (Utils.get2NLoginMrt(this)) {
                    mBundle.putString("mrt", Utils.getLastLoginMrt(GeneralActivity_TnG.this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, mBundle);
                } else {
                    mBundle.putInt("page_action",1751);
                    this.switchToActivityWithBundleObject(ManageAccounts.class, mBundle);
                }
                break;
            // Biometric login screen. Targets 90, 99 and 103 also reach it through a nested
            // jumpTo.
            case 6026:
                this.switchToActivityWithBundleObject(LoginBiometric.class, mBundle);
                break;
            case 1023:
                mBundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 6067:
                this.switchToActivityWithBundleObject(Login.class, mBundle);
                break;
            case 1201:
                this.switchToActivityWithBundleObject(NativeBarWebviewActivity.class, mBundle);
                break;
            case 6068:
                mBundle.putString("Action", "FIVE_G_FAST_PASS");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;
            case 6069:
                // Same confirm-then-open pattern. The non-zh URL has no language segment.
                Runnable deleteN6069 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://www.mobile-brand.example/tc/customers_special_privileges";
                        } else {
                            url = "https://www.mobile-brand.example/customers_special_privileges";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN6069, actionListener_doNth());

                break;

            case 6070:
                // Same confirm-then-open pattern. "zh" gives ?lang=zh, and any other language
                // gives ?lang=en.
                Runnable deleteN6070 = new Runnable() {
                    @Override
                    public void run() {
                        String url = "";
                        if (getAppLanguage().equalsIgnoreCase("zh")) {
                            url = "https://prepaid.carrier.example/?lang=zh";
                        } else {
                            url = "https://prepaid.carrier.example/?lang=en";
                        }
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.line_share_debit_msg), getResources().getString(R.string.contract_renewal_continue_btn), getResources().getString(R.string.contract_renewal_cancel_btn), deleteN6070, actionListener_doNth());

                break;

            case 6071:
                mBundle.putString("Action", "DINING_PRIVILEGES");
                mBundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                break;

            default:
                break;
        }
        // Runs after every target, including unknown ones. findViewById returns null on a screen
        // without this layout, so the null check covers that. Any exception is only logged, so a
        // drawer problem cannot undo the navigation already started above.
        try {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                }
            }
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

}
