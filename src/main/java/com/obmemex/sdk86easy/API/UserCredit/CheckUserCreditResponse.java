package com.obmemex.sdk86easy.API.UserCredit;

import org.json.JSONObject;

/**
 * The credit check reply: code "0" is success; allow is "Y" or "N"; credit is the remaining
 * credit (0 when absent).
 */
public class CheckUserCreditResponse {
    public String code;
    public String description;
    public String allow;
    public double credit;

    CheckUserCreditResponse(JSONObject json) {
        code = json.optString("code", "999");
        description = json.optString("description", "");
        allow = json.optString("allow", "N");
        credit = json.optDouble("credit", 0);
    }
}
