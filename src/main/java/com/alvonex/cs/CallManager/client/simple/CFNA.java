package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * Forwarding of calls that are not answered.
 */
@Root(name = "CFNA", strict = false)
public class CFNA extends CallForward {
}
