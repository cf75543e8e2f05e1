/*
 * Runs as a WorkManager job that starts the 86Easy SDK once per process and reports slow or failed
 * starts to analytics. doWork checks the shared TrustedDomainCache.isFirstRun flag, calls init,
 * then sets the flag, and returns success whatever happens during init. init hands a callback to
 * LianLian86EasyUtils.init86Easy. On status 0 the callback sets the SDK call state and registers a
 * listener whose token callback times the start, and any other status reports a failure. Reports
 * go through trackEvent to sendTrackingEvent, which needs the application context to be a
 * CustomApplication.
 */
package general;

import app.data.TrustedDomainCache;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LianLian86EasyPeriodicWorker extends Worker {

    /**
     * Holds the constructor's context; init has its own parameter of the same name, which shadows
     * this field inside the callbacks.
     */
    Context ctx;
    public LianLian86EasyPeriodicWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.ctx = context;
    }



    @NonNull
    @Override
    public Result doWork() {
        PrintLog.e("LianLian86EasyPeriodicWorker","doWork");

        // Init starts only while the flag is false, and the flag is set right after the call
        // returns, before the SDK answers, so later runs in this process skip init unless
        // something clears the flag.
        if(!TrustedDomainCache.isFirstRun){
            init(getApplicationContext());
            TrustedDomainCache.isFirstRun = true;
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    private void init(Context ctx){
        try {
            /**
             * below is for analysis time consumption
             */
            boolean isLogin = LianLian86EasyUtils.isInited ? false : true;
            // isLogin above is the inverse of isInited and becomes init86Easy's
            // needChangeSipPassword argument; the start timestamp and start_millis mark when init
            // began, for the labels and the elapsed-time check.
            final String start_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
            final String start_secord = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
            final long start_millis = System.currentTimeMillis();
            // The login number from the brand's login_status preferences, passed through
            // Utils.encryptToBase64, is read once here and reused in every label the callbacks
            // build.
            String phone = Utils.encryptToBase64(Utils.getStringPreference(ctx,Utils.getBrandSharedPreferencesName()+".login_status","loginNo",""));
            LianLian86EasyUtils.init86Easy(ctx, new Init86EasyCallback() {
                @Override
                public void onInit86EasyCallback(int status, String mess) {
                    // Status 0 means the SDK started. Status -1 and every other value, including
                    // the 1 that init86Easy sends when it skips the SDK, send easy_86_init_failed.
                    if(status == 0) {
                        PrintLog.e("LianLian86EasyPeriodicWorker onInit86EasyCallback","Successful - " + mess);

                        // Voice is on when the per-login setting reads YES in any case; the call
                        // state also carries the stored token.
                        boolean isOn = LianLian86EasyUtils.get86EasyUserVoiceSetting(ctx).equalsIgnoreCase("YES");
                        Smartline86EasyManager.getInstance().setCallState(isOn,Utils.getToken(ctx));
                        // Only the token callback does work here; the four button callbacks are
                        // left empty.
                        Smartline86EasyManager.getInstance().addListener(new ButtonCallback() {
                            @Override
                            public void TopUpButtonCallBack() {

                            }

                            @Override
                            public void SmsButtonCallback() {

                            }

                            @Override
                            public void SettingButtonCallBack() {

                            }

                            @Override
                            public void HomeButtonCallBack() {

                            }

                            @Override
                            public void RegOrDeregGCMToken(boolean isReg, String mess) {

                                final String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                                final String end_secord = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
                                // This counts the whole seconds elapsed since init started. For
                                // example, 3 seconds is over 2 and sends the time-too-long event.
                                int second = (int) ((System.currentTimeMillis() - start_millis) / 1000);

                                // Only starts that took more than two whole seconds are reported,
                                // with success or fail in the label; quicker ones are just logged.
                                if(isReg){
                                    PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Successful." + mess);
                                    if(second > 2){
                                        // Label layout is start time, end time, encoded login
                                        // number, result and SDK level, joined by underscores.
                                        trackEvent(LianLian86EasyPeriodicWorker.this,ctx,"easy_86_init_time_too_long","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+"success"+"_"+Build.VERSION.SDK_INT);
                                    }

                                }else {
                                    PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Failed." + mess);
                                    if(second > 2){
                                        trackEvent(LianLian86EasyPeriodicWorker.this,ctx,"easy_86_init_time_too_long","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+"fail"+"_"+Build.VERSION.SDK_INT);
                                    }

                                }

                            }
                        });
                    }else if(status == -1){
                        // The failure label has no result field: start time, end time, encoded
                        // login number and SDK level.
                        String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                        PrintLog.e("LianLian86EasyJobService onInit86EasyCallback","Fail - " + mess);
                        trackEvent(LianLian86EasyPeriodicWorker.this,ctx,"easy_86_init_failed","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+Build.VERSION.SDK_INT);
                    }else{
                        String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                        PrintLog.e("LianLian86EasyJobService onInit86EasyCallback","Fail - " + mess);
                        trackEvent(LianLian86EasyPeriodicWorker.this,ctx,"easy_86_init_failed","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+Build.VERSION.SDK_INT);
                    }
                }
            },isLogin);
        } catch (Exception e) {
            // Exceptions thrown while starting init are logged and swallowed, so doWork still
            // returns success.
            PrintLog.e("Exception", e.toString());
        }

    }


    /**
     * Forwards to the given worker's sendTrackingEvent so the anonymous callbacks can report
     * through that instance.
     */
    static void trackEvent(LianLian86EasyPeriodicWorker lianLian86EasyPeriodicWorker,Context context, String tReporting, String eventCategory, String eventLabel)
    {
        lianLian86EasyPeriodicWorker.sendTrackingEvent(context,tReporting,eventCategory,eventLabel);
    }


    private void sendTrackingEvent(Context context, String tReporting, String eventCategory, String eventLabel) {

        CustomApplication customApplication = ((CustomApplication) getApplicationContext());
        // Firebase gets the event only outside the UAT environment, while Tealium gets it in every
        // environment; both receive the login value from Utils.getLoginMrt.
        if (!TrustedDomainCache.isUatEnvironment()) {
            customApplication.sendFirebaseAnalytics(tReporting, eventCategory, eventLabel, Utils.getLoginMrt(context));
        }
        customApplication.sendTealiumTrackingEvent(tReporting, eventCategory, eventLabel, Utils.getLoginMrt(context));

    }

}
