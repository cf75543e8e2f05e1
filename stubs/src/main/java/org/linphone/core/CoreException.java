// Stand-in for the Linphone SDK's org.linphone.core.CoreException (4.x/5.x API), which no registry
// serves. The app only catches it; the stand-in core never throws it.
package org.linphone.core;

public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }
}
