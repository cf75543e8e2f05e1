/*
 * Watches the device's networks through a ConnectivityManager callback and turns connection
 * changes into listener events. When a connected network appears, it sends a CheckIpRequest and
 * passes back the country code. When the tracked network is lost, it waits five seconds before
 * reporting the loss. The callback, the request object and the in-flight flag are static, so the
 * constructor first unregisters any earlier callback and then makes itself activeInstance, whose
 * listener receives IP results. IP checks run only while the "isLogin" preference is true, and a
 * listener is attached with addListener after construction.
 */
package com.obmemex.sdk86easy.SystemCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.obmemex.sdk86easy.API.Location.CheckIpRequest;
import com.obmemex.sdk86easy.API.PrintLog;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkCallBack {
    /**
     * Written by onAvailable, onLost and the timer task; the timer reads it after the delay to
     * decide whether the loss still stands.
     */
    private boolean isAvailable;
    /**
     * String form of the last network passed to onAvailable; onLost compares against it so that
     * losing some other network does not start the disconnect timer.
     */
    private String availableNetwork;
    private SharedPreferences sharedPreferences;
    private ConnectivityManager connectivityManager;
    /**
     * Static, so it is shared by every instance: sendPost sets it, and the response handler or
     * setIsSendingRequest clears it.
     */
    private static boolean isSendingRequest = false;
    private Context mContext;
    private NetworkCallBackListener listener;
    /**
     * Static, so one request object with one response handler serves every instance.
     */
    private static CheckIpRequest checkIpRequest;
    /**
     * The most recently constructed instance; volatile so the response handler's thread sees the
     * latest assignment.
     */
    private static volatile NetworkCallBack activeInstance;
    /**
     * Holds only the most recently started timer; each timer cancels itself after its single run.
     */
    private Timer disconnectTimer;
    /**
     * Static so a new instance can unregister the callback left by an earlier one; it is nulled
     * once unregistered.
     */
    private static NetworkCallback callback;

    /**
     * With a null context, connectivityManager stays null, so both unregistering and registering
     * are skipped.
     */
    public NetworkCallBack(Context context) {
        if (context != null) {
            mContext = context;
            connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            sharedPreferences = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        }

        // Uses the still-set static reference to drop the previous instance's callback before it
        // is replaced; otherwise both callbacks would keep firing.
        unregNetworkCallback();

        // Set before registration so any IP response reaches this instance's listener.
        activeInstance = this;
        PrintLog.print("NetworkCallBack is created");
        callback = new NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                availableNetwork = network.toString();
                PrintLog.print("Network is now available: " + network);
                isAvailable = true;

                if (connectivityManager != null) {
                    // The callback matches any network that fits a request with no added
                    // constraints, so the active network's state is checked before sending an IP
                    // request.
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        PrintLog.print("onAvailable getActiveNetworkInfo: " + info.getState().toString());
                    }

                    if (info != null && info.isConnected()) {
                        PrintLog.print("Network is connected in onAvailable");
                        checkIP();
                    }
                } else  {
                    PrintLog.print("connectivityManager is null, cannot get network info");
                }

            }
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                PrintLog.print("Network is now lost: " + network);
                isAvailable = false;

                // For example, when Wi-Fi drops while mobile data is still up, the lost network is
                // compared with the last one reported available.
                if (network.toString().equals(availableNetwork))
                    startDisconnectTimer();

                if (connectivityManager != null) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null)
                        PrintLog.print("onLost getActiveNetworkInfo: " + info.getState().toString());
                    else
                        PrintLog.print("onLost NetworkInfo = null");

                    // Another network still connects the device, so availability is restored at
                    // once; a timer started above will then find isAvailable true and skip
                    // onNetworkLost.
                    if (info != null && info.isConnected()) {
                        PrintLog.print("Network onLost but there is still a connected network");
                        isAvailable = true;
                        checkIP();
                    } else {
                        PrintLog.print("Network onLost and there is no connected network");
                        isAvailable = false;
                    }
                } else  {
                    PrintLog.print("connectivityManager is null, cannot get network info");
                }

            }
        };

        regNetworkCallback();

    }

    /**
     * Sends at most one IP check at a time, gated on the stored login flag; voiceToggle is only
     * logged.
     */
    private synchronized void checkIP() {
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        boolean voiceToggle = sharedPreferences.getBoolean("voiceOn_Off", false);
        if (isLogin) {
            // Created once, with the first context seen. The response handler reports to the
            // listener of the most recently created instance.
            if (checkIpRequest == null) {
                PrintLog.print("CheckIpRequest is created");
                checkIpRequest = new CheckIpRequest(mContext);
                checkIpRequest.addCheckIpListner(checkIpResponse -> {
                    PrintLog.print("onReceiveCheckIpResponse: "+checkIpResponse.toString());

                    PrintLog.print("responseCode: " + checkIpResponse.code + " responseDescription: " + checkIpResponse.description);
                    PrintLog.print("checkIP: " + checkIpResponse.ip);
                    PrintLog.print("checkCountryCode: " + checkIpResponse.countryCode);
                    PrintLog.print("checkCountryName: " + checkIpResponse.countryName);
                    // Reads activeInstance when the response arrives, not when the handler was
                    // created, so a newer instance's listener gets the result.
                    NetworkCallBackListener currentListener = activeInstance.listener;
                    if (currentListener != null) {
                        PrintLog.print("NetworkCallback is not null, callback start");
                        // An empty country code is reported as "HK".
                        if (!(checkIpResponse.countryCode).equals("")) {
                            currentListener.onReceiveNetworkInfo(checkIpResponse.countryCode);
                        } else {
                            currentListener.onReceiveNetworkInfo("HK");
                        }
                    } else {
                        PrintLog.print("NetworkCallback is null");
                    }
                    // Clearing the flag lets the next checkIP call send again.
                    isSendingRequest = false;
                });
            }
            // While a request is in flight, later calls are ignored rather than queued.
            if (!isSendingRequest) {
                PrintLog.print("NetworkCallBack is not sending request, send now");
                checkIpRequest.sendPost();
                isSendingRequest = true;
            } else {
                PrintLog.print("NetworkCallBack is sending request, ignore any new request");
            }
        } else {
            PrintLog.print("NetworkCallback isLogin:" + isLogin + " voiceOn_Off:" + voiceToggle + ", do not check ip");
        }
    }

    public static boolean getIsSendingRequest() {
        return isSendingRequest;
    }

    public static void setIsSendingRequest(boolean isSendingRequest1) {
        isSendingRequest = isSendingRequest1;
    }

    /**
     * Each call creates a new Timer thread. After 5000 ms the task rechecks the state: lost at 0 s
     * and back via onAvailable at 2 s means isAvailable is true at 5 s, so nothing is reported.
     */
    private void startDisconnectTimer() {
        PrintLog.print("startDisconnectTimer");
        final Timer timer = new Timer("disconnectTimer1");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!isAvailable) {
                    if (connectivityManager != null) {
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        if (info != null)
                            PrintLog.print("disconnectTimer getActiveNetworkInfo: " + info.getState().toString());
                        else
                            PrintLog.print("disconnectTimer NetworkInfo = null");

                        if (info != null && info.isConnected()) {
                            PrintLog.print("disconnectTimer: there is still a connected network");
                            isAvailable = true;
                            checkIP();
                        } else {
                            PrintLog.print("disconnectTimer: there is no connected network");
                            isAvailable = false;
                            PrintLog.print("network is not available after 5s");
                            if (listener != null) {
                                listener.onNetworkLost();
                            }
                        }

                    } else {
                        PrintLog.print("connectivityManager is null, cannot get network info");
                        PrintLog.print("network is not available after 5s");
                        if (listener != null) {
                            listener.onNetworkLost();
                        }
                    }

                }
                // Ends the timer's background thread after its one run.
                timer.cancel();
            }
        };
        disconnectTimer = timer;
        disconnectTimer.schedule(task, 5000);
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public NetworkCallBack addListener(NetworkCallBackListener listener) {
        this.listener = listener;
        return this;
    }

    private void regNetworkCallback() {
        if (connectivityManager != null && callback != null) {
            PrintLog.print("regNetworkCallback here");
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().build(),
                    callback);
        }
    }

    public void unregNetworkCallback() {
        if (connectivityManager != null && callback != null) {
            PrintLog.print("unregNetworkCallback here");
            connectivityManager.unregisterNetworkCallback(callback);
            // Nulling makes a repeat call a no-op and stops regNetworkCallback from registering
            // again.
            callback = null;
        }
    }

    /**
     * onReceiveNetworkInfo gets the country code or "HK"; onNetworkLost fires only after five
     * seconds with no connected network.
     */
    public interface NetworkCallBackListener {
        void onReceiveNetworkInfo(String countryCode);
        void onNetworkLost();

    }
}
