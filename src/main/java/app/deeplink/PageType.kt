package app.deeplink

/**
 * Native pages a deep link can name. DynamicLinkHandler compares the upper-cased page name of
 * a link with these names, and the chosen name is kept as TrustedDomainCache.deepLinkTarget.
 */
enum class PageType {
    `86EASY`,
    `1010CHANNEL`,
    `1010HOME_LINKUP`,
    `1010HOME_MYACCOUNT`,
    `1010HOME_MYWALLET`,
    BILLSUMMARY,
    USAGE
}
