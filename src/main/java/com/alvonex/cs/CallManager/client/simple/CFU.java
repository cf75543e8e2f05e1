package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * Forwarding of all calls (unconditional).
 */
@Root(name = "CFU", strict = false)
public class CFU extends CallForward {
}
