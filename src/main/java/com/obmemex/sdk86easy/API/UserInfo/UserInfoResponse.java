/*
 * Copies each key of the reply JSON into the same-named public field. Every string defaults to
 * null and migration defaults to false. A reply from a failed request holds only code and
 * description, so it leaves all account fields null.
 */
package com.obmemex.sdk86easy.API.UserInfo;

import org.json.JSONObject;

/**
 * The user-info reply: result code and description, and on success the SIP account, SBC, tunnel,
 * push and credit settings that UserInfoData stores. A missing key leaves its field at the default.
 */
public class UserInfoResponse {
    public String code;
    public String description;
    public String userName;
    public String sipPassword;
    public String sipDomain;
    public String sipAuthenUser;
    public String bwPassword;
    public String sbcIP;
    public String sbcPort;
    public String lianlianSbcIP;
    public String lianlianSbcPort;
    public String tunnelIP1;
    public String tunnelPort1;
    public String tunnelIP2;
    public String tunnelPort2;
    public String voipPushTokenDomain;
    public String voipPushTokenPort;
    public String creditDuration;
    public String creditStartupDuration;
    public boolean migration;

    UserInfoResponse(JSONObject json) {
        // Unlike the credit and IP responses, code gets no "999" default here; it is null when the
        // key is absent, and code.equals(...) would then throw.
        code = json.optString("code", null);
        description = json.optString("description", null);
        userName = json.optString("userName", null);
        sipPassword = json.optString("sipPassword", null);
        sipDomain = json.optString("sipDomain", null);
        sipAuthenUser = json.optString("sipAuthenUser", null);
        bwPassword = json.optString("bwPassword", null);
        sbcIP = json.optString("sbcIP", null);
        // optString turns a non-string JSON value into its text, so a numeric port 5060 arrives as
        // "5060".
        sbcPort = json.optString("sbcPort", null);
        lianlianSbcIP = json.optString("lianlianSbcIP", null);
        lianlianSbcPort = json.optString("lianlianSbcPort", null);
        tunnelIP1 = json.optString("tunnelIP1", null);
        tunnelPort1 = json.optString("tunnelPort1", null);
        tunnelIP2 = json.optString("tunnelIP2", null);
        tunnelPort2 = json.optString("tunnelPort2", null);
        voipPushTokenDomain = json.optString("voipPushTokenDomain", null);
        voipPushTokenPort = json.optString("voipPushTokenPort", null);
        creditDuration = json.optString("creditDuration", null);
        creditStartupDuration = json.optString("creditStartupDuration", null);
        // optBoolean also accepts the strings "true" and "false"; any other value gives false.
        migration = json.optBoolean("migration", false);
    }
}
