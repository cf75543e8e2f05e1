/*
 * Static helpers around the 86Easy SDK: starting it and logging out, re-registering a push token,
 * keeping the per-login voice setting, and checking battery optimization. Two public flags,
 * isInited and lockerIsON, are shared state; the worker and service read isInited, init86Easy sets
 * lockerIsON, and doLogout clears both. init86Easy and updateToken both read the lianlian
 * preferences and the login session, and go to the SDK only when a session exists and isVoicePlan
 * is YES. The battery helpers query PowerManager, then either ask the user with a dialog or open
 * the system exemption screens.
 */
package general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

public class LianLian86EasyUtils {

    /**
     * isInited gates updateToken, and callers use it to choose the needChangeSipPassword argument
     * for init86Easy; doLogout resets it to false.
     */
    public static boolean isInited = false ;
    /**
     * Set true as soon as init86Easy is called, before any check, and cleared by doLogout.
     */
    public static boolean lockerIsON = false;

    /**
     * When the app is already exempt this opens the system list of exemptions; otherwise it asks
     * the user to exempt this package through a package: URI. Any failure is logged and ignored.
     */
    public static void askFor_ignore_batteru_optimization(Context ctx){
        try{
            Intent intent = new Intent();
            String packageName = ctx.getPackageName();
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
            ctx.startActivity(intent);

        }catch (Exception e){
            PrintLog.e("Exception", e.toString());
            e.printStackTrace();
        }
    }



    /**
     * Returns true when the app is exempt from battery optimization and false when it is not. If
     * the lookup throws it also returns true, so an unknown state looks the same as an exempt one
     * to callers.
     */
    public static  boolean checkBatteryOptimization(Context ctx) {
        boolean isNotIgnoringBatteryOptimizations = false;
        try {
                String packageName = ctx.getPackageName();
                PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                isNotIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);

        }catch (Exception e){
            PrintLog.e("Exception", e.toString());
            return true;
        }
        if(!isNotIgnoringBatteryOptimizations){
            return false;
        }
        return  true;
    }

    /**
     * The dialog is shown only when the app is not exempt. runOnUiThread lets callers on any
     * thread trigger it, while the builder and its strings come from ctx.
     */
    public static void checkBatteryOptimizationSettings(Activity a, Context ctx){
        try{
            String packageName = ctx.getPackageName();
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)){
                PrintLog.e("checkBatteryOptimizationSettings","isNotIgnoringBatteryOptimizations - pop user");
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                askFor_ignore_batteru_optimization(ctx);
                            }
                        };

                        DialogInterface.OnClickListener noLisetner = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };

                        // The dialog cannot be dismissed by back or an outside tap. Cancel does
                        // nothing, while OK opens the exemption request using the dialog's
                        // context.
                        new AlertDialog.Builder(ctx).setTitle(ctx.getResources().getString(R.string.sm_check_permission_alert_title))
                                .setPositiveButton(ctx.getResources().getString(R.string.sm_alert_dialog_button_ok), okListener)
                                .setNegativeButton(ctx.getResources().getString(R.string.sm_alert_dialog_button_cancel), noLisetner )
                                .setCancelable(false)
                                .setMessage(ctx.getResources().getString(R.string.sm_battery_optimization_alert_msg))
                                .show();
                    }
                } );


            }else{
                PrintLog.e("checkBatteryOptimizationSettings","isIgnoringBatteryOptimizations - pass");
            }
        }catch (Exception e){
            PrintLog.e("Exception", e.toString());
        }


    }


    /**
     * True only for PERMISSION_GRANTED; any other result gives false.
     */
    public  static boolean checkPermission(Activity a, String permission) {

        int permissionCheck = ContextCompat.checkSelfPermission(a, permission);

        return permissionCheck == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Pushes a new token to the SDK for a logged-in voice-plan user. A blank session id returns
     * early, and nothing is sent unless isVoicePlan reads YES and isInited is true.
     */
    public static void updateToken(Context ctx, final String token){

        try{

            PrintLog.e("updateToken","pass");
            if(Utils.getSid(ctx).equalsIgnoreCase("")){
                PrintLog.e("LianLian86EasyUtils updateToken","NOT LOGGED IN");
                return;
            }
            // A missing setting defaults to NO, so a user with no stored plan takes the NOT VOICE
            // PLAN branch.
            final String isVoicePlan = Utils.getStringPreference(ctx,"lianlian","isVoicePlan","NO");
            // This is the saved per-login voice setting, which is on when unset.
            boolean isOn = get86EasyUserVoiceSetting(ctx).equalsIgnoreCase("YES");
            if(isVoicePlan.equalsIgnoreCase("YES") && isInited){
                Smartline86EasyManager.getInstance().setCallState(isOn, token);
                // The listener added here only logs the registration result.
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

                        if (isReg) {
                            PrintLog.e("GCMPushReceiverService RegOrDeregGCMToken", "Successful." + mess);
                        } else {
                            PrintLog.e("GCMPushReceiverService RegOrDeregGCMToken", "Failed." + mess);
                        }

                    }
                });
            }else{
                PrintLog.e("LianLian86EasyUtils updateToken","NOT VOICE PLAN");
            }

        }catch (Exception e){
            PrintLog.e("LianLian86EasyUtils updateToken", e.toString());
        }


    }


    /**
     * Logs out of the SDK first; if that throws, the assignments are skipped and both flags keep
     * their old values.
     */
    public static void doLogout(){
        try{
            Smartline86EasyManager.getInstance().logout86Easy();
            isInited = false;
            lockerIsON = false;
        }catch (Exception e){
            PrintLog.e("LianLian86EasyUtils doLogout",e.toString());
        }


    }

    /**
     * Checks the stored China number, session id and voice plan. It then either starts the SDK
     * with the callback and flag, or calls the callback at once with status 1 and No Need Init. An
     * exception is only logged, so on that path the callback is never called.
     */
    public static void init86Easy(Context ctx, Init86EasyCallback init86EasyCallback, boolean needChangeSipPassword){

        // Set before any check, so it stays true even when the SDK is not started or an exception
        // occurs.
        lockerIsON = true;
        PrintLog.e("LianLian86EasyUtils init86Easy", "pass");
        PrintLog.e("LianLian86EasyUtils needChangeSipPassword", "" + needChangeSipPassword);
        try{
            String chinaNum = Utils.getStringPreference(ctx, "lianlian","lianlian_chinaNumber","");
            // An empty number is logged and left empty, which later leads to the status-1 path. A
            // non-empty one gets the 86 prefix unless it already has it: 12345 becomes 8612345,
            // and 8612345 is unchanged.
            if(chinaNum.equalsIgnoreCase("")){
                PrintLog.e("LianLian86EasyUtils init86Easy","Fail - ChinaNumber is empty");
            }else{
                if(!chinaNum.startsWith("86")){
                    chinaNum = "86"+chinaNum;
                }
            }

            String phone = Utils.getStringPreference(ctx,Utils.getBrandSharedPreferencesName()+".login_status","loginNo","");
            String sid = Utils.getStringPreference(ctx,Utils.getBrandSharedPreferencesName()+".login_status","loginSessionID","");
            String isVoicePlan = Utils.getStringPreference(ctx, "lianlian","isVoicePlan","NO");
            PrintLog.e("LianLian86EasyUtils init86Easy", "userHkNum-"+phone);
            // the session id itself is kept out of the log
            PrintLog.e("LianLian86EasyUtils init86Easy", "sid-"+(sid.equalsIgnoreCase("") ? "empty" : "present"));
            PrintLog.e("LianLian86EasyUtils init86Easy", "lianlian_chinaNumber-"+chinaNum);
            PrintLog.e("LianLian86EasyUtils init86Easy", "isVoicePlan-"+isVoicePlan);
            // All three are needed: a session id, a China number, and isVoicePlan equal to YES in
            // any case.
            if (!sid.equalsIgnoreCase("") && !chinaNum.equalsIgnoreCase("") && isVoicePlan.equalsIgnoreCase("YES")) {
                // App language zh maps to zh-hant and every other language to en; the SDK receives
                // the application context rather than ctx.
                Smartline86EasyManager.getInstance().init86Easy(ctx.getApplicationContext(), phone, chinaNum, init86EasyCallback, sid, "sm", Utils.getBrandName(), Utils.getAppLanguage(ctx).equalsIgnoreCase("zh")?"zh-hant":"en",needChangeSipPassword, "7.40");
            }else {
                init86EasyCallback.onInit86EasyCallback(1,"No Need Init");
            }

        }catch (Exception e){
            PrintLog.e("LianLian86EasyUtils init86Easy",e.toString());
            e.printStackTrace();
        }



    }

    /**
     * Stores the value under key isOn in a preferences file named after the current login value,
     * so each login keeps its own setting; for login A1 the file is LianLian86easyUserVoice_A1.
     */
    public static void save86EasyUserVoiceSetting(Context ctx, String isOn){
        PrintLog.e("save86EasyUserVoiceSetting", "" + isOn);
        PrintLog.e("save86EasyUserVoiceSetting sharedPreferences", "LianLian86easyUserVoice_" + Utils.getLoginMrt(ctx));
        Utils.setStringPreference(ctx,"LianLian86easyUserVoice_"+Utils.getLoginMrt(ctx),"isOn",isOn);
    }

    /**
     * Reads from the same per-login file as save86EasyUserVoiceSetting and returns YES when
     * nothing was stored; callers compare the result with YES, ignoring case.
     */
    public static String get86EasyUserVoiceSetting(Context ctx){
        PrintLog.e("get86EasyUaddListenerserVoiceSetting", "pass");
        PrintLog.e("get86EasyUserVoiceSetting sharedPreferences", "LianLian86easyUserVoice_" + Utils.getLoginMrt(ctx));
        return Utils.getStringPreference(ctx,"LianLian86easyUserVoice_"+Utils.getLoginMrt(ctx),"isOn","YES");
    }



}
