/*
 * Validates a session id against a member service on a background thread that the constructor
 * starts, and yields one ValidationResponseClubsim to a ValidationUserCallbackClubsim. The worker
 * calls deliver, which passes the response to the registered listener or keeps it in pending.
 * addValidateUserListener hands a kept response over. callback, pending and resultSent are shared
 * between the worker and the registering thread under the object's monitor.
 */
package com.obmemex.sdk86easy.API;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ValidationRequestClubsim {

    private final int TIMEOUT_CONNECTION = 15 * 1000;
    /**
     * Both are 15 000 ms; the connect timeout uses TIMEOUT_SOCKET and the read timeout uses
     * TIMEOUT_CONNECTION.
     */
    private final int TIMEOUT_SOCKET = 15 * 1000;

    private ValidationUserCallbackClubsim callback;
    private ValidationResponseClubsim pending;
    /**
     * Becomes true on the first deliver call and stays true, so deliverFailure sends nothing after
     * a real response.
     */
    private boolean resultSent;

    /**
     * The thread starts here; a reply that arrives before the listener is registered is held and
     * delivered when the listener is registered.
     */
    public ValidationRequestClubsim(String sessionId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    HttpsURLConnection urlConnection = null;
                    // The session id goes both into the sid query parameter and into the token
                    // header; the request has no body.
                    String requestUrl = "https://member-service.example/clsmw/api/?action=150&sid=" + sessionId;
                    URL url = new URL(requestUrl);
                    urlConnection = (HttpsURLConnection)url.openConnection();
                    urlConnection.setConnectTimeout(TIMEOUT_SOCKET);
                    urlConnection.setReadTimeout(TIMEOUT_CONNECTION);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("token", sessionId);
                    int responseCode = urlConnection.getResponseCode();
                    String responseMessage = urlConnection.getResponseMessage();
                    String code = String.valueOf(responseCode);
                    // 200 and 201 parse the body; 401 and every other status build a FAILED object
                    // with code 401 or 999 instead.
                    if(responseCode == 200 || responseCode == 201){
                        PrintLog.print("Validate clubsim user successful " + code + " " + responseMessage);
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            if(inputStream != null ) {

                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                                String inputLine;
                                // Lines are concatenated without separators; a body that is not a
                                // JSON object throws, is printed, and a FAILED response follows.
                                StringBuffer result = new StringBuffer();
                                while((inputLine = bufferedReader.readLine()) != null ) result.append(inputLine);

                                PrintLog.print("Validate user result" , result.toString());

                                ValidationResponseClubsim response = new ValidationResponseClubsim(new JSONObject(result.toString()));
                                deliver(response);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            deliverFailure();
                        }finally{
                            // A close that throws reaches the outer catch; if a response was
                            // already delivered, deliverFailure sends nothing.
                            if(inputStream != null) inputStream.close();
                            urlConnection.disconnect();
                        }
                    }else if(responseCode == 401){
                        PrintLog.print("Validate clubsim user Failed " + code + " " + responseMessage);
                        // These FAILED objects carry no clubid key; ValidationResponseClubsim
                        // reads clubid only when its code is "0".
                        JSONObject json = new JSONObject()
                                .put("code",401)
                                .put("result","FAILED")
                                .put("description","401Failed");
                        ValidationResponseClubsim response = new ValidationResponseClubsim(json);
                        deliver(response);
                    }else{
                        PrintLog.print("Validate clubsim User Failed, with " + code + " " + responseMessage);
                        JSONObject json = new JSONObject()
                                .put("code",999)
                                .put("result","FAILED")
                                .put("description","Failed");
                        ValidationResponseClubsim response = new ValidationResponseClubsim(json);
                        deliver(response);
                    }
                }catch(Exception e){
                    PrintLog.print("Validate User Failed, with exception: " + e.getMessage());
                    e.printStackTrace();
                    // Covers URL, connection and timeout failures as well as a listener that
                    // throws; the resultSent check decides whether a FAILED response goes out.
                    deliverFailure();
                }
            }
        });
        t.start();

    }

    /**
     * A null listener clears callback and leaves pending in place; a non-null listener takes
     * pending and receives it outside the lock.
     */
    public void addValidateUserListener(ValidationUserCallbackClubsim listener){
        ValidationResponseClubsim p;
        synchronized(this){
            callback =  listener;
            p = pending;
            if(listener != null) pending = null;
        }
        if(p != null && listener != null) listener.onValidatedClubsimUser(p);
    }

    private void deliver(ValidationResponseClubsim response){
        ValidationUserCallbackClubsim cb;
        synchronized(this){
            resultSent = true;
            cb = callback;
            // With no listener, the response is parked and the method returns without calling
            // anything.
            if(cb == null){ pending = response; return; }
        }
        // Called outside the monitor, so a slow or re-entrant listener does not block
        // addValidateUserListener.
        cb.onValidatedClubsimUser(response);
    }

    private void deliverFailure(){
        synchronized(this){
            // Example: a 200 reply whose body is not JSON throws before deliver runs, resultSent
            // is still false, so a code 999 response is sent.
            if(resultSent) return;
        }
        try{
            JSONObject json = new JSONObject()
                    .put("code",999)
                    .put("result","FAILED")
                    .put("description","Failed");
            deliver(new ValidationResponseClubsim(json));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
