package p;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * R8's name for Glide's {@link Key}: {@code a} is its CHARSET and {@code b} its
 * updateDiskCacheKey, to which Glide's own calls are handed on.
 */
public interface f_2 extends Key {
    Charset a = CHARSET;

    void b(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(MessageDigest messageDigest) {
        b(messageDigest);
    }
}
