package general;

import app.data.ActivityCallback;
import app.data.CacheEvent;
import app.data.TrustedDomainCache;
import trusted.TrustedDomainCallback;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.GetTrustedDomain;
import general.retrofit.PrepaidSimSlideMenuList;
import general.retrofit.ProfileData;
import general.retrofit.SlideMenuData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base activity that keeps login and cache state in brand-named preferences files and fetches the
 * prepaid menu, profile nickname, slide menu and trusted domains; each request builds its own
 * OkHttpClient and Retrofit instance.
 */
public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {
    public final int LOGIN_PAGE;

    public void getPrepaidSimData(boolean clearCache) {
        // With no session ID the request is skipped and no progress dialog is shown.
        if (getSid().equalsIgnoreCase("")) {
            return;
        }
        TransparentProgressDialog progress = new TransparentProgressDialog(GeneralActivity.this, true);
        if (!progress.isShowing()) {
            progress.show();
        }
        PrintLog.e("getPrepaidSimData", "pass");
        // Only "zh", in any case, maps to "chi"; every other language, including "zh_CN", is sent
        // as "eng".
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        Call<PrepaidSimSlideMenuList> requestData = commentApi.getPrepaidSimSlideMenuList("170", lang, brandForAPI(), getSid(),
                "android", getBuildNumber());
        try {
            requestData.enqueue(new Callback<PrepaidSimSlideMenuList>() {

                @Override
                public void onFailure(Call<PrepaidSimSlideMenuList> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.e("getPrepaidSimData onFailure", t.getMessage());
                    if (!isFinishing() && !isDestroyed()) {
                        if (progress != null) {
                            if (progress.isShowing())
                                progress.dismiss();
                        }
                    }
                }

                @Override
                public void onResponse(Call<PrepaidSimSlideMenuList> call, Response<PrepaidSimSlideMenuList> response) {
                    // The dialog is dismissed before the body is parsed, so it closes even when
                    // parsing throws below. It is only touched while the activity is not finishing
                    // or destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        if (progress != null) {
                            if (progress.isShowing())
                                progress.dismiss();
                        }
                    }
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");
                        if (response.code() == 200) {
                            PrepaidSimSlideMenuList prepaidSimSlideMenuList = response.body();

                            // A TIMEOUT status hands control to timeoutHandler() and returns
                            // before any preference is written.
                            if (prepaidSimSlideMenuList.getMStatus() != null && prepaidSimSlideMenuList.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }

                            String jsonString = Utils.getGsonParser().toJson(prepaidSimSlideMenuList);
                            PrintLog.e("getPrepaidSimData jsonString", jsonString);
                            String prefName = getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();

                            // The user counts as prepaid only when there is no status and at least
                            // one menu item; the list is then kept in memory for later use.
                            if (prepaidSimSlideMenuList.getMStatus() == null && prepaidSimSlideMenuList.getConvertedMENU().getITEM() != null && prepaidSimSlideMenuList.getConvertedMENU().getITEM().size() > 0) {
                                PrintLog.e("getPrepaidSimData", "prepaid sim user");
                                TrustedDomainCache.prepaidSlideMenuList = prepaidSimSlideMenuList;
                                editor.putBoolean("isPrepaidUser", true);
                            } else {
                                // An empty but non-null item list with the prepaid flag "Y" and no
                                // error redirects and returns before apply(), so "isPrepaidUser"
                                // keeps its earlier value and the badges are not updated.
                                if (getPrepaidFlag().equals("Y") && prepaidSimSlideMenuList.getMError() == null && prepaidSimSlideMenuList.getConvertedMENU().getITEM() != null && prepaidSimSlideMenuList.getConvertedMENU().getITEM().size() == 0) {
                                    redirectToPrepaidWebsite();
                                    return;
                                } else {
                                    PrintLog.e("getPrepaidSimData", "not prepaid sim user");
                                    editor.putBoolean("isPrepaidUser", false);
                                }
                            }
                            editor.apply();
                            updateLianLianBadges(false, false);
                        } else {
                            // A non-200 reply only logs; "isPrepaidUser" and the badges are left
                            // unchanged.
                            PrintLog.e("Retrofit response err message", response.message() + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }
    /**
     * Reads from the brand's "login_status" preferences file, with "" when the key is absent.
     */
    public String getPrimaryFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "primaryFlag", "");
    }

    protected void getProfileNickNameData() {

        // doInBackground() only builds and enqueues the call and returns at once; Retrofit runs
        // the request on its own thread and delivers the callbacks on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {

                OkHttpClient okHttpClient = new OkHttpClient();

                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://api.carrier.example")
                        .client(okHttpClient)
                        .build();
                String lang;
                if (getAppLanguage().equalsIgnoreCase("zh"))
                    lang = "chi";
                else
                    lang = "eng";

                CommentApi commentApi = retrofit.create(CommentApi.class);
                Call<ProfileData> requestData = commentApi.getProfileNickName("19", lang, brandForAPI(), getSid());

                try {

                    requestData.enqueue(new Callback<ProfileData>() {

                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {

                            try {
                                if (response.code() == 200) {
                                    ProfileData profileData = response.body();
                                    if (profileData.getMStatus() != null && profileData.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                        Bundle bundle = new Bundle();
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle);
                                        return;
                                    }

                                    if (profileData.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                        Log.d("", "jsonString==" + response.body().toString());
                                        // The alias is copied into the cached profile even when
                                        // null or empty, but it is stored under "loginName" plus
                                        // the login MRT only when non-empty, so a blank alias
                                        // never overwrites a saved name.
                                        TrustedDomainCache.profileData.getPROFILE().setALIAS(profileData.getPROFILE().getALIAS());
                                        if (profileData.getPROFILE().getALIAS() != null && profileData.getPROFILE().getALIAS().length() > 0) {
                                            String prefName = getBrandSharedPreferencesName() + ".login_status";
                                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                                            editor.putString("loginName" + getLoginMrt(), profileData.getPROFILE().getALIAS());
                                            editor.apply();
                                        }

                                        // A null picture is cached as "", while the picture fetch
                                        // below runs only when the server sent a non-null value.
                                        TrustedDomainCache.profileData.getPROFILE().setPIC(profileData.getPROFILE().getPIC() == null ? "" : profileData.getPROFILE().getPIC());

                                        // The profile view is refreshed before the picture is
                                        // fetched.
                                        updateProfileData();

                                        if (profileData.getPROFILE().getPIC() != null) {
                                            GeneralActivity.callGetProfilePicData(GeneralActivity.this, null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception here, such as a null body or profile, is logged
                                // and the cached profile is left as far as it got.
                                Log.d("", "error==" + e);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Kept in its own brand-named preferences file, defaulting to false when never set.
     */
    public Boolean getSavePasswordStatus() {
        SharedPreferences preferences = getSharedPreferences(getBrandSharedPreferencesName() + ".save_password_gen2", MODE_PRIVATE);
        return preferences.getBoolean("save_password_status", false);
    }

    public String getServiceFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "serviceFlag", "");
    }

    /**
     * An empty string means no session; callers test against "" rather than null.
     */
    public String getSid() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
    }

    /**
     * The file name is used as given, so callers must add the brand prefix themselves.
     */
    public boolean getSingleBooleanSharedPreferences(String prefFileName, String key, boolean defValue) {
        SharedPreferences preferences = getSharedPreferences(prefFileName, MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public String getSingleStringSharedPreferences(String prefFileName, String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences(prefFileName, MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public void getSlideMenuData(Boolean reload, Boolean showSideMenu, Boolean updateLianLian) {

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        String lang = "";
        // Unlike the other requests, "zh_CN" gets its own code "sch"; equalsIgnoreCase matches the
        // whole string, so "zh" does not catch "zh_CN".
        if (getAppLanguage().equalsIgnoreCase("zh"))
            lang = "chi";
        else if (getAppLanguage().equalsIgnoreCase("zh_CN"))
            lang = "sch";
        else
            lang = "eng";


        CommentApi commentApi = retrofit.create(CommentApi.class);
        String mSid = getSid();

        String loginMrt = Utils.getLoginMrt(this);
        UserLoginProfile userProfile = UserLoginProfileUtils.read_UserLoginProfileList(this, loginMrt);
        // the session id itself is not written to the log
        PrintLog.e("1010Home", "Sid:" + (mSid == null || mSid.isEmpty() ? "" : "***"));
        String ioiohome = "";
        if (userProfile != null){
                try {
                    // ioiohome is "y" only when the brand name contains "1010" and the user type
                    // contains "1010Home"; in every other case, including an exception while
                    // checking, an empty value is sent.
                    if (getBrandName().contains("1010") && userProfile.getUserType() != null) {
                        if (userProfile.getUserType().contains("1010Home"))
                            ioiohome = "y";
                    }
                }catch (Exception localException ){}
                    PrintLog.e("1010Home", "getSlideMenu -> TaskType:" + TaskType.ACTION8080.getValue() + " ,mrt:" + loginMrt + " ,userType:" + userProfile.getUserType() + " ,ioioHome=" + ioiohome);
        }else {
            PrintLog.e("1010Home", "getSlideMenu -> TaskType:" + TaskType.ACTION8080.getValue() + " ,mrt:" + loginMrt);
        }
        // The session ID is sent with this request but masked in the logs.
        Call<SlideMenuData> request = commentApi.getSlideMenu(TaskType.ACTION8080.getValue(),lang, brandForAPI(),mSid,ioiohome);
        PrintLog.e("1010Home", "getSlideMenuData sid:" + (mSid == null || mSid.isEmpty() ? "" : "***"));
        final TransparentProgressDialog finalDialog = new TransparentProgressDialog(this, true);
        request.enqueue(new Callback<SlideMenuData>() {
            @Override
            public void onResponse(Call<SlideMenuData> call, Response<SlideMenuData> response) {

                if (response.code() == 200) {
                    SlideMenuData menuData = response.body();
                    if (menuData.getMenu() != null) {
                        if (menuData.getMenu().getItemList().size() > 0) {
                            // Only a menu with at least one item replaces the cached copy in
                            // memory and in preferences, so an empty reply never wipes a menu
                            // already stored.
                            TrustedDomainCache.slideMenuData = menuData;

                            String prefName = getBrandSharedPreferencesName() + "_slide_menu";
                            SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                            String jsonString = Utils.getGsonParser().toJson(menuData);
                            Log.d("pref_cache", "menuData jsonString:" + jsonString);
                            editor.putString("slide_menu_data", jsonString);
                            // commit() writes synchronously, so the stored JSON and the cache time
                            // are updated before the adapter is rebuilt.
                            editor.commit();
                            TrustedDomainCache.updateCacheTime(GeneralActivity.this, 3, CacheEvent.GET_SIDE_MENU_ITEM);
                            if (isUAT()) {
                                try {
                                    TrustedDomainCache.sourceTag = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "\n" + menuData.printDataDebug();
                                }catch (Exception gv) {}
                            }

                            setUpSlideMenuAdapter(showSideMenu);
                         } else {
                                // An empty item list with the prepaid flag "Y" redirects and
                                // returns here, skipping the badge update and the dialog dismissal
                                // below; without the flag, nothing is cached and the previous menu
                                // stays.
                                if (getPrepaidFlag().equals("Y") && menuData.getMenu().getItemList().size() == 0) {
                                    redirectToPrepaidWebsite();
                                    return;
                                }

                            }
                    }

                    PrintLog.e("getSideMenuData_updateLianLian", "getSideMenuData_updateLianLian");
                    // The badge update runs on any 200 reply when asked for, whether or not the
                    // menu was present or cached.
                    if (updateLianLian) {
                        updateLianLianBadges(false, false);
                    }

                    PrintLog.e("getSideMenuData onResponse", "" + menuData.toString());
                }
                if (finalDialog != null) {
                    if (!isFinishing() || !isDestroyed())
                        if (finalDialog.isShowing()) {
                            finalDialog.dismiss();
                        }
                }
            }

            @Override
            public void onFailure(Call<SlideMenuData> call, Throwable t) {
                t.printStackTrace();
                // With the prepaid flag "Y", a failed request redirects and returns before the
                // dialog is dismissed.
                if (getPrepaidFlag().equals("Y")) {
                    redirectToPrepaidWebsite();
                    return;
                }
                PrintLog.e("getSideMenuData onFailure", " " );
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns null when nothing parses from the stored JSON, including when nothing is stored;
     * callers must handle null.
     */
    public SlideMenuData getSlideMenuDataFromPerf() {
        try {
            String prefName = getBrandSharedPreferencesName() + "_slide_menu";
            SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);
            String menuData = pref.getString("slide_menu_data", "");
            Gson gson = new Gson();
            Log.d("pref_cache", "menuData:" + menuData);
            return gson.fromJson(menuData, SlideMenuData.class);
        } catch (Exception e) {
            return null;
        }
    }

    // Maps a menu function code to the title of its page.
    public String getTitleString(int titleCode) {
        // An unknown code returns an empty string; several codes share one title.
        String titleString = "";

        switch (titleCode) {
            case 0:
                // Code 0 returns the literal "main" rather than a localized resource.
                titleString = "main";
                break;
            case 10:
                titleString = getResources().getString(2131952640);
                break;
            case 20:
                titleString = getResources().getString(2131952988);
                break;
            case 30:
                titleString = getResources().getString(2131952765);
                break;
            case 35:
            case 600:
            case 6008:
            case 6009:
                titleString = getResources().getString(2131952438);
                break;
            case 40:
                titleString = getResources().getString(2131952920);
                break;
            case 50:
                titleString = getResources().getString(2131952143);
                break;
            case 60:
                titleString = getResources().getString(2131952922);
                break;
            case 61:
                titleString = getResources().getString(2131952443);
                break;
            case 70:
            case 6012:
            case 6013:
                titleString = getResources().getString(2131952205);
                break;
            case 81:
            case 82:
            case 83:
                titleString = getResources().getString(2131951847);
                break;
            case 88:
                titleString = getResources().getString(2131952006);
                break;
            case 89:
            case 979:
                titleString = getResources().getString(2131952665);
                break;
            case 96:
                titleString = getResources().getString(2131952770);
                break;
            case 97:
                titleString = getResources().getString(2131952927);
                break;
            case 98:
                titleString = getResources().getString(2131952921);
                break;
            case 99:
                // The title for this code depends on whether a session ID is stored.
                if (getSid().equalsIgnoreCase(""))
                    titleString = getResources().getString(2131951871);
                else
                    titleString = getResources().getString(2131951872);
                break;
            case 100:
                titleString = getResources().getString(2131952136);
                break;
            case 200:
                titleString = getResources().getString(2131952961);
                break;
            case 300:
                titleString = getResources().getString(2131952135);
                break;
            case 400:
                titleString = getResources().getString(2131952737);
                break;
            case 500:
            case 6007:
                titleString = getResources().getString(2131952775);
                break;
            case 700:
                titleString = getResources().getString(2131952142);
                break;
            case 800:
                titleString = getResources().getString(2131952994);
                break;
            case 900:
                titleString = getResources().getString(2131952570);
                break;
            case 970:
            case 983:
                titleString = getResources().getString(2131952571);
                break;
            case 971:
            case 972:
                titleString = getResources().getString(2131952265);
                break;
            case 973:
                titleString = getResources().getString(2131952448);
                break;
            case 974:
                titleString = getResources().getString(2131952446);
                break;
            case 975:
                titleString = getResources().getString(2131952447);
                break;
            case 976:
                titleString = getResources().getString(2131952465);
                break;
            case 978:
                titleString = getResources().getString(2131952667);
                break;
            case 980:
                titleString = getResources().getString(2131952666);
                break;
            case 981:
                titleString = getResources().getString(2131952711);
                break;
            case 982:
                titleString = getResources().getString(2131952712);
                break;
            case 985:
                titleString = getResources().getString(2131952355);
                break;
            case 989:
                titleString = getResources().getString(2131951920);
                break;
            case 990:
                titleString = getResources().getString(2131952661);
                break;
            case 991:
                titleString = getResources().getString(2131952911);
                break;
            case 993:
                titleString = getResources().getString(2131952641);
                break;
            case 1000:
            case 6014:
                titleString = getResources().getString(2131952195);
                break;
            case 1100:
                titleString = getResources().getString(2131952669);
                break;
            case 1200:
                titleString = "Rubby Wallet";
                break;
            case 1500:
            case 6001:
                titleString = getResources().getString(2131951636);
                break;
            case 6000:
                titleString = getResources().getString(2131952137);
                break;
            case 6010:
                titleString = getResources().getString(2131952766);
                break;
            case 6011:
                titleString = getResources().getString(2131952848);
                break;
            case 6015:
                titleString = getResources().getString(2131952420);
                break;
            case 6016:
                titleString = getResources().getString(2131952430);
                break;
            case 6021:
                titleString = getResources().getString(2131952860);
                break;
            case 6068:
                titleString = getResources().getString(2131952418);
                break;
            case 6069:
                titleString = getResources().getString(2131952449);
                break;
            case 6070:
                titleString = getResources().getString(2131952743);
                break;
            case 6071:
                titleString = getResources().getString(2131952338);
                break;
        }
        return titleString;
    }

    /**
     * Returns null when no parsable domain list is stored; callers must handle null.
     */
    public GetTrustedDomain getTrustedDomainDataFromPerf() {
        try {
            String prefName = getBrandSharedPreferencesName() + "_trusted_link_list";
            SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);
            String trustedDomainData = pref.getString("trusted_link_list_data", "");
            Log.d("pref_cache", "TrustedDomainData:" + trustedDomainData);
            Gson gson = new Gson();
            return gson.fromJson(trustedDomainData, GetTrustedDomain.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void getTrustedDomainList(boolean clearCache, TrustedDomainCallback callback) {

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh"))
            lang = "chi";
        else
            lang = "eng";

        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(okHttpClient)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        // This request sends no session ID, so it works before login.
        Call<GetTrustedDomain> requestData = commentApi.getTrustedDomain(TaskType.ACTION31.getValue(), lang, brandForAPI());
        try {
            requestData.enqueue(new Callback<GetTrustedDomain>() {

                @Override
                public void onFailure(Call<GetTrustedDomain> call, Throwable t) {
                    t.printStackTrace();
                    callback.onFailure();
                }

                @Override
                public void onResponse(Call<GetTrustedDomain> call, Response<GetTrustedDomain> response) {
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");
                        if (response.code() == 200) {
                            GetTrustedDomain getTrustedDomain = response.body();
                            if (getTrustedDomain != null) {

                                // A TIMEOUT status returns without calling either onSuccess() or
                                // onFailure(), so a caller waiting on the callback gets no answer
                                // in that case; timeoutHandler() takes over.
                                if (getTrustedDomain.getMStatus() != null && getTrustedDomain.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE,new Bundle());
                                    return;
                                }

                                if (getTrustedDomain.getTrustedDomainList() != null && getTrustedDomain.getTrustedDomainList().getDomainList() != null) {
                                    for (int i = 0; i < getTrustedDomain.getTrustedDomainList().getDomainList().size(); i++) {
                                        Log.v("getTrustedDomain", "getTrustedDomain doamin:" + getTrustedDomain.getTrustedDomainList().getDomainList().get(i).toString());
                                    }
                                    Log.v("getTrustedDomain", "getTrustedDomain:" + getTrustedDomain.getTrustedDomainList().getDomainList().size());
                                    TrustedDomainCache.trustedDomains = getTrustedDomain.getTrustedDomainList().getDomainList();

                                    String prefName = getBrandSharedPreferencesName() + "_trusted_link_list";
                                    SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
                                    String jsonString = Utils.getGsonParser().toJson(getTrustedDomain);
                                    Log.d("pref_cache", "TrustedDomainData jsonString:" + jsonString);
                                    editor.putString("trusted_link_list_data", jsonString);
                                    editor.commit();

                                    callback.onSuccess();

                                } else {
                                    callback.onSuccess();
                                }
                            } else {
                                callback.onSuccess();
                            }
                        } else {
                            // onSuccess() is called for every non-timeout outcome, including a
                            // non-200 code, a null body or a missing domain list; only a present
                            // list replaces the cached and stored domains, otherwise the previous
                            // ones stay.
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onFailure() is reached from here when anything in the handling throws,
                        // including onSuccess() itself, so one request can report both onSuccess()
                        // and onFailure().
                        callback.onFailure();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }

}
