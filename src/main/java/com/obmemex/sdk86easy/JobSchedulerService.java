/*
 * Checks on a schedule whether the device has left China and, if so, refreshes push registration
 * for the logged-in user. Each job run increments a static counter; on every 50th run, if the
 * stored preferences show both the voice dialer and login as on, it sends a check-IP request. When
 * that response succeeds with a country other than CN, it validates the saved session using the
 * request that matches the stored app variant, and on success it registers for push notifications
 * again with the saved FCM token. Every run reports itself finished with a request to reschedule.
 */
package com.obmemex.sdk86easy;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;

public class JobSchedulerService extends JobService {
    /**
     * The static counter lasts only as long as the process, so it starts again from 0 after the
     * process is restarted.
     */
    private static int count = 0;
    public JobSchedulerService() {
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PrintLog.print("JobScheduler JobService onStart");

        // Send a check ip request once every 50 job runs.
        count ++;
        // For example, runs 1 to 49 only increment the counter, run 50 does the check and resets
        // it to 0, and the next check comes at run 100.
        if (count == 50) {
            count = 0;
            PrintLog.print("JobService After 50 cycles");
            SharedPreferences sharedPreferences = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
            boolean isVoiceDialerOn = sharedPreferences.getBoolean("voiceOn_Off", false);
            boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
            // When the user is logged in but the voice dialer is off, nothing is sent and nothing
            // is logged.
            if (isVoiceDialerOn && isLogin) {
                CheckIpRequest checkIpRequest = new CheckIpRequest();
                checkIpRequest.addCheckIpListner(new CheckIpCallback() {
                    @Override
                    public void onReceiveCheckIpResponse(CheckIpResponse response) {
                        // A code of "0" marks success; the country code must not equal "CN"
                        // exactly, and any other response is ignored without a log line.
                        if (response.code.equals("0") && !response.countryCode.equals("CN")) {
                            SharedPreferences sharedPreferences = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                            String currentVariant = sharedPreferences.getString("appVariant", "");
                            String uid = sharedPreferences.getString("validateSessionId", ""); //get saved session id
                            String channel = sharedPreferences.getString("validateChannel", ""); //get saved channel
                            String hkNumber = sharedPreferences.getString("hkNumber", ""); //get saved HK number
                            // The clubsim variant validates with the session id only; any other
                            // non-empty variant also sends the channel and HK number, and an empty
                            // variant stops here after logging.
                            if (currentVariant.equals("clubsim")) {
                                PrintLog.print("Start Validate clubsim user");
                                ValidationRequestClubsim validationRequestClubsim = new ValidationRequestClubsim(uid);
                                validationRequestClubsim.addValidateUserListener(new ValidationUserCallbackClubsim() {
                                    @Override
                                    public void onValidatedClubsimUser(ValidationResponseClubsim response) {
                                        PrintLog.print("Validate User response", "code: " + response.code + " result: " + response.result + " description: " + response.description + " clubid: " + response.clubid);
                                        SharedPreferences sharedPreferences = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                                        String token = sharedPreferences.getString("fcmToken", "");
                                        // Registration is retried only when validation returns
                                        // "0"; if no token was saved, the empty default is passed
                                        // on as it is.
                                        if (response.code.equals("0")) {
                                            PrintLog.print("JobScheduler reg again result: " + BroadsoftPushNotification.pushNotificationRegister(getApplicationContext(), token));
                                        } else {
                                            PrintLog.print("Validate user failed in JobScheduler, not reg again");
                                        }
                                    }
                                });
                            } else if (!currentVariant.equals("")) {
                                PrintLog.print("Start Validate " + currentVariant + " user");
                                ValidationRequest validationRequest = new ValidationRequest(uid, channel, hkNumber);
                                validationRequest.addValidateUserListener(new ValidationUserCallback() {
                                    @Override
                                    public void onValidatedUser(ValidationResponse response) {
                                        PrintLog.print("Validate User response", "code: " + response.code + " result: " + response.result + " description: " + response.description + " data: " + response.data + " errorCode: " + response.errorCode);
                                        SharedPreferences sharedPreferences = getSharedPreferences("86EasyPreferences", MODE_PRIVATE);
                                        String token = sharedPreferences.getString("fcmToken", ""); //get FCM token.
                                        if (response.code.equals("0")) {
                                            PrintLog.print("JobScheduler reg again result: " + BroadsoftPushNotification.pushNotificationRegister(getApplicationContext(), token));
                                        } else {
                                            PrintLog.print("Validate user failed in JobScheduler, not reg again");
                                        }
                                    }
                                });
                            } else {
                                PrintLog.print("SharedPreference has empty appVariant");
                            }
                        }
                    }
                });
                checkIpRequest.sendPost();
            } else if (!isLogin) {
                PrintLog.print("App is not login in JobScheduler, don not check ip");
            }
        }

        // The true argument asks the system to reschedule this job according to its backoff
        // policy.
        jobFinished(params, true);

        // Return false as the work is done.
        return false;
    }



    @Override
    public boolean onStopJob(JobParameters params) {
        PrintLog.print("JobScheduler JobService onStop");
        return false;
    }
}
