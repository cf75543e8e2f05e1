package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * Forwarding of calls when the phone cannot be reached (no signal).
 */
@Root(name = "CFNR", strict = false)
public class CFNR extends CallForward {
}
