package general;

import callback.CompletionCallback;
import core.EmptyResult;
import app.data.ActivityCallback;
import app.data.CacheEvent;
import app.data.StoreRedirector;
import app.data.TrustedDomainCache;
import app.deeplink.DynamicLinkHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.GetDefaultPortrait;
import general.utils.DefaultPortraitListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    ImageView uCropView;
    public final int LOGIN_PAGE;
    public DynamicLinkHandler slideMenuHelper;

    public void dataRequest_uploadToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");

        String brand = brandForAPI();

        String language = getAppLanguage();
        String param;
        // Only "zh" maps to "chi". "zh_CN" and "en" both send "eng".
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        String url = "https://portal.example/cs/cas/mportal_android.jsp";

        // Values are appended without URL encoding, so the token, sid and brand must already be
        // URL-safe. Action 299 below uses HttpUrl.Builder, which encodes them.
        String parameters = "?";
        parameters += "action=";
        parameters += "5";
        parameters += "&lang=" + param;
        parameters += "&brand=" + brand;
        parameters += "&platform=android";
        parameters += "&sid=" + getSid();
        parameters += "&ver=" + getBuildNumber();
        parameters += "&isallow=allow";
        parameters += "&idtype=GCM";
        parameters += "&devicetoken=" + deviceToken;
        url += parameters;

        PrintLog.e("Action 5 Upload Token request", url);

        GetHttpsNoProgressDialogAsyncTask task_al = new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.wait));
        task_al.execute(url);
    }

    public void data_request_getServiceUrl(String code) {
        PrintLog.e("data_request_getServiceUrl", "pass");
        String brand = brandForAPI();
        String sid = getSid();

        String language = getAppLanguage();
        String param;
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }
        OkHttpClient client = new OkHttpClient();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://portal.example/cs/cas/mportal_android.jsp").newBuilder();
        urlBuilder.addQueryParameter("action", "299");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", param);
        urlBuilder.addQueryParameter("platform", "android");
        // The sid parameter is omitted entirely, not sent empty, when there is no session.
        if (!getSid().equalsIgnoreCase("")) {
            urlBuilder.addQueryParameter("sid", sid);
        }
        urlBuilder.addQueryParameter("ver", getBuildNumber());
        urlBuilder.addQueryParameter("code", code);
        String url = urlBuilder.build().toString();
        PrintLog.e("Action299", url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Runs on an OkHttp background thread and reads the whole body into memory.
                final String myResponse = response.body().string();

                PrintLog.e("Action299 Response", myResponse);
                try {
                    JSONObject obj = new JSONObject(myResponse);

                    // Runs as soon as the body parses as JSON, so the cache time is refreshed even
                    // when service_intro or item is absent.
                    TrustedDomainCache.updateCacheTime(GeneralActivity.this, 3, CacheEvent.GET_SERVICE_INTRODUCTION);

                    if (obj.has("service_intro")) {
                        JSONObject service_intro = obj.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                // getString throws if any of the four keys is missing. The catch
                                // below then skips the write, so the stored entry is never left
                                // half-updated.
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");
                                SharedPreferences data = GeneralActivity.this.getSharedPreferences("service_intro_callfiltering", 0);
                                SharedPreferences.Editor edit = data.edit();
                                edit.putString("id", id);
                                edit.putString("inapp", inapp);
                                edit.putString("link", link);
                                edit.putString("name", name);
                                // commit writes synchronously, which is acceptable here because
                                // this callback is off the main thread.
                                edit.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    PrintLog.e("Exception", e.toString());
                }
            }
        });
    }

    /**
     * Returns null on any failure, including null input or bad Base64. BitmapFactory also returns
     * null when the bytes are not a decodable image.
     */
    public Bitmap decodeImageFromBase64(String encodedImage) {
        try {
            PrintLog.e("decodeImageFromBase64 size", encodedImage.length() + "");
            byte[] decodedString = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return bitmap;
        } catch (Exception e) {
            PrintLog.e("decodeImageFromBase64 exception", e.toString());
            return null;
        }
    }

    public void deletePhoto() {
        deleteProfilePic();
    }

    /**
     * Only refreshes when a view is already bound. It rebinds it from the current layout first and
     * then shows the default drawable.
     */
    public void deletePhotoSuccess() {
        if (uCropView != null) {
            uCropView = (ImageView) findViewById(R.id.uCropView);
            Glide.with(getBaseContext()).load(getResources().getDrawable(R.drawable.drawer_btn_default)).into(uCropView);
        }
    }

    public void dining_privileges(View view) {
        fa("privilege_dine_btn_clicked", "", "");
        goToDiningPrivileges();
    }

    public void easy86(View view) {
        fa("86easy_btn_clicked", "", "");
        goTo86Easy();
    }

    public void ecoupon_wallet(View view) {
        fa("ecoupon_wallet_btn_clicked", "", "");
        // 985 is a page code passed to jumpTo together with an empty bundle.
        jumpTo(985, new Bundle());
    }

    /**
     * JPEG at quality 50. Returns "" if compression fails. Base64.DEFAULT inserts line breaks in
     * the output, and decodeImageFromBase64 accepts them.
     */
    public String encodeImageToBase64(Bitmap imbage) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imbage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            PrintLog.e("encodeImageToBase64 exception", e.toString());
        }
        PrintLog.e("encodeImageToBase64 size", encodedImage.length() + "");
        return encodedImage;
    }

    public void esim(View view) {
        fa("esim_btn_clicked", "", "");
        goToEsim();
    }

    public void exitApp() {
        // Finishes the activity and also removes its task from the recent-apps list.
        finishAndRemoveTask();
    }

    //post Tealium & firebase
    public void fa(String event, String cat, String action) {
        CustomApplication application = (CustomApplication) getApplication();
        if (!isUAT()) {
            application.sendFirebaseAnalytics(event, cat, action, getLoginMrt());
        }
        application.sendTealiumTrackingEvent(event, cat, action, getLoginMrt());
    }

    public void finishPage() {
        finish();
        // Must follow finish() directly so these animations replace the default exit transition.
        overridePendingTransition(R.anim.no_animation_enter, R.anim.no_animation_leave);

    }

    //fiveg fast pass
    public void fiveg_fast_pass(View view) {
        jumpTo(6068, new Bundle());
    }

    public void forceUpdateChecking() {

        PrintLog.e("forceUpdateChecking", "pass");

        String build;
        boolean isUAT = isUAT();
        if (isUAT) {
            build = "Uat";
        } else {
            build = "Prod";
        }

        if (build.equals("Staging")) {
            return;
        }

        String sid = getSid();
        String brand = brandForAPI();
        String version = getBuildNumber();

        String language = getAppLanguage();
        String param;
        if (language.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        String url = "https://portal.example/cs/cas/mportal_android.jsp";

        String parameters = "?";
        parameters += "action=";
        parameters += "-10";
        parameters += "&lang=" + param;
        parameters += "&platform=android";
        parameters += "&sid=" + sid;
        parameters += "&brand=" + brand;
        // "version" carries the numeric build number, while "clientversion" carries the version
        // name.
        parameters += "&version=" + version;
        parameters += "&clientversion=" + getVersionName();
        parameters += "&source=" + StoreRedirector.INSTANCE.getStoreName(this);
        url += parameters;

        PrintLog.e("Action -10 request", url);

        // Unlike action 5, this request shows a progress dialog while it runs.
        GetHttpsAsyncTask task_al = new GetHttpsAsyncTask(this, this, TaskType.ACTION_10, getResources().getString(R.string.wait), true);
        task_al.execute(url);
    }

    /**
     * -1 means no signal reading yet, or an unknown one.
     */
    int dbm = -1;

    /**
     * Order matters: goBackHome wins over reload, and a pending deep link is only handled when
     * neither flag is set. Both Boolean arguments are unboxed, so a null argument throws
     * NullPointerException.
     */
    public Boolean fromSlideMenuItemLogin(Boolean reload, Boolean goBackHome) {
        if (goBackHome) {
            finishPage();
            // Clears the pending deep link so it is not replayed on the next visit.
            TrustedDomainCache.deepLinkTarget = "";
            return true;
        } else if (reload) {
            Html5GManager.reload5GHtml = false;
            TrustedDomainCache.deepLinkTarget = "";
            Html5GManager.clean5GHtmlInjectData();
            backPressedHomePageWithoutRefrash(this);
            return true;
        } else if (!TrustedDomainCache.deepLinkTarget.isEmpty()) {

            // The deep link is left in place here, and the handler's result is returned as is.
            return slideMenuHelper.handleActionValue(this, TrustedDomainCache.deepLinkTarget);

        }
        return false;
    }

    public void get86easyUnreadCount() {
        // The completion callback does nothing. Any update of the count must happen inside
        // ServiceApiClient.
        new ServiceApiClient().get86easyUnreadCount(this, new CompletionCallback() {
            @Override
            public EmptyResult invoke() {
                return null;
            }
        });
    }

    public void getInboxUnreadCount() {
        new ServiceApiClient().getInboxUnreadCount(this, new CompletionCallback() {
            @Override
            public EmptyResult invoke() {
                return null;
            }
        });
    }

    public String getACCOUNTNO() {
        // Login values are stored in the brand-specific "<brand prefs>.login_status" file and
        // default to "" when absent.
        String ACCOUNT_NO = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
        return ACCOUNT_NO;
    }

    public boolean getAcceptPromotion() {

        // Defaults to true when nothing has been stored for this brand.
        boolean AcceptPromotion = getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".accept_promotion", "AcceptPromotion", true);

        return AcceptPromotion;
    }

    public String getAccountType() {
        String login_type = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginType", "");
        return login_type;
    }

    public String getAnnualPlan() {
        String ANNUALPLAN_FLAG = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ANNUALPLAN_FLAG", "");
        return ANNUALPLAN_FLAG;
    }

    public String getAppLanguage() {
        String language = "en";
        SharedPreferences data = getSharedPreferences("LANGUAGE", 0);

        // if have no app language refer system language
        language = data.getString("LANGUAGE", ""); // zh_CN,zh,en,
        PrintLog.e("getAppLanguage", "" + language);
        // Only these three stored values are accepted as an app language. Anything else, including
        // an empty value, falls back to getDeviceLanguage.
        if (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("en") || language.equalsIgnoreCase("zh_CN")) {

        } else {
            language = getDeviceLanguage();
        }
        return language;
    }

    public String getBrandName() {
        return "csl";
    }

    public String getBrandSharedPreferencesName() {
        // getBrandName returns "csl" here, so this yields "com.alvonex.cs". The other branches
        // apply only if getBrandName is overridden.
        if (getBrandName().equals("csl")) {
            return "com.alvonex.cs";
        } else if (getBrandName().equals("cspp")) {
            return "com.hkt.clubsim.postpaid";
        } else {
            return "com.IOIO.cs";
        }
    }

    public String getBuildNumber() {
        try {
            // Looks up the package whose name matches the brand preferences name. Returns "" if
            // that package is not installed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getCUSTOMERNAME() {
        String CUSTOMER_NAME = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "CUSTOMER_NAME", "");
        return CUSTOMER_NAME;
    }

    protected void getCallLogHistory() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String baseUrl;
                String brand;
                if (isUAT()) {
                    baseUrl = "http://uat.portal.example/";
                } else {
                    baseUrl = "https://portal.example";
                }

                // Brand code: 1 for csl, 3 for cspp, 0 otherwise. It is also 0 when there is no
                // session id, whatever the brand.
                if (!getSid().equalsIgnoreCase("")) {
                    if (getBrandName().equals("csl")) {
                        brand = "1";
                    } else if (getBrandName().equals("cspp")) {
                        brand = "3";
                    } else {
                        brand = "0";
                    }
                } else {
                    brand = "0";
                }

                final OkHttpClient okHttpClient = new OkHttpClient();
                final Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(SimpleXmlConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .build();
                final CommentApi commentApi = retrofit.create(CommentApi.class);

                String language = getAppLanguage();
                String param;
                if (language.equalsIgnoreCase("zh")) {
                    param = "chi";
                } else {
                    param = "eng";
                }
                RequestBody body = RequestBody.create(MediaType.parse("text/xml"),
                        "<CARequest>"
                                + "<action>getLastCalledNumber</action>"
                                + "</CARequest>");
                Call<CAResponse> call = commentApi.getCallLogHistoryData(getSid(), brand, body);
                try {
                    // enqueue is itself asynchronous, so the AsyncTask returns at once. Retrofit
                    // on Android delivers these callbacks on the main thread.
                    call.enqueue(new Callback<CAResponse>() {
                        @Override
                        public void onFailure(Call<CAResponse> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("getCallLogHistory onFailure", t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<CAResponse> call, Response<CAResponse> response) {
                            try {
                                if (response.code() == 200) {
                                    // A null body throws inside the inner try. The outer catch
                                    // logs it, and no success callback is made.
                                    CAResponse results = response.body();

                                    if (results.getMStatus() != null) {
                                        // A TIMEOUT status hands off to timeoutHandler and stops,
                                        // so getCallHistorySuccess is not called.
                                        if (results.getMStatus().equalsIgnoreCase("TIMEOUT")) {

                                            Bundle bundle = new Bundle();
                                            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle);
                                            return;
                                        }
                                        try {
                                            getCallHistorySuccess(results.getGetLastCalledNumberResponse().getPhoneNumber());
                                        } catch (Exception e) {
                                            Log.d("", "error==" + e);
                                        }
                                    }
                                }
                            } catch (Exception e) {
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
     * Registers a new signal-strength listener on each call. The listener writes the dbm field
     * asynchronously, so the value returned is whatever that field holds at call time, which is -1
     * until a reading has arrived.
     */
    public int getDBM() {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                // 99 is the GSM "unknown" signal value, so it maps to the -1 sentinel rather than
                // into the formula.
                if (signalStrength.getGsmSignalStrength() == 99) {
                    dbm = -1;

                } else {
                    // Converts the GSM level to dBm: level 0 gives -113, level 15 gives -83, level
                    // 31 gives -51.
                    dbm = (2 * signalStrength.getGsmSignalStrength() - 113);

                }

            }
        };
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return dbm;
    }

    public void getDefaultPortrait(final boolean progress, final DefaultPortraitListener listener) {
        // Returns without calling the listener when there is no session, so callers must not wait
        // for a callback in that case.
        if (getSid().equalsIgnoreCase("")) {
            return;
        }
        String brand = brandForAPI();
        String sid = getSid();

        String param;
        String APPLanguage = getAppLanguage();
        if (APPLanguage.equalsIgnoreCase("zh")) {
            param = "chi";
        } else {
            param = "eng";
        }

        final OkHttpClient okHttpClient = new OkHttpClient();
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(okHttpClient)
                .build();

        final CommentApi commentApi = retrofit.create(CommentApi.class);


        final TransparentProgressDialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        PrintLog.e("getPrepaidSimData", "pass");
        Call<GetDefaultPortrait> call = commentApi.getDefaultPortrait(TaskType.ACTION160.getValue(), sid, param, brand);

        try {

            call.enqueue(new Callback<GetDefaultPortrait>() {
                @Override
                public void onFailure(Call<GetDefaultPortrait> call, Throwable t) {
                    t.printStackTrace();

                    listener.onFailure();
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call<GetDefaultPortrait> call, Response<GetDefaultPortrait> response) {
                    // The dialog is only dismissed while the activity is still alive, which avoids
                    // touching a window that is being torn down.
                    if (!isFinishing() && !isDestroyed()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");

                        if (response.code() == 200) {
                            GetDefaultPortrait results = response.body();
                            if (results != null) {
                                if (results.getMStatus() != null) {
                                    // On TIMEOUT the listener gets neither onSuccess nor
                                    // onFailure. Control passes to timeoutHandler.
                                    if (results.getMStatus().equalsIgnoreCase("TIMEOUT")) {

                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                }
                                // A null status is treated as success.
                                listener.onSuccess(results);
                            } else {
                                // A 200 response with no parsable body is reported as a failure.
                                listener.onFailure();
                            }
                        } else {

                            PrintLog.e("Retrofit response err message", response.message() + "");

                            listener.onFailure();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());

        }
    }

    public String getDeviceLanguage() {
        Locale loc = Locale.getDefault();
        String language = loc.getDisplayName();

        if (getAppLanguage().equalsIgnoreCase("zh")) {
            language = "zh";
        } else if (getAppLanguage().equalsIgnoreCase("zh_CN")) {
            language = "zh_CN";
        } else {
            language = "en";
        }
        PrintLog.e("getDeviceDefaultLanguage", "" + language);
        return language;
    }

    public String getIdString() {
        String loginID = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");
        return loginID;
    }

    public Uri getImageFileUriByOsVersion(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            File externalFilesDirExternalStorage = Environment.getExternalStorageDirectory();
            File internalFilesDir = getFilesDir();
            File cacheFilesDir = getCacheDir();
            fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.alvonex.cs.fileprovider", file);
        }

        return fileUri;
    }

    public  String getIsAutoLogin() {
        String isAutoLogin = getSingleStringSharedPreferences(getBrandSharedPreferencesName()+".login_status", "isAutoLogin","");
        return isAutoLogin;
    }

    public String getLoginMrt() {
        String loginNo = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
        return loginNo;
    }

    public String getLoginName() {
        // The key is suffixed with the last logged-in number, so each number keeps its own stored
        // name. For example, number 91234567 reads key "loginName91234567".
        String loginName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginName" + Utils.getLastLoginMrt(this), "");
        return loginName;
    }

    public String getLoginNameByMRT(String mrt) {
        // Same per-number key scheme as getLoginName, but for an explicit number.
        String loginName = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginName" + mrt, "");
        return loginName;
    }

    public String getMassCorp() {
        String massCorp = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "MassCorp", "");
        return massCorp;
    }

    public String getMobileUserType() {
        String userType = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userType", "");
        return userType;
    }

    public String getPlatform() {
        String userPlatform = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "userPlatform", "");
        return userPlatform;
    }

    public String getPrepaidFlag() {
        String prepaidFlag = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "prepaidFlag", "");
        return prepaidFlag;
    }

    //common to handle prepaid layout data
    public void getPrepaidLayoutData() {
        // Inflated with no parent, so the root layout params from the XML are dropped. Only the
        // child view is measured.
        View label = (LinearLayout) View.inflate(this, R.layout.inf_pending_btn, null).findViewById(R.id.majorNumberInfo);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // view's natural height with no parent limit.
        label.measure(0, 0);
        TrustedDomainCache.pendingCount = label.getMeasuredHeight();

        label = (LinearLayout) View.inflate(this, R.layout.inf_apicalldate_label, null).findViewById(R.id.noOfCallDayNumberInfo);
        label.measure(0, 0);
        TrustedDomainCache.apiCallCount = label.getMeasuredHeight();
    }


}
