package com.obmemex.sdk86easy.API;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Sends one validation POST per instance on a background thread and reports the parsed result to
 * the registered listener.
 */
public class ValidationRequest {
    /*This class handles the listener of validation*/

    private final int TIMEOUT_CONNECTION = 15 * 1000;
    private final int TIMEOUT_SOCKET = 15 * 1000;
    private ValidationUserCallback callback;

    /**
     * The request starts inside the constructor, so the listener must be added straight after
     * construction; if callback is still null when the reply arrives, the call throws and is only
     * logged.
     */
    public ValidationRequest(String sessionId, String channel , String hkMobile) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpsURLConnection urlConnection = null;
                    String requestUrl = "https://validation.example/cs/llv2/api/validate/" + hkMobile;
                    URL url = new URL(requestUrl);
                    urlConnection = (HttpsURLConnection)url.openConnection();
                    // Both limits are 15 * 1000 = 15 000 ms, so the connect and read waits are
                    // equal.
                    urlConnection.setConnectTimeout(TIMEOUT_SOCKET);
                    urlConnection.setReadTimeout(TIMEOUT_CONNECTION);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("token", sessionId);
                    urlConnection.setRequestProperty("channel", channel);
                    int responseCode = urlConnection.getResponseCode();
                    String responseMessage = urlConnection.getResponseMessage();
                    String code = String.valueOf(responseCode);
                    // Only 200 and 201 bodies are parsed; every other status produces a
                    // synthesized FAILED response instead.
                    if(responseCode == 200 || responseCode == 201){
                        PrintLog.print("Validate user successful " + code + " " + responseMessage);
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            if(inputStream != null ) {

                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                                String inputLine;
                                // Lines are joined without separators; a body that is not a JSON
                                // object throws, is printed, and no callback follows.
                                StringBuffer result = new StringBuffer();
                                while((inputLine = bufferedReader.readLine()) != null ) result.append(inputLine);

                                PrintLog.print("Validate user result" , result.toString());

                                ValidationResponse response = new ValidationResponse(new JSONObject(result.toString()));
                                callback.onValidatedUser(response);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else if(responseCode == 401){
                        PrintLog.print("Validate user Failed " + code + " " + responseMessage);
                        // org.json drops keys put with a null value, so data and errorCode are
                        // absent here and stay null in ValidationResponse.
                        JSONObject json = new JSONObject()
                                .put("code",401)
                                .put("result","FAILED")
                                .put("description","401Failed")
                                .put("data",null)
                                .put("errorCode",null);
                        ValidationResponse response = new ValidationResponse(json);
                        callback.onValidatedUser(response);
                    }else{
                        PrintLog.print("Validate User Failed, with " + code + " " + responseMessage);
                        // Any status other than 200, 201 or 401 is reported as code 999.
                        JSONObject json = new JSONObject()
                                .put("code",999)
                                .put("result","FAILED")
                                .put("description","Failed")
                                .put("data",null)
                                .put("errorCode",null);
                        ValidationResponse response = new ValidationResponse(json);
                        callback.onValidatedUser(response);
                    }
                }catch(Exception e){
                    PrintLog.print("Validate User Failed, with exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    public void addValidateUserListener(ValidationUserCallback listener){
        callback =  listener;
    }
}
