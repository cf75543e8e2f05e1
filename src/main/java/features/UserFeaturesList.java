package features;

/**
 * The feature switches of the logged-in user, shared by all pages. The switches are worked out
 * once (checkUserFeatures in the activities sets them and then sets loaded) and kept until
 * logout, which clears them.
 */
public final class UserFeaturesList {

    public static boolean allow400;
    public static boolean allow401;
    public static boolean allow402;
    public static boolean allow403;
    public static boolean allow405;
    public static boolean allow406;
    public static boolean allow407;
    public static boolean allow409;
    public static boolean allow410;
    public static boolean allow420;
    public static boolean allow440;
    public static boolean allow441;
    public static boolean allow442;
    public static boolean allow443;
    public static boolean allow444;
    public static boolean allow450;
    public static boolean allow460;
    public static boolean allow470;
    public static boolean allow480;
    public static boolean allow490;
    public static boolean allow495;
    public static boolean allow498;
    public static boolean allow500;
    public static boolean allow505;
    public static boolean allow506;
    public static boolean allow507;
    public static boolean allow508;
    public static boolean allow509;
    public static boolean allow510;
    public static boolean allow520;
    public static boolean allow530;
    public static boolean allow540;
    public static boolean allow560;
    public static boolean allow570;
    public static boolean allow580;
    public static boolean allow600;
    public static boolean allow610;
    public static boolean allow630;
    public static boolean allow640;
    public static boolean allow660;
    public static boolean allow900;
    public static boolean allow910;
    public static boolean allow920;
    public static boolean allow950;
    public static boolean allow955;
    public static boolean allow960;
    public static boolean allow1020;
    public static boolean allow80700;
    public static boolean allow80800;
    public static boolean allow80950;
    public static boolean callManager;
    public static boolean contactUs;
    public static boolean cslOnline;
    public static boolean drivingSupport;
    public static boolean entertainment;
    public static boolean fav;
    public static boolean golfPrivilege;
    public static boolean magazine;
    public static boolean myAccount;
    public static boolean myNet;
    public static boolean networkReport;
    public static boolean roaming;
    public static boolean settings;
    public static boolean tips;
    public static boolean whatsNew;

    /** Club point balance as text; empty when unknown. */
    public static String clubPoint = "";

    /** True once the switches above have been worked out. */
    public static boolean loaded;

    /** True until the first call-manager connection after a login has been made. */
    public static boolean isFirstConnectionStatus = true;

    public static boolean maintenanceSettingState;

    private UserFeaturesList() {
    }

    /**
     * Makes the holder ready for checkUserFeatures: while the switches have not been worked out,
     * they are set to their starting values (the coded ones off; the ones no feature code
     * governs, and myNet, which a code can only turn off, on). Worked-out switches are kept.
     */
    public static void load() {
        if (!loaded) {
            resetSwitches();
        }
    }

    /** Forgets everything, as on logout. */
    public static void clear() {
        resetSwitches();
        clubPoint = "";
        loaded = false;
        isFirstConnectionStatus = true;
        maintenanceSettingState = false;
    }

    /** Asks for the switches to be worked out again at the next checkUserFeatures. */
    public static void updateFeatures() {
        loaded = false;
    }

    public static boolean getIsFirstConnectionStatus() {
        return isFirstConnectionStatus;
    }

    /** Starting values, see load(). */
    private static void resetSwitches() {
        allow400 = false;
        allow401 = false;
        allow402 = false;
        allow403 = false;
        allow405 = false;
        allow406 = false;
        allow407 = false;
        allow409 = false;
        allow410 = false;
        allow420 = false;
        allow440 = false;
        allow441 = false;
        allow442 = false;
        allow443 = false;
        allow444 = false;
        allow450 = false;
        allow460 = false;
        allow470 = false;
        allow480 = false;
        allow490 = false;
        allow495 = false;
        allow498 = false;
        allow500 = false;
        allow505 = false;
        allow506 = false;
        allow507 = false;
        allow508 = false;
        allow509 = false;
        allow510 = false;
        allow520 = false;
        allow530 = false;
        allow540 = false;
        allow560 = false;
        allow570 = false;
        allow580 = false;
        allow600 = false;
        allow610 = false;
        allow630 = false;
        allow640 = false;
        allow660 = false;
        allow900 = false;
        allow910 = false;
        allow920 = false;
        allow950 = false;
        allow955 = false;
        allow960 = false;
        allow1020 = false;
        allow80700 = false;
        allow80800 = false;
        allow80950 = false;
        callManager = true;
        contactUs = true;
        cslOnline = true;
        drivingSupport = true;
        entertainment = true;
        fav = true;
        golfPrivilege = false;
        magazine = true;
        myAccount = false;
        myNet = true;
        networkReport = false;
        roaming = false;
        settings = true;
        tips = true;
        whatsNew = false;
    }
}
