/*
 * Runs the same 86Easy SDK start as an Android service, triggered from onCreate instead of a
 * scheduled job, and reports slow or failed starts to analytics. onCreate passes a callback to
 * LianLian86EasyUtils.init86Easy. On status 0 that callback sets the SDK call state and registers
 * a listener whose token callback times the start, and any other status reports a failure. Reports
 * go through trackEvent to sendTrackingEvent, which reads the login number straight from this
 * service's shared preferences. Binding returns no interface, and start commands only log.
 */
package general;

import app.data.TrustedDomainCache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LianLian86EasyService extends Service {

    /**
     * Returning null means a bind request gets no interface to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Init runs once per service instance, when the system creates it; further start requests to a
     * running service reach only onStartCommand and do not start the SDK again.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PrintLog.e("LianLian86EasyJobService","onCreate");

        try {

            /**
             * below is for analysis time consumption
             */
            boolean isLogin = LianLian86EasyUtils.isInited ? false : true;
            // isLogin above is the inverse of isInited and becomes init86Easy's
            // needChangeSipPassword argument; start_secord holds the start in milliseconds for the
            // elapsed-time check.
            final String start_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
            final long start_secord = System.currentTimeMillis();
            // The login number, passed through Utils.encryptToBase64, is read once and reused in
            // every event label.
            String phone = Utils.encryptToBase64(Utils.getStringPreference(getApplicationContext(),Utils.getBrandSharedPreferencesName()+".login_status","loginNo",""));
            LianLian86EasyUtils.init86Easy(getApplicationContext(), new Init86EasyCallback() {
                @Override
                public void onInit86EasyCallback(int status, String mess) {
                    // Status 0 is a started SDK. Status -1 and any other value, such as the 1
                    // init86Easy sends when it skips the SDK, report easy_86_init_failed.
                    if(status == 0) {
                        PrintLog.e("LianLian86EasyJobService onInit86EasyCallback","Successful - " + mess);

                        // The per-login voice setting, which defaults to YES, decides whether
                        // calls are on; the token comes from Utils.getToken on this service.
                        boolean isOn = LianLian86EasyUtils.get86EasyUserVoiceSetting(LianLian86EasyService.this.getApplicationContext()).equalsIgnoreCase("YES");
                        Smartline86EasyManager.getInstance().setCallState(isOn,Utils.getToken(LianLian86EasyService.this));
                        // Only the token callback does work; the button callbacks are empty.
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
                                final long end_secord = System.currentTimeMillis();
                                // The elapsed whole seconds between start and end. For example,
                                // 09:30:10 and 09:30:14 give 4, which passes the "> 2" threshold
                                // below.
                                int second = (int) ((end_secord - start_secord) / 1000);

                                // A start is reported only when it took more than two whole
                                // seconds. The label carries start time, end time, encoded login
                                // number, success or fail, and SDK level.
                                if(isReg){
                                    PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Successful." + mess);
                                    if(second > 2){
                                        trackEvent(LianLian86EasyService.this,"easy_86_init_time_too_long","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+"success"+"_"+Build.VERSION.SDK_INT);
                                    }

                                }else {
                                    PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Failed." + mess);
                                    if(second > 2){
                                        trackEvent(LianLian86EasyService.this,"easy_86_init_time_too_long","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+"fail"+"_"+Build.VERSION.SDK_INT);
                                    }

                                }

                            }
                        });
                    }else if(status == -1){
                        // Failure labels leave out the result field that the slow-start labels
                        // carry.
                        String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                        PrintLog.e("LianLian86EasyJobService onInit86EasyCallback","Fail - " + mess);
                        trackEvent(LianLian86EasyService.this,"easy_86_init_failed","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+Build.VERSION.SDK_INT);
                    }else{
                        String end_init_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms").format(Calendar.getInstance().getTime());
                        PrintLog.e("LianLian86EasyJobService onInit86EasyCallback","Fail - " + mess);
                        trackEvent(LianLian86EasyService.this,"easy_86_init_failed","init",start_init_datetime+"_"+end_init_datetime+"_"+phone+"_"+Build.VERSION.SDK_INT);
                    }
                }
            },isLogin);
        } catch (Exception e) {
            // An exception while starting init is logged and swallowed, and the service stays
            // created.
            PrintLog.e("Exception", e.toString());
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service default; nothing from the intent is read.
        PrintLog.e("LianLian86EasyJobService","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Forwards to the given service's private sender so the static callers and the callbacks have
     * one way to report.
     */
    static void trackEvent(LianLian86EasyService lianLian86EasyService, String tReporting, String eventCategory, String eventLabel)
    {
        lianLian86EasyService.sendTrackingEvent(tReporting,eventCategory,eventLabel);
    }


    private void sendTrackingEvent(String tReporting, String eventCategory, String eventLabel) {

        // The cast needs the Application object to be a CustomApplication. Firebase is skipped in
        // UAT, while Tealium always receives the event.
        CustomApplication customApplication = ((CustomApplication) getApplication());
        if (!TrustedDomainCache.isUatEnvironment()) {
            customApplication.sendFirebaseAnalytics(tReporting, eventCategory, eventLabel, getLoginMrt());
        }
        customApplication.sendTealiumTrackingEvent(tReporting, eventCategory, eventLabel, getLoginMrt());

    }


    /**
     * Reads loginNo from the private <brand>.login_status preferences, or an empty string when
     * unset. This is the same value the labels pass through encryptToBase64.
     */
    private String getLoginMrt(){
        return getSingleStringSharedPreferences(Utils.getBrandSharedPreferencesName()+".login_status","loginNo","");
    }

    /**
     * Opens the named preferences file in private mode and returns the field, or the default when
     * the field is absent.
     */
    private String getSingleStringSharedPreferences(String keyPrefer, String fieldName, String defaultValue) {
        SharedPreferences p = getSharedPreferences(keyPrefer, Context.MODE_PRIVATE);
        return p.getString(fieldName, defaultValue);
    }
}
