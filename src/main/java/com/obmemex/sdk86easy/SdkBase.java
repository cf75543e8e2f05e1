/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.obmemex.sdk86easy;

public abstract class SdkBase {
}
