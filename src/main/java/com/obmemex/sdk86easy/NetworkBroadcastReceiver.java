/*
 * Handles connectivity broadcasts for the SIP core. When a network is active, it marks the core
 * unreachable and then reachable again. When no network is active, it starts a 5-second one-shot
 * timer. If the device is still offline when that timer fires, the timer ends any call in
 * progress.
 */
package com.obmemex.sdk86easy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    /**
     * Rewritten by every startDisconnectTimer call; the task cancels whichever timer this field
     * holds when it runs.
     */
    Timer disconnectTimer;

    @Override
    public void onReceive(Context context, Intent intent) {
        PrintLog.print("NetworkBroadcast is received");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if(cm != null){
            activeNetwork = cm.getActiveNetworkInfo();
            if(activeNetwork == null){
                startDisconnectTimer(context);
            }
        }

        if (activeNetwork != null) { // connected to the internet

                //check unregister core
                SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();
                if(sipCore == null)
                    return;

                // Reports the network as unreachable and then reachable, so a change of network is
                // signalled to the core as a loss followed by a recovery.
                sipCore.setNetworkReachable(false);
                sipCore.setNetworkReachable(true);
        }
    }

    private void startDisconnectTimer(Context context){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm != null){
                    if(cm.getActiveNetworkInfo() == null) {

                        Smartline86EasyManager es = Smartline86EasyManager.getInstance();

                        //check unregister core
                        SipCore sipCore = es.getSipCore();
                        // Only a call in progress is ended; if a network came back within the 5
                        // seconds, nothing happens.
                        if(sipCore != null && sipCore.isInCall()) {
                            PrintLog.print("disconnectTimer2", "end call when is not reconnected");
                            sipCore.endCall();
                        }
                    }
                }
                // Cancelling after the single run lets the timer's thread exit.
                disconnectTimer.cancel();
            }
        };
        disconnectTimer = new Timer("disconnectTimer2");
        disconnectTimer.schedule(task, 5000L);
    }
}
