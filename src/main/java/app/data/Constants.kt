package app.data

/**
 * The login pages' names for the navigation flags that TrustedDomainCache keeps: where the login
 * was started from (another native page, a web page, the web home page, the 2N guest login), the
 * deep-link target, the "reload the 5G page" flag and the login-entry flags. Each property reads
 * and writes the TrustedDomainCache field, so the pages that set a flag under its cache name and
 * the login pages that read it under these names share one value.
 */
object Constants {
    var fromOtherPageLogin: Boolean
        get() = TrustedDomainCache.hasPendingSync
        set(value) { TrustedDomainCache.hasPendingSync = value }

    var fromWebPageLogin: Boolean
        get() = TrustedDomainCache.useTestServer
        set(value) { TrustedDomainCache.useTestServer = value }

    var fromWebHomePageLogin: Boolean
        get() = TrustedDomainCache.isOfflineMode
        set(value) { TrustedDomainCache.isOfflineMode = value }

    var isAdsEnabled: Boolean
        get() = TrustedDomainCache.isAdsEnabled
        set(value) { TrustedDomainCache.isAdsEnabled = value }

    var containSplash: Boolean
        get() = TrustedDomainCache.isSplashShown
        set(value) { TrustedDomainCache.isSplashShown = value }

    var fromDeepLinkFromSSOChecking: Boolean
        get() = TrustedDomainCache.isLoginRequired
        set(value) { TrustedDomainCache.isLoginRequired = value }

    var igoneDoReload5gWebView: Boolean
        get() = TrustedDomainCache.reloadHtml5G
        set(value) { TrustedDomainCache.reloadHtml5G = value }

    var deepLinkTarget: String
        get() = TrustedDomainCache.deepLinkTarget
        set(value) { TrustedDomainCache.deepLinkTarget = value }
}
