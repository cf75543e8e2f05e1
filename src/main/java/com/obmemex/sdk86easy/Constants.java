/*
 * Holds compile-time constants for the SDK: logging switches, the preference file name, the user
 * agent, a host and URL path templates, carrier tag strings, application id constants, status and
 * return codes, and values forwarded from BuildConfig. The path templates use angle-bracket
 * markers such as <callid>, <regId> and <tokenId> where a value goes. All fields are static final,
 * so String and primitive values are inlined into calling code at compile time.
 */
package com.obmemex.sdk86easy;

public class Constants {
    // Debug mode
    public static final boolean DEBUG = BuildConfig.DEBUG;

    // Log output mode
    public static final boolean OUTPUTLOGCAT = true;
    
    // Default TAG for sdk to user
    public static final String LOG_TAG = "86Easy";

    // Application-specific constants
    public static final String PREF_NAME = "86EasyPreferences";
    public static final String VERSION = "1.0.0";

    public static final String USER_AGENT = "86Easy_And";
    public static final String XSP_HOST_HTTPS = "https://xsp.carrier-four.example";
    /**
     * The two action path prefixes differ only in their first segment, and both end with "/user/".
     */
    public static final String XSP_PATH = "/Xsi-Actions/v2.0/user/";
    public static final String XSP_PATH2 = "/com.broadsoft.xsi-actions/v2.0/user/";
    /**
     * Declines the call given by <callid> with the reason Busy.
     */
    public static final String XSI_CALL_DELETE_PATH = "/calls/<callid>?decline=true&declineReason=Busy";

    /**
     * The first two templates carry a registration id marker and the second also a token marker;
     * the third has no marker.
     */
    public static final String XSP_GET_PUSH_NOTIFICATION_PATH = "/profile/pushnotificationregistrations?registrationId=<regId>";
    public static final String XSP_GET_PUSH_NOTIFICATION_WITH_TOKEN_PATH = "/profile/pushnotificationregistrations?registrationId=<regId>&token=<tokenId>";
    public static final String XSP_PUSH_NOTIFICATION_PATH = "/profile/pushnotificationregistrations/new";
    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    public static final String BROADSOFT_APPLICATION_ID = "YOUR_BROADSOFT_APPLICATION_ID_1";
    public static final String BROADSOFT_APPLICATION_ID_sun = "YOUR_BROADSOFT_APPLICATION_ID_2";
    public static final String BROADSOFT_APPLICATION_ID_clubsim = "YOUR_BROADSOFT_APPLICATION_ID_3";
    public static final String BROADSOFT_APPLICATION_ID_clubsimpp = "YOUR_BROADSOFT_APPLICATION_ID_4";
    public static final String BROADSOFT_APPLICATION_ID_1010 = "YOUR_BROADSOFT_APPLICATION_ID_5";
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Three outcomes rather than a boolean, so E401 can be told apart from a plain FALSE.
     */
    public enum XSPStatusEnum {
        TRUE, FALSE, E401
    }

    public static final String notiNewCall = "NEWCALL";
    public static final String notiCallUpdate = "CALLUPD";

    /**
     * The suffixes of several application id constants above match these tag values, such as sun,
     * clubsim and 1010.
     */
    public static final String TAG_SUN = "sun";
    public static final String TAG_CSL = "csl";
    public static final String TAG_CLUB_SIM = "clubsim";
    public static final String TAG_CLUB_SIM_POSTPAID = "cspp";
    public static final String TAG_1010 = "1010";
    /**
     * Copied from BuildConfig as compile-time constants, so code using them must be recompiled
     * when BuildConfig changes.
     */
    public static final String validateUrl = BuildConfig.validateUrl;
    public static final String validateUrlSunmobile = BuildConfig.validateUrlSunmobile;
    public static final String validateUrlClubsim = BuildConfig.validateUrlClubsim;

    // third service API return code
    public static final int RETURN_HTTP_PUT_OR_POST_OKAY = 201;
    public static final int RETURN_HTTP_PUT_OR_POST_FAIL = 1104;
    public static final int RETURN_XSP_UNAUTHORIZED_FAIL = 401;
    
    /**
     * These come from the build, separately from the fixed VERSION string above.
     */
    public static final String SDK_VERSION = BuildConfig.VersionName;
    public static final String SDK_BUILD = BuildConfig.BuildDate;

    public static final String API_SERVER_URL = BuildConfig.API_SERVER_URL;

    public static final String CHINA_STATIC_TOKEN = "CHINA_STATIC_TOKEN";
    public static final String IP_LOCATION = "IP_LOCATION";
    public static final boolean BYPASS_VALIDATION = true;
}
