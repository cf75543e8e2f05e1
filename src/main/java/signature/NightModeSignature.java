/*
 * Combines the app-version key with the night-mode bits of the current configuration, so cached
 * images differ between light and dark mode for the same version.
 */
package signature;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A class that provides unique identifiers for the given signature and night mode state.
 */
public final class NightModeSignature implements Key {
    private final int uiMode;
    private final Key signature;

    private NightModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    /**
     * Returns a signature that represents the app version and night mode given.
     */
    public static Key create(Context context) {
        Key signature = AppVersionSignatures.getSignature(context);
        // Masking keeps only the night bits of uiMode, e.g. UI_MODE_NIGHT_YES versus
        // UI_MODE_NIGHT_NO, and drops the mode-type bits.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeSignature(uiMode, signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        signature.updateDiskCacheKey(digest);
        // The version key's bytes go in first, then uiMode as four big-endian bytes; both parts
        // must feed the digest for light and dark entries to get different disk keys.
        digest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (o instanceof NightModeSignature) {
            NightModeSignature other = (NightModeSignature) o;
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, uiMode);
    }
}
