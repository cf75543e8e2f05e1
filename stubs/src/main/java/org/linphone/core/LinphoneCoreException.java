// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneCoreException, which no
// registry serves. Thrown by the stand-in core for bad input and for operations it cannot do.
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
