/*
 * Front object for the SIP engine and for the call audio route on Android. A constructor builds an
 * InitLinphone, initializes the Linphone core through it when none exists yet, and keeps that core
 * and a LinphoneCallFunction; the call-control methods then forward to LinphoneCallFunction. The
 * audio methods drive AudioManager, the core's speaker setting and the static
 * CallUtils.isSpeakerOn and isUsingBluetooth flags. toggleSpeaker and toggleBluetooth announce
 * their changes with a BROADCAST_DISPLAY_SPEAKER broadcast.
 */
package com.obmemex.sdk86easy.Linphone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCore;

public class SipCore {
    public InitLinphone initLinphone;
    /**
     * Read once in the constructor; calling an initLinphoneCore overload later does not update it.
     */
    private LinphoneCore mLinphoneCore;
    private LinphoneCallFunction callFunction;
    private SipCore sipCore;
    private Context context;

    /**
     * Package-private; the public overload also passes primaryModel to InitLinphone and to the
     * core initialization.
     */
    SipCore(Context c) {
        if (sipCore == null) {
            this.initLinphone = new InitLinphone(c);
            context = c;

            sipCore = this;

            if (initLinphone.getLinphoneCore() == null) {
                initLinphoneCore();
            }

            mLinphoneCore = initLinphone.getLinphoneCore();

            callFunction = new LinphoneCallFunction();
        }
    }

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
     * Calls sendDtmf first and then playDtmf; only the play call receives the duration.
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
    /**
     * Passes the SipCall through, unlike the no-argument overload.
     */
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
    /**
     * Clears this object's sipCore reference after InitLinphone undoes the registration;
     * mLinphoneCore and callFunction are kept.
     */
    public void undoSipReg(){
        PrintLog.print("Undo SIP reg begin");
        initLinphone.undoSipReg();
        sipCore = null;
        PrintLog.print("End of undo SIP reg");
    }
    public boolean isInCall(){
        // Returns false, not an exception, when no core was obtained.
        return  mLinphoneCore != null ? mLinphoneCore.isIncall() : false;
    }
    public void voipCall(String voipNumber){
        callFunction.voipCall(voipNumber);
    }
    public void setUserAgent(String name ,String version){
        if(mLinphoneCore != null)
            mLinphoneCore.setUserAgent(name , version);
    }

    /**
     * Places the call that a VoIP push announced, to its call appearance. The trace id and
     * serving host are only logged: the engine takes no custom headers here.
     */
    public void voipCall(String appearance, String traceId, String servingHost){
        PrintLog.print("Push call appearance: " + appearance + " traceId: " + traceId + " servingHost: " + servingHost);
        callFunction.voipCall(appearance);
    }

    public void toggleMuteMic(boolean isMuted){
        if(mLinphoneCore != null)
            mLinphoneCore.muteMic(isMuted);
    }

    /**
     * Routes audio to the loudspeaker (true) or the earpiece (false), leaving Bluetooth, and tells
     * the call screen through CallUtils.BROADCAST_DISPLAY_SPEAKER.
     */
    public void toggleSpeaker(boolean isSpeakerOn){
        // If CallUtils says Bluetooth is active, SCO is stopped first so that the speaker or
        // earpiece choice takes effect.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (CallUtils.isUsingBluetooth) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        audioManager.setSpeakerphoneOn(isSpeakerOn);
        if(mLinphoneCore != null)
            mLinphoneCore.enableSpeaker(isSpeakerOn);
        // Both flags are set after the routing calls, so the broadcast receiver reads the new
        // route.
        CallUtils.isUsingBluetooth = false;
        CallUtils.isSpeakerOn = isSpeakerOn;
        context.sendBroadcast(new Intent(CallUtils.BROADCAST_DISPLAY_SPEAKER));
    }

    public void toggleBluetooth(){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The loudspeaker is switched off in AudioManager and in the core before SCO starts, so
        // audio does not stay on the speaker.
        audioManager.setSpeakerphoneOn(false);
        if(mLinphoneCore != null)
            mLinphoneCore.enableSpeaker(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        CallUtils.isSpeakerOn = false;
        CallUtils.isUsingBluetooth = true;
        context.sendBroadcast(new Intent(CallUtils.BROADCAST_DISPLAY_SPEAKER));
    }

    /**
     * At the start of a call: a Bluetooth headset takes the audio if one is connected, otherwise
     * the earpiece does.
     */
    public void resetAudioRoute(){
        if (haveBlueToothPlayer()) {
            toggleBluetooth();
        } else {
            toggleSpeaker(false);
        }
    }

    /**
     * At the end of a call: releases Bluetooth and the loudspeaker and clears the route flags.
     */
    public void clearAudioSelect(){
        // Unlike toggleSpeaker, it neither changes the core's speaker setting nor sends
        // BROADCAST_DISPLAY_SPEAKER.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (CallUtils.isUsingBluetooth) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        audioManager.setSpeakerphoneOn(false);
        CallUtils.isUsingBluetooth = false;
        CallUtils.isSpeakerOn = false;
    }

    /**
     * True only for a device of type TYPE_BLUETOOTH_SCO; a Bluetooth A2DP output on its own
     * returns false.
     */
    public boolean haveBlueToothPlayer(){
        for (AudioDeviceInfo device : getOutputDevices()) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a wired or Bluetooth headset (or other external output) is connected.
     */
    public boolean haveExternalPlayer(){
        for (AudioDeviceInfo device : getOutputDevices()) {
            int type = device.getType();
            // Any device that is not the built-in earpiece, the built-in speaker or the telephony
            // output counts, such as a wired headset or a USB device; an empty device list gives
            // false.
            if (type != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE && type != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    && type != AudioDeviceInfo.TYPE_TELEPHONY) {
                return true;
            }
        }
        return false;
    }

    public void logAllAudioDevice(){
        for (AudioDeviceInfo device : getOutputDevices()) {
            PrintLog.print("Audio device", "type: " + device.getType() + " name: " + device.getProductName());
        }
    }

    /**
     * AudioManager.getDevices needs Android API level 23 or later; all three device queries go
     * through this method.
     */
    private AudioDeviceInfo[] getOutputDevices(){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }
}
