/*
 * Translates Linphone registration states into a five-value local enum and stores the latest one,
 * with a message string, for callers to read.
 */
package com.obmemex.sdk86easy.Linphone;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCore;

public class SipRegistrationState {

    public String message;
    /**
     * Null until setcurrentsipRegState receives one of the five mapped states.
     */
    public sipRegState currentsipRegState = null;

    public enum sipRegState{
        Cleared("Cleared"),
        Failed("Failed"),
        None("None"),
        OK("OK"),
        Progress("Progress");

        private String state = "";
        /**
         * Runs once per constant when the enum loads, logging five lines.
         */
        sipRegState(String getState){
            this.state = getState;
            PrintLog.print("SipReg Page", "state result = " + state);
        }
        /**
         * Logs every time, including through the string concatenation in setcurrentsipRegState.
         */
        public String toString(){
            PrintLog.print("SipReg Page", "state toString result = " + this.state);
            return this.state;
        }
    }

    public SipRegistrationState(){}

    //Getter
    public String getMessage(){
        return this.message;
    }
    public SipRegistrationState.sipRegState getcurrentsipRegState(){
        return this.currentsipRegState;
    }

    //Setter
    public void setMessage(String message){
        this.message = message;
    }
    /**
     * An unlisted or null regState leaves currentsipRegState unchanged; for example,
     * RegistrationOk gives OK.
     */
    public void setcurrentsipRegState(LinphoneCore.RegistrationState regState){
        if(regState == LinphoneCore.RegistrationState.RegistrationCleared){
            this.currentsipRegState = sipRegState.Cleared;
        }else if(regState == LinphoneCore.RegistrationState.RegistrationFailed){
            this.currentsipRegState = sipRegState.Failed;
        }else if(regState == LinphoneCore.RegistrationState.RegistrationNone){
            this.currentsipRegState = sipRegState.None;
        }else if(regState == LinphoneCore.RegistrationState.RegistrationOk){
            this.currentsipRegState = sipRegState.OK;
        }else if(regState == LinphoneCore.RegistrationState.RegistrationProgress){
            this.currentsipRegState = sipRegState.Progress;
        }
        // A non-null state is logged twice: once by its toString and once here.
        PrintLog.print("SipRegState Page", "currentSipRegState = " + this.currentsipRegState);
    }
}
