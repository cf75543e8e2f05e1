package general;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import general.base.view.BaseBandViewImpl;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.util.Calendar;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.toolbar.ServiceToolbarProvider;

/**
 * 	Class for general activity give option to let different activity inherit same basic level design style.
 * 	When create Activity need to inherit this class. After finish basic Activity Create then can use call setupToolbar to display Toolbar.
 *
 */
public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    /**
     * This must be non-null before setupServiceToolbar, setupIOIOStyle or setupPrepaidSMenu is
     * called. This class never assigns it.
     */
    protected ServiceToolbarProvider generalProvider;

    public BaseBandViewImpl mBaseBandView;
    /**
     * 	This function is created to update data for the service toolbar.
     * 	Include the header, small title, animation view related data.
     *
     * @param pageId Page id like the aliasId in the CMS.
     * @param pageTitle	Normal page title.
     * @param baseBandView Get from different Adapter to control the view id and platform like header and animation view id.
     * @param title_align Alignment of the title.
     */
    public void setupServiceToolbar(int pageId , String pageTitle , BaseBandViewImpl baseBandView, int title_align){
        generalProvider.setupServiceToolbar(pageId, pageTitle, title_align, baseBandView,this);
    }

    /**
     * 	Setup general side menu control the behavior of the defult Base Side Menu.
     * 	The function also tracks the language button event.
     *
     */
    public void setupGeneralSmenu() {
        final TextView textView_select_language_title = findViewById(R.id.textView_select_language_title);
        final LinearLayout selectLanguageList = findViewById(R.id.selectLanguageList);
        final ConstraintLayout layoutChangeLanguage = findViewById(R.id.layoutChangeLanguage);
        final ConstraintLayout layoutSelectTcLan = findViewById(R.id.layoutSelectTcLan);
        final TextView textViewSelectTcLan = findViewById(R.id.textViewSelectTcLan);
        final ConstraintLayout layoutSelectScLan = findViewById(R.id.layoutSelectScLan);
        final TextView textViewSelectScLan = findViewById(R.id.textViewSelectScLan);
        // The whole side menu setup, including the profile, tutorial, scan and version rows, runs
        // only when the current layout contains these language views. Otherwise the method does
        // nothing.
        if(textView_select_language_title != null && layoutChangeLanguage != null && layoutSelectTcLan != null && textViewSelectScLan != null) {
            // The title shows the label for the current language, and the two option rows show the
            // other two labels. For "zh": title tc, rows tc_2 and sc. For "zh_CN": title sc, rows
            // tc_2 and tc. For anything else: title tc_2, rows tc and sc.
            String deviceLangStr = Utils.getAppLanguage(this);
            if(deviceLangStr.equalsIgnoreCase("zh")) {
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
            }else if(deviceLangStr.equalsIgnoreCase("zh_CN")){
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
            }else{
                textView_select_language_title.setText(getResources().getString(R.string.smenu_text_select_lang_tc_2));
                textViewSelectTcLan.setText(getResources().getString(R.string.smenu_text_select_lang_tc));
                textViewSelectScLan.setText(getResources().getString(R.string.smenu_text_select_lang_sc));
            }

            layoutChangeLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only GONE counts as hidden, so a list that is INVISIBLE is set to GONE on
                    // the next tap.
                    if(selectLanguageList.getVisibility() == View.GONE){
                        selectLanguageList.setVisibility(View.VISIBLE);
                    }else{
                        selectLanguageList.setVisibility(View.GONE);
                    }
                }
            });

            // This row switches to "en" while the app language is "zh" or "zh_CN", and to "zh"
            // otherwise. The choice is taken from Utils.getAppLanguage, but the "already set" test
            // below reads the stored LANGUAGE preference, so when the two disagree a tap can do
            // nothing.
            layoutSelectTcLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh") || Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh_CN")){
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to EN","pass");
                        // The steps run in a fixed order: commit() writes the preference
                        // synchronously, setLocale is applied, and only then is
                        // ServiceAppMainActivity relaunched. This way the relaunched activity
                        // reads the new LANGUAGE value. SETLANGUAGE is written as "YES" on every
                        // switch.
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("en")) {
                            prefsEditor.putString("LANGUAGE", "en");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "en");
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }else{
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to ZH","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh")) {
                            prefsEditor.putString("LANGUAGE", "zh");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "zh");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }

                }
            });

            // This row switches to "zh" while the app language is "zh_CN", and to "zh_CN"
            // otherwise. It hides the language list first. The other row leaves the list open.
            layoutSelectScLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectLanguageList.setVisibility(View.GONE);
                    if(Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh_CN")){
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to ZH","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh")) {
                            prefsEditor.putString("LANGUAGE", "zh");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            LangUtils.setLocale(GeneralActivity.this, "zh");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }else{
                        fa("lang_btn_clicked","","");
                        PrintLog.e("Change to CN","pass");
                        SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = languagePrefs.edit();
                        String currentLang = languagePrefs.getString("LANGUAGE","");
                        if (!currentLang.equals("zh_CN")) {
                            prefsEditor.putString("LANGUAGE", "zh_CN");
                            prefsEditor.putString("SETLANGUAGE", "YES");
                            prefsEditor.commit();
                            getSlideMenuData(true,true,false);
                            LangUtils.setLocale(GeneralActivity.this, "zh_CN");
                            getSlideMenuData(true,true,false);
                            switchToActivityClearAllTask(ServiceAppMainActivity.class);
                        }
                    }

                }
            });

            SharedPreferences languagePrefs = GeneralActivity.this.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
            final String currentLang = languagePrefs.getString("LANGUAGE","");

            PrintLog.e("1010Home","setupGeneralSmenu -> mrt:"+getLoginMrt()+" ,userType:"+getMobileUserType());

            // Tutorials, scan SIM and the edit pen all follow the same rule: they are visible when
            // a sid exists, or when there is no sid and the mobile user type is "1010Home".
            if(!getSid().equalsIgnoreCase("")){
                findViewById(R.id.smenu_tutorials).setVisibility(View.VISIBLE);
            }else{
                if(getMobileUserType().equals("1010Home")){
                    findViewById(R.id.smenu_tutorials).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.smenu_tutorials).setVisibility(View.GONE);
                }
            }


            updateProfileData();

            findViewById(R.id.smenu_tutorials).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(6025,new Bundle());
                    // The flag is set after jumpTo, on every tap of the tutorials row.
                    TrustedDomainCache.hasPendingSync = true;
                }
            });

            // The login row is only ever hidden here, never shown again. Its visibility for a
            // signed-in user comes from the layout or from setupCamera.
            if(getSid().equalsIgnoreCase("")){
                findViewById(R.id.smenu_login).setVisibility(View.GONE);
            }

            PrintLog.e("1010Home","Smenu hasSid:"+!getSid().equalsIgnoreCase("")+" ,usertype:"+getMobileUserType());

            final ImageView fragment_smenu_set_profile = findViewById(R.id.fragment_smenu_set_profile_img);
            smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname);
            smenu_mrt_shadow_login = findViewById(R.id.smenu_mrt_shadow_login);
            smenu_mrt_shadow_phone = findViewById(R.id.smenu_mrt_shadow_phone);
            smenuCameraLayout = findViewById(R.id.smenuCameraLayout);
            smenuLoginTop = findViewById(R.id.smenuLoginTop);
            smenu_login_imagebtn = findViewById(R.id.smenu_login_imagebtn);

            PrintLog.e("1010Home","setupUatEnvTesting -> hasSid:"+!getSid().equalsIgnoreCase(""));

            // Looked up by the login mrt, and may be null when no profile is stored for it.
            UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(this,getLoginMrt());


            // Any exception inside this block falls back to the brand_profile icon. One example is
            // a profile whose getUserType() is null.
            try {
                if (!getSid().equalsIgnoreCase("")) {
                    if (userLoginProfile != null) {
                        if(userLoginProfile.getUserType().equals("1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_iom));

                            smenu_login_imagebtn.setVisibility(View.GONE);
                            smenu_mrt_shadow_login.setVisibility(View.GONE);
                            smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                            smenu_mrt_shadow_phone.setText(getString(R.string.iom_smenu_tapForLogin));
                            smenuLoginTop.setVisibility(View.VISIBLE);
                            smenuCameraLayout.setVisibility(View.VISIBLE);

                            smenu_mrt_nickname.setText("1O1O HOME");
                        }else if(userLoginProfile.getUserType().equals("mobile|1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_csl));
                        }else{
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                        }
                    } else {
                        fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                    }
                } else {
                    // Without a sid, only a "1010Home" profile changes the icon. Any other stored
                    // user type keeps whatever icon the layout already had.
                    if (userLoginProfile != null) {
                        if(userLoginProfile.getUserType().equals("1010Home")){
                            fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.csl_smenu_setting_icn_iom));

                            smenu_login_imagebtn.setVisibility(View.GONE);
                            smenu_mrt_shadow_login.setVisibility(View.GONE);
                            smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                            smenu_mrt_shadow_phone.setText(getString(R.string.iom_smenu_tapForLogin));
                            smenuLoginTop.setVisibility(View.VISIBLE);
                            smenuCameraLayout.setVisibility(View.VISIBLE);

                            smenu_mrt_nickname.setText("1O1O HOME");
                        }
                    } else {
                        fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
                    }
                }
            }catch (Exception e){
                PrintLog.e("1010Home","setupGeneralSmenu Exception:"+e);
                fragment_smenu_set_profile.setImageDrawable(getDrawable(R.mipmap.brand_profile));
            }

            if (getSid().equalsIgnoreCase("")) {
                if (getMobileUserType().equals("1010Home")) {
                    findViewById(R.id.smenu_scan_sim).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.smenu_scan_sim).setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.smenu_scan_sim).setVisibility(View.VISIBLE);
            }


            String environment = "";
            if(isUAT()){
                environment = "-uat";
            }
            // The version text joins "7.40 " and " Build: ", so two spaces sit before "Build". For
            // example, build 123 on UAT gives "7.40  Build: 123-uat".
            String version = "7.40 " + " Build: " + getBuildNumber() + environment;
            ((TextView)findViewById(R.id.smenu_copy)).setText(getResources().getString(R.string.smenu_powerby).replace("YYYY", Calendar.getInstance().get(Calendar.YEAR)+""));
            ((TextView)findViewById(R.id.smenu_version)).setText(version);
        }

    }

    /**
     * 	This function is called to apply related environment style to the service toolbar and side menu.
     * @param pageId
     * @param pageTitle
     * @param modelToSet
     * @param title_align
     */
    protected void setupIOIOStyle(int pageId , String pageTitle, String modelToSet, int title_align){
        // mBaseBandView takes precedence over baseBandWebView. When both are null, no style is
        // applied.
        if(mBaseBandView!=null) {
            generalProvider.setupServiceStyle(this, pageId, pageTitle, modelToSet, mBaseBandView, title_align);
        }else if(baseBandWebView!=null){
            generalProvider.setupServiceStyle(this, pageId, pageTitle, modelToSet, baseBandWebView, title_align);
        }
    }

    /**
     *	To reuse same side menu interface which inherit from the general basic side menu.
     *	Same side menu function and style using the ServiceToolbarProvider.
     */
    public void setupPrepaidSMenu() {
        generalProvider.setupPrepaidSMenu();
    }

    ImageView uCropView;
    private File pictureSaveFolderPath;
    ImageView smenu_login_imagebtn;
    TextView smenu_mrt_nickname;
    TextView smenu_mrt_shadow_login;
    TextView smenu_mrt_shadow_phone;
    ConstraintLayout smenuCameraLayout;
    ConstraintLayout smenuLoginTop;
    ImageView smenu_icon_pen;
    /**
     * Binds the profile area of the side menu: the avatar, the edit pen, the phone number and the
     * nickname. Everything runs inside one try block, so the first missing view stops the setup
     * there. Views after that point keep their layout defaults.
     */
    public void setupCamera(){
        PrintLog.e("setupCamera()","pass");
        try {
            pictureSaveFolderPath = getExternalCacheDir();
            uCropView = findViewById(R.id.ucrop);

            // Avatar tap: with a sid, it opens the account edit page for the login mrt. Without a
            // sid, non-"1010Home" users go to page 90 and "1010Home" users get no action. The pen
            // below differs for "1010Home", which opens the edit page.
            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if(GeneralActivity.this.getSid().equalsIgnoreCase("")){
                        if(!GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            jumpTo(90,bundle);
                        }
                    }else{
                        bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });

            //show profile edit button
            smenu_icon_pen = findViewById(R.id.smenu_icon_pen);
            if(getSid().equalsIgnoreCase("")){
                if (getMobileUserType().equals("1010Home")) {
                    smenu_icon_pen.setVisibility(View.VISIBLE);
                } else {
                    smenu_icon_pen.setVisibility(View.GONE);
                }
            }else{
                smenu_icon_pen.setVisibility(View.VISIBLE);
            }

            smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if(GeneralActivity.this.getSid().equalsIgnoreCase("")){
                        if(GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                            switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                        }else{
                            jumpTo(90,bundle);
                        }
                    }else{
                        bundle.putString("mrt",GeneralActivity.this.getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });

            // These views are looked up again because setupToolbarForWebView calls this method
            // without setupGeneralSmenu having run.
            smenu_mrt_nickname = findViewById(R.id.smenu_mrt_nickname);
            smenu_mrt_shadow_login = findViewById(R.id.smenu_mrt_shadow_login);
            smenu_mrt_shadow_phone = findViewById(R.id.smenu_mrt_shadow_phone);
            smenuCameraLayout = findViewById(R.id.smenuCameraLayout);
            smenuLoginTop = findViewById(R.id.smenuLoginTop);
            smenu_login_imagebtn = findViewById(R.id.smenu_login_imagebtn);

            if(!getSid().equalsIgnoreCase("")) {
                smenu_login_imagebtn.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.GONE);
                smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                smenu_mrt_shadow_phone.setText(getLoginMrt());
                smenuLoginTop.setVisibility(View.VISIBLE);
                smenuCameraLayout.setVisibility(View.VISIBLE);

                //check nick name
                String name = "";
                UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(this,getLoginMrt());
                // The nickname starts from the stored profile. A non-empty ALIAS in the cached
                // profile data replaces it. With no stored profile for this mrt, the name stays ""
                // and the row is hidden.
                if(userLoginProfile != null) {
                    name = userLoginProfile.getNickname();
                    if(TrustedDomainCache.profileData.getPROFILE() != null) {
                        if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null) {
                            if (TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
                                name = TrustedDomainCache.profileData.getPROFILE().getALIAS();
                            }
                        }
                    }
                }
                smenu_mrt_nickname.setText(name);

                if(!name.equalsIgnoreCase("")){
                    smenu_mrt_nickname.setVisibility(View.VISIBLE);
                }else{
                    smenu_mrt_nickname.setVisibility(View.GONE);
                }
            }else{
                PrintLog.e("1010Home","mrt:"+getLoginMrt()+" ,userType"+getMobileUserType());
                if(getMobileUserType().equals("1010Home")) {
                    smenu_login_imagebtn.setVisibility(View.GONE);
                    smenu_mrt_shadow_login.setVisibility(View.GONE);
                    smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);
                    smenu_mrt_shadow_phone.setText(getLoginMrt());
                    smenuLoginTop.setVisibility(View.VISIBLE);
                    smenuCameraLayout.setVisibility(View.VISIBLE);

                    // A "1010Home" user without a sid has no nickname, so the mrt is shown as both
                    // phone and nickname.
                    String mrtNickName = getLoginMrt();

                    smenu_mrt_nickname.setText(mrtNickName);

                    if(!mrtNickName.equalsIgnoreCase("")){
                        smenu_mrt_nickname.setVisibility(View.VISIBLE);
                    }else{
                        smenu_mrt_nickname.setVisibility(View.GONE);
                    }
                }else{
                    // Signed-out, non-"1010Home" state: only the login prompt is shown, and the
                    // phone, the top area and the camera area are hidden.
                    smenu_login_imagebtn.setVisibility(View.VISIBLE);
                    smenu_mrt_shadow_phone.setVisibility(View.GONE);
                    smenu_mrt_shadow_login.setVisibility(View.VISIBLE);
                    smenuLoginTop.setVisibility(View.GONE);
                    smenuCameraLayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            PrintLog.e("Null Personal Box area","");
        }
    }


    /**
     * 	Only logs the call; no toolbar style is applied here.
     * @param pageId
     * @param pageTitle
     */
    public void setupToolbar(int pageId , String pageTitle){
        PrintLog.e("setupToolbar","pass");

    }

    /**
     * Used for styling only when mBaseBandView is null.
     */
    protected BaseBandViewImpl baseBandWebView;
    /**
     * Setup toolbar for WebView view.
     * @param pageId
     * @param pageTitle
     * @param browser
     */
    public void setupToolbarForWebView(int pageId , final String pageTitle,final WebView browser){
        PrintLog.e("setupToolbar","pass");

        // The profile area is bound before the brand style, so it is set up even when
        // baseBandWebView is null and no style is applied.
        setupCamera();

        if(baseBandWebView != null) {
            // Only the "1010" and "csl" brands get a web view style. Other brand names skip
            // styling but still get the back handling below.
            if (GeneralActivity.this.getBrandName().equals("1010")) {
                setupIOIOStyle(pageId, pageTitle, "STYLE_FIT_PADDING_WITHOUT_ANIMATION", 0);
            } else if (GeneralActivity.this.getBrandName().equals("csl")) {
                setupCSLStyle(pageId, pageTitle, "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0);
            }
        }

        /*
        Only in webview, when user click the top bar back button will follow the back pressed logic with different url.
         */
        GeneralActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTopbarLeftClick(0 , new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Log.d("webbrowser","reset setTopbarLeftClick");
                        if(browser != null) {
                            Log.d("webbrowser", "URL:" + browser.getUrl());

                            try {
                                // Pages whose URL contains one of these fragments close on the
                                // top-bar back button instead of stepping back through the WebView
                                // history.
                                if (browser.getUrl().contains("MobOs/1C2NProofStatus")
                                        || browser.getUrl().contains("prepurchase")
                                        || browser.getUrl().contains("prepurchase")
                                        || browser.getUrl().contains("wifi_not_support.jsp")
                                        || browser.getUrl().contains("my-account")
                                ) {
                                    finishPage();
                                } else if (browser.canGoBack()) {
                                    browser.goBack();
                                } else {
                                    finishPage();
                                }
                            }catch (Exception e){
                                // WebView.getUrl() can return null, which makes contains() throw.
                                // The fallback then uses plain history navigation.
                                if (browser.canGoBack()) {
                                    browser.goBack();
                                } else {
                                    finishPage();
                                }
                            }
                        }else{
                            finishPage();
                        }

                        // Returning null satisfies the Function0<Unit> return type when
                        // implemented from Java.
                        return null;
                    }
                });
            }
        });
    }
}
