package general;

import G2.t_2;
import R2.a_2;
import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import callback.DialogCallback;
import com.bumptech.glide.Glide;
import com.alvonex.cs.AppWidget.AppWidgetJobService;
import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.toolbar.ServiceToolbarProvider;
import app.easy86.DeviceWidgetApi;

import general.Util.SystemLayoutUtil;
import general.base.dialog.DialogManager;
import general.base.view.BaseBandViewImpl;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForLianLianAsyncTask;
import general.https_async.TaskType;
import general.retrofit.DWResponse;
import general.retrofit.ProfileData;
import java.io.File;
import java.io.IOException;

public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    public final int LOGIN_PAGE;
    protected ServiceToolbarProvider generalProvider;
    protected BaseBandViewImpl baseBandWebView;
    public BaseBandViewImpl mBaseBandView;

    ImageView uCropView;
    TextView smenu_mrt_nickname;

    public void switchToActivity(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityClearTop(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // setFlags replaces any flags already on the intent. CLEAR_TOP pops everything above an
        // existing instance of act.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityClearAllTask(Class act) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // CLEAR_TASK together with NEW_TASK makes act the only activity in its task, so back
        // leaves the app from there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityForLogout(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        // REORDER_TO_FRONT brings an existing instance of act forward instead of creating a new
        // one. The bundle is still delivered to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityWithSingleBundle(Class act, String name, String value) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtra(name, value);
        // No transition override here, so the default animation is used.
        startActivity(intent);
    }

    public void switchToActivityWithBundleObject(Class act, Bundle bundle) {
        // The launch is deferred 300 ms on the main looper, so this returns before the new
        // activity starts.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, act);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
            }
        }, 300);
    }

    public void switchToActivityWithBundleObjectNoHistory(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtras(bundle);
        // The target is dropped from the back stack as soon as the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void switchToActivityWithBundleObjectClearTask(Class act, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(GeneralActivity.this, act);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }


    public void switchToActivityWithBundleObjectWithScrollAnimation(Class act, Bundle bundle) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(GeneralActivity.this, act);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }, 300);
    }

    public void switchToDeviceHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in another task, so NEW_TASK is required. This app stays in the
        // background and is not finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
    }

    public void tnc(View view) {
        fa("tnc_btn_clicked","","");
        goToTnc();
    }

    public void travelInsurance(View view) {
        goToTravelInsurance();
    }

    public void tips(View view) {
        fa("other_service_btn_clicked","","");
        Bundle bundle = new Bundle();
        // The target 60 is passed both as the argument and inside the bundle.
        bundle.putInt("target", 60);
        jumpTo(60, bundle);
    }

    public void takePhotoByCamera() {
        // Only API 33 exactly takes this branch. API 34 and above ask for the user-selected media
        // permission instead, and older versions ask for the storage permissions. Every branch
        // returns after requesting, so the caller has to call again once permission is granted.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) { // FOR ANDROID 13
            String[] permissionList = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                // All three branches share this request code, so the permission result cannot tell
                // which Android version asked.
                ActivityCompat.requestPermissions(this, permissionList, 8080123);
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            String[] permissionList = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                ActivityCompat.requestPermissions(this, permissionList, 8080123);
                return;
            }
        } else {
            if (checkSelfPermission(Manifest .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest .permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断CAMERA权限是否被赋予
                String [] mPermissionList = new String[] {Manifest.permission.CAMERA,
                        Manifest .permission.WRITE_EXTERNAL_STORAGE,
                        Manifest .permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, mPermissionList, 8080123);
                return;
            }
        }

        Intent intent  = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        try {
            file = createImageFile();
            // If no file was created, the camera is not started and the caller is not told.
            if (file != null) {
                // The camera app writes to a content URI from the app's FileProvider instead of a
                // file path. The authority must match the one the provider declares.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.alvonex.cs.fileprovider", file));
                startActivityForResult(intent, 1);
            }
        } catch (IOException e) {

        }
    }

    public void updateLianLianBadges(boolean getRedBadgeData, boolean getAmountData) {
        PrintLog.e("updateLianLianBadges","pass");

        String brand = brandForAPI();
        // Only "zh" maps to "chi"; every other app language is sent as "eng".
        String lang = (getAppLanguage().equalsIgnoreCase("zh"))?"chi":"eng";
        int action = 400;
        // The request has the form
        // ...?action=400&lang=eng&brand=<brand>&platform=android&sid=<sid>&version=<build>.
        String restUrl = "https://portal.example/cs/cas/mportal_android.jsp";
        restUrl += "?";
        restUrl += "action=" + action;
        restUrl += "&lang=" + lang;
        restUrl += "&brand=" + brand;
        restUrl += "&platform=android";
        restUrl += "&sid=" + getSid();
        restUrl += "&version=" + getBuildNumber();

        // the session id is masked in the log
        PrintLog.e("Action 400 request", restUrl.replace("&sid=" + getSid(), "&sid=***"));
        GetHttpsForLianLianAsyncTask task = new GetHttpsForLianLianAsyncTask(this, this, TaskType.ACTION400,
                getResources().getString(R.string.networks_layer_http_error_message), getRedBadgeData, getAmountData);
        task.execute(restUrl);
    }

    public void updateInboxStatus(Boolean isUnread) {
        long currentTimestamp = System.currentTimeMillis();
        // isUnread must not be null: comparing it with true unboxes it. The flag is stored as "Y"
        // or "N", beside the update time in epoch milliseconds.
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "unread_status", (isUnread == true)?"Y":"N");
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "latest_updated_datetime", String.valueOf(currentTimestamp));
    }

    public void updateLayoutInfo() {
        SystemLayoutUtil showUtil = SystemLayoutUtil.INSTANCE;
        int topInset = showUtil.getStatusBarHeight(this);
        int bottomInset = showUtil.getNavigationBarHeight(this);
        // Insets are stored in dp for the web content to read. The padding below uses the raw
        // pixel value.
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_top_inset", String.valueOf(Utils.pxToDp(topInset)));
        setSingleStringSharedPreferences("webviewSaveLocalStorageData", "safe_area_bottom_inset", String.valueOf(Utils.pxToDp(bottomInset)));

        // Can be called off the UI thread; the view is touched only inside this runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout mbackgroundLayout = (ConstraintLayout) findViewById(R.id.background_layout);
                if (mbackgroundLayout != null) {
                    // Only the bottom padding is replaced, so the layout clears the navigation
                    // bar. The other sides keep their current padding.
                    mbackgroundLayout.setPadding(mbackgroundLayout.getPaddingLeft(), mbackgroundLayout.getPaddingTop(), mbackgroundLayout.getPaddingRight(), bottomInset);
                    mbackgroundLayout.invalidate();
                    mbackgroundLayout.requestLayout();
                }
            }
        });
    }

    public void updateProfileData() {
        // Returns without touching any view when no profile data or profile is cached.
        if (TrustedDomainCache.profileData != null) {
            if (TrustedDomainCache.profileData.getPROFILE() != null) {
                String nickName = "";
                if (TrustedDomainCache.profileData != null) {
                    if (TrustedDomainCache.profileData.getPROFILE().getALIAS() != null) {
                        if (TrustedDomainCache.profileData.getPROFILE().getALIAS().length() > 0) {
                            nickName = TrustedDomainCache.profileData.getPROFILE().getALIAS();
                        }
                    }
                }

                smenu_mrt_nickname = (TextView) findViewById(R.id.smenu_mrt_nickname);
                if (smenu_mrt_nickname != null) {
                    smenu_mrt_nickname.setText(nickName);
                    // An empty alias hides the nickname, except for the home user type, which
                    // shows the nickname saved with its login profile.
                    if (!nickName.equalsIgnoreCase("")) {
                        smenu_mrt_nickname.setVisibility(View.VISIBLE);
                    } else {
                        if (getMobileUserType().equals("1010Home")) {
                            smenu_mrt_nickname.setVisibility(View.VISIBLE);
                            UserLoginProfile currentUser = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                            if (currentUser != null) {
                                smenu_mrt_nickname.setText(currentUser.getNickname());
                            }
                        } else {
                            smenu_mrt_nickname.setVisibility(View.GONE);
                        }
                    }
                }

                // Nothing about the picture changes unless uCropView was already set before this
                // call. It is switched to the profile background view only when the profile has no
                // picture.
                if (uCropView != null) {
                    uCropView.setVisibility(View.VISIBLE);
                    if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
                        uCropView = (ImageView) findViewById(R.id.cspp_profile_bg);

                                /* check if it is home user */
                        PrintLog.e("1010Home", "updateProfileData -> getUserType:" + getMobileUserType());
                        if (getMobileUserType().equals("1010Home")) {
                            UserLoginProfile currentUser = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                            // The home user's picture is read from the app cache directory using
                            // the file name saved in its login profile.
                            String localPath = getCacheDir() + "/" + currentUser.getHomeImage();
                            PrintLog.e("1010Home", "path:" + localPath);
                            Bitmap image = BitmapFactory.decodeFile(localPath);
                            Glide.with(this).load(image).into(uCropView);
                        } else {
                            Glide.with(getBaseContext())
                                    .load(getResources().getDrawable(R.drawable.cslservicesicon))
                                    .into(uCropView);
                        }
                    } else {
                        Glide.with(getBaseContext())
                                .load(TrustedDomainCache.profileData.getPROFILE().getPICImg())
                                .into(uCropView);
                    }
                }
            }
        }
    }

    public void timeoutHandler(TimeOutMessageKeys messageKey, TimeOutPageKeys pageKey, Bundle bundle) {
        // Does nothing without a session: no history is cleared and no dialog is shown. The
        // cleanup below runs before the dialog, so it happens even if the dialog cannot be shown.
        if (getSid().length() > 0) {
            clearLoginHistory();
            dataRequest_c2dm();
            cancelJobService();

            String message = "";
            if (messageKey == TimeOutMessageKeys.SUCCESS_LOGOUT) {
                message = getResources().getString(R.string.click_to_apply_promotion_logout_success_message);
            } else {
                message = getResources().getString(R.string.mrt_mobile_timeout_message);
            }
            final String mMessage = message;

            int target = 1;
            // Both login page keys send the user to target 90. Every other key goes to target 1
            // and also clears the main activity's timer.
            if ((pageKey == TimeOutPageKeys.LOGIN_PAGE) || (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER)) {
                target = 90;
            } else {
                ServiceAppMainActivity.clearMyHktTimer();
            }

            final int jumpToTarget = target;
            String confirm = getString(R.string.ok);
            DialogManager manager = DialogManager.INSTANCE;
            // Showing a dialog fragment on a finishing or destroyed activity fails, so the dialog
            // is skipped and the user is not redirected.
            if (!isDestroyed() && !isFinishing()) {
                try {
                    manager.showMessageBottomDialog(this, mMessage, "", confirm, null, 0, 0, new DialogCallback() {
                        @Override
                        public Object invoke(Object o) {
                            // The callback receives an untyped argument. This casts it and hands
                            // it to the typed overload below, which does the work.
                            return invoke((DialogFragment) o);
                        }

                        public t_2 invoke(DialogFragment fragment) {
                            // Jump first, then finish this activity only for the web-browser case,
                            // so the new page is already started when this one goes away.
                            jumpTo(jumpToTarget, bundle);
                            if (pageKey == TimeOutPageKeys.LOGIN_PAGE_AND_FROM_WEB_BROWSER) {
                                finish();
                            }
                            fragment.dismiss();
                            return null;
                        }
                    }, null);
                } catch (Exception e) {

                }
            }
        }
    }

    public void startAppWidgetJobService() {
        String SID, MRT, usageType, langType;
        MRT = getLoginMrt();
        SID = getSid();
        usageType = (Utils.getBrandName() == "csl")?"CSL":((Utils.getBrandName() == "cspp")? "ClubSim" :"1010");
        langType = (getAppLanguage().equalsIgnoreCase("zh"))?"chi":"eng";
        PrintLog.e("GeneralActivity", "startAppWidgetJobService");

        DeviceWidgetApi api = new DeviceWidgetApi();
        ComponentName serviceComponent = new ComponentName(this, AppWidgetJobService.class);

        // With no logged-in number there is nothing to fetch, so the job is scheduled at once with
        // the default period.
        if (!MRT.equals("")) {
            api.fetchDeviceWidgetInfo(SID, usageType, langType, MRT, false, "Bill", new DialogCallback() {
                @Override
                public Object invoke(Object o) {
                    return invoke((DWResponse) o);
                }

                public t_2 invoke(DWResponse dwResponse) {
                    DWResponse.BillDTO bill = dwResponse.getResult().getWidgetInfoDTO().getBillDTO();

                    int refreshInterval = 1800000;
                    if (bill != null) {
                        if (bill.getCode().toString().equals("0")) {
                            // The server's refresh time is in seconds and the job period is in
                            // milliseconds, so 900 becomes 900000. Any other bill code, or no bill
                            // at all, keeps the 30-minute default of 1800000 ms. The platform
                            // raises periods shorter than 15 minutes to 15 minutes.
                            refreshInterval = bill.getRefreshTime().intValue() * 1000;
                        }
                    }
                    PrintLog.e("GeneralActivity", "Job Service Periodic:" + refreshInterval);

                    // Every branch schedules job id 10, so each call replaces the widget job
                    // already scheduled instead of adding a second one. setPersisted(true) keeps
                    // the job across reboots, which the platform only allows when the app holds
                    // the boot-completed permission.
                    JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                            .setPersisted(true).setPeriodic(refreshInterval);
                    JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (tm != null) {
                        tm.schedule(builder.build());
                    }
                    return null;
                }
            }, new a_2() {
                // Runs when the widget fetch fails. It schedules the same job with the 30-minute
                // default, so the widget still refreshes without server data.
                @Override
                public t_2 invoke() {
                    JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                            .setPersisted(true).setPeriodic(1800000L);
                    JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (tm != null) {
                        tm.schedule(builder.build());
                    }
                    return null;
                }
            });
        } else {
            JobInfo.Builder builder = new JobInfo.Builder(10,serviceComponent)
                    .setPersisted(true).setPeriodic(1800000L);
            JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (tm != null) {
                tm.schedule(builder.build());
            }
        }
    }

    public void updateServiceTopBar(int TopBarMode, BaseBandViewImpl m_BaseBandView, int titleID, String resultJs, GeneralActivity activity) {
        generalProvider.updateServiceTopBar(TopBarMode, m_BaseBandView,titleID, resultJs, activity);
    }

    public void showMyHKTErrorDialog() {
        if (!isFinishing() && !isDestroyed()) {
            DialogManager manager = DialogManager.INSTANCE;
            manager.showMessageBottomDialog(this, getResources().getString(R.string.login_fail_message), getResources().getString(R.string.my_hkt_system_not_returned_error_message),
                    getResources().getString(R.string.ok), null ,null, null, new DialogCallback() {
                        @Override
                        public Object invoke(Object o) {
                            return invoke((DialogFragment) o);
                        }

                        public t_2 invoke(DialogFragment fragment) {
                            // Order: the listener runs first, then the dialog closes, then the
                            // page finishes.
                            actionListener();
                            fragment.dismiss();
                            finishPage();
                            return null;
                        }
                    }, null);
        }
    }

    public void showMyHKTLinkedDialog() {
        if (!isFinishing() && !isDestroyed()) {
            DialogManager manager = DialogManager.INSTANCE;
            manager.showMessageBottomDialog(this, getResources().getString(R.string.my_hkt_service_current_mrt_link_message), "",
                    getResources().getString(R.string.ok), null,null, null, new DialogCallback() {
                        @Override
                        public Object invoke(Object o) {
                            return invoke((DialogFragment) o);
                        }

                        public t_2 invoke(DialogFragment fragment) {
                            actionListener();
                            fragment.dismiss();
                            finishPage();
                            return null;
                        }
                    }, null);
        }
    }

    public void showTopbarRightHomeClick( GeneralActivity activity, a_2 callback){
        // The band view takes priority over the web band view. If neither is set, no home button
        // is wired.
        if (mBaseBandView != null) {
            generalProvider.setTopbarRightHomeCick(mBaseBandView, activity, callback);
        } else if (baseBandWebView != null){
            generalProvider.setTopbarRightHomeCick(baseBandWebView, activity, callback);
        }
    }

    public void showPermissionErrorDialog() {
        if (!isFinishing() && !isDestroyed()) {
            showSingleButtonCancelableDialog(
                    "",
                    getResources().getString(R.string.update_Permission_hint_title),
                    getResources().getString(R.string.update_Permission_hint_message),
                    permission_actionListener()
            );
        }
    }

    public void showSingleButtonCancelableDialog(final String title, final String message, final String ok_text, final Runnable ok_clickListener) {
        if (!isFinishing() && !isDestroyed()) {
            try {
                // Posted to the UI thread so this can be called from background callbacks such as
                // network results.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager manager = DialogManager.INSTANCE;
                        DialogFragment fragment = manager.showMessageBottomDialog(GeneralActivity.this, title, message, ok_text, null, null, null, new DialogCallback() {
                            @Override
                            public Object invoke(Object o) {
                                return invoke((DialogFragment) o);
                            }

                            public t_2 invoke(DialogFragment fragment) {
                                if (ok_clickListener != null) {
                                    ok_clickListener.run();
                                }
                                fragment.dismiss();
                                return null;
                            }
                        }, null);

                        // This is the only difference from showSingleButtonDialog. Back or an
                        // outside tap dismisses this dialog without running ok_clickListener.
                        fragment.setCancelable(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showTimeoutMessageDialog(String defaultErrorMessage) {
        if (!isFinishing() && !isDestroyed()) {
            showSingleButtonCancelableDialog(
                    "",
                    defaultErrorMessage,
                    getResources().getString(R.string.update_Permission_hint_message),
                    null);
        }
    }

    public void showSingleButtonDialog(final String title, final String message, final String ok_text, final Runnable ok_clickListener) {
        if (!isFinishing() && !isDestroyed()) {
            try {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager manager = DialogManager.INSTANCE;
                        manager.showMessageBottomDialog(GeneralActivity.this, title, message, ok_text, null, null, null, new DialogCallback() {
                            @Override
                            public Object invoke(Object o) {
                                return invoke((DialogFragment) o);
                            }

                            public t_2 invoke(DialogFragment fragment) {
                                if (ok_clickListener != null) {
                                    ok_clickListener.run();
                                }
                                fragment.dismiss();
                                return null;
                            }
                        }, null);
                    }
                });
            } catch (Exception e) {
               PrintLog.e("Exception", e.toString());
            }
        }
    }
}
