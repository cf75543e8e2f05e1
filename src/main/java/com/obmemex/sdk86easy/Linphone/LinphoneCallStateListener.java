/*
 * Listener for SIP registration state changes and per-call state changes with messages.
 */
package com.obmemex.sdk86easy.Linphone;

public interface LinphoneCallStateListener {
    void registrationState(SipRegistrationState.sipRegState state, String strDescription);
    void callStateChange(SipCall call, CallStateValue.callState state, String strMessage);
}
