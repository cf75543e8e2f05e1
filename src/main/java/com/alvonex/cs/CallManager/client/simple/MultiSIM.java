package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Multi-SIM service of the user: whether it is subscribed and the primary number the other SIMs
 * share. Used to mask the user's own numbers in the call manager screens.
 */
@Root(name = "multiSIM", strict = false)
public class MultiSIM {

    @Element(name = "subscribed", required = false)
    private boolean subscribed;

    @Element(name = "primaryNumber", required = false)
    private String primaryNumber;

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }
}
