package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide disk-cache strategies used by the app.
 */
public final class CacheStrategy {

    /** Caches both the original data and the decoded, transformed result. */
    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;

    private CacheStrategy() {
    }
}
