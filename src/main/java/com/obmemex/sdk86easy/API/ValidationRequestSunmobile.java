/*
 * Posts an msisdn and a session id as JSON to a mobile validation endpoint on a background thread
 * that the constructor starts, and passes one ValidationResponseSunmobile to a
 * ValidationUserCallbackSunmobile. Non-200 statuses and exceptions become responses that carry a
 * code and a message. deliver either calls the listener or parks the response in pendingResponse
 * for addValidateUserListener. resultSent, set by deliver, keeps deliverFailure from sending after
 * a real response.
 */
package com.obmemex.sdk86easy.API;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ValidationRequestSunmobile {
    /*This class handles the listener of Sunmobile validation*/

    private final int TIMEOUT_CONNECTION = 15 * 1000;
    /**
     * Both are 15 000 ms; connect uses TIMEOUT_SOCKET and read uses TIMEOUT_CONNECTION.
     */
    private final int TIMEOUT_SOCKET = 15 * 1000;
    private ValidationUserCallbackSunmobile callback;
    private ValidationResponseSunmobile pendingResponse;
    private boolean resultSent;

    public ValidationRequestSunmobile(String sessionId, String msisdn){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                try{
                    String requestUrl = "https://mobile-service.example/86Easy/validateSession";
                    URL url = new URL(requestUrl);
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    conn.setRequestProperty("Accept","application/json");
                    conn.setDoInput(true);
                    // Needed before getOutputStream can be used to send the JSON body.
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(TIMEOUT_SOCKET);
                    conn.setReadTimeout(TIMEOUT_CONNECTION);
                    // The body has the shape {"message":{"msisdn":...,"sid86":...}}.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("msisdn",msisdn);
                    jsonObjectData.put("sid86",sessionId);
                    jsonObject.put("message",jsonObjectData);
                    PrintLog.print("Validate Sunmobile request msisdn: " + msisdn);
                    DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
                    // The body is written and the stream closed before getResponseCode, which
                    // sends the request and waits for the status.
                    dataOutputStream.writeBytes(jsonObject.toString());
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    String code = String.valueOf(conn.getResponseCode());
                    String message = conn.getResponseMessage();
                    PrintLog.print("Validate Sunmobile status: " + code);
                    JSONObject jsonObjectResponse = null;
                    // The status is compared as text; only "200" reads the body and parses it as
                    // the response.
                    if(code.equals("200")){
                        DataInputStream dataInputStream = new DataInputStream(conn.getInputStream());
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
                        StringBuilder builder =  new StringBuilder();
                        String line;
                        while((line = bufferedReader.readLine()) != null){
                            builder.append(line);
                        };
                        bufferedReader.close();
                        jsonObjectResponse = new JSONObject(builder.toString());
                    } else {
                        // For other statuses the code is stored as a string; for example, 404
                        // gives {"code":"404","message":<reason phrase>}.
                        jsonObjectResponse = new JSONObject();
                        jsonObjectResponse.put("code", code);
                        jsonObjectResponse.put("message", message);
                    }
                    PrintLog.print("Validate Sunmobile response: " + jsonObjectResponse.toString());
                    ValidationResponseSunmobile response = new ValidationResponseSunmobile(jsonObjectResponse);
                    // If the listener is not set yet, the response is held until it is registered.
                    deliver(response);
                }catch (Exception e){
                    PrintLog.print("Validate Sunmobile User Failed, with exception: " + e.getMessage());
                    e.printStackTrace();
                    // Reached for I/O, timeout and JSON errors, and also when the listener itself
                    // throws inside deliver; in that last case resultSent blocks a second
                    // response.
                    deliverFailure();
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
        t.start();
    }

    /**
     * A null listener clears callback and returns without touching pendingResponse, so the parked
     * response waits for a non-null listener.
     */
    public void addValidateUserListener(ValidationUserCallbackSunmobile listener){
        ValidationResponseSunmobile pending;
        synchronized (this) {
            callback = listener;
            if (listener == null) return;
            pending = pendingResponse;
            pendingResponse = null;
        }
        // Invoked after the lock is released, so the listener cannot hold up the worker's deliver.
        if (pending != null) listener.onValidateSunmobileUser(pending);
    }

    /**
     * Runs on the worker thread, so a listener that is already registered is called on that
     * thread.
     */
    private void deliver(ValidationResponseSunmobile response) {
        ValidationUserCallbackSunmobile listener;
        synchronized (this) {
            resultSent = true;
            listener = callback;
            if (listener == null) pendingResponse = response;
        }
        if (listener != null) listener.onValidateSunmobileUser(response);
    }

    private void deliverFailure() {
        synchronized (this) {
            if (resultSent) return;
        }
        try {
            // code is put as the string "999", matching the string codes that the non-200 path
            // builds.
            JSONObject json = new JSONObject().put("code", "999").put("message", "Failed");
            deliver(new ValidationResponseSunmobile(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
