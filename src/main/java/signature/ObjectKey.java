package signature;

import K.k_2;

import java.security.MessageDigest;

import p.f_2;

/**
 * A simple {@link f_2} implementation that
 * uses an arbitrary {@link Object} to generate a {@link f_2}.
 *
 * <p>The key will call the Objects toString() method to update the cache key, so make sure that
 * the passed in toString() provides a unique implementation.
 */
public final class ObjectKey implements f_2 {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = k_2.d(object);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // The digest uses toString text in charset f_2.a, while equals and hashCode use the
        // object's own; objects that differ by equals but print alike digest the same.
        messageDigest.update(object.toString().getBytes(f_2.a));
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
