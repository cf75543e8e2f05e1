package app.data;

/**
 * Fixed values shared by the login and web pages: the login security codes under the names
 * GeneralActivity_TnG uses (ERROR_CODE_A to _I, in the order of LoginSecurityCode), the entry
 * point name of an ordinary login, and the prefixes put before a URL when an untrusted domain
 * is logged.
 */
public final class ConfigConstants {

    public static final int ERROR_CODE_A = LoginSecurityCode.noLogin;
    public static final int ERROR_CODE_B = LoginSecurityCode.expired;
    public static final int ERROR_CODE_C = LoginSecurityCode.invalidToken;
    public static final int ERROR_CODE_D = LoginSecurityCode.unauthorized;
    public static final int ERROR_CODE_E = LoginSecurityCode.sessionTimeout;
    public static final int ERROR_CODE_F = LoginSecurityCode.logoutAlert;
    public static final int ERROR_CODE_G = LoginSecurityCode.accountBan;
    public static final int ERROR_CODE_H = LoginSecurityCode.nonEligibleUser;
    public static final int ERROR_CODE_I = LoginSecurityCode.non5GSales;

    /** Entry point passed to loginSecurityHandler by the ordinary login requests. */
    public static final String loginSecurityFlag = "login";

    /** Prefix of the logged URL when a page blocks an untrusted domain. */
    public static final String errorDomainPrefix = "untrusted_domain:";

    /** Prefix used by DynamicLinkInAppWebviewActivity, whose links come from dynamic links. */
    public static final String domainLog = "untrusted_dynamic_link_domain:";

    /** Prefix used by every other page; the same as errorDomainPrefix. */
    public static final String domainLog2 = errorDomainPrefix;

    private ConfigConstants() {
    }
}
