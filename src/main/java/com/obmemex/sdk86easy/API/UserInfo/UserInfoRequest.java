/*
 * generateQueryString builds a form-encoded userId, changePW and appVersion query and stores it in
 * a static field. addRetrieveUserInfoCallBack takes a snapshot of that field and POSTs it over
 * HTTPS to the server's userInfo path on a new thread, so generateQueryString must run first or
 * the empty initial query is sent. A 200 or 201 body becomes the JSON, and other statuses map to
 * their status code and HTTP message. Exceptions, unparsable bodies included, map to code "999".
 * If the callback is not null, it receives one UserInfoResponse.
 */
package com.obmemex.sdk86easy.API.UserInfo;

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
 * Fetches the user's SIP account from the 86 Easy API server (Constants.API_SERVER_URL; the path
 * "userInfo" is this rebuild's, the original's is unknown). generateQueryString keeps the query;
 * addRetrieveUserInfoCallBack posts it on a background thread and hands the parsed reply to the
 * callback. A failed request is reported as code "999".
 */
public class UserInfoRequest {
    private static final int TIMEOUT = 15 * 1000;
    /**
     * This field is shared by every caller of the class; the most recent generateQueryString
     * result is what the next request sends.
     */
    private static String queryString = "";

    /**
     * For example, userId "a b", changePW false and appVersion "1.0" give
     * "userId=a+b&changePW=false&appVersion=1.0". A null userId or appVersion is sent as empty.
     */
    public static String generateQueryString(String userId, boolean changePW, String appVersion) {
        try {
            queryString = "userId=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8")
                    + "&changePW=" + changePW
                    + "&appVersion=" + URLEncoder.encode(appVersion == null ? "" : appVersion, "UTF-8");
        } catch (Exception e) {
            // On failure the previous query stays in place and is returned.
            e.printStackTrace();
        }
        return queryString;
    }

    public static void addRetrieveUserInfoCallBack(final RetrieveUserInfoCallback callback) {
        // The query is copied before the thread starts, so a later generateQueryString cannot
        // change this request's body.
        final String query = queryString;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(Constants.API_SERVER_URL + "userInfo").openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                    out.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200 || responseCode == 201) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        try {
                            StringBuilder result = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) result.append(line);
                            // Parsing happens inside the try, so a malformed body still closes the
                            // reader and disconnects before the JSONException reaches the outer
                            // catch.
                            json = new JSONObject(result.toString());
                        } finally {
                            try {
                                reader.close();
                            } finally {
                                conn.disconnect();
                            }
                        }
                    } else {
                        json = new JSONObject().put("code", String.valueOf(responseCode)).put("description", conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    PrintLog.print("Retrieve user info failed: " + e.getMessage());
                    json = new JSONObject();
                    try {
                        json.put("code", "999").put("description", String.valueOf(e.getMessage()));
                    } catch (Exception ignored) {
                    }
                }
                if (callback != null) {
                    callback.onReceiveUserInfoResponse(new UserInfoResponse(json));
                }
            }
        }).start();
    }
}
