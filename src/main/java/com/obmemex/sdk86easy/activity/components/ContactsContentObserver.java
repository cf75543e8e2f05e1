package com.obmemex.sdk86easy.activity.components;

import android.database.ContentObserver;

import com.obmemex.sdk86easy.API.PrintLog;

/**
 * The content observer to observe the contact change
 */
public class ContactsContentObserver extends ContentObserver {
    private ContactsContentObserverCallback callback;
    private long lastTimeofCall = 0;
    private long lastTimeofUpdate = 0;
    /**
     * Time in milliseconds. Changes within 1000 ms of the last refresh are dropped, not delayed.
     */
    private long thresholdTime = 1000;

    /**
     * Constructor
     * @param returnCallback callback to call once the contact change is observed
     */
    public ContactsContentObserver(ContactsContentObserverCallback returnCallback) {
        // No Handler is given, so onChange is not posted to a looper and callback runs on the
        // thread that delivers the change.
        super(null);
        callback = returnCallback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PrintLog.print("ContentObserver","onChange");

        // only update when the last update is older than the threshold, to prevent updating too frequently
        lastTimeofCall = System.currentTimeMillis();

        if (lastTimeofCall - lastTimeofUpdate > thresholdTime) {
            PrintLog.print("ContentObserver","Retrieve contact again");

            // The first change always passes the check because lastTimeofUpdate starts at 0.
            lastTimeofUpdate = System.currentTimeMillis();

            GetPhoneContacts.getInstance().updateContacts();

            if (callback != null) {
                callback.onChange();
            }
        }
    }
}
