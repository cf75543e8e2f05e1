package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Whether the user follows the operator's global (system) black list of spam numbers.
 */
@Root(name = "systemBlackList", strict = false)
public class SystemBlackList {

    @Element(name = "followed", required = false)
    private boolean followed;

    public boolean isFollowed() {
        return followed;
    }
}
