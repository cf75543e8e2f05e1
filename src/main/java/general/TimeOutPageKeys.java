package general;

/**
 * The page a session timeout sends the user to; read by timeoutHandler in GeneralActivity and
 * GeneralActivity_TnG.
 */
public enum TimeOutPageKeys {
    LOGIN_PAGE,
    LOGIN_PAGE_AND_FROM_WEB_BROWSER,
    HOME_PAGE
}
