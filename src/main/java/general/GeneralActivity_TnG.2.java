package general;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.alvonex.cs.Login;
import com.alvonex.cs.Web_Browser;
import com.alvonex.landscape2.R;
import com.yalantis.ucrop.UCrop;

import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import general.https_async.AsyncTaskListener;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback
{

    public final int LOGIN_PAGE;

    private void getProfileNickNameData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Call<ProfileData> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getProfileNickName("19",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ProfileData>() {
                        @Override
                        public void onFailure(Call<ProfileData> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                            try {
                                if (response.code() == 200) {
                                    ProfileData data = response.body();
                                    if (data.getMStatus() != null && data.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                        return;
                                    }
                                    if (data.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                        Log.d("", "jsonString==" + Utils.getGsonParser().toJson(data));
                                        TrustedDomainCache.profileData.getPROFILE().setALIAS(data.getPROFILE().getALIAS());
                                        if (data.getPROFILE().getALIAS().length() > 0) {
                                            String preferencesName = getBrandSharedPreferencesName() + ".login_status";
                                            SharedPreferences.Editor editor = getSharedPreferences(preferencesName, 0).edit();
                                            editor.putString("loginName" + getLoginMrt(), data.getPROFILE().getALIAS());
                                            editor.apply();
                                        }
                                        TrustedDomainCache.profileData.getPROFILE()
                                                .setPIC(data.getPROFILE().getPIC() == null ? "" : data.getPROFILE().getPIC());
                                        updateProfileData();
                                        if (data.getPROFILE().getPIC() != null) {
                                            GeneralActivity_TnG.refreshProfilePicData(GeneralActivity_TnG.this);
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
        }.execute(new Void[0]);
    }

    private void getProfilePicData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Call<ResponseBody> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getProfilePic("17",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200) {
                                    // the body can only be read once: it is either a JSON status or the image itself
                                    byte[] bytes = response.body().bytes();
                                    Boolean isTimeout = Boolean.FALSE;
                                    try {
                                        if (new JSONObject(new String(bytes)).getString("STATUS")
                                                .equalsIgnoreCase("TIMEOUT")) {
                                            isTimeout = Boolean.TRUE;
                                        }
                                    } catch (JSONException e) {}
                                    if (isTimeout) {
                                        timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                    } else {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        TrustedDomainCache.profileData.getPROFILE().setPICImg(bitmap);
                                        setSingleStringSharedPreferences("user_personal_image",
                                                "image_base64_" + getLoginMrt(),
                                                encodeImageToBase64(bitmap));
                                        updateProfileData();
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
        }.execute(new Void[0]);
    }

    // Fetches a JWT and opens the Ruby wallet page in the web browser with it
    private void getRubyJWT() {
        TransparentProgressDialog transparentProgressDialog = new TransparentProgressDialog(this, true);
        if (!transparentProgressDialog.isShowing()) {
            transparentProgressDialog.show();
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Call<ResponseBody> call = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://service.example")
                        .build().create(CommentApi.class)
                        .getJWTForRubyEcom("1100",
                                getAppLanguage().equalsIgnoreCase("zh") ? "chi"
                                        : getAppLanguage().equalsIgnoreCase("zh_CN") ? "sch" : "eng",
                                brandForAPI(), getSid());
                try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            e.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                            if (!isFinishing() && !isDestroyed()) {
                                if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                    transparentProgressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (!isFinishing() && !isDestroyed()) {
                                if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                    transparentProgressDialog.dismiss();
                                }
                            }
                            try {
                                if (response.code() == 200) {
                                    ResponseBody body = response.body();
                                    Log.d("", "body==" + response.body().toString());
                                    String bodyString = body.string();
                                    Boolean isTimeout = Boolean.FALSE;
                                    try {
                                        if (new JSONObject(bodyString).getString("STATUS")
                                                .equalsIgnoreCase("TIMEOUT")) {
                                            isTimeout = Boolean.TRUE;
                                        }
                                    } catch (JSONException e) {}
                                    String token;
                                    try {
                                        if (!isTimeout) {
                                            String jwt = new JSONObject(bodyString).getString("JWT");
                                            token = new JSONObject(jwt).getString("TOKEN");
                                        } else {
                                            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                            token = "";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                        token = "";
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Action", "RUBY_WALLET");
                                    bundle.putString("target_url", "");
                                    bundle.putString("jwt", "" + token);
                                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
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
        }.execute(new Void[0]);
    }

    private void handleDeepLink() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            intent.getScheme();

            if (intent.getData() != null) {
                String deepLink = intent.getData().toString();

                String targetUri = intent.getData().getQueryParameter("dp");
                if (targetUri != null && targetUri.length() > 0) {
                    Uri uri = Uri.parse(targetUri);
                    if (uri == null) {
                        getIntent().setData(null);
                        return;
                    }

                    String action = uri.getQueryParameter("Dlogin");
                    String referrer_url = uri.getQueryParameter("client_id");
                    String shareURI = uri.getQueryParameter("callback");
                    byte[] b = shareURI == null ? new byte[0] : Base64.decode(shareURI, Base64.DEFAULT);

                    if ("Dlogin".equals(action)) {
                        String text = "";
                        try {
                            text = new String(b, "UTF-8");
                            PrintLog.e("text===", "text run===" + text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Bundle bundle = new Bundle();
                        if (!getSid().equalsIgnoreCase("")) {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            UserLoginProfileUtils.sso_logged_in(this, new TransparentProgressDialog(this, true));
                        } else if (Utils.checkLoginUseBiometicFlow(this)) {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            jumpTo(6026, bundle);
                        } else {
                            TrustedDomainCache.referrerUrl = referrer_url;
                            TrustedDomainCache.shareUrl = text;
                            TrustedDomainCache.redirectUrl = "";
                            bundle.putString("mrt", Utils.getLastLoginMrt(this));
                            switchToActivityWithBundleObject(Login.class, bundle);
                        }
                    }
                    PrintLog.e("handleDeepLink===", "handleDeepLink run===");
                    return;
                }

                String discoverCategoryId = Utils.dynamicLinkgetParamater(deepLink);
                if (!discoverCategoryId.equalsIgnoreCase("")) {
                    goToDynamicLinkRedirection(discoverCategoryId, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    getIntent().setData(null);
                } else {
                    try {
                        if (FirebaseDynamicLinks.getInstance() != null) {
                            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                        @Override
                                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                            try {
                                                if (pendingDynamicLinkData != null) {
                                                    Uri link = pendingDynamicLinkData.getLink();
                                                    PrintLog.e("deepLink", "" + link.toString());
                                                    String linkCategoryId = Utils.dynamicLinkgetParamater(link.toString());
                                                    if (!linkCategoryId.equalsIgnoreCase("")) {
                                                        goToDynamicLinkRedirection(linkCategoryId,
                                                                Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                    }
                                                } else {
                                                    PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                                }
                                            } catch (Exception e) {
                                                PrintLog.e("getDynamicLink-urlException", e.toString());
                                            }
                                            getIntent().setData(null);
                                        }
                                    }).addOnFailureListener(this, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                            getIntent().setData(null);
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
    }

    public static void preventTwoClick(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 2000L);
    }

    private void startCrop(@NonNull Uri uri) {
        String CropImageName = "CropImage" + ".jpeg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), CropImageName));
        UCrop uCrop = UCrop.of(uri, destinationUri).withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1.0F, 1.0F); //1:1
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.c(70);
        options.e(true);
        options.d(false);
        options.g(Color.BLACK);
        options.f(Color.BLACK);
        options.setToolbarTitle("");

        uCrop.withOptions(options);
        uCrop.start(this);
    }

    private void uploadProfileImage(Uri fileUri) {
        TransparentProgressDialog transparentProgressDialog = new TransparentProgressDialog(this, true);
        if (!transparentProgressDialog.isShowing()) {
            transparentProgressDialog.show();
        }
        File f = new File(fileUri.getPath());

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example")
                .build();
        CommentApi profileAPI = retrofit.create(CommentApi.class);
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", f.getName(), reqFile);
        Call<ProfileData> call = profileAPI.uploadProfileImage("16", lang, brandForAPI(),
                getSid(), body);

        try {
            call.enqueue(new Callback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                                transparentProgressDialog.dismiss();
                            }
                        }
                        if (response.code() == 200) {
                            ProfileData jsonString = response.body();
                            if (jsonString.getMStatus() != null && jsonString.getMStatus().equalsIgnoreCase("TIMEOUT")) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                            } else {
                                Log.d("", "jsonString==" + Utils.getGsonParser().toJson(jsonString));
                                GeneralActivity_TnG.refreshProfilePicData(GeneralActivity_TnG.this);
                            }
                        } else {
                            showConnectionErrorDialog();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                    }
                }

                @Override
                public void onFailure(Call<ProfileData> call, Throwable e) {
                    e.printStackTrace();
                    if (!isFinishing() && !isDestroyed()) {
                        if (transparentProgressDialog != null && transparentProgressDialog.isShowing()) {
                            transparentProgressDialog.dismiss();
                        }
                    }
                    PrintLog.e("uploadProfileImage onFailure", e.getMessage());
                    showSingleButtonDialog("", getResources().getString(R.string.BPD_personal_manulife_update_failed_desc),
                            getResources().getString(R.string.action_ok), actionListener());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
            if (!isFinishing() && !isDestroyed() && transparentProgressDialog.isShowing()) {
                transparentProgressDialog.dismiss();
            }
        }
    }

    public Runnable actionListener() {
        return () -> {
            finish();
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        };
    }

    public Runnable actionListener_doNth() {
        return () -> {
            //Do nothing
        };
    }

    public DialogInterface.OnClickListener actionListener_doNth_old() {
        return (dialog, which) -> {
            //Do nothing
        };
    }

    public DialogInterface.OnClickListener actionListener_forgetPasswordPage() {
        return (dialog, which) -> {
            Bundle bundle = new Bundle();
            bundle.putString("Action", "FORGET_PASSWORD");
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        };
    }

    public DialogInterface.OnClickListener actionListener_switchActivity(Class act) {
        return (dialog, which) -> switchToActivity(act);
    }

    @Override
    protected void attachBaseContext(Context context) {
        String displayName = Locale.getDefault().getDisplayName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("LANGUAGE", 0);
        String language = sharedPreferences.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", language);
        PrintLog.e("attachBaseContext: system lang: ", displayName);
        // no language chosen yet: derive it from the system locale
        if (language.equals("")) {
            if (displayName.contains(context.getString(2131952458))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "zh");
                editor.commit();
            } else if (displayName.contains(context.getString(2131952454))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "zh_CN");
                editor.commit();
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "en");
                editor.commit();
            }
            language = sharedPreferences.getString("LANGUAGE", "");
        }
        super.attachBaseContext(LangUtils.changeLang(context, language));
    }

    // Maps the app's brand to the brand code the API expects
    public String brandForAPI() {
        if (getBrandName().equals("csl")) {
            return "o2f";
        }
        if (getBrandName().equals("cspp")) {
            return "cspp";
        }
        return "1010";
    }

    @Override
    public void callbackConfig() {
        setupsmenu();
    }

    public void callmanager(View view) {
        Bundle options = new Bundle();
        options.putInt("target", 88);
        jumpTo(88, options);
    }
}
