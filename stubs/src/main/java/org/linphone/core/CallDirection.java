// Stand-in for the Linphone SDK's org.linphone.core.CallDirection, which no registry serves.
// The app names Incoming; Outgoing is what the stand-in's own (outgoing-only) calls report.
package org.linphone.core;

public enum CallDirection {
    Outgoing,
    Incoming
}
