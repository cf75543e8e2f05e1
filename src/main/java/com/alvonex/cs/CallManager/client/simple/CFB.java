package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * Forwarding of calls when the line is busy or the call is rejected.
 */
@Root(name = "CFB", strict = false)
public class CFB extends CallForward {
}
