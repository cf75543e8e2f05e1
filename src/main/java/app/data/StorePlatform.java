package app.data;

/**
 * Where the app was installed from, which decides how StoreRedirector opens the update page:
 * the Play Store app, Huawei AppGallery, or the Play Store web link as the fallback.
 */
public enum StorePlatform {
    GOOGLE_PLAY_STORE,
    GOOGLE_STORE_LINK,
    HUAWEI_GALLERY
}
