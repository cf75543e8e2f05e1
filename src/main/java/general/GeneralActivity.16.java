package general;

import app.core.Unit;

import app.callback.DialogCallback;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import app.data.ActivityCallback;
import app.data.ProfilePicListener;
import app.data.TrustedDomainCache;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import general.base.dialog.DialogManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;
import java.io.File;
import java.util.Locale;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base activity holding shared handlers for drawer, toolbar and web view actions; several hooks
 * below do nothing in this class.
 */
public class GeneralActivity extends AppCompatActivity implements
        AsyncTaskListener, ActivityCallback {

    public final int LOGIN_PAGE;


    /**
     * Uploads the image as multipart part "imageFile". On SUCCESS it refreshes the picture and
     * stores a per-login flag. A non-200 code, a non-SUCCESS status or any exception while
     * handling shows the error dialog and calls onUploadFailed. A TIMEOUT status goes to login
     * instead.
     */
    protected void uploadProfileImage(Uri mCropImageUri, final ProfilePicListener profilePicListener) {
        final Dialog dialog = new TransparentProgressDialog(this, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The URI's path is read directly as a local file path.
        final File file = new File(mCropImageUri.getPath());

        OkHttpClient mClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example")
                .client(mClient)
                .build();
        CommentApi restService = retrofit.create(CommentApi.class);
        String language=null;
        // The comparison ignores case, so "zh" or "ZH" sends "chi"; any other app language sends
        // "eng".
        if(getAppLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage()))
        {
            language="chi";
        }else
        {
            language="eng";
        }
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName(), reqFile);
        Call<ProfileData> call = restService.uploadProfileImage(
                "16",
                language,
                brandForAPI(),
                getSid(),
                body);
        try {
            call.enqueue(new Callback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    try {
                        // Dismissing only while the activity is alive avoids touching a dialog
                        // whose window is already gone.
                        if (!isFinishing() && !isDestroyed() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Only exactly 200 counts as a reply to analyze; any other code, including
                        // other 2xx, takes the failure branch.
                        if (response.code() == 200) {
                            //analyze response result
                            ProfileData profileData = response.body();
                            // TIMEOUT is checked before PROFILE, and it returns without the error
                            // dialog or onUploadFailed.
                            if(profileData.getMStatus()!=null&&profileData.getMStatus().equalsIgnoreCase("TIMEOUT"))
                            {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, new Bundle());
                                return;
                            }

                            String profileString = Utils.getGsonParser().toJson(profileData);
                            Log.d("", "jsonString==" + profileString);
                            // If PROFILE or its STATUS is null, the exception is caught below and
                            // ends in the error dialog.
                            if (profileData.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                callGetProfilePicData(GeneralActivity.this, profilePicListener);
                                // The preference file is per brand, and the key is suffixed with
                                // the login mrt, so the flag is kept separately for each login.
                                String brandname = getBrandSharedPreferencesName() + ".login_status";
                                SharedPreferences.Editor prefs = getSharedPreferences(
                                        brandname, 0).edit();
                                prefs.putBoolean("profileAcceptTNC"+getLoginMrt(), true);
                                prefs.apply();
                            }else
                            {
                                showProfileErrorDialog("profileImage");
                                if(profilePicListener!=null)profilePicListener.onUploadFailed();
                            }
                        } else {
                            showProfileErrorDialog("profileImage");
                            if(profilePicListener!=null)profilePicListener.onUploadFailed();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                        showProfileErrorDialog("profileImage");
                        if(profilePicListener!=null)profilePicListener.onUploadFailed();
                    }
                }

                @Override
                public void onFailure(Call<ProfileData> call, Throwable t) {
                    t.printStackTrace();
                    if (!isFinishing() && !isDestroyed())
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    PrintLog.e("uploadProfileImage onFailure",t.getMessage());
                    showProfileErrorDialog("profileImage");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
            if (!isFinishing() && !isDestroyed()) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }
    }

    /**
     * Does nothing here, so every error branch above is silent unless a subclass overrides it.
     */
    public void showProfileErrorDialog(String errorCode){}

    /**
     * When press personal area at drawer menu
     * <p>
     * If Home sid is empty ->  ManageAccountsEditPage.class
     * If COMBO sid is empty -> LoginPage
     *
     * @param mView
     */

    public void user_personal_area_pressed(View mView) {

        Bundle mBundle = new Bundle();
        // Logged-out "1010Home" users go to the edit page just like logged-in users; all other
        // logged-out users go to login.
        if (getSid().equalsIgnoreCase("")) { //not login
            if (getMobileUserType().equals("1010Home")) {
                mBundle.putString("mrt", getLoginMrt());
                switchToActivityWithBundleObject(ManageAccountsEditPage.class, mBundle);
            } else {
                sendTrackingEvent("user_login_btn_clicked", "", "");
                jumpTo(90, mBundle);
                // Only this logged-out, non-"1010Home" branch sets hasPendingSync.
                TrustedDomainCache.hasPendingSync = true;
            }
        } else {
            mBundle.putString("mrt", getLoginMrt());
            switchToActivityWithBundleObject(ManageAccountsEditPage.class, mBundle);
        }
    }


    /**
     * SEND Tracking code
     *
     * @param mView
     */
    public void vas_contract_renewal(View mView) {
        sendTrackingEvent("eshop_ret_btn_clicked", "", "");
        Bundle mBundle = new Bundle();
        mBundle.putInt("target", 6021);
        jumpTo(6021, mBundle);
    }

    public void webviewGoBack(final int type, final WebView webview) {
        // 5G inject data is cleared only when there is no sid.
        if (getSid().equalsIgnoreCase("")) Html5GManager.clean5GHtmlInjectData();

        // As task root, finishing would close the task, so the main activity is brought up with
        // CLEAR_TOP instead.
        if (isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_right_left);

        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            // Posting to the web view defers navigation until after the current UI work.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 990014) {
                        jumpTo(99, new Bundle());
                    } else {
                        finish();
                    }
                    // Called right after finish or jumpTo so that transition uses the slide-out
                    // animation.
                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_right_left);
                }
            });
        }
    }

    public void noActionClick(View mView) {
    }


    /**
     * jump to whatsnew page
     * @param mView
     */
    public void whatsnew(View mView) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("target", 20);
        jumpTo(20, mBundle);
    }

    public void setGCMReceiver() {
    }

    public void registerGCM() {
    }

    public void unRegisterGCM() {
    }

    public void getCallHistorySuccess(String response) {
    }

    public void setupToolbarColor(boolean useCurrentBrand) {
    }

    public void goTo86Easy(Bundle mBundle) {
        // This writes into the caller's bundle.
        mBundle.putString("Action", "LianLian");
        jumpTo(976, mBundle);
    }

    public void showMultiButtonDialog(final String title, final SpannableString message,
                                         final String okText, final String cancelText,
                                         final Runnable okClickListener, final Runnable cancelClickListener) {
        // Runs on the UI thread, so callers on any thread may use it; it skips showing once the
        // activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.showMessageAutoLinkBottomDialog(GeneralActivity.this, title
                            , message, okText, cancelText,
                            new DialogCallback() {
                                @Override
                                public Object invoke(Object o) {
                                    // Bridges the untyped callback to the typed overload; the
                                    // argument must be a DialogFragment.
                                    return invoke((DialogFragment) o);
                                }

                                public Unit invoke(DialogFragment dialogFragment) {
                                    // Either listener may be null; the dialog is dismissed
                                    // afterwards in both cases.
                                    if (okClickListener != null) okClickListener.run();
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            }, new DialogCallback() {
                                @Override
                                public Object invoke(Object o) {
                                    return invoke((DialogFragment) o);
                                }

                                public Unit invoke(DialogFragment dialogFragment) {
                                    if (cancelClickListener != null) cancelClickListener.run();
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTopHideCSPPMenu() {
    }

    @Override
    public void onTaskCompleted(final String response, final TaskType tasktype) {
    }


}
