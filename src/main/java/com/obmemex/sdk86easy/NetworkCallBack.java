/*
 * Watches network changes through a ConnectivityManager callback and reports to one listener
 * either a country code from an IP check or a network loss. onAvailable and onLost record whether
 * a network is available. Whenever an active, connected network remains, they call checkIP. Losing
 * the network last reported available starts a 5-second timer, which reports onNetworkLost if
 * nothing has reconnected by then. checkIP runs only when the stored isLogin preference is true,
 * and it keeps at most one request in flight through a static request object and a static flag
 * that the response handler clears. Each new instance unregisters the previous instance's static
 * callback before registering its own.
 */
package com.obmemex.sdk86easy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkCallBack {
    /**
     * Static, so every instance sends through the same request object.
     */
    private static CheckIpRequest checkIpRequest;
    private NetworkCallBackListener listener;
    /**
     * Static in-flight flag: set after sendPost and cleared only by the response handler or
     * setIsSendingRequest, so until then every checkIP call skips sending.
     */
    private static boolean isSendingRequest = false;
    /**
     * Static so a new instance can unregister the callback an earlier instance registered.
     */
    private static ConnectivityManager.NetworkCallback callback;
    /**
     * Set true by onAvailable and false by onLost, then corrected from the active network's
     * connected state; the timer reads it after 5 seconds.
     */
    private boolean isAvailable;
    /**
     * String form of the last network given to onAvailable; onLost compares against it by toString
     * equality.
     */
    private String availableNetwork;
    private Timer disconnectTimer;
    private SharedPreferences sharedPreferences;
    private ConnectivityManager connectivityManager;

    NetworkCallBack(Context context){

        if(context != null) {
            // 創建ConnectivityManager用於監控網路
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            sharedPreferences = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);// 獲取共享偏好
        }

        // Runs before the new callback is built, while the static field still holds the previous
        // instance's callback; with a null context nothing is unregistered.
        unregNetworkCallback();

        // Drops the request bound to the previous instance's listener, so the next checkIP builds
        // one for this instance.
        checkIpRequest = null;
        PrintLog.print("NetworkCallBack is created");

        // 創建網路變化回調
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) { // 網路有效
                super.onAvailable(network);

                // Stored so onLost can tell whether the lost network is the one last reported
                // available.
                availableNetwork = network.toString();
                PrintLog.print("Network is now available: " + network.toString());

                isAvailable = true;

                if(connectivityManager != null) {
                    // 獲取當前網路狀態
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        PrintLog.print("onAvailable getActiveNetworkInfo: " + networkInfo.getState().toString());
                    }

                    // onAvailable is called for each matching network, not only the active one, so
                    // the active network's connected state is checked before looking up the IP.
                    boolean isConnected = networkInfo != null && networkInfo.isConnected();

                    if(isConnected) {

                        PrintLog.print("Network is connected in onAvailable");
                        checkIP();
                    }
                }else {
                    PrintLog.print("connectivityManager is null, cannot get network info");
                }
            }

            @Override
            public void onLost(Network network) { // 網路斷開
                super.onLost(network);

                PrintLog.print("Network is now lost: " + network.toString());

                isAvailable = false;

                // connect wifi to cellular or cellular to wifi
                if(network.toString().equals(availableNetwork)){
                    // lost the connection to default network, start timer
                    startDisconnectTimer();
                }

                if (connectivityManager != null) {
                    // 獲取當前網路狀態
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null){
                        PrintLog.print("onLost getActiveNetworkInfo: " + networkInfo.getState().toString());
                    }else{
                        PrintLog.print("onLost NetworkInfo = null");
                    }

                    boolean isConnected = networkInfo != null && networkInfo.isConnected();

                    // Another connected network is still active, for example after switching
                    // between Wi-Fi and mobile data, so availability is restored and the IP is
                    // checked at once; a timer started above then finds isAvailable true and does
                    // nothing unless it drops again.
                    if(isConnected){
                        // lost a network but there is still a connected network
                        PrintLog.print("Network onLost but there is still a connected network");
                        isAvailable = true;
                        checkIP();
                    }else {
                        // there is no connected network, do nothing and wait for disconnectTimer
                        PrintLog.print("Network onLost and there is no connected network");
                        isAvailable = false;
                    }
                }else {
                    PrintLog.print("connectivityManager is null, cannot get network info");
                }
            }
        };

        regNetworkCallback();
    }

    /**
     * Each call makes its own one-shot Timer, and the task cancels that local timer rather than
     * the field, so overlapping timers each end themselves.
     */
    private void startDisconnectTimer(){
        PrintLog.print("startDisconnectTimer");
        final Timer timer = new Timer("disconnectTimer1");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Acts only if nothing has marked the network available during the 5 seconds.
                if(!isAvailable) {

                    if (connectivityManager != null) {
                        // 獲取當前網路狀態
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                        if (networkInfo != null){
                            PrintLog.print("disconnectTimer getActiveNetworkInfo: " + networkInfo.getState().toString());
                        }else{
                            PrintLog.print("disconnectTimer NetworkInfo = null");
                        }

                        boolean isConnected = networkInfo != null && networkInfo.isConnected();

                        if (isConnected) {
                            // lost a network but there is still a connected network
                            PrintLog.print("disconnectTimer: there is still a connected network");
                            isAvailable = true;
                            checkIP();
                        } else {
                            // there is still no connected network after 5 seconds
                            PrintLog.print("disconnectTimer: there is no connected network");
                            isAvailable = false;
                            PrintLog.print("network is not available after 5s");
                            // With no listener set, the loss is only logged.
                            if (listener != null)
                                listener.onNetworkLost();
                        }
                    }else {
                            PrintLog.print("connectivityManager is null, cannot get network info");
                            PrintLog.print("network is not available after 5s");
                            if (listener != null)
                                listener.onNetworkLost();
                    }
                }

                timer.cancel();
            }
        };
        disconnectTimer = timer;
        disconnectTimer.schedule(task, 5000L);
    }

    /**
     * Reached from callback and timer threads; synchronized so lazy creation of the request and
     * the in-flight check happen together for this instance. With a null context sharedPreferences
     * is null, but then no callback is registered, so this is never reached.
     */
    private synchronized void checkIP(){
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        if(isLogin) {
            if (checkIpRequest == null) {
                PrintLog.print("CheckIpRequest is created");
                // Reused until a new NetworkCallBack is created, so the response handler reports
                // to the listener of the instance that created it.
                checkIpRequest = new CheckIpRequest();
                checkIpRequest.addCheckIpListner(new CheckIpCallback() {
                    @Override
                    public void onReceiveCheckIpResponse(CheckIpResponse checkIpResponse) {

                        PrintLog.print("onReceiveCheckIpResponse: " + checkIpResponse.toString());
                        PrintLog.print("responseCode: " + checkIpResponse.code + " responseDescription: " + checkIpResponse.description);
                        PrintLog.print("checkIP: " + checkIpResponse.ip);
                        PrintLog.print("checkCountryCode: " + checkIpResponse.countryCode);
                        PrintLog.print("checkCountryName: " + checkIpResponse.countryName);

                        if (listener != null) {
                            PrintLog.print("NetworkCallback is not null, callback start");
                            // An empty countryCode is replaced by the literal "HK" before it
                            // reaches the listener.
                            if (!checkIpResponse.countryCode.equals("")) {
                                listener.onReceiveNetworkInfo(checkIpResponse.countryCode);
                            } else {
                                listener.onReceiveNetworkInfo("HK");
                            }
                        } else {
                            PrintLog.print("NetworkCallback is null");
                        }

                        isSendingRequest = false;//設置sending為false，表示發送完畢
                    }
                });
            }
            // Triggers that arrive while a request is in flight are dropped, not queued, so a
            // network change during a request gets no lookup of its own.
            if (!isSendingRequest) {
                PrintLog.print("NetworkCallBack is not sending request, send now");
                checkIpRequest.sendPost();
                isSendingRequest = true;
            } else {
                PrintLog.print("NetworkCallBack is sending request, ignore any new request");
                return;
            }
        }else {
            PrintLog.print("App is not login in NetworkCallback, do not check ip");
        }
    }

    public void unregNetworkCallback(){

        // Clears callback after unregistering, so a second call does nothing.
        if(connectivityManager != null && callback != null) {
            PrintLog.print("unregNetworkCallback here");
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }

    private void regNetworkCallback(){
        // A default-built NetworkRequest makes callbacks arrive for each matching network, not
        // only the system default.
        if (connectivityManager != null && callback != null) {
            PrintLog.print("regNetworkCallback here");
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        }
    }

    /**
     * Replaces any earlier listener and returns this for chaining; events that arrive before this
     * call find a null listener.
     */
    public NetworkCallBack addListener(NetworkCallBackListener networkCallBackListener){
        listener = networkCallBackListener;
        return this;
    }

    public interface NetworkCallBackListener{
        void onReceiveNetworkInfo(String code);
        void onNetworkLost();
    }

    /**
     * These two expose the static in-flight flag; for example, setting it false lets the next
     * checkIP send again.
     */
    public static boolean getIsSendingRequest(){
        return isSendingRequest;
    }

    public static void setIsSendingRequest(boolean boo){
        isSendingRequest = boo;
    }
}
