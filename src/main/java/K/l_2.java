package K;

import com.bumptech.glide.util.Util;

/**
 * R8's name for Glide's {@link Util}: {@code p} is hashCode(Object, int).
 */
public final class l_2 {
    public static int p(Object object, int accumulator) {
        return Util.hashCode(object, accumulator);
    }
}
