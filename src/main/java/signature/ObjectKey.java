package signature;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A simple {@link Key} implementation that
 * uses an arbitrary {@link Object} to generate a {@link Key}.
 *
 * <p>The key will call the Objects toString() method to update the cache key, so make sure that
 * the passed in toString() provides a unique implementation.
 */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest uses toString text in charset Key.CHARSET, while equals and hashCode use the
        // object's own; objects that differ by equals but print alike digest the same.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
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
