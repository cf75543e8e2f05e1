package com.obmemex.sdk86easy.Linphone;

import android.content.Context;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCore;

/**
 * Thin facade over InitLinphone and LinphoneCallFunction; call, audio and registration actions are
 * forwarded to them.
 */
public class SipCore {
    public InitLinphone initLinphone;
    private LinphoneCore mLinphoneCore;
    private LinphoneCallFunction callFunction;
    private SipCore sipCore;
    private Context context;

    SipCore(Context c) {
        // sipCore is an instance field, so it is always null at this point and the body always
        // runs; clearing it in undoSipReg affects only this object.
        if (sipCore == null) {
            this.initLinphone = new InitLinphone(c);
            context = c;

            sipCore = this;

            if (initLinphone.getLinphoneCore() == null) {
                initLinphoneCore();
            }

            // Read after the core is initialized. This field is not refreshed when the
            // initLinphoneCore overloads are called later.
            mLinphoneCore = initLinphone.getLinphoneCore();

            callFunction = new LinphoneCallFunction();
        }
    }

    /**
     * Same sequence as the other constructor, with primaryModel passed to both InitLinphone and
     * core setup.
     */
    public SipCore(Context c , int primaryModel) {
        if (sipCore == null)
        {
            this.initLinphone = new InitLinphone(c, primaryModel);
            context = c;

            sipCore = this;

            if (initLinphone.getLinphoneCore() == null)
            {
                initLinphoneCore(primaryModel);
            }

            mLinphoneCore = initLinphone.getLinphoneCore();

            callFunction = new LinphoneCallFunction();
        }
    }

    public void setNetworkReachable(boolean isReachable){
        callFunction.setNetworkReachable(isReachable);
    }
    /**
     * Sends the tone to the remote side, then plays it locally for duration.
     */
    public void useDTMF(char dtmf  , int duration){
        callFunction.sendDtmf(dtmf);
        callFunction.playDtmf(dtmf, duration);
    }
    public void stopDtmf(){
        callFunction.stopDtmf();
    }

    public void acceptCall(){
        callFunction.acceptCall();
    }
    public void endCall(){
            callFunction.endCall();
    }
    public void pauseAllCalls(){
        callFunction.pauseAllCalls();
    }
    public void resumeCall(){
        callFunction.resumeCall();
    }

    public void rejectCall(){
        callFunction.rejectCall();
    }
    public void rejectCall(SipCall call){
        callFunction.rejectCall(call);
    }
    public void toggleSpeaker(){
        callFunction.toggleSpeaker();
    }
    public void toggleMuteMic(){
        callFunction.toggleMuteMic();
    }

    //Refresh register
    public void refreshRegisters(){
        callFunction.refreshRegisters();
    }

    public void endAllCall(){
        callFunction.endAllCall();
    }

    public void initLinphoneCore(LinphoneProxyConf linphoneConf ,TunnelInfo tunnelInfo){
        initLinphone.initLinphoneCore(linphoneConf , tunnelInfo);
    }
    public void initLinphoneCore(LinphoneProxyConf linphoneConf){
        initLinphone.initLinphoneCore(linphoneConf);
    }
    public void initLinphoneCore(){
        initLinphone.initLinphoneCore();
    }
     public void initLinphoneCore(int primaryModel){
        initLinphone.initLinphoneCore(primaryModel);
    }

    public void startSipCore(){
        initLinphone.startLinphoneCore();

    }
    public void undoSipReg(){
        PrintLog.print("Undo SIP reg begin");
        initLinphone.undoSipReg();
        sipCore = null;
        PrintLog.print("End of undo SIP reg");
    }
    public boolean isInCall(){
        // Returns false when no core was available at construction.
        return  mLinphoneCore != null ? mLinphoneCore.isIncall() : false;
    }
    public void voipCall(String voipNumber){
        callFunction.voipCall(voipNumber);
    }
    public void setUserAgent(String name ,String version){
        // Skipped without notice when no core exists.
        if(mLinphoneCore != null)
            mLinphoneCore.setUserAgent(name , version);
    }
}
