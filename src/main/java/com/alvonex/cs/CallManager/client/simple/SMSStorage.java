package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SMS storage (keeping a copy of received messages on the server): on or off.
 */
@Root(name = "SMSStorage", strict = false)
public class SMSStorage {

    @Element(name = "activated", required = false)
    private boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
