/*
 * Keeps a list of saved login profiles and runs the app's login network calls. The profiles are
 * stored as one Gson JSON array in a shared-preferences entry. The add, delete, read and scan
 * methods each parse that string again, and the writers save the whole list back. Each login
 * method builds its own Retrofit client, sends credentials or the stored session id, then branches
 * on the reply. On success it writes session and feature flags into the brand's login_status
 * preferences, copies some of them into web-storage preferences and saves the encrypted password
 * into the profile list. A biometric callback, two confirm dialogs and a token check-and-renew
 * pair complete the flows the account screens use.
 */
package general;

import features.UserFeaturesList;

import app.data.ConfigConstants;
import app.data.TrustedDomainCache;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;

import app.dialog.Home1010Activity;

import general.base.dialog.DialogManager;
import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;
import general.eventbus.UpdateBadgeHomeWebEvent;
import general.html5gpage.Html5GManager;
import general.retrofit.CommentApi;
import general.retrofit.OTPLoginInfo;
import general.retrofit.OldLoginInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static and the class has no mutable fields of its own, so each method reads
 * preferences and the static TrustedDomainCache values at call time rather than from any state
 * kept here.
 */
public class UserLoginProfileUtils
{

    /**
     * File and key of the single preference entry that holds the whole profile list as a JSON
     * array string. Every profile method reads and rewrites this one entry, so renaming either
     * would hide profiles already saved on a device.
     */
    private static final String SHARED_PREFERENCES_FILE_USER_INFO_LIST = "userInfoList";
    private static final String SHARED_PREFERENCES_KEY_USER_INFO_LIST = "User_Info_List";


    /**
     * Page-action codes passed as PAGE_ACTION_TYPE to the OTP and 2N logins. The real-login code
     * stores a full session. The valid-account-only code stores no session: in the OTP login it
     * starts biometric enrolment, and in the 2N login it only closes the dialog. The OTP login
     * copies either code into the OTP screen bundle as page_action.
     */
    public static final int LOGIN_TYPE_REAL_LOGIN = 13441;
    public static final int LOGIN_TYPE_VALID_ACCOUNT_ONLY = 13440;
    /**
     * Dialog-type codes for the two password-confirm dialogs. Type 1 selects the login title and
     * message strings. Type 2 selects the setting strings and also makes the negative button call
     * refreshProfile on ManageAccountsEditPage.
     */
    public static final int VALID_DIALOG_TYPE1_FOR_LOGIN = 13443;
    public static final int VALID_DIALOG_TYPE2_FOR_SETTING = 13444;
    /**
     * Follow-up types for the biometric callback. With OTP, success injects the stored session
     * into the HTML5 manager and finishes the activity. Without OTP, both success and errors
     * refresh ManageAccountsEditPage. The OTP login's valid-account-only branch passes the
     * without-OTP value.
     */
    public static final int VALID_ACCOUNT_WITH_OTP = 13445;
    public static final int VALID_ACCOUNT_WITHOUT_OTP = 13446;

    /**
     * Opens the home activity with extras for an expired-session landing page. The renewal reply
     * handler reaches it through handleLoginFailure when the reply is not HTTP 200 or does not
     * contain the success code.
     */
    private static void failureHandle(GeneralActivity mActivity) {
        Bundle bundle = new Bundle();
        // The Action value and the keys added below together form the extras passed to the home
        // activity through switchToActivityWithBundleObject.
        bundle.putString("Action",  "1010HOMEINAPPLINKLAYER");
        String lang = "zh";

        // The language for the landing page is set by the p1 query value. Both zh and zh_CN give
        // zh, and any other app language gives en; for example, fr gives p1=en.
        if(Utils.getAppLanguage(mActivity).equalsIgnoreCase("zh") || Utils.getAppLanguage(mActivity).equalsIgnoreCase("zh_CN")) {
            lang = "zh";
        }else{
            lang = "en";
        }
        // The UAT flag from TrustedDomainCache selects the test or the production landing page.
        // Both append the language and an android platform marker.
        if(TrustedDomainCache.isUatEnvironment()) {
            bundle.putString("target_url", "https://uat-portal.example/cs2/pm_landing.html?p1="+lang+"&p2=android");
        }else{
            bundle.putString("target_url", "https://portal.example/account/pm_landing.html?p1="+lang+"&p2=android");
        }
        // expired is always true on this path. mobileLogin is true only when the stored mobile
        // user type equals the exact combined value tested here; any other value, including one
        // that differs only in case, gives false.
        bundle.putBoolean("expired", true);
        if(Utils.getMobileUserType(mActivity).equals("mobile|1010Home")) {
            bundle.putBoolean("mobileLogin", true);
        }else {
            bundle.putBoolean("mobileLogin", false);
        }

        // The main activity's timer is cleared before leaving. If the current screen is already
        // the home activity, it finishes itself first, and the switch then starts the home
        // activity again with the new extras.
        ServiceAppMainActivity.clearMyHktTimer();
        if(mActivity.getClass().equals(Home1010Activity.class)){
            mActivity.finish();
        }
        mActivity.switchToActivityWithBundleObject(Home1010Activity.class, bundle);
    }


    /**
     * Inserts a profile, or overwrites the stored one whose mrt matches ignoring case, then writes
     * the whole list back. Example: with stored [111, 222], a profile for 222 updates index 1 in
     * place, while a profile for 333 is appended at index 2. An absent preference parses to null
     * and produces a new one-item list.
     */
    public static void add_update_UserLoginProfileList(Context context, UserLoginProfile userLoginProfile)
    {
        String userInfoListString = Utils.getStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type type = new TypeToken<List<UserLoginProfile>>(){}.getType();
        // Gson returns null for the empty default string, so the null branch below means no
        // profiles are saved yet. Malformed JSON would make Gson throw here, and this method does
        // not catch it.
        List<UserLoginProfile> userInfoList = new Gson().fromJson(userInfoListString ,type);
        boolean isExist = false;



        String methodName = "addUserLoginProfileList";


        if(userInfoList == null){
            isExist = false;
            userInfoList = new ArrayList<>();
            userInfoList.add(userLoginProfile);
        }else {
            //find index
            isExist = false;
            int foundIndex = -1;
            // scanIndexForExistingMrt parses the same preference string again instead of searching
            // userInfoList. The returned index fits this list because both parses read the same
            // stored value within this call.
            foundIndex = scanIndexForExistingMrt(context, userLoginProfile.getMrt());

            if(foundIndex != -1){
                isExist = true;

            }

            if(isExist){

                PrintLog.e(methodName,userLoginProfile.getMrt() + " mrt already exist");

                // The mrt at the found index is checked again before any field is overwritten. If
                // the check fails, the else branch only logs, but the unchanged list is still
                // written back below.
                if(userInfoList.get(foundIndex).getMrt().equalsIgnoreCase(userLoginProfile.getMrt())){
                    PrintLog.e(methodName,userLoginProfile.getMrt() + " mrt writing new data");
                    // Eight fields are copied onto the stored entry. The entry keeps its own mrt
                    // and homeImage, so a homeImage set on the incoming profile is not saved
                    // through this update path.
                    userInfoList.get(foundIndex).setIsBiometric(userLoginProfile.getIsBiometric());
                    userInfoList.get(foundIndex).setNickname(userLoginProfile.getNickname());
                    userInfoList.get(foundIndex).setPassword(userLoginProfile.getPassword());
                    userInfoList.get(foundIndex).setPublic_key(userLoginProfile.getPublic_key());
                    userInfoList.get(foundIndex).setUserType(userLoginProfile.getUserType());
                    userInfoList.get(foundIndex).setSavePwdStatus(userLoginProfile.getSavePwdStatus());
                    userInfoList.get(foundIndex).setHomeAccessToken(userLoginProfile.getHomeAccessToken());
                    userInfoList.get(foundIndex).setHomeSessKey(userLoginProfile.getHomeSessKey());
                } else {
                    PrintLog.e("add_update_UserLoginProfileList",userLoginProfile.getMrt() + " mrt write data ERROR");
                }


            }else {
                userInfoList.add(userLoginProfile);
            }


        }



        // The list is serialised and saved on every path through this method, including the logged
        // mismatch. Utils decides how the preference write is committed.
        Utils.setStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, new Gson().toJson(userInfoList));
    }


    /**
     * Removes the profile whose mrt matches ignoring case. For example, deleting 222 from [111,
     * 222, 333] saves [111, 333]. When no list is stored, or no entry matches, nothing is written
     * and only a log line is produced.
     */
    public static void delete_UserLoginProfileList(Context context, String mrt)
    {
        String userInfoListString = Utils.getStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type type = new TypeToken<List<UserLoginProfile>>(){}.getType();
        List<UserLoginProfile> userInfoList = new Gson().fromJson(userInfoListString ,type);
        boolean isExist = false;


        String methodName = "delete_UserLoginProfileList";


        if(userInfoList == null){
            //do nothing
        }else {
            //find index
            isExist = false;
            int foundIndex = -1;
            foundIndex = scanIndexForExistingMrt(context, mrt);

            if(foundIndex != -1){
                isExist = true;

            }

            if(isExist){

                PrintLog.e(methodName, mrt + " found");
                // Because foundIndex is an int, the remove(int) overload is chosen, so the entry
                // at that position is dropped rather than an entry found by equals.
                userInfoList.remove(foundIndex);
                Utils.setStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, new Gson().toJson(userInfoList));

            }else {
                PrintLog.e(methodName, mrt + " not found");
            }

        }


    }


    /**
     * Returns the parsed list and logs each entry's mrt, nickname, biometric flag and user type.
     * It returns null when nothing is stored or when reading or parsing throws, and a stored "[]"
     * gives an empty list, so callers must handle both null and empty.
     */
    public static List<UserLoginProfile> readAll_UserLoginProfileList(Context context)
    {
        try {
            String userInfoListString = Utils.getStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
            Type type = new TypeToken<List<UserLoginProfile>>(){}.getType();
            List<UserLoginProfile> userInfoList = new Gson().fromJson(userInfoListString ,type);

            if(userInfoList != null){
                int total = userInfoList.size();
                for(int a = 0; a<total; a++){
                    PrintLog.e("readAll_UserLoginProfileList",
                            new StringBuffer()
                                    .append("Mrt : ")
                                    .append(userInfoList.get(a).getMrt())
                                    .append(" , Nick Name : ")
                                    .append(userInfoList.get(a).getNickname())
                                    .append(" , Biometric : ")
                                    .append(userInfoList.get(a).getIsBiometric())
                                    .append(" , UserType : ")
                                    .append(userInfoList.get(a).getUserType())
                                    .toString()
                    );


                }
            }

            return userInfoList;
        } catch (Exception e) {
            PrintLog.e("readAll_UserLoginProfileList Exception",e.toString());
            return null;
        }
    }


    /**
     * Finds one profile by mrt and returns it with its nickname replaced by the login_status
     * value. It returns null when no list is stored, no entry matches, or any step throws.
     */
    public static UserLoginProfile read_UserLoginProfileList(Context context, String mrt)
    {
        try {
            String userInfoListString = Utils.getStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
            Type type = new TypeToken<List<UserLoginProfile>>(){}.getType();
            List<UserLoginProfile> userInfoList = new Gson().fromJson(userInfoListString ,type);
            boolean isExist = false;
            UserLoginProfile userLoginProfile = null;

            String methodName = "read_UserLoginProfileList";


            if(userInfoList == null){
                //do nothing
            }else {
                //find index
                isExist = false;
                int foundIndex = -1;
                foundIndex = scanIndexForExistingMrt(context, mrt);

                if(foundIndex != -1){
                    isExist = true;

                }

                if(isExist){

                    PrintLog.e(methodName, mrt + " found");
                    userLoginProfile = userInfoList.get(foundIndex);


                    // The nickname is read from the brand login_status file under loginName plus
                    // mrt, defaulting to an empty string. The login flows here write that key with
                    // the customer name. This method does not save the change, but a caller that
                    // passes the profile to add_update_UserLoginProfileList saves it with the
                    // profile.
                    String userNickName = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName()+".login_status", "loginName"+mrt, "");
                    userLoginProfile.setNickname(userNickName);

                }else {
                    PrintLog.e(methodName, mrt + " not found");
                }

            }


            return userLoginProfile;
        } catch (Exception e) {
            PrintLog.e("read_UserLoginProfileList Exception",e.toString());
        }
        return null;

    }





    /**
     * Scans the stored list for an mrt, ignoring case, and returns -1 when no list is stored, the
     * list is empty, or nothing matches. The loop does not stop at the first hit, so with
     * duplicates the last match wins; for example, [A, B, a] searched for a gives 2.
     */
    public static int scanIndexForExistingMrt(Context context, String mrt)
    {
        String userInfoListString = Utils.getStringPreference(context, SHARED_PREFERENCES_FILE_USER_INFO_LIST, SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type type = new TypeToken<List<UserLoginProfile>>(){}.getType();
        List<UserLoginProfile> userInfoList = new Gson().fromJson(userInfoListString ,type);
        int foundIndex = -1;


        if(userInfoList != null){
            int total = userInfoList.size();


            for(int a = 0; a<total; a++)
            {
                // getMrt() is dereferenced for every entry, so each stored profile is expected to
                // carry a non-null mrt.
                if(userInfoList.get(a).getMrt().equalsIgnoreCase(mrt)){
                    foundIndex = a;
                }
            }

        }

        return foundIndex;
    }


    /**
     * Builds an unsaved profile from the values given. In the callers here, encrypted_pw and pkey
     * are the base64 outputs of CryptorUtils, and isBiometric is Y, F or the value copied from a
     * stored profile. Nothing is persisted until add_update_UserLoginProfileList is called.
     */
    public static UserLoginProfile createUserObject(String mrt, String nickname, String encrypted_pw, String pkey, String isBiometric, Boolean isSavePasswordEnable, String userType, String homeImage, String homeAccessToken, String homeSessKey)
    {
        UserLoginProfile userInfo = new UserLoginProfile();
        userInfo.setMrt(mrt);
        userInfo.setNickname(nickname);
        userInfo.setPassword(encrypted_pw);
        userInfo.setIsBiometric(isBiometric);
        userInfo.setPublic_key(pkey);
        userInfo.setUserType(userType);
        userInfo.setSavePwdStatus(isSavePasswordEnable);
        userInfo.setUserType(userType);
        userInfo.setHomeImage(homeImage);
        userInfo.setHomeAccessToken(homeAccessToken);
        userInfo.setHomeSessKey(homeSessKey);
        return userInfo;
    }

    /**
     * Password login that may require an OTP. It shows the progress dialog and the optional
     * loading view, then sends the credentials asynchronously. It branches on the reply: timeout,
     * security block, missing block, failed attempt, OTP needed, session granted, or a link to
     * another app. PAGE_ACTION_TYPE decides whether a granted session is stored as a real login or
     * only starts biometric enrolment.
     */
    public static void general_data_request_login(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog, final String mrt, final String pw, final String customerName, final int PAGE_ACTION_TYPE, final View loading)
    {

        // dialog.show is posted to the UI thread and skipped when the activity is finishing or
        // destroyed, because showing a dialog on a window that is gone throws. Every dismissal
        // below repeats the same guard.
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                    dialog.show();
                }
            }
        });
        // Unlike the dialog, the loading view is changed on the calling thread, so a caller that
        // passes a view is expected to run on the UI thread.
        if(loading!=null) loading.setVisibility(View.VISIBLE);



        // A new OkHttpClient and Retrofit instance are built for each login, and the Gson
        // converter maps the reply body into OTPLoginInfo.
        OkHttpClient okHttpClient = new OkHttpClient();


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://login-api.example")
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        String lang = "";

        // Maps the app language to the API language code: zh gives chi, zh_CN gives sch, and
        // anything else gives eng. The comparisons are on the whole string, so zh_CN does not
        // match the first test.
        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            lang = "chi";
        }else if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh_CN")) {
            lang = "sch";
        }else{
            lang = "eng";
        }


        String cid = "";
        String callback = "";

        // The referrer and share URLs in TrustedDomainCache are read now. cid is sent with the
        // request, and both values are checked after a successful reply to decide whether to
        // redirect, so later changes to the cache during the call do not affect that decision.
        cid = TrustedDomainCache.referrerUrl;
        callback = TrustedDomainCache.shareUrl;

        // Arguments in order: action code, language, brand, platform, number, password, build
        // number, a fixed false flag and the referrer id.
        Call <OTPLoginInfo> call = api.optLogin("1010", lang, Utils.brandForAPI(), "android", mrt, pw, Utils.getBuildNumber(mGeneralActivity), "false",cid);;

        final String callbackUri = callback;
        final String callbackId = cid;


        try{
            // On Android, Retrofit delivers onResponse and onFailure on the main thread, which
            // lets the loading view be changed directly inside them.
            call.enqueue(new Callback <OTPLoginInfo>() {
                @Override
                public void onResponse(@NonNull Call <OTPLoginInfo> call, @NonNull retrofit2.Response <OTPLoginInfo> response)
                {
                    try
                    {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());
                        // Only HTTP 200 is parsed. Any other status goes to the connection-error
                        // branch at the bottom. A 200 reply with an empty body makes
                        // body().toString() throw, and the outer catch then only hides the loading
                        // view.
                        if(response.code() == 200)
                        {
                            PrintLog.e("OTPLoginInfo body", response.body().toString());
                            OTPLoginInfo otpLoginInfo = response.body();


                            // A TIMEOUT mStatus ends the flow here. The dialog is dismissed, the
                            // activity's timeout handler is given the login-again and login-page
                            // keys, the loading view is hidden, and the return skips all later
                            // steps.
                            if(otpLoginInfo.getMStatus() != null && otpLoginInfo.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                                mGeneralActivity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                if(loading!=null) loading.setVisibility(View.GONE);

                                return;
                            }

                            // Only replies that contain an OTP_LOGIN block get the UAT snapshot
                            // and the security check. A reply without the block falls through to
                            // the generic error dialog below.
                            if(otpLoginInfo.getOTP_LOGIN() != null){
                                if(mGeneralActivity.isUAT()){
                                    try{
                                        // On UAT builds, a copy of the reply prefixed with a
                                        // yyyyMMdd_HHmmss timestamp is stored in
                                        // TrustedDomainCache.campaignId. Any formatting exception
                                        // is ignored so the login continues.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());
                                        TrustedDomainCache.campaignId = currentDateandTime + "> action:1010\n" + otpLoginInfo.toString();
                                    }catch(Exception ignore){

                                    }
                                }

                                // loginSecurityHandler receives the reply code and the configured
                                // flag. When it returns true, this flow only dismisses its dialog
                                // and loading view and stops, leaving the reply to that handler.
                                if(mGeneralActivity.loginSecurityHandler(otpLoginInfo.getOTP_LOGIN().getCODE(), ConfigConstants.loginSecurityFlag))
                                {
                                    mGeneralActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                if (dialog != null && dialog.isShowing())
                                                    dialog.dismiss();
                                            }
                                        }
                                    });

                                    if(loading!=null) loading.setVisibility(View.GONE);

                                    return;
                                }
                            }



                            PrintLog.e("OTPLoginInfo jsonString", Utils.getGsonParser().toJson(otpLoginInfo));
                            // Login state is stored in the file named by the brand preferences
                            // name plus .login_status. Each flow here rebuilds the same name, and
                            // so does the biometric callback, so they all read and write one file.
                            final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
                            SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor loginStatusEditor = loginStatusRef.edit();

                            // A 200 reply with no OTP_LOGIN block shows a fixed error dialog, and
                            // nothing is written to preferences.
                            if(otpLoginInfo.getOTP_LOGIN() == null){
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951871), mGeneralActivity.getResources().getString(2131951885), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                if(loading!=null) loading.setVisibility(View.GONE);
                            }else if(otpLoginInfo.getOTP_LOGIN() != null && otpLoginInfo.getOTP_LOGIN().getCODE() == 1){
                                int loginFailCount = loginStatusRef.getInt("loginFailCount", 0);

                                if(loginFailCount >= 2){
                                    mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(2131951869), mGeneralActivity.getResources().getString(2131951868), mGeneralActivity.getResources().getString(2131952310), mGeneralActivity.getResources().getString(2131952140), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                }else{
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), otpLoginInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                }

                                // apply writes in the background. In this file the counter is
                                // reset to 0 only by a stored successful login, so failures in the
                                // OTP, bypass and 2N logins add to the same count.
                                loginStatusEditor.putInt("loginFailCount", loginFailCount + 1);
                                loginStatusEditor.apply();
                                if(loading!=null) loading.setVisibility(View.GONE);
                            }else{
                                // Any other code is routed by STATUS: Y means success, and every
                                // other value goes to the app-link handling in default. A null
                                // STATUS makes the string switch throw, and the outer catch
                                // handles it.
                                switch(otpLoginInfo.getOTP_LOGIN().getSTATUS()){
                                    case "Y" :{
                                        // A Y status with no SESSION_ID means a one-time password
                                        // is still required. The number, password, customer name
                                        // and page action are bundled and passed to jumpTo, and no
                                        // login state is written here.
                                        if(otpLoginInfo.getOTP_LOGIN().getSESSION_ID() == null) {
                                            // no session yet, OTP verification needed
                                            PrintLog.e("NEED OTP" , "pass");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user", mrt);
                                            bundle.putString("pw", pw);
                                            bundle.putString("name", customerName);
                                            // page_action is copied only for the two known codes.
                                            // Any other PAGE_ACTION_TYPE leaves the key out of the
                                            // bundle.
                                            if(PAGE_ACTION_TYPE == LOGIN_TYPE_REAL_LOGIN){
                                                bundle.putInt("page_action", LOGIN_TYPE_REAL_LOGIN);
                                            }else if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY){
                                                bundle.putInt("page_action", LOGIN_TYPE_VALID_ACCOUNT_ONLY);
                                            }
                                            mGeneralActivity.jumpTo(987, bundle);
                                            if(loading!=null) loading.setVisibility(View.GONE);
                                        }else if(otpLoginInfo.getOTP_LOGIN().getSESSION_ID() != null){

                                            // A real login stores the session. clearLoginHistory
                                            // runs before any new values are put. The user type
                                            // sent to the HTML5 manager comes from the saved
                                            // profile and defaults to mobile when no profile
                                            // exists yet.
                                            if(PAGE_ACTION_TYPE == LOGIN_TYPE_REAL_LOGIN){
                                                mGeneralActivity.clearLoginHistory();

                                                String name = "";
                                                String userType = "mobile";
                                                UserLoginProfile profile = read_UserLoginProfileList(mGeneralActivity, mrt);
                                                if(profile != null) {
                                                    userType = profile.getUserType();
                                                }
                                                Html5GManager.injectLoginJson(otpLoginInfo.getOTP_LOGIN().getSESSION_ID(), userType);

                                                // Joins the feature ID list with a trailing comma
                                                // and stores it as loginID; for example, [A1, B2]
                                                // gives A1,B2, . The list is not null-checked here,
                                                // unlike in the bypass login.
                                                for (int gitlistloop = 0; gitlistloop < otpLoginInfo.getFEATURE().getIDList().size(); gitlistloop++) {

                                                    name = name + otpLoginInfo.getFEATURE().getIDList().get(gitlistloop) + ",";

                                                }

                                                // One editor batch resets the failure counter and
                                                // stores the access token, session id, feature flags
                                                // and the number under loginNo, lastLoginNo and
                                                // loginName plus mrt. A single apply then makes the
                                                // whole set visible together.
                                                loginStatusEditor.putInt("loginFailCount", 0);
                                                loginStatusEditor.putString("loginAccessToken", otpLoginInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                loginStatusEditor.putString("loginSessionID", otpLoginInfo.getOTP_LOGIN().getSESSION_ID());
                                                loginStatusEditor.putBoolean("userType5G", otpLoginInfo.getFEATURE().getis5G());
                                                loginStatusEditor.putString("userPlatform", otpLoginInfo.getFEATURE().getPlatform());
                                                loginStatusEditor.putString("loginName" + mrt, customerName);
                                                loginStatusEditor.putString("loginNo", mrt);
                                                // isPrepaidUser is true only when PREPAID equals Y
                                                // ignoring case; a missing PREPAID stores false.
                                                if(otpLoginInfo.getOTP_LOGIN() != null) {
                                                    if (otpLoginInfo.getOTP_LOGIN().getPREPAID() != null) {
                                                        loginStatusEditor.putBoolean("isPrepaidUser", otpLoginInfo.getOTP_LOGIN().getPREPAID().equalsIgnoreCase("Y"));
                                                    } else {
                                                        loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                    }
                                                }else{
                                                    loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                }
                                                loginStatusEditor.putBoolean("loginStatus", true);
                                                loginStatusEditor.putString("lastLoginNo", mrt);
                                                loginStatusEditor.putString("lastLoginName", customerName);
                                                loginStatusEditor.putString("loginID", name);
                                                loginStatusEditor.putString("loginType", otpLoginInfo.getFEATURE().getACCOUNT_TYPE());
                                                loginStatusEditor.putString("primaryFlag", otpLoginInfo.getFEATURE().getPrimaryFlag());
                                                loginStatusEditor.putString("vbpmup", "vbpmup");
                                                loginStatusEditor.putString("vbpFlag", otpLoginInfo.getFEATURE().getVBPFlag());
                                                loginStatusEditor.putString("ANNUALPLAN_FLAG", otpLoginInfo.getFEATURE().getAnnualPlan());
                                                loginStatusEditor.putString("serviceFlag", otpLoginInfo.getFEATURE().getServiceFlag());
                                                // imsi and isAutoLogin are set to empty strings on
                                                // each real login.
                                                loginStatusEditor.putString("imsi", "");
                                                loginStatusEditor.putString("isAutoLogin", "");
                                                loginStatusEditor.putString("ACCOUNT_NO", otpLoginInfo.getFEATURE().getACCOUNT_NO());
                                                loginStatusEditor.putString("MassCorp", otpLoginInfo.getFEATURE().getMassCorp());
                                                loginStatusEditor.putString("prepaidFlag", otpLoginInfo.getFEATURE().getPREPAID_FLAG());
                                                loginStatusEditor.apply();

                                                // The event is posted as sticky, so a subscriber
                                                // that registers after this point still receives the
                                                // latest badge update.
                                                EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());


                                                // Copies platform, primary flag, account type and
                                                // mass-corp into the webviewSaveLocalStorageData
                                                // file. webMUP is true when the primary flag equals
                                                // s in any case: S gives true, P gives false. A null
                                                // primary flag throws here.
                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", otpLoginInfo.getFEATURE().getPlatform());
                                                if (otpLoginInfo.getFEATURE().getPrimaryFlag().toLowerCase().equals("s")) {
                                                    mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "true");
                                                } else {
                                                    mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "false");
                                                }

                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag", otpLoginInfo.getFEATURE().getPrimaryFlag());
                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", otpLoginInfo.getFEATURE().getACCOUNT_TYPE());

                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", otpLoginInfo.getFEATURE().getMassCorp());


                                                // reset the first connection status before reconnecting CAMW
                                                UserFeaturesList.getIsFirstConnectionStatus();
                                                // After the new session values are applied, the
                                                // first-connection flag is cleared, the CAMW client
                                                // instance is cleared and maintenanceSettingState is
                                                // set to true, before the c2dm request is made.
                                                UserFeaturesList.isFirstConnectionStatus = false;
                                                CAMWClient.clearInstance();
                                                UserFeaturesList.maintenanceSettingState = true;
                                                // handle c2dm
                                                mGeneralActivity.dataRequest_c2dm();


                                                PrintLog.e("Login","save password");

                                                // saveData is true only when no loading view was
                                                // passed; for example, a caller passing null gets
                                                // true. It becomes the first argument of whichever
                                                // menu or badge refresh the brand check selects.
                                                Boolean saveData = true;
                                                if (loading != null) {
                                                    saveData = false;
                                                }

                                                if(Utils.getBrandName().equals("csl") || Utils.getBrandName().equals("1010")) {
                                                    mGeneralActivity.getSlideMenuData(saveData, false, true);
                                                }else{
                                                    mGeneralActivity.updateLianLianBadges(saveData,false);
                                                }

                                                // The widget job service is cancelled and then
                                                // started again once the new login state has been
                                                // applied. The widgets themselves are refreshed
                                                // after this branch.
                                                mGeneralActivity.cancelJobService();
                                                mGeneralActivity.startAppWidgetJobService();

                                    // The password is encrypted again on every successful login,
                                    // giving a new base64 ciphertext and public key. A first login
                                    // saves an empty nickname, biometric F and user type mobile.
                                    // An existing profile keeps its nickname, biometric flag, user
                                    // type, home image and home tokens, and only password, key and
                                    // save-password status change.
                                    UserLoginProfile storedProfile = UserLoginProfileUtils.read_UserLoginProfileList( mGeneralActivity, mrt);
                                    Cryptor cryptor = CryptorUtils.encryptText( pw );

                                    mGeneralActivity.fa("user_login", "login_id", "" + mrt);
                                    UserLoginProfile userLoginProfile = null;
                                    if(storedProfile == null) {
                                        userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                , ""
                                                , cryptor.getEncryted_text_base64()
                                                , cryptor.getPublic_key_base64()
                                                , "F"
                                                , mGeneralActivity.getSavePasswordStatus()
                                                , "mobile"
                                                , null
                                                , null
                                                , null);
                                    }else{
                                        userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                , storedProfile.getNickname()
                                                , cryptor.getEncryted_text_base64()
                                                , cryptor.getPublic_key_base64()
                                                , storedProfile.getIsBiometric()
                                                , mGeneralActivity.getSavePasswordStatus()
                                                , storedProfile.getUserType()
                                                , storedProfile.getHomeImage()
                                                , storedProfile.getHomeAccessToken()
                                                , storedProfile.getHomeSessKey());
                                    }
                                    UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, userLoginProfile);

                                    // The redirect runs only when both the share URL and the
                                    // referrer captured before the call are non-empty. The three
                                    // cache fields and the launching intent's data are cleared
                                    // first, so a later login in this process sees no pending
                                    // redirect. The access token is then appended to the share
                                    // URL, for example a URL ending in token= with token T becomes
                                    // …token=T.
                                    if(!callbackUri.equals("") && !callbackId.equals(""))
                                    {
                                        TrustedDomainCache.referrerUrl = "";
                                        TrustedDomainCache.shareUrl = "";
                                        TrustedDomainCache.redirectUrl = "";
                                        mGeneralActivity.getIntent().setData(null);
                                        Uri webpage = Uri.parse(callbackUri+otpLoginInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(webpage);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // resolveActivity checks that some installed app can
                                        // handle the URL, which avoids ActivityNotFoundException.
                                        // If none can, only a log line is written.
                                        if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                            mGeneralActivity.startActivity(intent);
                                        } else {
                                            Log.d("", "no url");
                                        }
                                    }

                                    }else if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY){
                                        if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                        }

                                        BiometricPrompt.AuthenticationCallback bioPrompt_callback = biometricEnableOthersBiometricCallback(mGeneralActivity, mrt, pw, VALID_ACCOUNT_WITHOUT_OTP);
                                        BiometricUtils.startBiometric(mGeneralActivity, bioPrompt_callback, mrt, mGeneralActivity.getResources().getString(2131951922));
                                        if(loading!=null) loading.setVisibility(View.GONE);
                                    }
                                    // These two calls run for every Y reply that has a session,
                                    // whatever the page action: the HTML5 reload flag is set and
                                    // all widgets are refreshed.
                                    TrustedDomainCache.updateHtml5GReloadFlag();
                                    mGeneralActivity.appWidgetHelper.refreshAllWidgets(mGeneralActivity);
                                    }
                                    break;
                                }
                                default: {
                                    // A non-Y status that carries an APP_LINK directs the user to
                                    // another app. A substring match on the link selects the
                                    // localized app name. A link that matches none of the four
                                    // markers shows the plain status dialog and returns at once.
                                    if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK() != null){
                                        String appName = "";

                                        if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK().contains("cslserviceapp")){
                                            appName = mGeneralActivity.getString(2131951849);
                                        }else if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK().contains("1010serviceapp")){
                                            appName = mGeneralActivity.getString(2131951851);
                                        }else if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK().contains("cspostpaidapp")){
                                            appName = mGeneralActivity.getString(2131951850);
                                        }else if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK().contains("clubsim")){
                                            appName = mGeneralActivity.getString(2131951848);
                                        }else {
                                            mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), otpLoginInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                            return;
                                        }

                                        String tips2 = mGeneralActivity.getResources().getString(2131951882);

                                        // The postpaid marker uses its own message template. Each
                                        // template receives the app name as its single format
                                        // argument, and a third template formats the same name
                                        // into tips3.
                                        if(otpLoginInfo.getOTP_LOGIN().getAPP_LINK().contains("cspostpaidapp")){
                                            tips2 = mGeneralActivity.getResources().getString(2131951883);
                                            tips2 = String.format(tips2, appName);
                                        }else{
                                            tips2 = String.format(tips2, appName);
                                        }

                                        String tips3 = String.format(mGeneralActivity.getResources().getString(2131951858), appName);

                                        String tips1 = mGeneralActivity.getResources().getString(2131951870);
                                        String button = mGeneralActivity.getResources().getString(2131952139);
                                        final String applink = otpLoginInfo.getOTP_LOGIN().getAPP_LINK();


                                        // Bottom dialog with a long button. The first callback
                                        // opens the link with ACTION_VIEW and closes the dialog;
                                        // the second only closes it. Each Function1 is raw, so the
                                        // bridge invoke(Object) casts the argument and calls the
                                        // typed overload, which returns null in place of Unit.
                                        DialogManager.INSTANCE.showMessageAndLongButtonBottomDialog(mGeneralActivity, tips1, tips2, tips3, button, null, null, new Function1() {
                                            @Override
                                            public Object invoke(Object o) {
                                                return invoke((DialogFragment) o);
                                            }

                                            public Unit invoke(DialogFragment dialogFragment) {
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(applink));
                                                mGeneralActivity.startActivity(i);
                                                dialogFragment.dismiss();
                                                return null;
                                            }
                                        }, new Function1() {
                                            @Override
                                            public Object invoke(Object o) {
                                                return invoke((DialogFragment) o);
                                            }

                                            public Unit invoke(DialogFragment dialogFragment) {
                                                dialogFragment.dismiss();
                                                return null;
                                            }
                                        });


                                    }else {
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), otpLoginInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                    }
                                    // The cast assumes the activity is a ManageAccountsEditPage.
                                    // For any other activity a ClassCastException is thrown,
                                    // caught and printed, and the loading view is still hidden
                                    // afterwards.
                                    if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY){
                                        try{
                                            ((ManageAccountsEditPage)mGeneralActivity).refreshProfile();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    if(loading!=null) loading.setVisibility(View.GONE);
                                }
                            }
                            }
                        }else {
                            // A non-200 reply hides the loading view, logs the HTTP message and
                            // shows the activity's connection-error dialog. The progress dialog is
                            // closed by the shared dismissal that follows.
                            if(loading!=null) loading.setVisibility(View.GONE);
                            PrintLog.e("Retrofit response err message", ""+response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                        // Shared dismissal for every path that did not return earlier, run on the
                        // UI thread with the same finishing and destroyed guard.
                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        if(loading!=null) loading.setVisibility(View.GONE);
                    }

                }

                // Network or conversion failure. Dismissal, logging and the error dialog run
                // together on the UI thread, and the loading view is hidden after that work is
                // posted.
                @Override
                public void onFailure(@NonNull Call <OTPLoginInfo> call, @NonNull Throwable t)
                {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                            PrintLog.e("OTPLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                    if(loading!=null) loading.setVisibility(View.GONE);
                }


            });



        }catch (Exception e){
            // Catches exceptions that enqueue throws synchronously, such as reusing a call that
            // has already run. The reply itself is handled only in the callbacks above.
            e.printStackTrace();
        }


    }


    /**
     * Builds the BiometricPrompt callback used once the credentials are known to be valid. Success
     * saves the number's profile with biometric Y and a newly encrypted pw, then TYPE selects the
     * follow-up. mActivity has to be a GeneralActivity for the lockout dialog and a
     * ManageAccountsEditPage when refreshProfile is reached.
     */
    public static BiometricPrompt.AuthenticationCallback biometricEnableOthersBiometricCallback(final Activity mActivity, final String mrt, final String pw, final int TYPE)
    {
        return new BiometricPrompt.AuthenticationCallback() {


            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                PrintLog.e("onAuthenticationError", ""+errorCode+errString);
                // Error code 7 equals BiometricPrompt.ERROR_LOCKOUT, and only that code shows the
                // explanatory dialog. Any other error, such as a user cancel, is only logged.
                if(errorCode == 7){

                    try {
                        ((GeneralActivity)mActivity).showSingleButtonDialog("", mActivity.getResources().getString(2131951927), mActivity.getResources().getString(2131952252), ((GeneralActivity)mActivity).actionListener_doNth());
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // For the without-OTP type, every error, lockout or not, refreshes the account
                // page after the optional dialog.
                try {
                    if(TYPE == VALID_ACCOUNT_WITHOUT_OTP)((ManageAccountsEditPage)mActivity).refreshProfile();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised", "pass");
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully", "pass");
                try{
                    // save credential
                    UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(mActivity, mrt);
                    Cryptor cryptor = CryptorUtils.encryptText( pw );

                    UserLoginProfile userLoginProfile = UserLoginProfileUtils.createUserObject(
                            mrt
                            , profile != null ? profile.getNickname() : ""
                            , cryptor.getEncryted_text_base64()
                            , cryptor.getPublic_key_base64()
                            , "Y"
                            , profile != null ? profile.getSavePwdStatus() : Boolean.FALSE
                            , profile != null ? profile.getUserType() : "mobile"
                            , profile != null ? profile.getHomeImage() : null
                            , profile != null ? profile.getHomeAccessToken() : null
                            , profile != null ? profile.getHomeSessKey() : null);
                    UserLoginProfileUtils.add_update_UserLoginProfileList(mActivity, userLoginProfile);

                    try {
                        // With OTP, the login_status file name is taken from whichever base
                        // activity type mActivity has, falling back to the bare .login_status
                        // name. The stored session id and userType are injected into the HTML5
                        // manager before the activity finishes. The bypass-OTP and 2N logins here
                        // write the userType key; the OTP login does not.
                        if(TYPE == VALID_ACCOUNT_WITHOUT_OTP)((ManageAccountsEditPage)mActivity).refreshProfile();
                        else if(TYPE == VALID_ACCOUNT_WITH_OTP){

                            String CommonPreferencesFileName = "";
                            if(mActivity instanceof GeneralActivity){
                                CommonPreferencesFileName = ((GeneralActivity)(mActivity)).getBrandSharedPreferencesName()+".login_status";
                            }else if(mActivity instanceof GeneralActivity_TnG){
                                CommonPreferencesFileName = ((GeneralActivity_TnG)(mActivity)).getBrandSharedPreferencesName()+".login_status";
                            }else {
                                CommonPreferencesFileName = ".login_status";
                            }
                            SharedPreferences loginStatusRef = mActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);
                            String login_session_id = loginStatusRef.getString("loginSessionID", "");
                            String user_platform = loginStatusRef.getString("userType", "");
                            Html5GManager.injectLoginJson(login_session_id, user_platform);
                            mActivity.finish();
                        }
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                        e.printStackTrace();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows a two-button bottom dialog asking whether to use the password. TYPE selects the title
     * and message strings, and every @@ in the message is replaced by the mrt. The work runs on
     * the UI thread, so the method can be called from a callback thread.
     */
    public static void usePasswordLoginAlertDialog(final FragmentActivity mActivity, final FrameLayout input, final Runnable runnable, final String mrt, final int TYPE)
    {
        try{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.showMessageBottomDialog(mActivity,
                            TYPE == VALID_DIALOG_TYPE1_FOR_LOGIN ? mActivity.getResources().getString(2131951930) : mActivity.getResources().getString(2131951841),
                            TYPE == VALID_DIALOG_TYPE1_FOR_LOGIN ? mActivity.getResources().getString(2131951929).replace("@@",mrt) : mActivity.getResources().getString(2131951840).replace("@@",mrt),
                            mActivity.getResources().getString(2131952252),
                            mActivity.getResources().getString(2131951852),
                            null,
                            null,
                            new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    return invoke((DialogFragment) o);
                                }

                                // Positive button: the caller's runnable runs first and the dialog
                                // is dismissed afterwards.
                                public Unit invoke(DialogFragment dialogFragment) {
                                    runnable.run();
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            },
                            new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    return invoke((DialogFragment) o);
                                }

                                public Unit invoke(DialogFragment dialogFragment) {
                                    // Negative button: the setting type also refreshes
                                    // ManageAccountsEditPage. For any other activity the cast
                                    // fails, and the exception is caught and logged before the
                                    // dialog is dismissed.
                                    if(TYPE == VALID_DIALOG_TYPE2_FOR_SETTING){
                                        try {
                                            ((ManageAccountsEditPage)mActivity).refreshProfile();
                                        } catch (Exception e) {
                                            PrintLog.e("Exception", e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            }
                    );
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * AlertDialog version of the dialog above. It embeds the caller's input view, cannot be
     * cancelled with back or an outside tap, and uses the caller's listener for the positive
     * button. The negative button refreshes the account page for the setting type. AlertDialog
     * closes itself after either button.
     */
    public static void usePasswordLoginAlertDialogOld(final Activity mActivity, final FrameLayout input, final DialogInterface.OnClickListener listener, final String mrt, final int TYPE)
    {
        try{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(TYPE == VALID_DIALOG_TYPE1_FOR_LOGIN ? mActivity.getResources().getString(2131951930) : mActivity.getResources().getString(2131951841))
                            .setMessage(TYPE == VALID_DIALOG_TYPE1_FOR_LOGIN ? mActivity.getResources().getString(2131951929).replace("@@",mrt) : mActivity.getResources().getString(2131951840).replace("@@",mrt))
                            .setView(input)
                            .setCancelable(false)
                            .setPositiveButton(mActivity.getResources().getString(2131952252), listener)
                            .setNegativeButton(mActivity.getResources().getString(2131951852), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(TYPE == VALID_DIALOG_TYPE2_FOR_SETTING){
                                        try {
                                            ((ManageAccountsEditPage)mActivity).refreshProfile();
                                        } catch (Exception e) {
                                            PrintLog.e("Exception", e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Password login with action 0 that never routes to an OTP screen. A Y reply without a session
     * does nothing, and a Y reply with a session is stored only when saveData is true. Otherwise
     * the reply handling follows the OTP login: timeout, security check, missing block, failure
     * counter and app-link redirect.
     */
    public static void general_data_request_login_bypass_otp(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog, final String mrt, final String pw, final String customerName, final boolean saveData, final View loading)
    {

            // Here both the dialog and the loading view are changed inside the posted runnable, so
            // neither is touched on the calling thread.
            mGeneralActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                        dialog.show();
                    }
                    if(loading!=null) loading.setVisibility(View.VISIBLE);
                }
            });





            OkHttpClient okHttpClient = new OkHttpClient();


            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://login-api.example")
                    .client(okHttpClient)
                    .build();


            CommentApi api = retrofit.create(CommentApi.class);


            String lang = "";

            if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
                lang = "chi";
            }else if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh_CN")) {
                lang = "sch";
            }else{
                lang = "eng";
            }
            String cid = TrustedDomainCache.referrerUrl;

            // Argument order differs from the OTP login: action 0, then number, password,
            // language, brand, platform, build number, a fixed false flag and the referrer id.
            Call <OldLoginInfo> call = api.loginByPassOTP("0", mrt, pw, lang, Utils.brandForAPI(), "android", Utils.getBuildNumber(mGeneralActivity), "false",cid);

            try{
                call.enqueue(new Callback <OldLoginInfo>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(@NonNull Call <OldLoginInfo> call, @NonNull retrofit2.Response <OldLoginInfo> response)
                    {
                        try{
                            PrintLog.e("Retrofit request body", "" + call.request());
                            PrintLog.e("Retrofit response", response.toString());
                            PrintLog.e("Retrofit response code", "" + response.code());
                            if(response.code() == 200)
                            {
                                PrintLog.e("OldLoginInfo toString", response.body().toString());
                                final OldLoginInfo oldLoginInfo = response.body();


                                // Timeout handling matches the OTP login, except that the
                                // dismissal is posted to the UI thread before the loading view is
                                // hidden.
                                if(oldLoginInfo.getMStatus() != null && oldLoginInfo.getMStatus().equalsIgnoreCase("TIMEOUT")){


                                    mGeneralActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                if (dialog != null && dialog.isShowing())
                                                    dialog.dismiss();
                                            }
                                        }
                                    });

                                    if(loading!=null) loading.setVisibility(View.GONE);

                                    mGeneralActivity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());

                                    return;
                                }


                                // UAT-only debug text is written to
                                // TrustedDomainCache.referralCode. The full summary line
                                // overwrites the placeholders set just above it. When LOGIN is
                                // null, that summary throws and the catch stores a fixed fallback
                                // text instead.
                                if(mGeneralActivity.isUAT()){
                                    try{

                                        if(oldLoginInfo.getLOGIN() == null){
                                            TrustedDomainCache.referralCode = "no getLOGIN";
                                        }else{
                                            if(oldLoginInfo.getMStatus() == null){
                                                TrustedDomainCache.referralCode = "no status";
                                            }else{
                                                if(oldLoginInfo.getMError() == null){
                                                    TrustedDomainCache.referralCode = "no error";
                                                }
                                            }
                                        }
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());
                                        TrustedDomainCache.referralCode = currentDateandTime + ">(2n login)action:0" + "\n" + "Result:" + "\n" + "code:" + oldLoginInfo.getLOGIN().getCODE() + ", status:" + oldLoginInfo.getMStatus() + ", error:" + oldLoginInfo.getMError();
                                    }catch(Exception ignore){
                                        try{
                                            TrustedDomainCache.referralCode = "no code or status or error";
                                        }catch(Exception ignore2){
                                            ignore2.printStackTrace();
                                            return;
                                        }
                                    }
                                }
                                // Any exception from here to the end of the status handling is
                                // printed, and the method returns before the shared dismissal at
                                // the end of onResponse.
                                try{
                                    if(oldLoginInfo.getLOGIN() != null) {
                                        if (mGeneralActivity.isUAT()) {
                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                                String currentDateandTime = sdf.format(new Date());
                                                TrustedDomainCache.campaignId = currentDateandTime + ">action:0" + "\n" + oldLoginInfo.toString();
                                            } catch (Exception ignore3) {
                                            }
                                        }

                                        // The same security gate as in the OTP login, applied only
                                        // when a LOGIN block is present.
                                        if(mGeneralActivity.loginSecurityHandler(oldLoginInfo.getLOGIN().getCODE(), ConfigConstants.loginSecurityFlag)) {

                                            mGeneralActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                                        if (dialog != null && dialog.isShowing())
                                                            dialog.dismiss();
                                                    }
                                                }
                                            });


                                            if (loading != null) loading.setVisibility(View.GONE);

                                            return;
                                        }
                                    }

                                    PrintLog.e("OldLoginInfo jsonString", Utils.getGsonParser().toJson(oldLoginInfo));
                                    final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
                                    final SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor loginStatusEditor = loginStatusRef.edit();

                                    if(oldLoginInfo.getLOGIN() == null){
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951871), mGeneralActivity.getResources().getString(2131951885), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                        if(loading!=null) loading.setVisibility(View.GONE);
                                    }else if(oldLoginInfo.getLOGIN() != null && oldLoginInfo.getLOGIN().getCODE() == 1){
                                        // Same failure counter as the OTP login: counts 0 and 1
                                        // show the STATUS text, 2 or more offers the
                                        // forget-password page, and the count then goes up by one.
                                        int loginFailCount = loginStatusRef.getInt("loginFailCount", 0);

                                        if(loginFailCount >= 2){
                                            mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(2131951869), mGeneralActivity.getResources().getString(2131951868), mGeneralActivity.getResources().getString(2131952310), mGeneralActivity.getResources().getString(2131952140), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                        }else{
                                            mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), oldLoginInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                        }

                                        loginStatusEditor.putInt("loginFailCount", loginFailCount + 1);
                                        loginStatusEditor.apply();
                                        if(loading!=null) loading.setVisibility(View.GONE);
                                    }else{
                                        switch(oldLoginInfo.getLOGIN().getSTATUS()){
                                            case "Y" :{
                                                if(oldLoginInfo.getLOGIN().getSESSION_ID() != null) {
                                                    PrintLog.e("OldLoginInfo sid", oldLoginInfo.getLOGIN().getSESSION_ID());
                                                    // When saveData is false, a valid session leads to
                                                    // no writes or refreshes; the progress dialog is
                                                    // simply closed by the shared dismissal.
                                                    if(saveData) {

                                                        String idlist = "";
                                                        String userType = "mobile";
                                                        // The saved profile is read before clearLoginHistory
                                                        // runs. Its user type, defaulting to mobile, feeds
                                                        // both the HTML5 injection and the userType key
                                                        // below.
                                                        UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList( mGeneralActivity, mrt);
                                                        if(profile != null) {
                                                            userType = profile.getUserType();
                                                        }
                                                        mGeneralActivity.clearLoginHistory();

                                                        Html5GManager.injectLoginJson(oldLoginInfo.getLOGIN().getSESSION_ID(), userType);

                                                        // The ID list is null-checked here: a missing list
                                                        // leaves loginID as an empty string, and [X] gives
                                                        // X, .
                                                        List <String> nameList = new ArrayList <>();
                                                        if (oldLoginInfo.getFEATURE().getIDList() != null) {
                                                            for (int gitlistloop = 0; gitlistloop < oldLoginInfo.getFEATURE().getIDList().size(); gitlistloop++) {

                                                                idlist = idlist + oldLoginInfo.getFEATURE().getIDList().get(gitlistloop) + ",";
                                                            }
                                                        }
                                                        // Writes the same keys as the OTP login plus
                                                        // userType and CUSTOMER_NAME, but no
                                                        // loginAccessToken. The platform value comes from
                                                        // OldLoginInfo's PLATFORM getter.
                                                        loginStatusEditor.putInt("loginFailCount", 0);
                                                        loginStatusEditor.putString("loginSessionID", oldLoginInfo.getLOGIN().getSESSION_ID());
                                                        loginStatusEditor.putBoolean("userType5G", oldLoginInfo.getFEATURE().getis5G());
                                                        loginStatusEditor.putString("userPlatform", oldLoginInfo.getFEATURE().getPLATFORM());
                                                        loginStatusEditor.putString("loginName" + mrt, customerName);
                                                        loginStatusEditor.putString("loginNo", mrt);
                                                        loginStatusEditor.putString("userType", userType);

                                                        if(oldLoginInfo.getLOGIN() != null) {
                                                            if (oldLoginInfo.getLOGIN().getPREPAID() != null) {
                                                                loginStatusEditor.putBoolean("isPrepaidUser", oldLoginInfo.getLOGIN().getPREPAID().equalsIgnoreCase("Y"));
                                                            } else {
                                                                loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                            }
                                                        }else{
                                                            loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                        }


                                                        loginStatusEditor.putBoolean("loginStatus", true);
                                                        loginStatusEditor.putString("lastLoginNo", mrt);
                                                        loginStatusEditor.putString("lastLoginName", customerName);
                                                        loginStatusEditor.putString("loginID", idlist);
                                                        loginStatusEditor.putString("loginType", oldLoginInfo.getFEATURE().getACCOUNT_TYPE());
                                                        loginStatusEditor.putString("primaryFlag", oldLoginInfo.getFEATURE().getPrimaryFlag());
                                                        loginStatusEditor.putString("vbpmup", "vbpmup");
                                                        loginStatusEditor.putString("vbpFlag", oldLoginInfo.getFEATURE().getVBPFlag());
                                                        loginStatusEditor.putString("ANNUALPLAN_FLAG", oldLoginInfo.getFEATURE().getAnnualPlan());
                                                        loginStatusEditor.putString("serviceFlag", oldLoginInfo.getFEATURE().getServiceFlag());
                                                        loginStatusEditor.putString("userType", userType);
                                                        loginStatusEditor.putString("imsi", "");

                                                        loginStatusEditor.putString("isAutoLogin", "");
                                                        loginStatusEditor.putString("ACCOUNT_NO", oldLoginInfo.getFEATURE().getACCOUNT_NO());
                                                        loginStatusEditor.putString("CUSTOMER_NAME", oldLoginInfo.getFEATURE().getCUSTOMER_NAME());
                                                        loginStatusEditor.putString("MassCorp", oldLoginInfo.getFEATURE().getMassCorp());
                                                        loginStatusEditor.putString("prepaidFlag", oldLoginInfo.getFEATURE().getPREPAID_FLAG());
                                                        if(oldLoginInfo.getLOGIN() != null) {
                                                            if (oldLoginInfo.getLOGIN().getPREPAID() != null) {
                                                                loginStatusEditor.putBoolean("isPrepaidUser", oldLoginInfo.getLOGIN().getPREPAID().equalsIgnoreCase("Y"));
                                                            } else {
                                                                loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                            }
                                                        }else{
                                                            loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                        }


                                                        loginStatusEditor.apply();







                                                        // Unlike the OTP login, the badge event, the reload
                                                        // flag and the widget refresh happen only inside the
                                                        // saveData branch, right after the preferences are
                                                        // applied.
                                                        EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());
                                                        TrustedDomainCache.updateHtml5GReloadFlag();
                                                        mGeneralActivity.appWidgetHelper.refreshAllWidgets( mGeneralActivity);


                                                        mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", oldLoginInfo.getFEATURE().getPLATFORM());
                                                        if (oldLoginInfo.getFEATURE().getPrimaryFlag().toLowerCase().equals("s")) {
                                                            mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "true");
                                                        } else {
                                                            mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "false");
                                                        }

                                                        mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag", oldLoginInfo.getFEATURE().getPrimaryFlag());
                                                        mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", oldLoginInfo.getFEATURE().getACCOUNT_TYPE());
                                                        mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", oldLoginInfo.getFEATURE().getMassCorp());


                                                        mGeneralActivity.cancelJobService();
                                                        mGeneralActivity.startAppWidgetJobService();


                                                        // reset the first connection status before reconnecting CAMW
                                                        UserFeaturesList.getIsFirstConnectionStatus();
                                                        UserFeaturesList.isFirstConnectionStatus = false;
                                                        CAMWClient.clearInstance();
                                                        UserFeaturesList.maintenanceSettingState = true;

                                                        mGeneralActivity.dataRequest_c2dm();

                                                        // bLian has the same role as saveData in the OTP
                                                        // login. It is true only when no loading view was
                                                        // passed and is given to the menu or badge refresh
                                                        // that the brand check selects.
                                                        Boolean bLian = true;
                                                        if (loading != null) {
                                                            bLian = false;
                                                        }
                                                        if(Utils.getBrandName().equals("csl") || Utils.getBrandName().equals("1010")) {
                                                            mGeneralActivity.getSlideMenuData(bLian, false, true);
                                                        }else{
                                                            mGeneralActivity.updateLianLianBadges(bLian,false);

                                                        }

                                                        // Profile saving follows the OTP login. A first
                                                        // login gets an empty nickname, biometric F and user
                                                        // type mobile; an existing profile keeps its stored
                                                        // fields and receives the new ciphertext and key.
                                                        // This flow has no callback redirect.
                                                        UserLoginProfile storedProfile = UserLoginProfileUtils.read_UserLoginProfileList( mGeneralActivity, mrt);
                                                        Cryptor cryptor = CryptorUtils.encryptText( pw );

                                                        mGeneralActivity.fa("user_login", "login_id", "" + mrt);
                                                        UserLoginProfile userLoginProfile = null;
                                                        if(storedProfile == null) {
                                                            userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                                    , ""
                                                                    , cryptor.getEncryted_text_base64()
                                                                    , cryptor.getPublic_key_base64()
                                                                    , "F"
                                                                    , mGeneralActivity.getSavePasswordStatus()
                                                                    , "mobile"
                                                                    , null
                                                                    , null
                                                                    , null);
                                                        }else{
                                                            userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                                    , storedProfile.getNickname()
                                                                    , cryptor.getEncryted_text_base64()
                                                                    , cryptor.getPublic_key_base64()
                                                                    , storedProfile.getIsBiometric()
                                                                    , mGeneralActivity.getSavePasswordStatus()
                                                                    , storedProfile.getUserType()
                                                                    , storedProfile.getHomeImage()
                                                                    , storedProfile.getHomeAccessToken()
                                                                    , storedProfile.getHomeSessKey());
                                                        }
                                                        UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, userLoginProfile);

                                                    }
                                                }
                                                break;
                                            }
                                            default: {
                                                // App-link handling is the same as in the OTP login.
                                                // A substring match selects the app name, and an
                                                // unrecognised link shows the status dialog and
                                                // returns.
                                                if (oldLoginInfo.getLOGIN().getAPP_LINK() != null) {
                                                    String appName = "";

                                                    if (oldLoginInfo.getLOGIN().getAPP_LINK().contains("cslserviceapp")) {
                                                        appName = mGeneralActivity.getString(2131951849);
                                                    } else if (oldLoginInfo.getLOGIN().getAPP_LINK().contains("1010serviceapp")) {
                                                        appName = mGeneralActivity.getString(2131951851);
                                                    } else if (oldLoginInfo.getLOGIN().getAPP_LINK().contains("cspostpaidapp")) {
                                                        appName = mGeneralActivity.getString(2131951850);
                                                    } else if (oldLoginInfo.getLOGIN().getAPP_LINK().contains("clubsim")) {
                                                        appName = mGeneralActivity.getString(2131951848);
                                                    } else {
                                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), oldLoginInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                                        return;
                                                    }

                                                    String tips2 = mGeneralActivity.getResources().getString(2131951882);

                                                    if (oldLoginInfo.getLOGIN().getAPP_LINK().contains("cspostpaidapp")) {
                                                        tips2 = mGeneralActivity.getResources().getString(2131951883);
                                                        tips2 = String.format(tips2, appName);
                                                    } else {
                                                        tips2 = String.format(tips2, appName);
                                                    }


                                                    String tips3 = String.format(mGeneralActivity.getResources().getString(2131951858), appName);

                                                    String tips1 = mGeneralActivity.getResources().getString(2131951870);
                                                    String button = mGeneralActivity.getResources().getString(2131952139);
                                                    final String link = oldLoginInfo.getLOGIN().getAPP_LINK();

                                                    DialogManager.INSTANCE.showMessageAndLongButtonBottomDialog(mGeneralActivity, tips1, tips2, tips3, button, null, null, new Function1() {
                                                        @Override
                                                        public Object invoke(Object o) {
                                                            return invoke((DialogFragment) o);
                                                        }

                                                        public Unit invoke(DialogFragment dialogFragment) {
                                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                                            i.setData(Uri.parse(link));
                                                            mGeneralActivity.startActivity(i);
                                                            dialogFragment.dismiss();
                                                            return null;
                                                        }
                                                    }, new Function1() {
                                                        @Override
                                                        public Object invoke(Object o) {
                                                            return invoke((DialogFragment) o);
                                                        }

                                                        public Unit invoke(DialogFragment dialogFragment) {
                                                            dialogFragment.dismiss();
                                                            return null;
                                                        }
                                                    });

                                                } else {
                                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), oldLoginInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                                }
                                                if(loading!=null) loading.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    return;
                                }
                            }else {
                                // A non-200 reply hides the loading view, logs the HTTP message
                                // and shows the connection-error dialog. The shared dismissal
                                // below then closes the progress dialog.
                                if(loading!=null) loading.setVisibility(View.GONE);
                                PrintLog.e("Retrofit response err message", ""+response.message());
                                mGeneralActivity.showConnectionErrorDialog();
                            }
                            mGeneralActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                        if (dialog != null && dialog.isShowing())
                                            dialog.dismiss();
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // Transport or conversion failure. Dismissal, logging and the error dialog are
                    // posted to the UI thread, and the loading view is hidden afterwards.
                    @Override
                    public void onFailure(@NonNull Call <OldLoginInfo> call, @NonNull Throwable t)
                    {
                        t.printStackTrace();
                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                                PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                                mGeneralActivity.showConnectionErrorDialog();
                            }
                        });
                        if(loading!=null) loading.setVisibility(View.GONE);
                    }


                });



            }catch (Exception e){
                e.printStackTrace();
            }




    }

    /**
     * Checks whether the given login and session keys are still accepted. A reply containing
     * RC_IV_MOB_LGK counts as valid and only closes the dialog. Anything else passes the same keys
     * to the renewal call below: a non-200 status, a missing body, another reply, or a network
     * failure.
     */
    public static void request_myHKT_Login(final GeneralActivity mGeneralActivity, final String loginKey, final String sessKey, final TransparentProgressDialog dialog)
    {
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                    dialog.show();
                }
            }
        });

        String sId = "";
        String sPwd = "";
        String urlstring = "";

        OkHttpClient okHttpClient = new OkHttpClient();

        // UAT and production differ in system password and base URL, and later in the endpoint
        // method. The same map fields are sent to either one.
        if(TrustedDomainCache.isUatEnvironment()) {
            sId = "YOUR_SYS_ID";
            sPwd = "YOUR_UAT_SYS_PASSWORD";
            urlstring = "https://uat-portal.example/";
        }else{
            sId = "YOUR_SYS_ID";
            sPwd = "YOUR_SYS_PASSWORD";
            urlstring = "https://portal.example/";
        }
        PrintLog.e("1010Home", "urlstring:"+urlstring);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(urlstring)
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        Call<Map<String, String>> call;


        // Form fields: the fixed API type AP_MOB_SESS, the system id and password, and the
        // caller's login and session keys.
        Map<String, String> map = new HashMap<>();
        map.put("apiTy", "AP_MOB_SESS");
        map.put("sysId", sId);
        map.put("sysPwd", sPwd);
        map.put("loginKey", loginKey);
        map.put("sessKey", sessKey);




        if(TrustedDomainCache.isUatEnvironment()) {
            call = api.getMyHKTUATLoginKey(map);
        }else{
            call = api.getMyHKTLoginKey(map);
        }



        call.enqueue(new Callback <Map<String, String>>() {
            @Override
            public void onResponse(@NonNull Call <Map<String, String>> call, @NonNull retrofit2.Response <Map<String, String>> response) {
                PrintLog.e("1010Home", "Retrofit request body:" + call.request());
                Map <String, String> responseBody = response.body();
                PrintLog.e("1010Home", "Retrofit response:" + responseBody);
                PrintLog.e("1010Home", "Retrofit response code:" + response.code());
                // The reply text is read from the reply entry of the JSON map. A missing body or a
                // missing entry gives null, which the check below treats as not valid.
                String pegalogin = responseBody != null ? responseBody.get("reply") : null;
                Log.d("1010Home", "Reply:"+pegalogin);
                if(response.code() == 200) {
                    // Validity is a substring test, so any reply that contains RC_IV_MOB_LGK
                    // passes. On renewal the dialog stays open, and the renewal call closes it
                    // when its reply arrives.
                    if (pegalogin == null || !pegalogin.contains("RC_IV_MOB_LGK")) {
                        renew_mkHKT_Login(mGeneralActivity, loginKey, sessKey, dialog);
                    } else {
                        dismissProgressDialog(mGeneralActivity, dialog);
                    }
                }else{
                    renew_mkHKT_Login(mGeneralActivity, loginKey, sessKey, dialog);
                }
            }

            @Override
            public void onFailure(@NonNull Call <Map<String, String>> call, @NonNull Throwable t) {
                renew_mkHKT_Login(mGeneralActivity, loginKey, sessKey, dialog);
            }
        });


    }

    /**
     * Asks the server to renew the keys and closes the dialog as soon as any reply arrives. On a
     * valid reply, the loginKey and sessKey from the response replace the home tokens in the
     * profile of the number currently logged in. A non-200 or invalid reply goes to
     * handleLoginFailure; a network failure only closes the dialog.
     */
    public static void renew_mkHKT_Login(final GeneralActivity mGeneralActivity, final String loginKey, final String sessKey, final TransparentProgressDialog dialog)
    {
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                    dialog.show();
                }
            }
        });

        String sId = "";
        String sPwd = "";
        String urlstring = "";

        OkHttpClient okHttpClient = new OkHttpClient();

        if(TrustedDomainCache.isUatEnvironment()) {
            sId = "YOUR_SYS_ID";
            sPwd = "YOUR_UAT_SYS_PASSWORD";
            urlstring = "https://uat-portal.example/";
        }else{
            sId = "YOUR_SYS_ID";
            sPwd = "YOUR_SYS_PASSWORD";
            urlstring = "https://portal.example/";
        }
        PrintLog.e("1010Home", "urlstring:"+urlstring);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(urlstring)
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        Call<Map<String, String>> call;


        Map<String, String> map = new HashMap<>();
        map.put("apiTy", "AP_MOB_SESS");
        map.put("sysId", sId);
        map.put("sysPwd", sPwd);
        map.put("loginKey", loginKey);
        map.put("sessKey", sessKey);


        if(TrustedDomainCache.isUatEnvironment()) {
            call = api.renewMyHKTUATLoginKey(map);
        }else{
            call = api.renewMyHKTLoginKey(map);
        }



        call.enqueue(new Callback <Map<String, String>>() {
            @Override
            public void onResponse(@NonNull Call <Map<String, String>> call, @NonNull retrofit2.Response <Map<String, String>> response) {
                PrintLog.e("1010Home", "Renew request body" + call.request());
                Map <String, String> responseBody = response.body();
                PrintLog.e("1010Home", "Renew response:" + responseBody);
                PrintLog.e("1010Home", "Renew response code:" + response.code());
                String pegalogin = responseBody != null ? responseBody.get("reply") : null;
                PrintLog.e("1010Home", "Reply renew login:"+pegalogin);
                dismissProgressDialog(mGeneralActivity, dialog);
                Log.d("1010Home", "getLoginMrt:"+Utils.getLoginMrt(mGeneralActivity));
                if(response.code() == 200) {
                    // Only a reply containing RC_IV_MOB_LGK is accepted. The new keys are taken
                    // from the loginKey and sessKey entries of the response map, and a missing
                    // entry gives null.
                    if (pegalogin != null && pegalogin.contains("RC_IV_MOB_LGK")) {

                        //Rewrite data
                        if(Utils.getLoginMrt(mGeneralActivity) != null){
                            {
                                UserLoginProfile profile = read_UserLoginProfileList(mGeneralActivity, Utils.getLoginMrt(mGeneralActivity));

                                if(profile != null){
                                    profile.setHomeAccessToken(responseBody.get("loginKey"));
                                    profile.setHomeSessKey(responseBody.get("sessKey"));

                                    UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, profile);
                                }
                            }

                        }

                    } else {
                        handleLoginFailure(mGeneralActivity);
                    }
                }else{
                    handleLoginFailure(mGeneralActivity);
                }
            }

            // A transport failure does not count as a login failure, so no landing page is opened.
            @Override
            public void onFailure(@NonNull Call <Map<String, String>> call, @NonNull Throwable t) {
                PrintLog.e("1010Home", "Renew response Failure:" + t.getMessage());
                dismissProgressDialog(mGeneralActivity, dialog);
            }
        });


    }

    /**
     * Posts a guarded dismissal to the UI thread. A null dialog or a finishing or destroyed
     * activity makes it do nothing, and a dialog that is not showing is left alone.
     */
    private static void dismissProgressDialog(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog)
    {
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog !=null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }
        });
    }

    /**
     * Package-visible entry point to failureHandle, which opens the home activity with the
     * expired-session landing page.
     */
    static void handleLoginFailure(GeneralActivity mGeneralActivity)
    {
        failureHandle(mGeneralActivity);
    }

    /**
     * Checks the session id already stored in login_status again, using action 0 and no password.
     * Nothing is written to preferences. A Y status only triggers the pending callback redirect,
     * if one was captured, and any other status shows its text. Here the security check runs
     * before the timeout check.
     */
    public static void sso_logged_in(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog)
    {

        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dialog must not be null here: unlike the login methods, show() is called without
                // a null check inside the runnable.
                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });


        OkHttpClient okHttpClient = new OkHttpClient();


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://login-api.example")
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        String lang = "";

        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            lang = "chi";
        }else if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh_CN")) {
            lang = "sch";
        }else{
            lang = "eng";
        }
        String cid = TrustedDomainCache.referrerUrl;;
        String callbackUri = TrustedDomainCache.shareUrl;


        final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
        SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);


        // A missing session id is sent as an empty string, and the server's reply decides what
        // follows.
        String loginSessionID = loginStatusRef.getString("loginSessionID", "");

        Call <OldLoginInfo> call = api.ssoLoggedIn("0", lang, Utils.brandForAPI(), "android", loginSessionID, Utils.getBuildNumber(mGeneralActivity), "false",cid);

        final String callbackUwi = callbackUri;
        final String callbackId = cid;


        try{
            call.enqueue(new Callback <OldLoginInfo>() {
                @Override
                public void onResponse(@NonNull Call <OldLoginInfo> call, @NonNull retrofit2.Response <OldLoginInfo> response)
                {
                    try
                    {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());
                        if(response.code() == 200)
                        {

                            final OldLoginInfo oldLoginInfo = response.body();

                            // As in the bypass login, the UAT snapshot and the security gate are
                            // applied only when LOGIN is present.
                            if(oldLoginInfo.getLOGIN() != null){
                                if(mGeneralActivity.isUAT()){
                                    try{
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());
                                        TrustedDomainCache.campaignId = currentDateandTime + ">action:0" + "\n" + oldLoginInfo.toString();
                                    }catch(Exception ignore){

                                    }
                                }

                                if(mGeneralActivity.loginSecurityHandler(oldLoginInfo.getLOGIN().getCODE(), ConfigConstants.loginSecurityFlag)) {

                                    mGeneralActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                if (dialog != null && dialog.isShowing())
                                                    dialog.dismiss();
                                            }
                                        }
                                    });

                                    return;
                                }
                            }

                            if(oldLoginInfo.getMStatus() != null && oldLoginInfo.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                                mGeneralActivity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }





                            PrintLog.e("OldLoginInfo jsonString", Utils.getGsonParser().toJson(oldLoginInfo));

                            if(oldLoginInfo.getLOGIN() == null){
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951871), mGeneralActivity.getResources().getString(2131951885), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                            }else
                            switch(oldLoginInfo.getLOGIN().getSTATUS()){
                                case "Y" :{
                                    final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
                                    SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);


                                    if(!callbackUwi.equals("") && !callbackId.equals(""))
                                    {
                                        TrustedDomainCache.referrerUrl= "";
                                        TrustedDomainCache.shareUrl= "";
                                        TrustedDomainCache.redirectUrl= "";
                                        mGeneralActivity.getIntent().setData(null);
                                        // The client access token from LOGIN is appended to the
                                        // share URL as it stands, with nothing added between them.
                                        Uri webpage = Uri.parse(callbackUwi+oldLoginInfo.getLOGIN().getCLIENT_ACCESS_TOKEN());
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(webpage);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                            mGeneralActivity.startActivity(intent);
                                        } else {
                                            Log.d("", "no url");
                                        }
                                    }

                                    break;
                                }
                                default: {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), oldLoginInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                }
                            }





                        }else {
                            PrintLog.e("Retrofit response err message", ""+response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(@NonNull Call <OldLoginInfo> call, @NonNull Throwable t)
                {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                            PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }


            });



        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * The same session check for activities that extend GeneralActivity_TnG. The reply JSON is
     * logged before any check, the security handler receives only the reply code, and the timeout
     * branch first checks that the activity is not null.
     */
    public static void sso_logged_in(final GeneralActivity_TnG mGeneralActivity, final TransparentProgressDialog dialog)
    {

        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });


        OkHttpClient okHttpClient = new OkHttpClient();


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://login-api.example")
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        String lang = "";

        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            lang = "chi";
        }else if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh_CN")) {
            lang = "sch";
        }else{
            lang = "eng";
        }
        String cid = TrustedDomainCache.referrerUrl;;
        String callbackUri = TrustedDomainCache.shareUrl;


        final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
        SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);


        String loginSessionID = loginStatusRef.getString("loginSessionID", "");

        Call <OldLoginInfo> call = api.ssoLoggedIn("0", lang, Utils.brandForAPI(), "android", loginSessionID, Utils.getBuildNumber(mGeneralActivity), "false",cid);

        final String callbackUwi = callbackUri;
        final String callbackId = cid;


        try{
            call.enqueue(new Callback <OldLoginInfo>() {
                @Override
                public void onResponse(@NonNull Call <OldLoginInfo> call, @NonNull retrofit2.Response <OldLoginInfo> response)
                {
                    try
                    {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());
                        if(response.code() == 200)
                        {

                            final OldLoginInfo oldLoginInfo = response.body();

                            PrintLog.e("OldLoginInfo jsonString", Utils.getGsonParser().toJson(oldLoginInfo));

                            if(oldLoginInfo.getLOGIN() != null){
                                if(mGeneralActivity.isUAT()){
                                    try{
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());
                                        TrustedDomainCache.campaignId = currentDateandTime + ">action:0" + "\n" + oldLoginInfo.toString();
                                    }catch(Exception ignore){

                                    }
                                }

                                if(mGeneralActivity.loginSecurityHandler(oldLoginInfo.getLOGIN().getCODE())) {

                                    mGeneralActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                if (dialog != null && dialog.isShowing())
                                                    dialog.dismiss();
                                            }
                                        }
                                    });

                                    return;
                                }
                            }

                            if(oldLoginInfo.getMStatus() != null && oldLoginInfo.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                if (Objects.nonNull(mGeneralActivity)) {
                                    if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                        if (dialog.isShowing()) dialog.dismiss();
                                    }
                                    mGeneralActivity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                }
                                return;
                            }





                            if(oldLoginInfo.getLOGIN() == null){
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951871), mGeneralActivity.getResources().getString(2131951885), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                            }else
                            switch(oldLoginInfo.getLOGIN().getSTATUS()){
                                case "Y" :{
                                    final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
                                    SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);

                                    if(!callbackUwi.equals("") && !callbackId.equals(""))
                                    {
                                        TrustedDomainCache.referrerUrl= "";
                                        TrustedDomainCache.shareUrl= "";
                                        TrustedDomainCache.redirectUrl= "";
                                        mGeneralActivity.getIntent().setData(null);
                                        Uri webpage = Uri.parse(callbackUwi+oldLoginInfo.getLOGIN().getCLIENT_ACCESS_TOKEN());
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(webpage);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                            mGeneralActivity.startActivity(intent);
                                        } else {
                                            Log.d("", "no url");
                                        }
                                    }

                                    break;
                                }
                                default: {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), oldLoginInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                }
                            }





                        }else {
                            PrintLog.e("Retrofit response err message", ""+response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(@NonNull Call <OldLoginInfo> call, @NonNull Throwable t)
                {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                            PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }


            });



        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Password-less login with action 1005, sent for the number alone. A Y reply without a session
     * opens the OTP screen with only the number and name. With a session and the real-login type,
     * it stores the session much like the OTP login and adds the 2N marker. There is no loading
     * view, and the valid-account-only type only closes the dialog.
     */
    public static void user2NLoginAPI(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog, final String mrt, final String customerName, final int PAGE_ACTION_TYPE)
    {
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });


        OkHttpClient okHttpClient = new OkHttpClient();


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://login-api.example")
                .client(okHttpClient)
                .build();


        CommentApi api = retrofit.create(CommentApi.class);


        String lang = "";

        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            lang = "chi";
        }else if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh_CN")) {
            lang = "sch";
        }else{
            lang = "eng";
        }

        String cid = TrustedDomainCache.referrerUrl;;
        String callbackUri = TrustedDomainCache.shareUrl;

        // Arguments: action 1005, language, brand, platform, number, build number, a fixed false
        // flag and the referrer id; no password is sent.
        Call <OTPLoginInfo> call = api.opt2NLogin("1005", lang, Utils.brandForAPI(), "android", mrt, Utils.getBuildNumber(mGeneralActivity), "false",cid);

        final String callbackUwi = callbackUri;
        final String callbackId = cid;


        try{
            call.enqueue(new Callback <OTPLoginInfo>() {
                @Override
                public void onResponse(@NonNull Call <OTPLoginInfo> call, @NonNull retrofit2.Response <OTPLoginInfo> response)
                {
                    try
                    {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());
                        if(response.code() == 200)
                        {
                            PrintLog.e("OTPLoginInfo body", response.body().toString());
                            final OTPLoginInfo otpLoginInfo = response.body();




                            // Timeout handling matches the OTP login but has no loading view to
                            // hide. The dialog is dismissed directly on the callback thread.
                            if(otpLoginInfo.getMStatus() != null && otpLoginInfo.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                if (dialog != null && !mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                                mGeneralActivity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());

                                return;
                            }

                            if(otpLoginInfo.getOTP_LOGIN() != null){
                                if(mGeneralActivity.isUAT()){
                                    try{
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());
                                        TrustedDomainCache.campaignId = currentDateandTime + ">action:1005" + "\n" + otpLoginInfo.toString();
                                    }catch(Exception ignore){

                                    }
                                }

                                if(mGeneralActivity.loginSecurityHandler(otpLoginInfo.getOTP_LOGIN().getCODE(), ConfigConstants.loginSecurityFlag)) {
                                    mGeneralActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                if (dialog != null && dialog.isShowing())
                                                    dialog.dismiss();
                                            }
                                        }
                                    });

                                    return;
                                }
                            }



                            PrintLog.e("OTPLoginInfo jsonString", Utils.getGsonParser().toJson(otpLoginInfo));
                            final String CommonPreferencesFileName = mGeneralActivity.getBrandSharedPreferencesName()+".login_status";
                            SharedPreferences loginStatusRef = mGeneralActivity.getSharedPreferences(CommonPreferencesFileName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor loginStatusEditor = loginStatusRef.edit();

                            if(otpLoginInfo.getOTP_LOGIN() == null){
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951871), mGeneralActivity.getResources().getString(2131951885), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                            }else if(otpLoginInfo.getOTP_LOGIN() != null && otpLoginInfo.getOTP_LOGIN().getCODE() == 1){
                                int loginFailCount = loginStatusRef.getInt("loginFailCount", 0);

                                if(loginFailCount >= 2){
                                    mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(2131951869), mGeneralActivity.getResources().getString(2131951868), mGeneralActivity.getResources().getString(2131952310), mGeneralActivity.getResources().getString(2131952140), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                }else{
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), otpLoginInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                }

                                loginStatusEditor.putInt("loginFailCount", loginFailCount + 1);
                                loginStatusEditor.apply();
                            }else{
                                switch(otpLoginInfo.getOTP_LOGIN().getSTATUS()){
                                    case "Y" :{
                                        // The OTP bundle here carries only the number and customer
                                        // name, with no pw and no page_action, unlike the bundle
                                        // in the OTP login.
                                        if(otpLoginInfo.getOTP_LOGIN().getSESSION_ID() == null) {
                                            // no session yet, OTP verification needed
                                            PrintLog.e("NEED OTP" , "pass");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user", mrt);
                                            bundle.putString("name", customerName);
                                            mGeneralActivity.jumpTo(987, bundle);
                                        }else if(otpLoginInfo.getOTP_LOGIN().getSESSION_ID() != null){

                                            if(PAGE_ACTION_TYPE == LOGIN_TYPE_REAL_LOGIN) {
                                                mGeneralActivity.clearLoginHistory();
                                                String name = "";

                                                // The HTML5 injection uses the device-level mobile
                                                // user type from Utils rather than the saved
                                                // profile, while the userType key written below is
                                                // the literal mobile.
                                                Html5GManager.injectLoginJson(otpLoginInfo.getOTP_LOGIN().getSESSION_ID(), Utils.getMobileUserType(mGeneralActivity));

                                                for (int gitlistloop = 0; gitlistloop < otpLoginInfo.getFEATURE().getIDList().size(); gitlistloop++) {

                                                    name = name + otpLoginInfo.getFEATURE().getIDList().get(gitlistloop) + ",";

                                                }

                                                loginStatusEditor.putInt("loginFailCount", 0);
                                                loginStatusEditor.putString("loginAccessToken", otpLoginInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                loginStatusEditor.putString("loginSessionID", otpLoginInfo.getOTP_LOGIN().getSESSION_ID());
                                                loginStatusEditor.putString("userType", "mobile");
                                                loginStatusEditor.putBoolean("userType5G", otpLoginInfo.getFEATURE().getis5G());
                                                loginStatusEditor.putString("userPlatform", otpLoginInfo.getFEATURE().getPlatform());
                                                loginStatusEditor.putString("loginName" + mrt, customerName);
                                                loginStatusEditor.putString("loginNo", mrt);
                                                if (otpLoginInfo.getOTP_LOGIN() != null) {
                                                    if (otpLoginInfo.getOTP_LOGIN().getPREPAID() != null) {
                                                        loginStatusEditor.putBoolean("isPrepaidUser", otpLoginInfo.getOTP_LOGIN().getPREPAID().equalsIgnoreCase("Y"));
                                                    } else {
                                                        loginStatusEditor.putBoolean("isPrepaidUser", false);
                                                    }
                                                }
                                                loginStatusEditor.putBoolean("loginStatus", true);
                                                loginStatusEditor.putString("lastLoginNo", mrt);
                                                // The key is 2N plus the number, set to Y, for
                                                // example 2N12345678. It marks that this number
                                                // logged in through this route.
                                                loginStatusEditor.putString("2N" + mrt, "Y");
                                                loginStatusEditor.putString("lastLoginName", customerName);
                                                loginStatusEditor.putString("loginID", name);
                                                loginStatusEditor.putString("loginType", otpLoginInfo.getFEATURE().getACCOUNT_TYPE());
                                                loginStatusEditor.putString("primaryFlag", otpLoginInfo.getFEATURE().getPrimaryFlag());
                                                loginStatusEditor.putString("vbpmup", "vbpmup");
                                                loginStatusEditor.putString("vbpFlag", otpLoginInfo.getFEATURE().getVBPFlag());
                                                loginStatusEditor.putString("ANNUALPLAN_FLAG", otpLoginInfo.getFEATURE().getAnnualPlan());
                                                loginStatusEditor.putString("serviceFlag", otpLoginInfo.getFEATURE().getServiceFlag());
                                                loginStatusEditor.putString("imsi", "");
                                                loginStatusEditor.putString("isAutoLogin", "");
                                                loginStatusEditor.putString("ACCOUNT_NO", otpLoginInfo.getFEATURE().getACCOUNT_NO());
                                                loginStatusEditor.putString("MassCorp", otpLoginInfo.getFEATURE().getMassCorp());
                                                loginStatusEditor.putString("prepaidFlag", otpLoginInfo.getFEATURE().getPREPAID_FLAG());
                                                loginStatusEditor.apply();

                                                EventBus.getDefault().postSticky(new UpdateBadgeHomeWebEvent());


                                                // Both the slide menu refresh and the badge refresh
                                                // are called, each with true as its first argument
                                                // and without the brand check the other logins use.
                                                mGeneralActivity.getSlideMenuData(true, false, false);

                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webSimType", otpLoginInfo.getFEATURE().getPlatform());
                                                if (otpLoginInfo.getFEATURE().getPrimaryFlag().toLowerCase().equals("s")) {
                                                    mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "true");
                                                } else {
                                                    mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMUP", "false");
                                                }

                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webPrimaryFlag", otpLoginInfo.getFEATURE().getPrimaryFlag());
                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webAccountType", otpLoginInfo.getFEATURE().getACCOUNT_TYPE());

                                                mGeneralActivity.setSingleStringSharedPreferences("webviewSaveLocalStorageData", "webMassCorp", otpLoginInfo.getFEATURE().getMassCorp());

                                                // reset the first connection status before reconnecting CAMW
                                                UserFeaturesList.getIsFirstConnectionStatus();
                                                UserFeaturesList.isFirstConnectionStatus = false;
                                                CAMWClient.clearInstance();
                                                UserFeaturesList.maintenanceSettingState = true;
                                                // handle c2dm
                                                mGeneralActivity.dataRequest_c2dm();


                                                PrintLog.e("Login","save password");


                                                mGeneralActivity.updateLianLianBadges(true,false);


                                                UserLoginProfile profile = UserLoginProfileUtils.read_UserLoginProfileList(mGeneralActivity, mrt);
                                                // An empty string is encrypted in place of a
                                                // password, so the saved profile holds the
                                                // ciphertext and key of empty text. The other fields
                                                // follow the same first-login and existing-profile
                                                // rules as the OTP login.
                                                Cryptor cryptor = CryptorUtils.encryptText("");

                                                mGeneralActivity.fa("user_login", "login_id", "" + mrt);
                                                UserLoginProfile userLoginProfile = null;
                                                if (profile == null) {
                                                    userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                            , ""
                                                            , cryptor.getEncryted_text_base64()
                                                            , cryptor.getPublic_key_base64()
                                                            , "F"
                                                            , mGeneralActivity.getSavePasswordStatus()
                                                            , "mobile"
                                                            , null
                                                            , null
                                                            , null);
                                                } else {
                                                    userLoginProfile = UserLoginProfileUtils.createUserObject(mrt
                                                            , profile.getNickname()
                                                            , cryptor.getEncryted_text_base64()
                                                            , cryptor.getPublic_key_base64()
                                                            , profile.getIsBiometric()
                                                            , mGeneralActivity.getSavePasswordStatus()
                                                            , profile.getUserType()
                                                            , profile.getHomeImage()
                                                            , profile.getHomeAccessToken()
                                                            , profile.getHomeSessKey());
                                                }
                                                UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, userLoginProfile);

                                                if (!callbackUwi.equals("") && !callbackId.equals("")) {
                                                    TrustedDomainCache.referrerUrl = "";
                                                    TrustedDomainCache.shareUrl = "";
                                                    TrustedDomainCache.redirectUrl = "";
                                                    mGeneralActivity.getIntent().setData(null);
                                                    Uri webpage = Uri.parse(callbackUwi + otpLoginInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(webpage);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                                        mGeneralActivity.startActivity(intent);
                                                    } else {
                                                        Log.d("", "no url");
                                                    }
                                                }

                                            }else if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY){
                                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                                }
                                            }



                                            // The widget refresh and the HTML5 reload flag run for
                                            // every Y reply with a session, whatever the page
                                            // type.
                                            mGeneralActivity.appWidgetHelper.refreshAllWidgets( mGeneralActivity);
                                            TrustedDomainCache.updateHtml5GReloadFlag();
                                        }
                                        break;
                                    }
                                    // Any non-Y status shows the status text, with no app-link
                                    // handling in this flow. Valid-account-only callers also get
                                    // refreshProfile, and a failed cast is caught and printed.
                                    default: {
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(2131951867), otpLoginInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(2131952139), mGeneralActivity.actionListener_doNth());
                                        if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY){
                                            try{
                                                ((ManageAccountsEditPage)mGeneralActivity).refreshProfile();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }



                        }else {
                            // A non-200 reply logs the HTTP message and shows the connection-error
                            // dialog. The shared dismissal below closes the progress dialog.
                            PrintLog.e("Retrofit response err message", ""+response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Transport or conversion failure. Dismissal, logging and the connection-error
                // dialog all run in one posted UI-thread task.
                @Override
                public void onFailure(@NonNull Call <OTPLoginInfo> call, @NonNull Throwable t)
                {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                            PrintLog.e("OTPLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }


            });



        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
