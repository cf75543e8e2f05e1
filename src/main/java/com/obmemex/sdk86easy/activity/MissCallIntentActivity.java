/*
 * Opened when a missed-call notification is tapped: it validates the user, then shows the call log
 * or simply closes. ValidationManager reports the result through a callback. A valid user goes to
 * showCallLog, and an invalid one closes this activity. showCallLog does nothing during a call.
 * Otherwise it swaps the fragment in a running FragmentHolder, or starts a new FragmentHolder set
 * to open on the call log.
 */
package com.obmemex.sdk86easy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManager;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManagerCallback;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.R;

public class MissCallIntentActivity extends Activity {
    /**
     * Static helper used from the validation callback to reach the private showCallLog.
     */
    static void openCallLog(MissCallIntentActivity activity) {
        activity.showCallLog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateUser();
    }

    private void validateUser() {
        ValidationManager validationManager = new ValidationManager(this, new ValidationManagerCallback() {

            @Override
            public void onValidatedUser(boolean isValidUser) {
                if (isValidUser) {
                    openCallLog(MissCallIntentActivity.this);
                } else {
                    finish();
                }
            }
        });
        validationManager.validateUser();
    }

    private void showCallLog() {
        // While a call is in progress the tap is ignored and this activity closes.
        if (CallUtils.isInCall) {
            PrintLog.print("user is in call, ignore misscallnotification");
            finish();
            return;
        }
        // A live FragmentHolder gets the call log through its static replaceFragment, which uses
        // the fragment manager it set in onCreate.
        if (FragmentHolder.isActivityCreated) {
            finish();
            FragmentHolder.replaceFragment(R.layout.fragment_calllog);

        } else {
            Intent intent = new Intent(this, FragmentHolder.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Set before starting the activity, because FragmentHolder.onCreate reads it to choose
            // the first fragment.
            FragmentHolder.selectFragmentId = R.layout.fragment_calllog;

            finish();
            this.startActivity(intent);

        }
    }
}
