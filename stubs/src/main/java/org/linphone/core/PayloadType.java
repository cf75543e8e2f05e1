// Stand-in for the Linphone SDK's org.linphone.core.PayloadType (used by both the legacy 3.x and
// the 4.x/5.x API), which no registry serves. Only the members the app calls are declared. The
// stand-in has no media engine, so its cores list no codecs and never create a PayloadType.
package org.linphone.core;

public interface PayloadType {
    void enable(boolean enable);

    int getClockRate();

    String getMime();

    String getMimeType();
}
