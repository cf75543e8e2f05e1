package com.obmemex.sdk86easy.API.Location;

import org.json.JSONObject;

/**
 * Where the device's public IP is: code "0" is success; countryCode is e.g. "CN" or "HK", empty
 * when unknown.
 */
public class CheckIpResponse {
    public String code;
    public String description;
    public String ip;
    public String countryCode;
    public String countryName;

    CheckIpResponse(JSONObject json) {
        code = json.optString("code", "999");
        description = json.optString("description", "");
        ip = json.optString("ip", "");
        countryCode = json.optString("countryCode", "");
        countryName = json.optString("countryName", "");
    }

    @Override
    public String toString() {
        return "CheckIpResponse{code=" + code + ", description=" + description + ", ip=" + ip
                + ", countryCode=" + countryCode + ", countryName=" + countryName + "}";
    }
}
