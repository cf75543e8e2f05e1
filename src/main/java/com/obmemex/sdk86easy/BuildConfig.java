package com.obmemex.sdk86easy;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.obmemex.sdk86easy";
    public static final String BuildDate = "20250813-1045";
    public static final boolean DEBUG = false;
    public static final String API_SERVER_URL = "https://voip.carrier-one.example/86easy/";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final String VersionName = "3.1.82";
    public static final String validateUrl = "https://portal.carrier-one.example/cs/llv3/api/validate/";
    public static final String validateUrlClubsim = "https://www.carrier-two.example/api/86easy/verify-token";
    public static final String validateUrlSunmobile = "https://www.carrier-three.example/86Easy/validateSession";
}
