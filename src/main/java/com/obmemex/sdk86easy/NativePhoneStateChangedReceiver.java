/*
 * Reacts to phone-state broadcasts by putting SIP calls on hold while a native call rings or is
 * active, and resuming afterwards. It reads the state extra and fetches the SIP core from the
 * shared manager, returning early if there is none. An idle state schedules a resume for 500 ms
 * later. Ringing and off-hook both pause all calls.
 */
package com.obmemex.sdk86easy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class NativePhoneStateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();
        if(sipCore == null) return;

        if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
            //disconnected
            PrintLog.print("Native call already ended");
            // The resume is posted to a Handler with a 500 ms delay instead of running inside
            // onReceive.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sipCore.resumeCall();
                }
            }, 500);
        }else if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
            //set on hold

            PrintLog.print("Native incoming call");
            sipCore.pauseAllCalls();
        }else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
            //set on hold
            PrintLog.print("Native call off hook");
            sipCore.pauseAllCalls();
        }
    }



}
