/*
 * Reacts to changes in the device contacts by reloading the shared GetPhoneContacts cache and then
 * notifying an optional callback. A call that arrives within thresholdTime of the last reload is
 * dropped, so a burst of change notifications causes only one reload.
 */
package com.obmemex.sdk86easy.activity;

import android.database.ContentObserver;

import com.obmemex.sdk86easy.PrintLog;

public class ContactsContentObserver extends ContentObserver {
    private long    lastTimeofCall   = 0;
    private long    lastTimeofUpdate = 0;
    private long    thresholdTime    = 1000; // ms, avoid onChange() triggered twice
    private ContactsContentObserverCallback callback;

    ContactsContentObserver(ContactsContentObserverCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PrintLog.print("ContentObserver", "onChange");
        lastTimeofCall = System.currentTimeMillis();
        // check if is needed to update the contact
        if (lastTimeofCall - lastTimeofUpdate > thresholdTime) { // retrieve contact
            PrintLog.print("ContentObserver", "Retrieve contact again");
            lastTimeofUpdate = System.currentTimeMillis();
            // The reload runs synchronously before the callback, so the callback sees the new
            // list.
            GetPhoneContacts.getInstance().updateContacts();
            if (callback != null)
                callback.onChange();
        }
    }

}
