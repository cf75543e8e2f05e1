package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Blocked call summary of the call filtering profile: calls blocked in the last seven days.
 */
@Root(name = "blockedCall", strict = false)
public class BlockedCall {

    @Element(name = "totalInLast7Days", required = false)
    private int totalInLast7Days;

    public int getTotalInLast7Days() {
        return totalInLast7Days;
    }
}
