package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of getLastCalledNumber: the number of the user's most recent call.
 */
@Root(name = "getLastCalledNumberResponse", strict = false)
public class GetLastCalledNumberResponse {

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
