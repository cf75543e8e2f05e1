package app.widget

/**
 * What a tap on a home screen widget asks the app to open. The widget puts the name in the
 * "appWidgetEvent" extra, and WidgetHelper.handleWidgetEvent compares it with these names.
 */
enum class WidgetEvent {
    LOGIN_PAGE,
    OPEN_APP,
    ACCOUNT_PAGE,
    LOCAL_USAGE,
    ROAMING_USAGE,
    MY_WALLET,
    BILL,
    ASSISTANCE,
    UNREAD_MESSAGE,
    PURCHASE_PASS,
    EASY86_NO_SUBSCRIPTION,
    EASY86_MESSAGE_1,
    EASY86_MESSAGE_2,
    EASY86_PAGE,
    EASY86_PAGE_WITH_CALL_LOG,
    EASY86_PAGE_WITH_UNREAD_MESSAGE,
    EASY86_PAGE_WITH_SUMMARY,
    EASY86_PAGE_WITH_MESSAGE
}
