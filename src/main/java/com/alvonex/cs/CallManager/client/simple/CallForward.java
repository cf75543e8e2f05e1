package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;

/**
 * One call forwarding setting of the call/SMS forward status: whether it is on and the number
 * calls go to. CFU, CFB, CFNA and CFNR share it.
 */
public abstract class CallForward {

    @Element(name = "activated", required = false)
    private boolean activated;

    @Element(name = "forwardTo", required = false)
    private String forwardTo;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getForwardTo() {
        return forwardTo;
    }

    public void setForwardTo(String forwardTo) {
        this.forwardTo = forwardTo;
    }
}
