/*
 * Translates Linphone call states into a local enum and keeps the latest one, together with a
 * free-form message, for callers to read. setCurrentCallState walks an if-else chain from
 * LinphoneCall.State to callState and logs the result. The getters return whatever was last
 * stored.
 */
package com.obmemex.sdk86easy.Linphone;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCall;

public class CallStateValue {

    /**
     * Only set through setCurrentCallMessage; it is not derived from the call state.
     */
    public String currentCallMessage;
    /**
     * Null until setCurrentCallState meets a state it maps.
     */
    public callState currentCallState = null;

    /**
     * Twenty-one constants, each carrying its own name as text, so toString returns the same word
     * as name().
     */
    public enum callState{
        Idle("Idle"),
        IncomingReceived("IncomingReceived"),
        OutgoingInit("OutgoingInit"),
        OutgoingProgress("OutgoingProgress"),
        OutgoingRinging("OutgoingRinging"),
        OutgoingEarlyMedia("OutgoingEarlyMedia"),
        Connected("Connected"),
        StreamsRunning("StreamsRunning"),
        Pausing("Pausing"),
        Paused("Paused"),
        Resuming("Resuming"),
        Refered("Refered"),
        Error("Error"),
        CallEnd("CallEnd"),
        PausedByRemote("PausedByRemote"),
        UpdatedByRemote("UpdatedByRemote"),
        IncomingEarlyMedia("IncomingEarlyMedia"),
        Updating("Updating"),
        Released("Released"),
        EarlyUpdatedByRemote("EarlyUpdatedByRemote"),
        EarlyUpdating("EarlyUpdating");


        private String state = "";

        /**
         * Runs once per constant when the enum class is first loaded, writing one log line for
         * each of the 21 constants.
         */
        callState(String getState){
            this.state = getState;
            PrintLog.print("CallStateValue Page", "state result = " + state);
        }
        /**
         * Logs on every call, including implicit calls from string concatenation such as the one
         * in setCurrentCallState.
         */
        public String toString(){
            PrintLog.print("CallStateValue Page", "state toString result = " + this.state);
            return this.state;
        }
    }

    public CallStateValue(){

    }

    //Getter
    public String getCurrentCallMessage(){
        return this.currentCallMessage;
    }
    public CallStateValue.callState getCurrentCallState(){
        return this.currentCallState;
    }

    //Setter
    public void setCurrentCallMessage(String message){
        this.currentCallMessage = message;
    }
    /**
     * Compares by identity against each Linphone state in turn; a state that is not listed, or
     * null, leaves currentCallState as it was.
     */
    public void setCurrentCallState(LinphoneCall.State state){
        if(state == LinphoneCall.State.Idle){
            this.currentCallState = callState.Idle;
        }else if(state == LinphoneCall.State.IncomingReceived){
            this.currentCallState = callState.IncomingReceived;
        }else if(state == LinphoneCall.State.OutgoingInit){
            this.currentCallState = callState.OutgoingInit;
        }else if(state == LinphoneCall.State.OutgoingProgress){
            this.currentCallState = callState.OutgoingProgress;
        }else if(state == LinphoneCall.State.OutgoingRinging){
            this.currentCallState = callState.OutgoingRinging;
        }else if(state == LinphoneCall.State.OutgoingEarlyMedia){
            this.currentCallState = callState.OutgoingEarlyMedia;
        }else if(state == LinphoneCall.State.Connected){
            this.currentCallState = callState.Connected;
        }else if(state == LinphoneCall.State.StreamsRunning){
            this.currentCallState = callState.StreamsRunning;
        }else if(state == LinphoneCall.State.Pausing){
            this.currentCallState = callState.Pausing;
        }else if(state == LinphoneCall.State.Paused){
            this.currentCallState = callState.Paused;
        }else if(state == LinphoneCall.State.Resuming){
            this.currentCallState = callState.Resuming;
        }else if(state == LinphoneCall.State.Refered){
            this.currentCallState = callState.Refered;
        }else if(state == LinphoneCall.State.Error){
            this.currentCallState = callState.Error;
        }else if(state == LinphoneCall.State.CallEnd){
            this.currentCallState = callState.CallEnd;
        }else if(state == LinphoneCall.State.PausedByRemote){
            this.currentCallState = callState.PausedByRemote;
        }else if(state == LinphoneCall.State.CallUpdatedByRemote){
            this.currentCallState = callState.UpdatedByRemote;
        }else if(state == LinphoneCall.State.CallIncomingEarlyMedia){
            this.currentCallState = callState.IncomingEarlyMedia;
        }else if(state == LinphoneCall.State.CallUpdating){
            this.currentCallState = callState.Updating;
        }else if(state == LinphoneCall.State.CallReleased){
            this.currentCallState = callState.Released;
        }else if(state == LinphoneCall.State.CallEarlyUpdatedByRemote){
            this.currentCallState = callState.EarlyUpdatedByRemote;
        }else if(state == LinphoneCall.State.CallEarlyUpdating){
            this.currentCallState = callState.EarlyUpdating;
        }
        // Concatenation calls toString on a non-null state, which logs again, so one update writes
        // two lines; a null state prints "null" without that extra line.
        PrintLog.print("CallStateValue Page", "currentCallState = " + this.currentCallState);
    }
}
