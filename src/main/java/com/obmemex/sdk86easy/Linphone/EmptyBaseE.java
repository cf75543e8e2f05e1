/*
 * Declares an abstract class with no fields or methods of its own.
 */
package com.obmemex.sdk86easy.Linphone;

public abstract class EmptyBaseE {

}
