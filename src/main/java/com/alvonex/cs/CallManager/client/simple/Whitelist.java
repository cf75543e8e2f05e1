package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * The personal white list (only these numbers get through) part of the call filtering profile.
 */
@Root(name = "whitelist", strict = false)
public class Whitelist extends CallFilterList {
}
