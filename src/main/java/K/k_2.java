package K;

import com.bumptech.glide.util.Preconditions;

/**
 * R8's name for Glide's {@link Preconditions}: {@code d} is checkNotNull.
 */
public final class k_2 {
    public static <T> T d(T arg) {
        return Preconditions.checkNotNull(arg);
    }
}
