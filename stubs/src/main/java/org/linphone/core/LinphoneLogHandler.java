// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneLogHandler, which no
// registry serves. LinphoneCoreFactory keeps the handler it is given; it is never called, as there
// is no native library to produce log lines.
package org.linphone.core;

public interface LinphoneLogHandler {
    void log(String loggerName, int level, String levelString, String message, Throwable e);
}
