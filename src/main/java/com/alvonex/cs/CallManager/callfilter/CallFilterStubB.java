/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.alvonex.cs.CallManager.callfilter;

public abstract class CallFilterStubB {
}
