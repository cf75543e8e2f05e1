/*
 * Wraps call control on the Linphone core: answering, ending, rejecting, holding and resuming
 * calls, DTMF, mic and speaker toggles, and dialling. Almost every method fetches the core through
 * instance() at the moment it runs. The exception is endCall(LinphoneCall), which prefers the
 * mLinphoneCore field cached by the constructor and fetches the core again only when that field is
 * null. The class keeps no call state of its own, so its methods can be called in any order. Most
 * of them do require a non-null core, and several act on whatever call the core reports as
 * current.
 */
package com.obmemex.sdk86easy.Linphone;

import android.util.Log;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

import com.obmemex.sdk86easy.API.PrintLog;

public class LinphoneCallFunction extends InitLinphone{

    private LinphoneCall lcCall;
    public LinphoneCore mLinphoneCore;


    public LinphoneCallFunction() {
        // Caches the core at construction; endCall(LinphoneCall) fetches it again if this ends up
        // null.
        mLinphoneCore = instance().getLinphoneCore();
    }

    public void acceptCall(){
        try {
            // Answers whatever call the core reports as current; a LinphoneCoreException is
            // printed, not rethrown.
            instance().getLinphoneCore().acceptCall(instance().getLinphoneCore().getCurrentCall());
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * With zero or one call this does nothing, so a lone call has to be ended through endCall().
     */
    public void endAllCall(){
        // 如果大於1個通話連接，則中止所有連接
        if(instance().getLinphoneCore().getCalls().length > 1){
            instance().getLinphoneCore().terminateAllCalls();
        }
    }

    /**
     * Picks a teardown path by call count: two or more calls are all terminated; otherwise a
     * conference is ended as a whole, or else the call at index 0 is terminated.
     */
    public void endCall() {
        //check session call
        if(instance().getLinphoneCore().getCalls().length <= 1)
        {
            //conference call
            if (instance().getLinphoneCore().isInConference()) {
                //terminate conference call
                instance().getLinphoneCore().terminateConference();
            }else {

                // The count can be zero in this branch, so this guards the index-0 access below.
                if (instance().getLinphoneCore().getCalls().length != 0) {
                    LinphoneCall call = instance().getLinphoneCore().getCalls()[0];
                    instance().getLinphoneCore().terminateCall(call);
                }
            }
        }else {
            instance().getLinphoneCore().terminateAllCalls();
        }
    }

    /**
     * Ends one given call; if neither the cached core nor a freshly fetched one exists, it returns
     * without doing anything.
     */
    public void endCall(LinphoneCall lc){

        if (mLinphoneCore == null) {
            if (instance().getLinphoneCore() == null) {
                return;
            }
            mLinphoneCore = instance().getLinphoneCore();
        }
        mLinphoneCore.terminateCall(lc);
    }


    public void pauseAllCalls(){
        instance().getLinphoneCore().pauseAllCalls();
    }

    public void playDtmf(char dtmf, int duration){
        instance().getLinphoneCore().playDtmf(dtmf, duration);
    }

    public void refreshRegisters(){
        instance().getLinphoneCore().refreshRegisters();
    }


    public void rejectCall(){
        // Rejection is done by terminating the core's current call; there is no separate decline
        // step.
        instance().getLinphoneCore().terminateCall(instance().getLinphoneCore().getCurrentCall());
    }

    /**
     * The SipCall must have been built from a LinphoneCall for its sipcall field to be set.
     */
    public void rejectCall(SipCall sipcall){
        instance().getLinphoneCore().terminateCall(sipcall.sipcall);
    }

    /**
     * Only the first call in the core's list is resumed, and only when its state is Paused; any
     * other paused calls stay on hold.
     */
    public void resumeCall(){
        LinphoneCore lphCore = InitLinphone.instance().getLinphoneCore();

        if(lphCore.getCalls().length == 0){
            return;
        }
        if(lphCore.getCalls()[0] == null){
            return;
        }
        LinphoneCall call = lphCore.getCalls()[0];
        if(call.getState().equals(LinphoneCall.State.Paused)){
            lphCore.resumeCall(call);
        }
    }

    public void sendDtmf(char number){
        instance().getLinphoneCore().sendDtmf(number);
    }

    /**
     * Unlike most methods here, this one skips quietly when the core is null.
     */
    public void setNetworkReachable(boolean isReachable){
        LinphoneCore sdk86Core = InitLinphone.instance().getLinphoneCore();
        if(sdk86Core != null){
            sdk86Core.setNetworkReachable(isReachable);
        }
    }

    public void stopDtmf(){
        instance().getLinphoneCore().stopDtmf();
    }

    /**
     * Inverts the mute state the core reports, so two calls in a row leave the mic as it started.
     */
    public void toggleMuteMic(){
        LinphoneCore lphCore = InitLinphone.instance().getLinphoneCore();
        PrintLog.print("LinphoneToggleMuteMic LinphoneCore: " + lphCore.toString());
        if(lphCore.isMicMuted()){
            lphCore.muteMic(false);
            PrintLog.print("not muteMic");
        }else{
            lphCore.muteMic(true);
            PrintLog.print("muteMic");
        }
    }

    /**
     * Same read-then-invert pattern as toggleMuteMic, applied to the speaker.
     */
    public void toggleSpeaker(){
        LinphoneCore lphCore = InitLinphone.instance().getLinphoneCore();
        PrintLog.print("LinphoneToggleEnableSpeaker LinphoneCore: " + lphCore.toString());
        if(lphCore.isSpeakerEnabled()){
            lphCore.enableSpeaker(false);
            PrintLog.print("not enable Speaker");
        }else{
            lphCore.enableSpeaker(true);
            PrintLog.print("enable Speaker");
        }
    }


    /**
     * Turns the dialled string into a SIP address with the default proxy config's normalizeSipUri,
     * so a default proxy config must exist; an invite failure is logged and swallowed.
     */
    public void voipCall(String number){
        try {
            LinphoneCore lphCore = InitLinphone.instance().getLinphoneCore();
            LinphoneAddress address1 = lphCore.getDefaultProxyConfig().normalizeSipUri(number);
            lphCore.invite(address1);
        } catch (LinphoneCoreException e) {
            Log.e("86Easy","Linphone invite error: " + e);
            e.printStackTrace();
        }
    }
}
