/*
 * validateUser reads the app variant and session values from shared preferences and picks one of
 * three requests. The Constants.TAG_CLUB_SIM variant sends the session id, and the
 * Constants.TAG_SUN variant adds hkNumber. Any other non-empty variant sends the general request
 * with session id, channel and hkNumber. Each request's listener maps the reply to true only when
 * its code equals "0", and an empty variant reports false with no request sent.
 */
package com.obmemex.sdk86easy.API.UserValidation;

import android.content.Context;
import android.content.SharedPreferences;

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
import com.obmemex.sdk86easy.Constants;

/**
 * Validates the stored session ("86EasyPreferences": appVariant, validateSessionId,
 * validateChannel, hkNumber, as init86Easy saves them) with the request of the app variant, the
 * same choice JobSchedulerService makes, and reports whether the server answered code "0". With
 * Constants.BYPASS_VALIDATION the user counts as validated without a request.
 */
public class ValidationManager {
    private final Context context;
    /**
     * Must not be null, because every path of validateUser calls it without a check.
     */
    private final ValidationManagerCallback callback;

    public ValidationManager(Context context, ValidationManagerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void validateUser() {
        // The bypass returns before preferences are read, so it works even before any session is
        // saved.
        if (Constants.BYPASS_VALIDATION) {
            callback.onValidatedUser(true);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys read as "", so a device that never saved a session reaches the last branch
        // and reports false.
        String variant = prefs.getString("appVariant", "");
        String sessionId = prefs.getString("validateSessionId", "");
        String channel = prefs.getString("validateChannel", "");
        String hkNumber = prefs.getString("hkNumber", "");
        PrintLog.print("Start Validate " + variant + " user");
        if (variant.equals(Constants.TAG_CLUB_SIM)) {
            new ValidationRequestClubsim(sessionId).addValidateUserListener(new ValidationUserCallbackClubsim() {
                @Override
                public void onValidatedClubsimUser(ValidationResponseClubsim response) {
                    // "0".equals is null-safe, so a reply with a null code counts as not
                    // validated.
                    callback.onValidatedUser("0".equals(response.code));
                }
            });
        } else if (variant.equals(Constants.TAG_SUN)) {
            new ValidationRequestSunmobile(sessionId, hkNumber).addValidateUserListener(new ValidationUserCallbackSunmobile() {
                @Override
                public void onValidateSunmobileUser(ValidationResponseSunmobile response) {
                    callback.onValidatedUser("0".equals(response.code));
                }
            });
        } else if (!variant.equals("")) {
            new ValidationRequest(sessionId, channel, hkNumber).addValidateUserListener(new ValidationUserCallback() {
                @Override
                public void onValidatedUser(ValidationResponse response) {
                    callback.onValidatedUser("0".equals(response.code));
                }
            });
        } else {
            callback.onValidatedUser(false);
        }
    }
}
