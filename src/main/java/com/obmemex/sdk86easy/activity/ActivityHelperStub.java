/*
 * Empty abstract class with no members, fields or methods of its own.
 */
package com.obmemex.sdk86easy.activity;

public abstract class ActivityHelperStub {
}
