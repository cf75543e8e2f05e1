package android.support.v4.media;

/**
 * R8's stand-in for a cast to a class that is never instantiated: any object fails the cast, and
 * only null passes (the caller then throws on it).
 */
public final class a_2 {
    public static void a(Object obj) {
        if (obj != null) {
            throw new ClassCastException(obj.getClass().getName());
        }
    }
}
