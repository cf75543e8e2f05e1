/*
 * Callback that ContactsContentObserver invokes after it has reloaded the contact cache.
 */
package com.obmemex.sdk86easy.activity.components;

public interface ContactsContentObserverCallback {
    void onChange();
}
