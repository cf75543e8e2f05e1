/*
 * Pauses every SIP call when the phone's native call rings or goes off hook, and resumes the SIP
 * call half a second after the native call returns to idle. Each broadcast carries the telephony
 * state extra. Nothing happens while the manager has no SIP core.
 */
package com.obmemex.sdk86easy.SystemCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.Smartline86EasyManager;

public class NativePhoneStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Ringing, off-hook and idle are acted on; any other state value returns without doing
        // anything.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        Smartline86EasyManager smartline86EasyManager = Smartline86EasyManager.getInstance();
        final SipCore sipCore = smartline86EasyManager.getSipCore();

        if (sipCore == null)
            return;

        String temp = "";
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
            temp = "Native incoming call";
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            temp = "Native call off hook";
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
            PrintLog.print("Native call already ended");
            // The Handler is bound to the looper of the thread running onReceive. The 500 ms delay
            // comes before the resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sipCore.resumeCall();
                }
            },500);

            return;
        } else {
            return;
        }
        PrintLog.print(temp);
        // Ringing and off-hook both lead here, so the SIP calls are paused as soon as a native
        // call appears.
        sipCore.pauseAllCalls();

    }

}
