package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 framework class. Robolectric 4.18.1's WallpaperManager
 * shadow names it in its method signatures, and the SDK 35 framework jar the tests run on lacks it,
 * so WallpaperManager could not load at all. Nothing creates or calls it.
 */
public final class WallpaperDescription {
}
