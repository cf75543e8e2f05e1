/*
 * Sends one validation POST for a mobile number on a background thread that the constructor
 * starts, and turns the outcome into a single ValidationResponse for a ValidationUserCallback. The
 * worker thread calls deliver, which either hands the response straight to the listener or parks
 * it in pendingResponse. addValidateUserListener, called from the owner's thread, picks up a
 * parked response. Both sides meet under the object's monitor, and resultSent makes deliverFailure
 * stop once a response has gone out.
 */
package com.obmemex.sdk86easy.API;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ValidationRequest {
    /*This class handles the listener of validation*/

    private final int TIMEOUT_CONNECTION = 15 * 1000;
    /**
     * Both timeouts are 15 000 ms; the connect timeout uses TIMEOUT_SOCKET and the read timeout
     * uses TIMEOUT_CONNECTION.
     */
    private final int TIMEOUT_SOCKET = 15 * 1000;
    private ValidationUserCallback callback;
    /**
     * Holds a response that arrived while callback was null; it is cleared when a non-null
     * listener takes it.
     */
    private ValidationResponse pendingResponse;
    /**
     * Set by the first deliver call, success or failure, and never reset.
     */
    private boolean resultSent;

    /**
     * The request starts inside the constructor, so the listener should be added straight after
     * construction; if callback is still null when the reply arrives, the result is held and
     * handed to the listener when it is added.
     */
    public ValidationRequest(String sessionId, String channel , String hkMobile) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection urlConnection = null;
                try {
                    // The mobile number is appended to the path as is; the session id and channel
                    // travel as the token and channel headers, and no body is written.
                    String requestUrl = "https://validation.example/cs/llv2/api/validate/" + hkMobile;
                    URL url = new URL(requestUrl);
                    urlConnection = (HttpsURLConnection)url.openConnection();
                    urlConnection.setConnectTimeout(TIMEOUT_SOCKET);
                    urlConnection.setReadTimeout(TIMEOUT_CONNECTION);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("token", sessionId);
                    urlConnection.setRequestProperty("channel", channel);
                    // getResponseCode sends the request and blocks until the status arrives; if a
                    // timeout throws, the outer catch turns it into a FAILED response.
                    int responseCode = urlConnection.getResponseCode();
                    String responseMessage = urlConnection.getResponseMessage();
                    String code = String.valueOf(responseCode);
                    // Only 200 and 201 read a body; every other status gets a built response with
                    // code 401 or 999.
                    if(responseCode == 200 || responseCode == 201){
                        PrintLog.print("Validate user successful " + code + " " + responseMessage);
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            if(inputStream != null ) {

                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                                String inputLine;
                                // Lines are joined without separators; a body that is not a JSON
                                // object throws, is printed, and a FAILED response follows.
                                StringBuffer result = new StringBuffer();
                                while((inputLine = bufferedReader.readLine()) != null ) result.append(inputLine);

                                PrintLog.print("Validate user result" , result.toString());

                                ValidationResponse response = new ValidationResponse(new JSONObject(result.toString()));
                                deliver(response);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            deliverFailure();
                        }finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }else if(responseCode == 401){
                        PrintLog.print("Validate user Failed " + code + " " + responseMessage);
                        // In org.json, putting null removes the key, so data and errorCode are
                        // absent and ValidationResponse leaves both null.
                        JSONObject json = new JSONObject()
                                .put("code",401)
                                .put("result","FAILED")
                                .put("description","401Failed")
                                .put("data",null)
                                .put("errorCode",null);
                        ValidationResponse response = new ValidationResponse(json);
                        deliver(response);
                    }else{
                        PrintLog.print("Validate User Failed, with " + code + " " + responseMessage);
                        // Any status other than 200, 201 and 401, for example 404 or 500, maps to
                        // code 999.
                        JSONObject json = new JSONObject()
                                .put("code",999)
                                .put("result","FAILED")
                                .put("description","Failed")
                                .put("data",null)
                                .put("errorCode",null);
                        ValidationResponse response = new ValidationResponse(json);
                        deliver(response);
                    }
                }catch(Exception e){
                    PrintLog.print("Validate User Failed, with exception: " + e.getMessage());
                    e.printStackTrace();
                    // If the exception came from the listener inside deliver, resultSent is
                    // already true and nothing more is sent.
                    deliverFailure();
                }finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        });
        t.start();
    }

    /**
     * A non-null listener takes any parked response; a null listener clears callback but keeps the
     * parked response for the next one.
     */
    public void addValidateUserListener(ValidationUserCallback listener){
        ValidationResponse pending = null;
        synchronized (this) {
            callback =  listener;
            if (listener != null) {
                pending = pendingResponse;
                pendingResponse = null;
            }
        }
        // Called outside the lock, so a listener that blocks or registers again does not hold the
        // monitor the worker thread needs.
        if (pending != null) listener.onValidatedUser(pending);
    }

    /**
     * Runs on the worker thread, so a listener that is already registered is called on that
     * thread, not on the caller's.
     */
    private void deliver(ValidationResponse response) {
        ValidationUserCallback listener;
        synchronized (this) {
            resultSent = true;
            listener = callback;
            if (listener == null) pendingResponse = response;
        }
        if (listener != null) listener.onValidatedUser(response);
    }

    private void deliverFailure() {
        synchronized (this) {
            // Example: the listener throws inside deliver on the success path; the catch calls
            // this method, resultSent is true, and no second response follows.
            if (resultSent) return;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("code",999)
                    .put("result","FAILED")
                    .put("description","Failed")
                    .put("data",null)
                    .put("errorCode",null);
            deliver(new ValidationResponse(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
