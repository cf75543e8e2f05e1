/*
 * Reacts to connectivity broadcasts. When there is no active network, it starts a five-second
 * timer that ends the current SIP call if the network is still missing when the timer fires. When
 * a network is present, it sets the SIP core's reachability to false and then back to true.
 */
package com.obmemex.sdk86easy.SystemCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * A new Timer is assigned on each loss of network, replacing the earlier reference.
     */
    Timer disconnectTimer;

    private void startDisconnectTimer(final Context context){

        // Runs once on the Timer's own thread after 5000 ms and checks the network again instead
        // of relying on the earlier broadcast, so a reconnection within five seconds keeps the
        // call.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                NetworkInfo activeNetwork = null;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null){
                    activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork == null){
                        SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();
                        if (sipCore != null && sipCore.isInCall()){
                            PrintLog.print("disconnectTimer2","end call when is not reconnected");
                            sipCore.endCall();
                        }
                    }
                }
                // Cancelling after the single run stops the timer's thread.
                disconnectTimer.cancel();
            }
        };
        disconnectTimer = new Timer("disconnectTimer2");
        disconnectTimer.schedule(timerTask, 5000);
    }


    @Override
    public void onReceive(final Context context, Intent intent) {

        PrintLog.print("NetworkBroadcast is received");
        NetworkInfo activeNetwork = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null){
            activeNetwork = cm.getActiveNetworkInfo();
            // A broadcast with no active network only starts the timer; the reachability toggle
            // below is skipped.
            if (activeNetwork == null){
                startDisconnectTimer(context);
            }
        }

        if (activeNetwork != null){
            SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();

            if (sipCore != null){
                // Flipping reachability to false and straight back to true gives the SIP core both
                // transitions on every broadcast that has a network, including a switch between
                // two connected networks.
                sipCore.setNetworkReachable(false);
                sipCore.setNetworkReachable(true);
            }

        }

    }

}
