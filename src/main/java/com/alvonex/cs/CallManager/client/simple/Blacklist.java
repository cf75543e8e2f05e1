package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Root;

/**
 * The personal black list (numbers to block) part of the call filtering profile.
 */
@Root(name = "blacklist", strict = false)
public class Blacklist extends CallFilterList {
}
