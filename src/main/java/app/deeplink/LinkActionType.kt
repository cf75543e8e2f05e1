package app.deeplink

/**
 * Deep link actions that open a 5G portal page in the app, with or without logging in first.
 * DynamicLinkHandler compares the upper-cased action name of a link with these names.
 */
enum class LinkActionType {
    `5GLOGININAPPLINK`,
    `5GINAPPLINK`
}
