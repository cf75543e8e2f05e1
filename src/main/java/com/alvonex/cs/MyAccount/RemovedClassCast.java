package com.alvonex.cs.MyAccount;

/**
 * R8's stand-in for a cast to a class that is never instantiated: any object fails the cast, and
 * only null passes (the caller then throws on it).
 */
public final class RemovedClassCast {
    public static void check(Object obj) {
        if (obj != null) {
            throw new ClassCastException(obj.getClass().getName());
        }
    }
}
