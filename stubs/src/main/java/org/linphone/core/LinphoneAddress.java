// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneAddress, which no
// registry serves. Only the members the app calls are declared; the implementation is AddressImpl.
package org.linphone.core;

public interface LinphoneAddress {
    /** The user part of the SIP URI, e.g. "1001" for sip:1001@example.org; null if it has none. */
    String getUserName();

    /** The display name before the URI, e.g. "Bob" for "Bob" <sip:1001@example.org>; else null. */
    String getDisplayName();
}
