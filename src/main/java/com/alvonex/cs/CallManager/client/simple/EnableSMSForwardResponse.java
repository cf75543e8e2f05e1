package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of enableSMSForward: where the server now forwards messages, a number or an email
 * address.
 */
@Root(name = "enableSMSForwardResponse", strict = false)
public class EnableSMSForwardResponse {

    @Element(name = "destNumber", required = false)
    private String destNumber;

    @Element(name = "destEmail", required = false)
    private String destEmail;

    public String getDestNumber() {
        return destNumber;
    }

    public String getDestEmail() {
        return destEmail;
    }
}
