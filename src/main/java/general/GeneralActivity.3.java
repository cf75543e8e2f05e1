package general;

import app.data.ActivityCallback;
import app.data.DecodeResultCallback;
import app.data.ProfilePicListener;
import app.data.TrustedDomainCache;
import app.widget.WidgetHelper;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.Login;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import com.yalantis.ucrop.UCrop;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForDeepLinkAsyncTask;
import general.retrofit.CommentApi;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback
{
    ConstraintLayout smenuCameraLayout;
    ConstraintLayout smenuLoginTop;
    ImageView smenu_icon_pen;
    ImageView smenu_login_imagebtn;
    TextView smenu_mrt_nickname;
    TextView smenu_mrt_shadow_login;
    TextView smenu_mrt_shadow_phone;
    public Boolean canBackToHome;
    public WidgetHelper appWidgetHelper;
    public final int LOGIN_PAGE;
    
    private void setupUatEnvTesting() {
        final ImageView slide_menu_band_logo = (ImageView)findViewById(2131363273);
        try {
            // Debug views and the logo toggle are only wired up in UAT builds
            if (this.isUAT()) {
                final LinearLayout debugview = (LinearLayout)this.findViewById(2131362728);
                final RelativeLayout debugbutton = (RelativeLayout)this.findViewById(2131362524);
                final TextView slidemenudebug = (TextView)this.findViewById(2131363275);
                final TextView networksurcity = (TextView)this.findViewById(2131362922);
                final TextView normallogindebug = (TextView)this.findViewById(2131362946);
                final Button uatCloseButton = (Button)this.findViewById(2131362192);
                final TextView showSlideMenuDebugInfo = (TextView)this.findViewById(2131363276);
                final TextView showNetworkDebugInfo = (TextView)this.findViewById(2131362923);
                final TextView showNormalLoginDebugInfo = (TextView)this.findViewById(2131362947);
                if (debugbutton != null) {
                    uatCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            debugview.setVisibility(8);
                        }
                    });
                    showSlideMenuDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            slidemenudebug.setVisibility(0);
                        }
                    });
                    showNormalLoginDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            normallogindebug.setVisibility(0);
                        }
                    });
                    showNetworkDebugInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            networksurcity.setVisibility(0);
                        }
                    });
                    debugbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Opening the panel refreshes its three texts from TrustedDomainCache
                            // each time. Closing it only hides it.
                            if (debugview.getVisibility() == 0) {
                                debugview.setVisibility(8);
                            }
                            else {
                                debugview.setVisibility(0);
                                slidemenudebug.setText(TrustedDomainCache.sourceTag);
                                networksurcity.setText(TrustedDomainCache.campaignId);
                                normallogindebug.setText(TrustedDomainCache.referralCode);
                            }
                        }
                    });
                }
                if (slide_menu_band_logo != null) {
                    slide_menu_band_logo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The tap flips the dialog flag in TrustedDomainCache. A transparent
                            // background means off and a tinted one means on.
                            if (TrustedDomainCache.isDialogOpen()) {
                                TrustedDomainCache.setDialogVisible(false);
                                slide_menu_band_logo.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            else {
                                TrustedDomainCache.setDialogVisible(true);
                                slide_menu_band_logo.setBackgroundColor(Color.rgb(100, 100, 50));
                            }
                        }
                    });
                }
            }
        }
        catch (Exception ee) {
            // Any exception while wiring the UAT views returns here and skips all of the slide
            // menu header setup below.
            return;
        }
        try {
            this.smenu_icon_pen = (ImageView)this.findViewById(2131363284);
            // The pen icon is shown only when a sid is present. The click handler checks getSid()
            // again, because it can change after setup.
            if (this.getSid().equalsIgnoreCase("")) {
                this.smenu_icon_pen.setVisibility(8);
            }
            else {
                this.smenu_icon_pen.setVisibility(0);
            }
            this.smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View vv) {
                    final Bundle bundle = new Bundle();
                    if (GeneralActivity.this.getSid().equalsIgnoreCase("")) {
                        // With no sid, a "1010Home" user gets no action on tap. Everyone else is
                        // sent to jumpTo(90).
                        if (!GeneralActivity.this.getMobileUserType().equals("1010Home")) {
                            GeneralActivity.this.jumpTo(90, bundle);
                        }
                    }
                    else {
                        bundle.putString("mrt", GeneralActivity.this.getLoginMrt());
                        GeneralActivity.this.switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
                    }
                }
            });
            this.smenu_mrt_nickname = (TextView)this.findViewById(2131363288);
            this.smenu_mrt_shadow_login = (TextView)this.findViewById(2131363289);
            this.smenu_mrt_shadow_phone = (TextView)this.findViewById(2131363290);
            this.smenuCameraLayout = (ConstraintLayout)this.findViewById(2131363280);
            this.smenuLoginTop = (ConstraintLayout)this.findViewById(2131363287);
            this.smenu_login_imagebtn = (ImageView)this.findViewById(2131363286);
            Log.d("1010Home", "setupUatEmvTesting -> userType:" + this.getMobileUserType());
            // User types are matched exactly. "mobile|1010Home" is a separate value from
            // "1010Home" and gets its own logo.
            if (this.getMobileUserType().equals("1010Home")) {
                // This branch hides the login button and shows the fixed phone label and the MRT
                // as the nickname.
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131231260));
                this.smenu_login_imagebtn.setVisibility(8);
                this.smenu_mrt_shadow_login.setVisibility(8);
                this.smenu_mrt_shadow_phone.setVisibility(0);
                this.smenu_mrt_shadow_phone.setText(this.getString(2131952266));
                this.smenuLoginTop.setVisibility(0);
                this.smenuCameraLayout.setVisibility(0);
                this.smenu_mrt_nickname.setText(this.getLoginMrt());
            }
            else if (this.getMobileUserType().equals("mobile|1010Home")) {
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131231259));
            }
            else {
                slide_menu_band_logo.setImageDrawable(this.getDrawable(2131230990));
            }
        }
        catch (Exception ee) {
            // ignored
        }
    }
    
    public void callmanager(final View view) {
        final Bundle bundle = new Bundle();
        // The same target, 88, goes both into the bundle and to jumpTo.
        bundle.putInt("target", 88);
        this.jumpTo(88, bundle);
    }
    
    private void getRubyJWT() {
        // The dialog is created and shown on the caller's thread, before any network work starts.
        final TransparentProgressDialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The background thread only enqueues the call and returns at once. All result handling
        // happens later in the Callback.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                final CommentApi commentApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://service.example").build().create(CommentApi.class);
                // Only "zh" maps to "chi". Every other language, "zh_CN" included, is sent as
                // "eng".
                final Call<ResponseBody> call = commentApi.getJWTForRubyEcom("1100", GeneralActivity.this.getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng", GeneralActivity.this.brandForAPI(), GeneralActivity.this.getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                            // Retrofit delivers this callback on the main thread. The dialog is
                            // only dismissed while the activity is alive, because dismissing after
                            // destroy would touch a detached window.
                            if (!GeneralActivity.this.isFinishing() && !GeneralActivity.this.isDestroyed() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            try {
                                if (response.code() == 200) {
                                    final ResponseBody body = response.body();
                                    Log.d("", "body==" + response.body().toString());
                                    // The body can only be read once
                                    final String bodyText = body.string();
                                    // A body that is not JSON or has no STATUS counts as not timed
                                    // out. The second parse below then fails, and jwt falls back
                                    // to "".
                                    Boolean timeout = false;
                                    try {
                                        final JSONObject jObj = new JSONObject(bodyText);
                                        if (jObj.getString("STATUS").equalsIgnoreCase("TIMEOUT")) {
                                            timeout = true;
                                        }
                                    }
                                    catch (JSONException e) {
                                        timeout = false;
                                    }
                                    String jwt;
                                    try {
                                        if (!timeout) {
                                            final JSONObject jObj = new JSONObject(bodyText);
                                            // The JWT field holds JSON as a string, so it is
                                            // parsed a second time. For example,
                                            // {"STATUS":"OK","JWT":"{\"TOKEN\":\"abc\"}"} gives
                                            // jwt "abc".
                                            final JSONObject jobjJWT = new JSONObject(jObj.getString("JWT"));
                                            jwt = jobjJWT.getString("TOKEN");
                                        }
                                        else {
                                            GeneralActivity.this.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                            jwt = "";
                                        }
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                        jwt = "";
                                    }
                                    // The browser is opened on every 200 response, even after a
                                    // timeout or a parse failure. In those cases it gets an empty
                                    // jwt.
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Action", "RUBY_WALLET");
                                    bundle.putString("target_url", "");
                                    bundle.putString("jwt", "" + jwt);
                                    GeneralActivity.this.switchToActivityWithBundleObject(Web_Browser.class, bundle);
                                }
                            }
                            catch (Exception e2) {
                                Log.d("", "error==" + e2);
                            }
                        }
                        
                        @Override
                        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (!GeneralActivity.this.isFinishing() && !GeneralActivity.this.isDestroyed() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }
    
    public void backToTargetPageWithoutRefresh(final Activity fromActivity, final Activity toActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity.getClass());
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP. Activities above an
        // existing instance of the target are finished, and that instance gets onNewIntent instead
        // of being created again. Only the class of toActivity is used, not the instance.
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedHomePage(final Activity fromActivity) {
        // With no sid, injected 5G page data is cleared before going home.
        if (this.getSid().equalsIgnoreCase("")) {
            Html5GManager.clean5GHtmlInjectData();
        }
        // canBackToHome is a Boolean and is unboxed here, so it must be set before this is called.
        if (this.canBackToHome) {
            // The flag and the injected "home.html" tell the main page to open the 5G home page
            // after it restarts.
            Html5GManager.back5GHomeFromMenu = true;
            Html5GManager.injectOpenNewURLJson("home.html");
        }
        else {
            Html5GManager.back5GHomeFromMenu = false;
        }
        final Intent intent = new Intent();
        intent.setClass(fromActivity, ServiceAppMainActivity.class);
        // 335577088 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK |
        // FLAG_ACTIVITY_CLEAR_TOP. The whole task is cleared and ServiceAppMainActivity starts as
        // its only activity, so back from home leaves the app.
        intent.addFlags(335577088);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedHomePageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, ServiceAppMainActivity.class);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP alone. It finishes the activities above the home
        // page, but SINGLE_TOP is not added as in the other "WithoutRefrash" methods.
        intent.addFlags(67108864);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedGuestLoginPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, GuestLoginActivity.class);
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedLoginPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        if (this.getBrandName().equals("1010")) {
            intent.setClass(fromActivity, Login.class);
        }
        else {
            intent.setClass(fromActivity, Login.class);
        }
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public void backPressedWebPageWithoutRefrash(final Activity fromActivity) {
        final Intent intent = new Intent();
        intent.setClass(fromActivity, Web_Browser.class);
        intent.addFlags(603979776);
        this.startActivity(intent);
        this.overridePendingTransition(2130771996, 2130771997);
    }
    
    public Runnable actionListener() {
        return new Runnable() {
            @Override
            public void run() {
                // The activity finishes with the same transition pair used by the back navigation
                // methods.
                GeneralActivity.this.finish();
                GeneralActivity.this.overridePendingTransition(2130771996, 2130771997);
            }
        };
    }
    
    /**
     * This is a no-op for dialogs that require an action but should just close.
     */
    public Runnable actionListener_doNth() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }
    
    public DialogInterface.OnClickListener actionListener_doNth_old() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
            }
        };
    }
    
    /**
     * The class is captured for the dialog click. The dialog id and button are ignored.
     */
    public DialogInterface.OnClickListener actionListener_switchActivity(final Class switchTo) {
        final Class switchTo2 = switchTo;
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                GeneralActivity.this.switchToActivity(switchTo2);
            }
        };
    }
    
    public Runnable actionListener_forgetPasswordPage() {
        return new Runnable() {
            @Override
            public void run() {
                final Bundle data = new Bundle();
                data.putString("Action", "FORGET_PASSWORD");
                GeneralActivity.this.switchToActivityWithBundleObject(Web_Browser.class, data);
            }
        };
    }
    
    @Override
    protected void attachBaseContext(final Context base) {
        // getDisplayName() is written in the default locale's own language, which is why both a
        // resource string and the English word are checked.
        final String currentLanguage = Locale.getDefault().getDisplayName();
        SharedPreferences sp = base.getSharedPreferences("LANGUAGE", 0);
        String lan = sp.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", lan);
        PrintLog.e("attachBaseContext: system lang: ", currentLanguage);
        // The language is only chosen once, when nothing is stored. After that the stored choice
        // overrides the system locale.
        if (lan.equals("")) {
            // The first branch wins. Any display name containing "chinese", such as "Chinese
            // (China)" on an English system, is stored as "zh" before the zh_CN check is reached.
            if (currentLanguage.contains(base.getString(2131952458)) || currentLanguage.toLowerCase().contains("chinese")) {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "zh");
                spEditor.commit();
            }
            else if (currentLanguage.contains(base.getString(2131952454))) {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "zh_CN");
                spEditor.commit();
            }
            else {
                final SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putString("LANGUAGE", "en");
                spEditor.commit();
            }
            // commit() writes synchronously, so the re-read returns the value just stored. The
            // pre-25 path therefore never gets an empty lan.
            lan = sp.getString("LANGUAGE", "");
        }
        // Newer platforms take the locale through LangUtils.onAttach. Older ones build resources
        // from lan directly.
        if (Build.VERSION.SDK_INT > 24) {
            super.attachBaseContext(LangUtils.onAttach(base));
        }
        else {
            super.attachBaseContext(LangUtils.createConfigResources(base, lan));
        }
    }
    
    public void cancelJobService() {
        PrintLog.e("GeneralActivity", "cancelJobService");
        final JobScheduler tm = (JobScheduler)this.getSystemService("jobscheduler");
        // cancelAll() removes every job this app has scheduled, not only one. The widgets are
        // redrawn right after, and appWidgetHelper must be set by then.
        tm.cancelAll();
        this.appWidgetHelper.refreshAllWidgets(this);
    }
    
    public boolean checkFirstLaunch() {
        // This defaults to true when nothing is stored. This method only reads the flag and never
        // clears it.
        final boolean isFirstLaunch = this.getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
        if (isFirstLaunch) {
            this.jumpTo(97, new Bundle());
        }
        return isFirstLaunch;
    }
    
    /**
     * "csl" maps to "o2f" and "cspp" stays "cspp". Any other brand, "1010" included, is sent as
     * "1010".
     */
    public String brandForAPI() {
        String brand = "1010";
        if (this.getBrandName().equals("csl")) {
            brand = "o2f";
        }
        else if (this.getBrandName().equals("cspp")) {
            brand = "cspp";
        }
        return brand;
    }
    
    private void getProfilePicData(final ProfilePicListener callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                final Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://service.example").build();
                final CommentApi getResponse = retrofit.create(CommentApi.class);
                final Call<ResponseBody> call = getResponse.getProfilePic("17", GeneralActivity.this.getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng", GeneralActivity.this.brandForAPI(), GeneralActivity.this.getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                            final ResponseBody body = response.body();
                            try {
                                if (response.code() == 200) {
                                    Boolean timeout = false;
                                    try {
                                        // body.string() is not called here, so the byte stream is
                                        // still unread when it is decoded into a bitmap below.
                                        final JSONObject jObj = new JSONObject(body.toString());
                                        if (jObj.getString("STATUS").equalsIgnoreCase("TIMEOUT")) {
                                            timeout = true;
                                        }
                                    }
                                    catch (JSONException ex) {}
                                    if (!timeout) {
                                        Log.d("", "body==" + response.body().toString());
                                        final Bitmap final_bmp = BitmapFactory.decodeStream(body.byteStream());
                                        TrustedDomainCache.profileData.getPROFILE().setPICImg(final_bmp);
                                        // The cached picture is keyed per account. For login MRT
                                        // "123", the key is "image_base64_123".
                                        GeneralActivity.this.setSingleStringSharedPreferences("user_personal_image", "image_base64_" + GeneralActivity.this.getLoginMrt(), GeneralActivity.this.encodeImageToBase64(final_bmp));
                                        GeneralActivity.this.updateProfileData();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                    else {
                                        // On timeout, neither onSuccess nor onFailure is called.
                                        // Only the timeout handler runs.
                                        GeneralActivity.this.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                    }
                                }
                                else if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                            catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                Log.d("", "error==" + e);
                            }
                        }
                        
                        @Override
                        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }
                return null;
            }
        }.execute(new Void[0]);
    }
    
    /**
     * The callback is called exactly once. It gets the encoded text, or "" when there is no crop
     * output, decoding fails or no barcode is found.
     */
    private void handleCropImageResult(@NonNull final Intent data, final DecodeResultCallback callback) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(resultUri));
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                // One int per pixel. A 500x500 crop needs 250,000 ints, about 1 MB.
                final int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                final RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                final BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
                final MultiFormatReader reader = new MultiFormatReader();
                final com.google.zxing.Result result = reader.decode(bBitmap);
                // The decoded barcode text is sent as Base64 of its UTF-8 bytes. With flag 0
                // (DEFAULT), "AB" becomes "QUI=" followed by a newline.
                final byte[] dataBtye1 = result.getText().getBytes(StandardCharsets.UTF_8);
                final String base64 = Base64.encodeToString(dataBtye1, 0);
                callback.onResult(base64);
                bitmap.recycle();
            }
            catch (Exception e) {
                callback.onResult("");
            }
        }
        else {
            callback.onResult("");
        }
    }
    
    public static void preventTwoClick(final View view) {
        // The view stays disabled for 2000 ms, which blocks repeated taps from starting the same
        // action twice.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000L);
    }
    
    private void startCrop(@NonNull final Uri uri) {
        final String destinationFileName = "CropImage" + ".jpeg";
        // A fixed file name in the cache directory means each crop overwrites the previous one.
        // The output is at most 500x500 and square.
        final UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), destinationFileName))).withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1.0f, 1.0f);
        final UCrop.Options options = new UCrop.Options();
        // JPEG output matches the ".jpeg" name of the destination file.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.c(70);
        options.e(true);
        options.d(false);
        options.h("");
        uCrop.withOptions(options);
        uCrop.start(this);
    }
    
    private void readDeepLinkJson(final String urlData) {
        PrintLog.e("deepLinkLog", "readDeepLink -> urlData:" + urlData);
        // Deep links are followed only in UAT builds and only for this URL prefix. Everything else
        // is logged and dropped. urlData must not be null when isUAT() is true.
        if (this.isUAT() && urlData.startsWith("https://deeplink.example/s")) {
            new GetHttpsForDeepLinkAsyncTask(this).execute(new String[] { urlData });
        }
    }

    @Override
    public void callbackConfig() {
        this.setupsmenu();
    }

}
