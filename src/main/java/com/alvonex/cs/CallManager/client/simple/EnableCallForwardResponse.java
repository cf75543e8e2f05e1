package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of enableCallForward: the number the server now forwards calls to.
 */
@Root(name = "enableCallForwardResponse", strict = false)
public class EnableCallForwardResponse {

    @Element(name = "destNumber", required = false)
    private String destNumber;

    public String getDestNumber() {
        return destNumber;
    }
}
