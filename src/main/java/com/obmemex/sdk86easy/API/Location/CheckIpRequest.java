/*
 * Each sendPost starts its own thread and sends an HTTPS POST with no body to the server's checkIp
 * path. A 200 or 201 body is read line by line and parsed as JSON. Any other status becomes a JSON
 * with that status as code and the HTTP message as description, and any exception becomes code
 * "999" with the exception message. The listener, if set, gets one CheckIpResponse built from that
 * JSON.
 */
package com.obmemex.sdk86easy.API.Location;

import android.content.Context;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Constants;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Asks the 86 Easy API server (Constants.API_SERVER_URL; the path "checkIp" is this rebuild's, the
 * original's is unknown) where the device's IP is. sendPost posts on a background thread and hands
 * the parsed reply to the listener; a failed request is reported as code "999" with an empty
 * country.
 */
public class CheckIpRequest {
    /**
     * Connect and read timeouts of 15 000 ms each.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * The worker reads this field only after the request ends, so a listener must be set by then
     * to receive the reply.
     */
    private CheckIpCallback callback;

    public CheckIpRequest() {
    }

    /**
     * The context argument is not used.
     */
    public CheckIpRequest(Context context) {
    }

    public void addCheckIpListner(CheckIpCallback listener) {
        callback = listener;
    }

    public void sendPost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(Constants.API_SERVER_URL + "checkIp").openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200 || responseCode == 201) {
                        StringBuilder result = new StringBuilder();
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            // Lines are joined without separators, which JSON parsing tolerates.
                            String line;
                            while ((line = reader.readLine()) != null) result.append(line);
                        } finally {
                            try {
                                if (reader != null) reader.close();
                            } catch (Exception ignored) {
                            }
                            // The connection is released even when reading fails; the exception
                            // then reaches the outer catch and becomes code "999".
                            conn.disconnect();
                        }
                        json = new JSONObject(result.toString());
                    } else {
                        json = new JSONObject().put("code", String.valueOf(responseCode)).put("description", conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    PrintLog.print("Check IP failed: " + e.getMessage());
                    json = new JSONObject();
                    try {
                        json.put("code", "999").put("description", String.valueOf(e.getMessage()));
                    } catch (Exception ignored) {
                    }
                }
                if (callback != null) {
                    callback.onReceiveCheckIpResponse(new CheckIpResponse(json));
                }
            }
        }).start();
    }
}
