/*
 * Refreshes the caller ID white list in the background each time a broadcast arrives. A thread
 * pool downloads a version document and the list document from the caller ID server. When both
 * arrive and parse, it stores the raw list JSON, the version and the update time in English and
 * Chinese formats in the callerID preferences. It then posts a notification that opens the main
 * activity with a caller-setting action. Errors are only logged, so a refresh that fails before
 * the writes leaves the stored list as it was.
 */
package general.callerID;

import app.data.TrustedDomainCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvonex.cs.ServiceAppMainActivity;

import general.PrintLog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForExecutorService;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ScheduleDatabaseBroadcast extends BroadcastReceiver implements AsyncTaskListener {
    private String getAppLanguage(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(
                "LANGUAGE", Context.MODE_PRIVATE);
        String lang= prefs.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", ""+lang);
        return lang;
    }

    /**
     * Reads one string from the named preferences file, or defValue when the key is absent.
     */
    private String getSingleStringSharedPreferences(Context ctx, String spName, String spKey, String defValue){
        SharedPreferences prefs = ctx.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        String lang= prefs.getString(spKey, defValue);
        return lang;
    }

    /**
     * commit writes to storage before returning; here it runs on the executor thread, not the main
     * thread.
     */
    private void setSingleStringSharedPreferences(Context ctx, String spName, String spKey, String value){
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(spKey, value);
        editor.commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new SimpleDateFormat("yyyy-MM-dd-HH mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        TrustedDomainCache.isUatEnvironment();

        try {
            // Only one task is submitted; shutdown right after lets that task finish, and then the
            // pool's threads end instead of waiting for more work.
            ExecutorService executor = Executors.newFixedThreadPool(3);
            getSingleStringSharedPreferences(context, "callerID", "version", "");

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both documents are fetched before either is checked. The list is stored
                        // only when both the version response and the list response are non-null.
                        String newVersionJson= new GetHttpsForExecutorService(TrustedDomainCache.getCallerIdUrl() + "/callerid/api/v1/version.json").GetString();
                        String data= new GetHttpsForExecutorService(TrustedDomainCache.getCallerIdUrl() + "/callerid/api/v1/whitelist.json").GetString();
                        PrintLog.e("CallerID", "newVersionJson:"+newVersionJson);
                        PrintLog.e("CallerID", "data:"+data);

                        if(newVersionJson!=null && data!=null){

                            JSONObject json= new JSONObject(newVersionJson);
                            // getString throws when "version" is missing, which skips every write
                            // below.
                            String version= json.getString("version");
                            // A list that does not parse throws here too, so the stored list stays.
                            new JSONObject(data).getJSONArray("callerIDWhiteList");
                            // The English time uses day/abbreviated month/year with a 24-hour
                            // clock; the Chinese one uses year, month and day markers with the
                            // same clock.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.ENGLISH);
                            String dateTimeEng = formatter.format(Calendar.getInstance().getTime());
                            formatter= new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
                            String dateTimeChi = formatter.format(Calendar.getInstance().getTime());

                            String title;
                            String message;
                            // The notification text follows the stored language: Chinese for zh,
                            // English otherwise, each with the matching time format.
                            if(getAppLanguage(context).equalsIgnoreCase("zh")){
                                title="來電顯示";
                                message="資料庫是最新版本。最後更新: "+dateTimeChi;
                            }else{
                                title="Caller ID";
                                message="The database is up-to-date. Last update: "+dateTimeEng;
                            }

                            // The list is written first, then the version and both update times,
                            // each with its own commit.
                            setSingleStringSharedPreferences(context, "callerID", "whiteList", data);
                            setSingleStringSharedPreferences(context, "callerID", "version", version);
                            setSingleStringSharedPreferences(context, "callerID", "update_dateTime_eng", dateTimeEng);
                            setSingleStringSharedPreferences(context, "callerID", "update_dateTime_chi", dateTimeChi);

                            // The notification opens the main activity with ACTION set to
                            // CALLERSETTING.
                            Intent callerIDIntent = new Intent(context, ServiceAppMainActivity.class);
                            callerIDIntent.putExtra("ACTION", "CALLERSETTING");
                            Utils.sendLocationPushMessage(context , callerIDIntent, title, message,
                                    false,
                                    true,
                                    1,
                                    true,
                                    false,
                                    null,
                                    true,
                                    3);
                        }
                    } catch (Exception e) {
                        PrintLog.e("CallerID", "ScheduleDataBase exception:" + e);
                    }
                }
            });
            executor.shutdown();
        } catch (Exception e) {
            PrintLog.e("CallerID", "ScheduleDataBase exception:" + e);
        }
    }

    @Override
    public void onTaskCompleted(String response, TaskType taskType) {

    }
}
