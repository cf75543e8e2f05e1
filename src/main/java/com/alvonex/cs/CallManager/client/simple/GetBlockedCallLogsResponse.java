package com.alvonex.cs.CallManager.client.simple;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Payload of getBlockedCallLogs: the calls the network blocked, as repeated blockedCallEntry
 * elements. The list is empty, never null, when there are none.
 */
@Root(name = "getBlockedCallLogsResponse", strict = false)
public class GetBlockedCallLogsResponse {

    @ElementList(entry = "blockedCallEntry", inline = true, required = false)
    private List<BlockedCallEntry> blockedCallEntry = new ArrayList<BlockedCallEntry>();

    public List<BlockedCallEntry> getBlockedCallEntry() {
        return blockedCallEntry;
    }
}
