/*
 * Runs as a scheduled job that, on every fiftieth start, looks up the device's IP location and,
 * when the user is logged in with VoIP switched on, revalidates the saved session. On a lookup
 * code of "0" with a country code other than "CN", it picks the validation request that matches
 * the stored app variant. A validation code of "0" then re-registers push notifications with the
 * stored FCM token. All settings come from the "86EasyPreferences" shared preferences. Results
 * arrive later through listener callbacks, so onStartJob returns before the lookup or the
 * validation completes.
 */
package com.obmemex.sdk86easy.SystemCallback;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.Location.CheckIpCallback;
import com.obmemex.sdk86easy.API.Location.CheckIpRequest;
import com.obmemex.sdk86easy.API.Location.CheckIpResponse;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.ValidationRequest;
import com.obmemex.sdk86easy.API.ValidationRequestClubsim;
import com.obmemex.sdk86easy.API.ValidationRequestSunmobile;
import com.obmemex.sdk86easy.API.ValidationResponse;
import com.obmemex.sdk86easy.API.ValidationResponseClubsim;
import com.obmemex.sdk86easy.API.ValidationResponseSunmobile;
import com.obmemex.sdk86easy.API.ValidationUserCallback;
import com.obmemex.sdk86easy.API.ValidationUserCallbackClubsim;
import com.obmemex.sdk86easy.API.ValidationUserCallbackSunmobile;

public class JobSchedulerService extends JobService {

    /**
     * Static, so the count carries over between job runs while the process lives; it goes back to
     * 0 each time it reaches 50.
     */
    private static int count;


    @Override
    public boolean onStartJob(JobParameters params) {

        PrintLog.print("JobScheduler JobService onStart");
        // Example: starts 1 to 49 only log and increment; the 50th start resets the count to 0 and
        // runs the check, so the check happens once per 50 job runs.
        count++;
        if ((count == 50)){
            count = 0;
            PrintLog.print("JobService After 50 cycles");

            // Both flags default to false, so a missing preference skips the check entirely.
            SharedPreferences prefs = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
            final boolean voipOn = prefs.getBoolean("voiceOn_Off", false);
            final boolean isLogin = prefs.getBoolean("isLogin", false);

            // The check runs only when both flags are true; logged in with VoIP off falls through
            // without any log.
            if (voipOn && isLogin){
                CheckIpRequest cr = new CheckIpRequest();
                // The listener is attached before sendPost so that the response has somewhere to
                // go.
                cr.addCheckIpListner(new CheckIpCallback() {
                    @Override
                    public void onReceiveCheckIpResponse(CheckIpResponse checkIpResponse) {
                        // Any other lookup result is dropped without a log or a validation
                        // attempt.
                        if (checkIpResponse.code.equals("0") && !checkIpResponse.countryCode.equals("CN")){

                            String variant;
                            String sessionId;
                            String bsValidateChannel;
                            String epadNum;

                            // Preferences are read again inside the callback; each missing value
                            // comes back as an empty string.
                            SharedPreferences prefs = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                            variant = prefs.getString("appVariant", "");
                            sessionId = prefs.getString("validateSessionId", "");
                            bsValidateChannel = prefs.getString("validateChannel", "");
                            epadNum = prefs.getString("hkNumber","");

                            // The variant chooses the request: "clubsim" sends only the session
                            // ID, "sun" adds the hkNumber value, and any other non-empty variant
                            // also sends the validate channel.
                            if (variant.equals("clubsim")){

                                PrintLog.print("Start Validate clubsim user");
                                ValidationRequestClubsim validationRequest = new ValidationRequestClubsim(sessionId);
                                validationRequest.addValidateUserListener(new ValidationUserCallbackClubsim() {
                                    // Response Received Callback
                                    @Override
                                    public void onValidatedClubsimUser(ValidationResponseClubsim response) {

                                        PrintLog.print("Validate User response", "code: " + response.code + " result: " + response.result + " description: " + response.description + " clubid: " + response.clubid);
                                        SharedPreferences prefers = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                                        String fcmToken = prefers.getString("fcmToken","");
                                        // Registration uses whatever token is stored, even an
                                        // empty one, and its result is only reported through the
                                        // server log.
                                        if (response.code.equals("0"))
                                            PrintLog.printToServer("JobScheduler", "reg again result:" + BroadsoftPushNotification.pushNotificationRegister(getApplicationContext(), fcmToken));
                                        else
                                            PrintLog.printToServer("JobScheduler", "validate failed, not reg again");
                                    }
                                });
                            } else if (variant.equals("sun")){
                                PrintLog.print("Start Validate sunmobile user");
                                ValidationRequestSunmobile validationRequest = new ValidationRequestSunmobile(sessionId, epadNum);
                                validationRequest.addValidateUserListener(new ValidationUserCallbackSunmobile() {
                                    // Response Received Callback
                                    @Override
                                    public void onValidateSunmobileUser(ValidationResponseSunmobile response) {

                                        PrintLog.print("Validate User response", "code: " + response.code + " message: " + response.message);
                                        SharedPreferences prefers = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                                        String fcmToken = prefers.getString("fcmToken","");
                                        if (response.code.equals("0"))
                                            PrintLog.printToServer("JobScheduler", "reg again result:" + BroadsoftPushNotification.pushNotificationRegister(getApplicationContext(), fcmToken));
                                        else
                                            PrintLog.printToServer("JobScheduler", "validate failed, not reg again");
                                    }
                                });
                            } else if (!variant.equals("")) {
                                    PrintLog.print("Start Validate " + variant + " user");
                                    // Every variant other than "clubsim", "sun" and the empty
                                    // string takes this generic path.
                                    ValidationRequest validationRequest = new ValidationRequest(sessionId, bsValidateChannel, epadNum);
                                    validationRequest.addValidateUserListener(new ValidationUserCallback() {
                                        // Response Received Callback
                                        @Override
                                        public void onValidatedUser(ValidationResponse response) {

                                            PrintLog.print("Validate User response", "code: " + response.code + " result: " + response.result + " description: " + response.description + " data: " + response.data + " errorCode: " + response.errorCode);
                                            SharedPreferences prefers = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                                            String fcmToken = prefers.getString("fcmToken","");
                                            if (response.code.equals("0"))
                                                PrintLog.printToServer("JobScheduler", "reg again result:" + BroadsoftPushNotification.pushNotificationRegister(getApplicationContext(), fcmToken));
                                            else
                                                PrintLog.printToServer("JobScheduler", "validate failed, not reg again");
                                        }
                                    });
                                }
                            else {
                                // An empty variant means the app never stored one, so no request
                                // can be built.
                                PrintLog.printToServer("JobScheduler", "SharedPreference has empty appVariant");
                            }
                        }
                    }
                });
                // Starts the lookup; everything in the callback above runs only after the response
                // arrives.
                cr.sendPost();
            } else if (!isLogin){
                // Only the not-logged-in case is logged; logged in with VoIP off falls through
                // silently.
                PrintLog.printToServer("JobScheduler", "App is not login in JobScheduler, don not check ip");
            }
        }

        // Passing true asks the scheduler to run the job again. Returning false tells the system
        // that no work is still running, even though the lookup and validation callbacks may not
        // have fired yet.
        jobFinished(params, true);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        PrintLog.print("JobScheduler JobService onStop");
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }

}
