package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The BTB call filter setting of the call filtering profile: on or off.
 */
@Root(name = "BTB", strict = false)
public class BTB {

    @Element(name = "activated", required = false)
    private boolean activated;

    public boolean isActivated() {
        return activated;
    }
}
