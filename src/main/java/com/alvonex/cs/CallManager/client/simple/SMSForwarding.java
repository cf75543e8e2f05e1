package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SMS forwarding setting: whether the user subscribes to it, whether it is on, and where messages
 * go, either a number or an email address (the other one is null).
 */
@Root(name = "SMSForwarding", strict = false)
public class SMSForwarding {

    @Element(name = "subscribed", required = false)
    private boolean subscribed;

    @Element(name = "activated", required = false)
    private boolean activated;

    @Element(name = "destNumber", required = false)
    private String destNumber;

    @Element(name = "destEmail", required = false)
    private String destEmail;

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getDestNumber() {
        return destNumber;
    }

    public void setDestNumber(String destNumber) {
        this.destNumber = destNumber;
    }

    public String getDestEmail() {
        return destEmail;
    }

    public void setDestEmail(String destEmail) {
        this.destEmail = destEmail;
    }

    @Override
    public String toString() {
        return "SMSForwarding{subscribed=" + subscribed + ", activated=" + activated
                + ", destNumber=" + destNumber + ", destEmail=" + destEmail + "}";
    }
}
