package signature;

import K.l_2;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import p.f_2;

/**
 * A class that provides unique identifiers for the given signature and night mode state.
 */
public final class NightModeSignature implements f_2 {
    /**
     * Only the night bits of uiMode are kept, so a change in any other UI mode bit yields an equal
     * signature.
     */
    private final int uiMode;
    private final f_2 signature;

    private NightModeSignature(int uiMode, f_2 signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    /**
     * Returns a signature that represents the app version and night mode given.
     */
    public static f_2 create(Context context) {
        f_2 signature = AppVersionSignatures.getSignature(context);
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeSignature(uiMode, signature);
    }

    @Override
    public void b(MessageDigest digest) {
        signature.b(digest);
        digest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        // Both fields are compared, matching the two values combined in hashCode.
        if (o instanceof NightModeSignature) {
            NightModeSignature other = (NightModeSignature) o;
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.p(signature, uiMode);
    }
}
