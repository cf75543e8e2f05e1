package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payload of getCallFilteringProfile: every call filter setting of the user. Each part is null
 * when the server leaves it out; blockedCall is optional.
 */
@Root(name = "getCallFilteringProfileResponse", strict = false)
public class GetCallFilteringProfileResponse {

    @Element(name = "BTB", required = false)
    private BTB btb;

    @Element(name = "systemBlackList", required = false)
    private SystemBlackList systemBlackList;

    @Element(name = "blacklist", required = false)
    private Blacklist blacklist;

    @Element(name = "whitelist", required = false)
    private Whitelist whitelist;

    @Element(name = "blockedCall", required = false)
    private BlockedCall blockedCall;

    public BTB getBTB() {
        return btb;
    }

    public SystemBlackList getSystemBlackList() {
        return systemBlackList;
    }

    public Blacklist getBlacklist() {
        return blacklist;
    }

    public Whitelist getWhitelist() {
        return whitelist;
    }

    public BlockedCall getBlockedCall() {
        return blockedCall;
    }
}
