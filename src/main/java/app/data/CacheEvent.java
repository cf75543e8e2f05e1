package app.data;

/**
 * The API calls whose results are cached for a number of hours. TrustedDomainCache keys each
 * call's expiry time by the constant's name.
 */
public enum CacheEvent {
    CHECK_APP_UPDATE,
    GET_SERVICE_INTRODUCTION,
    GET_SIDE_MENU_ITEM,
    TRUSTED_DOMAIN_LIST,
    USER_LATEST_DATA
}
