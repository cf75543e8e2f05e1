/*
 * The constructor builds a form-encoded query of hkNumber, calledNumber, callerNumber, callType,
 * chargeUnit, callSessionId and migration once. Each sendPost then starts a thread that writes
 * this query as the body of an HTTPS POST to the server's checkCredit path. A 200 or 201 reply is
 * parsed as JSON, and other statuses become a JSON holding the status code and HTTP message.
 * Exceptions become code "999" with the exception message. If the callback is not null, it gets
 * one CheckUserCreditResponse per sendPost.
 */
package com.obmemex.sdk86easy.API.UserCredit;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Constants;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Asks the 86 Easy API server (Constants.API_SERVER_URL; the path "checkCredit" is this
 * rebuild's, the original's is unknown) whether the user may call and how much credit is left.
 * sendPost posts on a background thread and hands the parsed reply to the callback; a failed
 * request is reported as code "999", allow "N".
 */
public class CheckUserCreditRequest {
    private static final int TIMEOUT = 15 * 1000;
    private final String queryString;
    private final CheckUserCreditCallback callback;

    /**
     * The arguments are turned into text here, so the request carries their values at
     * construction, not at sendPost.
     */
    public CheckUserCreditRequest(String hkNumber, String calledNumber, String callerNumber, String callType,
                                  String chargeUnit, String callSessionId, boolean migration, CheckUserCreditCallback callback) {
        this.callback = callback;
        // For example, hkNumber "852 1234" and migration true give
        // "hkNumber=852+1234&...&migration=true". URLEncoder turns a space into "+", and "&" or
        // "=" inside a value into %26 or %3D, so no value can split a pair.
        this.queryString = "hkNumber=" + encode(hkNumber) + "&calledNumber=" + encode(calledNumber)
                + "&callerNumber=" + encode(callerNumber) + "&callType=" + encode(callType)
                + "&chargeUnit=" + encode(chargeUnit) + "&callSessionId=" + encode(callSessionId)
                + "&migration=" + migration;
    }

    /**
     * A null value is sent as an empty parameter. The empty-string fallback only covers the
     * checked exception, which UTF-8 never raises.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the query text built by the constructor, unchanged.
     */
    public String getEncryptedString() {
        return queryString;
    }

    public void sendPost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(Constants.API_SERVER_URL + "checkCredit").openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    // The body is written before getResponseCode, which sends the request and
                    // waits for the status line.
                    out.write(queryString.getBytes("UTF-8"));
                    out.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200 || responseCode == 201) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) result.append(line);
                        } finally {
                            reader.close();
                        }
                        json = new JSONObject(result.toString());
                    } else {
                        json = new JSONObject().put("code", String.valueOf(responseCode)).put("description", conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    PrintLog.print("Check user credit failed: " + e.getMessage());
                    json = new JSONObject();
                    try {
                        json.put("code", "999").put("description", String.valueOf(e.getMessage()));
                    } catch (Exception ignored) {
                    }
                }
                if (callback != null) {
                    callback.onReceiveCreditStatus(new CheckUserCreditResponse(json));
                }
            }
        }).start();
    }
}
