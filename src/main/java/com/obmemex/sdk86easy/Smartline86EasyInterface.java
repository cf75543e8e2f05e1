/*
 * Declares the SDK's entry points: setting and clearing the button listener, and starting and
 * ending a session with init86Easy and logout86Easy. It also covers placing calls, showing the
 * call log, handling incoming calls and push-token state, and reporting missed calls and the SDK
 * version.
 */
package com.obmemex.sdk86easy;

import android.content.Context;

/**
 * The SDK's public entry points, as Smartline86EasyManager implements them.
 */
public interface Smartline86EasyInterface {
    public void addListener(ButtonCallback buttonCallback);

    public void deleteListener();

    public int getMissCallNum();

    /**
     * The outcome arrives through init86EasyCallback, not as a return value.
     */
    public void init86Easy(Context context, String userHkNum, String userId, Init86EasyCallback init86EasyCallback, String validateSessionId, String validateChannel, String appVariant, String language, boolean changePW, String appVersion);

    public void makeCall(String dialNum, String language);

    public void showCallLog(String language);

    public void logout86Easy();

    public void setCallState(boolean callState, String Token);

    public void inComingCall(String type, String callId, String caller, String dest, String dialedNumber, String location, boolean migration, String traceId, String targetDomain);

    public String sdk_version();

    public void addAccount(String username, String password, String domain);
}
