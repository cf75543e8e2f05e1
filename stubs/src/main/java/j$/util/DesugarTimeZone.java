// Stand-in for the desugar library's j$.util.DesugarTimeZone, which D8/L8 generate when an app is
// built for old Android versions and no registry serves. It hands on to java.util.TimeZone.
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
