package signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * An optional signature that can be provided to a diskcache key.
 *
 * <p>This class is a singleton.
 */
public final class EmptySignature implements Key {
    /**
     * Only this one instance exists, so the inherited identity equals is enough.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
        // private constructor for singleton
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Adds no bytes, so the digest is the same as having no signature.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing, we have no signature.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
