/*
 * Wraps one SIP call for the app. It records the direction and the remote user and display names,
 * either taken from a LinphoneCall or passed in directly, and forwards accept, reject and end
 * actions to a LinphoneCallFunction.
 */
package com.obmemex.sdk86easy.Linphone;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;

public class SipCall {

    public final String Unknown  = "Unknown Number";
    public final String IncomingCall = "IncomingCall";
    public final String OutgoingCall = "OutgoingCall";

    private LinphoneCallFunction callFunction = null;
    public LinphoneAddress remoteAddress = null;
    public LinphoneCall sipcall = null;
    public String direction = "";
    public String UserName;
    public String DisplayName;

    /**
     * No LinphoneCall is given here, so sipcall and remoteAddress stay null, and state is stored
     * as the direction text.
     */
    public SipCall(String username , String displayName , String state){
        callFunction = new LinphoneCallFunction();
        this.direction = state;
        this.UserName = username;
        this.DisplayName = displayName;
    }
    public SipCall(LinphoneCall call){
        callFunction = new LinphoneCallFunction();
        sipcall = call;


        //Get Direction
        direction = sipcall.getDirection().equals(CallDirection.Incoming)?IncomingCall:OutgoingCall;
        remoteAddress = sipcall.getRemoteAddress()!=null?sipcall.getRemoteAddress():null;

        //Get the remote user name and display name
        if(remoteAddress != null){
            UserName = remoteAddress.getUserName()!=null?remoteAddress.getUserName():Unknown;
            DisplayName = remoteAddress.getDisplayName()!=null?remoteAddress.getDisplayName():Unknown;
        }

    }

    /**
     * acceptCall and rejectCall pass no call to LinphoneCallFunction; only endCall passes sipcall.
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
    public String getDirection(){
        return this.direction;
    }
    public String getDisplayName(){
        return this.DisplayName;
    }
    public LinphoneCall getSipcall(){
        return this.sipcall;
    }
    public LinphoneAddress getRemoteAddress(){return this.remoteAddress;}
    public String getUserName(){
        return this.UserName;
    }
}
