/*
 * Loads the settings for the app's 5G functions from Firebase Remote Config and keeps them in
 * static fields that other code reads. fetchConfig starts a 3-second CountDownTimer and a
 * fetchAndActivate at the same time, and whichever finishes first sets the static fields and calls
 * the ActivityCallback's callbackConfig. The shared timedOut flag records that a fallback to
 * values saved in SharedPreferences (loadSavedConfig) has already run. When the fallback wins, a
 * later successful fetch is only written with saveConfig for the next load and does not change the
 * fields or call the callback again.
 */
package com.alvonex.cs.AppData;

import app.data.ActivityCallback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.alvonex.cs.ServiceAppMainActivity;

import general.Utils;
import general.retrofit.DynamicAppIconObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseRemoteConfigManager {

    private String tag = "FirebaseRemoteConfigManager";
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Starting values used until fetchConfig or loadSavedConfig overwrites them.
     */
    public static boolean enable5gUsage = true;
    public static boolean enable5gPortal = true;
    public static String id5gPortal = "portal_user";
    public static String pwd5gPortal = "YOUR_PORTAL_PASSWORD";
    public static boolean enable5gServicePlan = false;
    /**
     * fetchConfig resets this to 3 when a fetch was already started and the caller is a
     * ServiceAppMainActivity.
     */
    public static double default5gPortalTimeout = 3;

    /**
     * Set by fetchConfig and cancelled when the fetch completes or fails first, so that its
     * onFinish fallback does not also run.
     */
    private CountDownTimer timer;
    private final int maxAttempts = 3;
    /**
     * Becomes true once saved config has been loaded and the callback called through a fallback
     * path; the completion and failure listeners check it so the callback runs at most once per
     * path.
     */
    private boolean timedOut = false;

    public static String localIpRange = "";

    /**
     * Default list of start/end maps, replaced wholesale by a new list whenever a non-empty range
     * string is parsed.
     */
    public static List localIpRanges = Arrays.asList(
            new HashMap() {{
                put("start", "203.0.113.0");
                put("end", "203.0.113.63");
            }},
            new HashMap() {{
                put("start", "203.0.113.64");
                put("end", "203.0.113.127");
            }},
            new HashMap() {{
                put("start", "10.144.220.0");
                put("end", "10.144.220.255");
            }},
            new HashMap() {{
                put("start", "10.144.107.0");
                put("end", "10.144.109.255");
            }},
            new HashMap() {{
                put("start", "10.144.101.0");
                put("end", "10.144.101.255");
            }},
            new HashMap() {{
                put("start", "10.144.155.4");
                put("end", "10.144.155.4");
            }},
            new HashMap() {{
                put("start", "10.144.156.6");
                put("end", "10.144.156.6");
            }},
            new HashMap() {{
                put("start", "10.144.156.7");
                put("end", "10.177.156.7");
            }},
            new HashMap() {{
                put("start", "10.9.15.0");
                put("end", "10.9.19.255");
            }},
            new HashMap() {{
                put("start", "10.10.15.0");
                put("end", "10.10.19.255");
            }},
            new HashMap() {{
                put("start", "10.9.109.0");
                put("end", "10.9.109.255");
            }},
            new HashMap() {{
                put("start", "203.0.113.128");
                put("end", "203.0.113.255");
            }}
    );

    /**
     * JSON text for the icon; dynamicAppIconObj is parsed from it only when it is non-empty, so an
     * empty string leaves the previous object (null at first) in place.
     */
    public static String dynamicAppIcon = "";
    public static DynamicAppIconObj dynamicAppIconObj;

    private String usageKey = "enable_5g_usage";

    //singleton
    public static FirebaseRemoteConfigManager instance = null;
    public FirebaseRemoteConfigManager() {}
    /**
     * Creates the shared instance on first use; because the constructor is public, other instances
     * can exist, and they share the static fields but not remoteConfig, timer or timedOut.
     */
    public static FirebaseRemoteConfigManager getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfigManager();
        return instance;
    }

    /**
     * Writes every value into the preferences file csl_firebase_config, with saved_config marking
     * that a full set exists. The timeout is stored as text via Double.toString, so 3 becomes
     * "3.0". commit writes synchronously, so loadSavedConfig can read the values back right away.
     */
    private void saveConfig(Activity activity, Boolean savedConfig, Boolean usage, Boolean enable5gPortal
    , String id5gPortal, String pwd5gPortal, Boolean enable5gServicePlan, Double default5gPortalTimeout, String localIpRange
            , String dynamicAppIcon) {
        String key = "csl_firebase_config";
        SharedPreferences sharedPreferences = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("saved_config", savedConfig);
        editor.putBoolean("enable_5g_usage", usage);
        editor.putBoolean("enable_5g_portal", enable5gPortal);
        editor.putString("id_5g_portal", id5gPortal);
        editor.putString("pwd_5g_portal", pwd5gPortal);
        editor.putBoolean("enable_5g_service_plan", enable5gServicePlan);
        editor.putString("default_5g_portal_timeout", default5gPortalTimeout.toString());
        editor.putString("local_ip_range", localIpRange);
        editor.putString("dynamic_app_icon", dynamicAppIcon);
        editor.commit();
    }

    /**
     * Applies the values written by saveConfig to the static fields. If nothing was ever saved,
     * the fields keep their current values, and the callback is still called at the end.
     */
    private void loadSavedConfig(Activity activity, ActivityCallback callback) {
        String key = "csl_firebase_config";
        SharedPreferences sharedPreferences = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        Boolean savedConfig = sharedPreferences.getBoolean("saved_config", false);
        if (savedConfig) {
            enable5gUsage = sharedPreferences.getBoolean("enable_5g_usage", false);
            enable5gPortal = sharedPreferences.getBoolean("enable_5g_portal", false);
            id5gPortal = sharedPreferences.getString("id_5g_portal", "");
            pwd5gPortal = sharedPreferences.getString("pwd_5g_portal", "");
            enable5gServicePlan = sharedPreferences.getBoolean("enable_5g_service_plan", false);
            String timeOut = sharedPreferences.getString("default_5g_portal_timeout", "0.0");
            // The "0.0" default parses to 0.0, and an empty stored string gives 0.
            default5gPortalTimeout = (timeOut != null && timeOut.length() > 0 ? Double.parseDouble(timeOut) : 0);
            localIpRange = sharedPreferences.getString("local_ip_range", "");
            if(localIpRange.length() > 0) {
                try {
                    // A malformed array or an entry without "start" or "end" throws JSONException
                    // partway through. localIpRanges then keeps the partly filled new list, and
                    // the copy to csl_app_local_ip is skipped.
                    JSONArray jsonArray = new JSONArray(localIpRange);
                    localIpRanges = new ArrayList();
                    for(int i=0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final JSONObject jsonObj = jsonObject;
                        Map map = new HashMap() {{
                            put("start", jsonObj.getString("start"));
                            put("end", jsonObj.getString("end"));
                        }};
                        localIpRanges.add(map);
                    }

                    // Reached only after the whole array has parsed; the raw JSON is copied into a
                    // separate preferences file under local_ip_list.
                    String localIpKey = "csl_app_local_ip";
                    SharedPreferences sp = activity.getSharedPreferences(localIpKey, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("local_ip_list", localIpRange);
                    editor.commit();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //turn off all 5g functions for no portal cases
            if(!enable5gPortal) {
                enable5gUsage = false;
                enable5gServicePlan = false;
            }
            dynamicAppIcon = sharedPreferences.getString("dynamic_app_icon", "");
            // Parsed only when non-empty; otherwise the object parsed earlier stays.
            if(dynamicAppIcon.length() > 0) {
                Gson gson = new Gson();
                dynamicAppIconObj = gson.fromJson(dynamicAppIcon, DynamicAppIconObj.class);
            }
        }
        // Called whether or not saved values existed, so callers always get one signal from this
        // path.
        callback.callbackConfig();
    }

    /**
     * A non-null remoteConfig means an earlier fetch was started and has not failed. In that case
     * no new fetch starts: a ServiceAppMainActivity is called back at once with the timeout reset
     * to 3, and any other activity gets no callback.
     */
    public void fetchConfig(Activity activity, ActivityCallback callback) {
        if(remoteConfig != null) {
            if(activity instanceof ServiceAppMainActivity) {
                default5gPortalTimeout = 3;
                callback.callbackConfig();
            }
            return;
        }

        timedOut = false;
        // Fires once after 3000 ms; the 1000 ms ticks do nothing. timedOut is set before loading
        // so that a completion arriving later sees it.
        timer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                timedOut = true;
                loadSavedConfig(activity, callback);
            }
        }.start();

        // A minimum fetch interval of 3600 seconds means fetches within an hour of the last one
        // use cached values. The 10-second fetch timeout is longer than the 3-second timer, so a
        // slow fetch ends in the timedOut branch.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .setFetchTimeoutInSeconds(10)
                .build();
        // The settings call is not awaited before fetchAndActivate starts.
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The fallback has already set the fields and called back, so a late
                        // success is only saved for the next loadSavedConfig.
                        if(timedOut) {
                            if(task.isSuccessful()) {
                                saveConfig(activity,true, remoteConfig.getBoolean("enable_5g_usage")
                                        , remoteConfig.getBoolean("enable_5g_portal"), remoteConfig.getString("id_5g_portal")
                                , remoteConfig.getString("pwd_5g_portal"), remoteConfig.getBoolean("enable_5g_service_plan"), remoteConfig.getDouble("default_5g_portal_timeout")
                                , remoteConfig.getString("local_ip_range"), remoteConfig.getString("dynamic_app_icon"));
                            }

                        } else {
                            // Cancelling first keeps onFinish from loading saved values over the
                            // fresh ones.
                            if(timer != null) timer.cancel();
                            if(task.isSuccessful()) {
                                saveConfig(activity,true, remoteConfig.getBoolean("enable_5g_usage")
                                , remoteConfig.getBoolean("enable_5g_portal"), remoteConfig.getString("id_5g_portal")
                        , remoteConfig.getString("pwd_5g_portal"), remoteConfig.getBoolean("enable_5g_service_plan"), remoteConfig.getDouble("default_5g_portal_timeout")
                                , remoteConfig.getString("local_ip_range"), remoteConfig.getString("dynamic_app_icon"));

                                boolean updated = task.getResult();

                                // Same steps as loadSavedConfig, but reading from remoteConfig;
                                // getDouble and getBoolean give 0 and false for keys that have no
                                // value.
                                enable5gUsage = remoteConfig.getBoolean("enable_5g_usage");
                                enable5gPortal = remoteConfig.getBoolean("enable_5g_portal");
                                id5gPortal = remoteConfig.getString("id_5g_portal");
                                pwd5gPortal = remoteConfig.getString("pwd_5g_portal");
                                enable5gServicePlan = remoteConfig.getBoolean("enable_5g_service_plan");
                                default5gPortalTimeout = remoteConfig.getDouble("default_5g_portal_timeout");
                                localIpRange = remoteConfig.getString("local_ip_range");

                                if(localIpRange.length() > 0) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(localIpRange);
                                        localIpRanges = new ArrayList();
                                        for(int i=0; i<jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            final JSONObject jsonObj = jsonObject;
                                            Map map = new HashMap() {{
                                                put("start", jsonObj.getString("start"));
                                                put("end", jsonObj.getString("end"));
                                            }};
                                            localIpRanges.add(map);
                                        }

                                        String localIpKey = "csl_app_local_ip";
                                        SharedPreferences sp = activity.getSharedPreferences(localIpKey, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("local_ip_list", localIpRange);
                                        editor.commit();
                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //turn off all 5g functions for no portal cases
                                if(!enable5gPortal) {
                                    enable5gUsage = false;
                                    enable5gServicePlan = false;
                                }
                                // The same empty-string rule as in loadSavedConfig applies here.
                                dynamicAppIcon = remoteConfig.getString("dynamic_app_icon");
                                if(dynamicAppIcon.length() > 0) {
                                    Gson gson = new Gson();
                                    dynamicAppIconObj = gson.fromJson(dynamicAppIcon, DynamicAppIconObj.class);
                                }

                                // Called only after all fields are set, so the callback sees the
                                // new values.
                                callback.callbackConfig();
                            } else {
                                // A failed task falls back to the last saved values.
                                Utils.showToastMessage(activity, "end RemoteConfig with fail");

                                loadSavedConfig(activity, callback);
                                // Marks the fallback as done so the failure listener does not
                                // load it and call the callback again.
                                timedOut = true;
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i("info32", "remote config failed");
                        // Clearing remoteConfig makes the next fetchConfig start a new fetch
                        // instead of taking the early-return path.
                        remoteConfig = null;
                        // Skips the fallback if the timer or the completion listener has already
                        // loaded saved values and called back.
                        if(!timedOut) {
                            if(timer != null) timer.cancel();
                            Utils.showToastMessage(activity,"end RemoteConfig onFailure");
                            loadSavedConfig(activity, callback);
                            timedOut = true;
                        }
                    }
                });

    }
}
