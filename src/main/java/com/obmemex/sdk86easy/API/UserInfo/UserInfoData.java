/*
 * A Realm model holding a user's SIP account, SBC, tunnel, push and credit settings as strings,
 * plus a migration flag. setUserInfoData overwrites every field from a UserInfoResponse, and
 * copyUserInfoData makes a detached instance with the same values. The realmGet$ accessors each
 * read a single field. As Realm requires for any managed object, changing a managed instance
 * through setUserInfoData needs an open write transaction.
 */
package com.obmemex.sdk86easy.API.UserInfo;

import io.realm.RealmObject;

/**
 * The one stored user-info record (Realm "userInfo" file): the SIP credentials and servers from
 * the last successful UserInfoResponse. Accessors keep the realmGet$ names the manager calls.
 */
public class UserInfoData extends RealmObject {
    /**
     * Each field mirrors the same-named field of UserInfoResponse and may be null when the reply
     * lacked that key.
     */
    private String userName;
    private String sipPassword;
    private String sipDomain;
    private String sipAuthenUser;
    private String bwPassword;
    private String sbcIP;
    private String sbcPort;
    private String lianlianSbcIP;
    private String lianlianSbcPort;
    private String tunnelIP1;
    private String tunnelPort1;
    private String tunnelIP2;
    private String tunnelPort2;
    private String voipPushTokenDomain;
    private String voipPushTokenPort;
    /**
     * Kept as the text the server sent; nothing here parses it into a number.
     */
    private String creditDuration;
    private String creditStartupDuration;
    /**
     * The only non-string field; a missing key in the reply arrives here as false.
     */
    private boolean migration;

    /**
     * Copies all eighteen settings, nulls included, so a reply that lacks a key replaces an
     * earlier non-null value instead of keeping it. The reply's code and description are not
     * stored.
     */
    public void setUserInfoData(UserInfoResponse response) {
        userName = response.userName;
        sipPassword = response.sipPassword;
        sipDomain = response.sipDomain;
        sipAuthenUser = response.sipAuthenUser;
        bwPassword = response.bwPassword;
        sbcIP = response.sbcIP;
        sbcPort = response.sbcPort;
        lianlianSbcIP = response.lianlianSbcIP;
        lianlianSbcPort = response.lianlianSbcPort;
        tunnelIP1 = response.tunnelIP1;
        tunnelPort1 = response.tunnelPort1;
        tunnelIP2 = response.tunnelIP2;
        tunnelPort2 = response.tunnelPort2;
        voipPushTokenDomain = response.voipPushTokenDomain;
        voipPushTokenPort = response.voipPushTokenPort;
        creditDuration = response.creditDuration;
        creditStartupDuration = response.creditStartupDuration;
        migration = response.migration;
    }

    /**
     * An unmanaged copy, still readable after the Realm that holds this record is closed.
     */
    public UserInfoData copyUserInfoData() {
        // The new instance is unmanaged. Its fields take this record's values at the moment of the
        // call, so later changes to the stored record do not reach the copy.
        UserInfoData copy = new UserInfoData();
        copy.userName = userName;
        copy.sipPassword = sipPassword;
        copy.sipDomain = sipDomain;
        copy.sipAuthenUser = sipAuthenUser;
        copy.bwPassword = bwPassword;
        copy.sbcIP = sbcIP;
        copy.sbcPort = sbcPort;
        copy.lianlianSbcIP = lianlianSbcIP;
        copy.lianlianSbcPort = lianlianSbcPort;
        copy.tunnelIP1 = tunnelIP1;
        copy.tunnelPort1 = tunnelPort1;
        copy.tunnelIP2 = tunnelIP2;
        copy.tunnelPort2 = tunnelPort2;
        copy.voipPushTokenDomain = voipPushTokenDomain;
        copy.voipPushTokenPort = voipPushTokenPort;
        copy.creditDuration = creditDuration;
        copy.creditStartupDuration = creditStartupDuration;
        copy.migration = migration;
        return copy;
    }

    /**
     * Each accessor returns its field as it is, null included, so callers must handle null for any
     * key the server omitted.
     */
    public String realmGet$userName() { return userName; }
    public String realmGet$sipPassword() { return sipPassword; }
    public String realmGet$sipDomain() { return sipDomain; }
    public String realmGet$sipAuthenUser() { return sipAuthenUser; }
    public String realmGet$bwPassword() { return bwPassword; }
    public String realmGet$sbcIP() { return sbcIP; }
    public String realmGet$sbcPort() { return sbcPort; }
    public String realmGet$lianlianSbcIP() { return lianlianSbcIP; }
    public String realmGet$lianlianSbcPort() { return lianlianSbcPort; }
    public String realmGet$tunnelIP1() { return tunnelIP1; }
    public String realmGet$tunnelPort1() { return tunnelPort1; }
    public String realmGet$tunnelIP2() { return tunnelIP2; }
    public String realmGet$tunnelPort2() { return tunnelPort2; }
    public String realmGet$voipPushTokenDomain() { return voipPushTokenDomain; }
    public String realmGet$voipPushTokenPort() { return voipPushTokenPort; }
    public String realmGet$creditDuration() { return creditDuration; }
    public String realmGet$creditStartupDuration() { return creditStartupDuration; }
    public boolean realmGet$migration() { return migration; }
}
