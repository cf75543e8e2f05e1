/*
 * Validates a session against a JSON endpoint on a background thread started by the constructor,
 * using HttpURLConnection, and delivers a ValidationResponseSunmobile to a
 * ValidationUserCallbackSunmobile. The mobile number and session id are posted as nested JSON;
 * only status 200 has its body parsed, and any other status becomes a code and message object
 * built from the status line. A result that arrives before a listener is registered waits in
 * pendingResponse, and resultSent stops deliverFailure from reporting after a delivery.
 */
package com.obmemex.sdk86easy;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ValidationRequestSunmobile {
	private static final String validateUrlSunmobile = "https://session-api.example/86Easy/validateSession";
	private ValidationUserCallbackSunmobile callback;
	private ValidationResponseSunmobile pendingResponse;
	private boolean resultSent;
	/**
	 * Milliseconds for connecting and for the read timeout on the response stream.
	 */
	private final int TIMEOUT_CONNECTION = 15000;
	private final int TIMEOUT_SOCKET = 15000;

	public ValidationRequestSunmobile(final String SESSION_ID, final String HK_MOBILE) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					URL url = new URL(validateUrlSunmobile);
					con = (HttpURLConnection) url.openConnection();
					con.setConnectTimeout(TIMEOUT_CONNECTION);
					con.setReadTimeout(TIMEOUT_SOCKET);
					// setDoOutput must be true before getOutputStream is called, or the request
					// body cannot be written.
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
					con.setRequestProperty("Accept","application/json");
					con.setDoInput(true);
					con.setDoOutput(true);
					//Send request
					JSONObject jsonParam = new JSONObject();
					JSONObject innerParam = new JSONObject();
					innerParam.put("msisdn",HK_MOBILE);
			        innerParam.put("sid86",SESSION_ID);
			        jsonParam.put("message", innerParam);
			        PrintLog.print("Validate Sunmobile request sent");
			        DataOutputStream searchRequestStream = new DataOutputStream(con.getOutputStream());
			        searchRequestStream.writeBytes(jsonParam.toString());
			        searchRequestStream.flush();
			        searchRequestStream.close();
			        // Reading the status sends the request; the code is compared as a string, so
			        // only exactly 200 is parsed and 201 goes to the else branch.
			        String responseCode = String.valueOf(con.getResponseCode());
			        String responseMessage = con.getResponseMessage();
			        PrintLog.print("Validate Sunmobile status: "+responseCode);
			        JSONObject responseJson;
			        if(responseCode.equals("200")) {
			            BufferedReader bufferedReader;
			            DataInputStream dataResponseStream = new DataInputStream(con.getInputStream());
			            bufferedReader = new BufferedReader(new InputStreamReader(dataResponseStream));
			            StringBuilder responseStringBuilder = new StringBuilder();
			            String responseStr;
			            while((responseStr = bufferedReader.readLine()) != null) {
			            	responseStringBuilder.append(responseStr);
			            }
			            bufferedReader.close();
			            responseJson = new JSONObject(responseStringBuilder.toString());
			         } else {
			        	 // The status is stored as a string, so getString("code") in
			        	 // ValidationResponseSunmobile finds a string, for example "404".
			        	 responseJson = new JSONObject();
			        	 responseJson.put("code", responseCode);
			        	 responseJson.put("message", responseMessage);
			         }
			         PrintLog.print("Validate Sunmobile response: "+responseJson.toString());
					 ValidationResponseSunmobile validationResponseSunmobile = new ValidationResponseSunmobile(responseJson);
					 deliver(validationResponseSunmobile);
				} catch (Exception ex) {
					PrintLog.print("Validate Sunmobile User Failed, with exception: "+ex.getMessage());
					ex.printStackTrace();
					// Also reached when the callback throws, in which case resultSent makes
					// deliverFailure do nothing.
					deliverFailure();
				} finally {
					// con is null when URL creation or openConnection failed, hence the check.
					if (con != null) {
						con.disconnect();
					}
				}
			}

		});
		thread.start();
	}

	/**
	 * A response that arrives before the callback is registered is held and delivered on registration.
	 */
	public void addValidateUserListener(ValidationUserCallbackSunmobile callback) {
		ValidationResponseSunmobile pending;
		synchronized (this) {
			this.callback = callback;
			// Returning early on null keeps any pending response for the next non-null
			// registration.
			if (callback == null) {
				return;
			}
			pending = pendingResponse;
			pendingResponse = null;
		}
		if (pending != null) {
			callback.onValidateSunmobileUser(pending);
		}
	}

	private void deliver(ValidationResponseSunmobile response) {
		ValidationUserCallbackSunmobile target;
		synchronized (this) {
			resultSent = true;
			// The callback is called after the lock is released, so listener code never runs while
			// holding the monitor.
			target = callback;
			if (target == null) {
				pendingResponse = response;
				return;
			}
		}
		target.onValidateSunmobileUser(response);
	}

	private void deliverFailure() {
		synchronized (this) {
			if (resultSent) return;
		}
		try {
			// Code is the string "999", matching the getString reads in
			// ValidationResponseSunmobile.
			JSONObject jsonObject = new JSONObject().put("code", "999").put("message", "Failed");
			deliver(new ValidationResponseSunmobile(jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
