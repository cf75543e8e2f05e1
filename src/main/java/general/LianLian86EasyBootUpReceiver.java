/*
 * Starts LianLian86EasyService on boot, or on any broadcast while the app is exempt from battery
 * optimizations. It does so only when a login session id is saved, a China number is saved and the
 * voice plan flag is YES. If starting throws, or there is no application context, a notification
 * that opens ServiceAppMainActivity is posted instead. After that, both widget providers are asked
 * to refresh. Exceptions are logged and swallowed.
 */
package general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.widget.LocalWidgetProvider;
import app.widget.QuickToolsWidgetProvider;

import com.alvonex.cs.ServiceAppMainActivity;

public class LianLian86EasyBootUpReceiver extends BroadcastReceiver {

    private boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True when the system's battery-optimization exemption list includes this package.
        isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        PrintLog.e("LianLian86EasyBootUpReceiver", "isIgnoringBatteryOptimizations:"+isIgnoring);
        return isIgnoring;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrintLog.e("LianLian86EasyBootUpReceiver","pass");
        try {
            // || short-circuits, so the exemption is checked only for actions other than boot.
            // When it holds, any broadcast reaching this receiver goes through the logic below.
            if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || isIgnoringBatteryOptimizations(context)) {
                String loginNo = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
                // Only this session id decides login state below; an empty value counts as logged
                // out.
                String loginStatus = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
                String lianlian_isVoicePlan = Utils.getStringPreference(context, "lianlian", "isVoicePlan", "NO");
                String lianlian_chinaNumber = Utils.getStringPreference(context, "lianlian", "lianlian_chinaNumber","");
                // An empty number is only logged and stays empty, which blocks the start below.
                // Otherwise a missing 86 prefix is added, so 12345 becomes 8612345.
                if(lianlian_chinaNumber.equalsIgnoreCase("")){
                    PrintLog.e("LianLian86EasyUtils init86Easy","Fail - ChinaNumber is empty" );
                }else if(!lianlian_chinaNumber.startsWith("86")){
                    lianlian_chinaNumber = "86"+lianlian_chinaNumber;
                }

                // All three checks ignore case, so "yes" or "Yes" also pass the voice plan test.
                if(!loginStatus.equalsIgnoreCase("")&&!lianlian_chinaNumber.equalsIgnoreCase("")&&lianlian_isVoicePlan.equalsIgnoreCase("YES")) {
                    if (context.getApplicationContext() != null) {
                        try {
                            // startService can throw IllegalStateException while the app is in the
                            // background on newer Android versions. The catch then falls back to
                            // posting a notification.
                            context.startService(new Intent(context, LianLian86EasyService.class));
                        } catch (Exception e) {
                            PrintLog.e("LianLian86EasyBootUpReceiver exception", e.toString());
                            Intent intent2 = new Intent(context, ServiceAppMainActivity.class);
                            intent2.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The else branch below makes the same call with the same arguments,
                            // so both fallback paths post the same notification.
                            Utils.sendLocationPushMessage(context, intent2,
                                    context.getResources().getString(R.string.L26),
                                    context.getResources().getString(R.string.L157),
                                    true, false, 0, false, true, null, true, 2147483646);
                        }
                    } else {
                        Intent intent2 = new Intent(context, ServiceAppMainActivity.class);
                        intent2.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Utils.sendLocationPushMessage(context, intent2,
                                context.getResources().getString(R.string.L26),
                                context.getResources().getString(R.string.L157),
                                true, false, 0, false, true, null, true, 2147483646);
                    }
                }
            }
            // Reached for every broadcast that gets this far, whether or not the service logic
            // ran. Both widget providers receive an explicit REFRESH_WIDGET broadcast.
            final Intent intentBatteryOptimization = new Intent(context, LocalWidgetProvider.class);
            final Intent intentQT = new Intent(context, QuickToolsWidgetProvider.class);
            intentBatteryOptimization.setAction("REFRESH_WIDGET");
            intentQT.setAction("REFRESH_WIDGET");
            context.sendBroadcast(intentBatteryOptimization);
            context.sendBroadcast(intentQT);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("LianLian86EasyBootUpReceiver exception", e.toString());
        }
    }
}
