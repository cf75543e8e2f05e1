package app.features;

/**
 * The user's feature flags, worked out once per login from the features the account allows and
 * kept for the whole process. GeneralActivity.checkUserFeatures fills them while loaded is
 * false and copies them into each activity; logging out calls reset and init and sets loaded
 * back to false so the next login works them out again.
 */
public final class UserFeaturesList {

    /** True once the flags have been worked out for the current login. */
    public static boolean loaded;

    public static boolean allowWhatsNew;
    public static boolean allowMyAccount;
    public static boolean allowRoaming;
    public static boolean allowCallManager;
    public static boolean allowTips;
    public static boolean allowNetworkReport;
    public static boolean allowContactUs;
    public static boolean allowSettings;
    public static boolean allowEntertainment;
    public static boolean allowCslOnline;
    public static boolean allowFav;
    public static boolean allowMyNet;
    public static boolean allow1O1OMagazine;
    public static boolean allowDrivingSupport;
    public static boolean allowGolfPrivilege;

    public static boolean isAllow400;
    public static boolean isAllow401;
    public static boolean isAllow402;
    public static boolean isAllow403;
    public static boolean isAllow405;
    public static boolean isAllow406;
    public static boolean isAllow407;
    public static boolean isAllow409;
    public static boolean isAllow410;
    public static boolean isAllow420;
    public static boolean isAllow440;
    public static boolean isAllow441;
    public static boolean isAllow442;
    public static boolean isAllow443;
    public static boolean isAllow444;
    public static boolean isAllow450;
    public static boolean isAllow460;
    public static boolean isAllow470;
    public static boolean isAllow480;
    public static boolean isAllow490;
    public static boolean isAllow495;
    public static boolean isAllow498;
    public static boolean isAllow500;
    public static boolean isAllow505;
    public static boolean isAllow506;
    public static boolean isAllow507;
    public static boolean isAllow508;
    public static boolean isAllow509;
    public static boolean isAllow510;
    public static boolean isAllow520;
    public static boolean isAllow530;
    public static boolean isAllow540;
    public static boolean isAllow560;
    public static boolean isAllow570;
    public static boolean isAllow580;
    public static boolean isAllow600;
    public static boolean isAllow610;
    public static boolean isAllow630;
    public static boolean isAllow640;
    public static boolean isAllow660;
    public static boolean isAllow900;
    public static boolean isAllow910;
    public static boolean isAllow920;
    public static boolean isAllow950;
    public static boolean isAllow955;
    public static boolean isAllow960;
    public static boolean isAllow1020;
    public static boolean isAllow80700;
    public static boolean isAllow80800;
    public static boolean isAllow80950;

    private UserFeaturesList() {
    }

    /**
     * Puts the defaults in place before the flags are worked out: the sections that no feature
     * code controls are on, everything else is off. Once loaded, the worked-out flags are kept.
     */
    public static void init() {
        if (loaded) {
            return;
        }
        setAll(false);
        allowCallManager = true;
        allowTips = true;
        allowContactUs = true;
        allowSettings = true;
        allowEntertainment = true;
        allowCslOnline = true;
        allowFav = true;
        allow1O1OMagazine = true;
        allowDrivingSupport = true;
        allowGolfPrivilege = true;
    }

    /** Turns every flag off and marks the list as not loaded. */
    public static void reset() {
        setAll(false);
        loaded = false;
    }

    private static void setAll(boolean value) {
        allowWhatsNew = value;
        allowMyAccount = value;
        allowRoaming = value;
        allowCallManager = value;
        allowTips = value;
        allowNetworkReport = value;
        allowContactUs = value;
        allowSettings = value;
        allowEntertainment = value;
        allowCslOnline = value;
        allowFav = value;
        allowMyNet = value;
        allow1O1OMagazine = value;
        allowDrivingSupport = value;
        allowGolfPrivilege = value;
        isAllow400 = value;
        isAllow401 = value;
        isAllow402 = value;
        isAllow403 = value;
        isAllow405 = value;
        isAllow406 = value;
        isAllow407 = value;
        isAllow409 = value;
        isAllow410 = value;
        isAllow420 = value;
        isAllow440 = value;
        isAllow441 = value;
        isAllow442 = value;
        isAllow443 = value;
        isAllow444 = value;
        isAllow450 = value;
        isAllow460 = value;
        isAllow470 = value;
        isAllow480 = value;
        isAllow490 = value;
        isAllow495 = value;
        isAllow498 = value;
        isAllow500 = value;
        isAllow505 = value;
        isAllow506 = value;
        isAllow507 = value;
        isAllow508 = value;
        isAllow509 = value;
        isAllow510 = value;
        isAllow520 = value;
        isAllow530 = value;
        isAllow540 = value;
        isAllow560 = value;
        isAllow570 = value;
        isAllow580 = value;
        isAllow600 = value;
        isAllow610 = value;
        isAllow630 = value;
        isAllow640 = value;
        isAllow660 = value;
        isAllow900 = value;
        isAllow910 = value;
        isAllow920 = value;
        isAllow950 = value;
        isAllow955 = value;
        isAllow960 = value;
        isAllow1020 = value;
        isAllow80700 = value;
        isAllow80800 = value;
        isAllow80950 = value;
    }
}
