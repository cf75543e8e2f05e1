package app.data;

/**
 * Result codes of the login API that report a login security problem, and the entry point
 * name used when the second password is being set. GeneralActivity.loginSecurityHandler
 * compares the returned code with these and shows the matching dialog. A code of 1 is a wrong
 * password and 0 a success, so these lie outside that range.
 */
public final class LoginSecurityCode {

    public static final int noLogin = 101;
    public static final int expired = 102;
    public static final int invalidToken = 103;
    public static final int unauthorized = 104;
    public static final int sessionTimeout = 105;
    public static final int logoutAlert = 106;
    public static final int accountBan = 107;
    public static final int nonEligibleUser = 108;
    public static final int non5GSales = 109;

    /** Entry point passed to loginSecurityHandler while the second password is being set. */
    public static final String entrySetSecondPassword = "setSecondPassword";

    private LoginSecurityCode() {
    }
}
