/*
 * Describes one SIP call: its direction, remote user and display names, and the underlying
 * LinphoneCall when built from one. The LinphoneCall constructor takes the direction from the call
 * and fills the names from the remote address, using "Unknown Number" for any missing name. The
 * string constructor only stores the values it is given. Each instance makes its own
 * LinphoneCallFunction to act on calls.
 */
package com.obmemex.sdk86easy;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;

public class SipCall {

    public SipCall(String userName,String displayName,String dir){
        this.direction = dir;
        this.UserName = userName;
        this.DisplayName = displayName;
    }

    public SipCall(LinphoneCall call){

        sipcall = call;

        this.direction = sipcall.getDirection().equals(CallDirection.Incoming)?IncomingCall:OutgoingCall;

        // If the remote address is null, UserName and DisplayName stay null rather than Unknown.
        this.remoteAddress = sipcall.getRemoteAddress() != null ?
                sipcall.getRemoteAddress() : null;

        if (remoteAddress != null) {
            UserName = remoteAddress.getUserName() != null ?
                    remoteAddress.getUserName() : Unknown;

            DisplayName = remoteAddress.getDisplayName() != null ?
                    remoteAddress.getDisplayName() : Unknown;
        }
    }

    public String UserName;
    public String DisplayName;

    public LinphoneCall getSipcall() {
        return sipcall;
    }

    public LinphoneCall sipcall;

    /**
     * Built per SipCall, so constructing one fetches the core through instance().
     */
    private LinphoneCallFunction callFunction = new LinphoneCallFunction();

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    public LinphoneAddress remoteAddress;
    public String getDirection() {
        return direction;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getUserName() {
        return UserName;
    }


    public String direction;
    public final String Unknown = "Unknown Number";
    public final String IncomingCall = "IncomingCall";
    public final String OutgoingCall = "OutgoingCall";

    /**
     * acceptCall and rejectCall act on the core's current call, which need not be this one; only
     * endCall targets the wrapped call.
     */
    public void acceptCall(){
        callFunction.acceptCall();
    }

    public void rejectCall(){
        callFunction.rejectCall();
    }

    public void endCall(){
        callFunction.endCall(sipcall);
    }
}
