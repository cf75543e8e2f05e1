/*
 * Validates a session against a membership service on a background thread started by the
 * constructor, and hands a ValidationResponseClubsim to a ValidationUserCallbackClubsim. A 200 or
 * 201 body is parsed as JSON, while 401, other statuses and exceptions produce locally built
 * FAILED objects. deliver parks the result in pendingResponse when no listener is attached yet,
 * and addValidateUserListener flushes it on registration; resultSent keeps a failure from
 * following a delivered result.
 */
package com.obmemex.sdk86easy;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ValidationRequestClubsim {
	private static final String validateUrlClubsim = "https://member-api.example/clsmw/api/?action=150&sid=";
	private ValidationUserCallbackClubsim mCallback;
	/**
	 * Holds a result that arrived before any listener was registered.
	 */
	private ValidationResponseClubsim pendingResponse;
	/**
	 * True after the first delivery; deliverFailure checks it to avoid reporting twice.
	 */
	private boolean resultSent;
	/**
	 * Timeouts in milliseconds for connecting and for waiting between reads.
	 */
	private final int TIMEOUT_CONNECTION = 15000;
	private final int TIMEOUT_SOCKET = 15000;

	public ValidationRequestClubsim(final String sessionId) {
		// Runs immediately at construction, so the result may arrive before
		// addValidateUserListener is called.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,TIMEOUT_CONNECTION);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				try {
					// The session id is appended as the value of the sid query parameter; no
					// headers or body are sent.
					HttpPost httpPost = new HttpPost(validateUrlClubsim + sessionId);
					
					HttpResponse response = httpClient.execute(httpPost);
					InputStream serverResponse = null;

					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
							|| response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
						PrintLog.print("Validate clubsim user successful "+ response.getStatusLine().getReasonPhrase());
						serverResponse = response.getEntity().getContent();
						// A null body returns without any delivery, though the finally block still
						// shuts the client down.
						if (serverResponse == null)
							return;

						try {
							DataInputStream in = new DataInputStream(
									serverResponse);
							BufferedReader d = new BufferedReader(
									new InputStreamReader(in));

							StringBuilder builder = new StringBuilder();;
							String readLine;
							while (((readLine = d.readLine()) != null)) {
								builder.append(readLine);
							}
							PrintLog.print("Validate user result",builder.toString());

							ValidationResponseClubsim mValidationResponseClubsim = new ValidationResponseClubsim(
									new JSONObject(builder.toString()));
							deliver(mValidationResponseClubsim);
						} catch (Exception e) {
							e.printStackTrace();
							// Covers read and JSON errors; if the callback threw, resultSent is
							// already set and nothing more is sent.
							deliverFailure();
						}
					} else if (response.getStatusLine().getStatusCode() == 401) {
						PrintLog.print("Validate clubsim user Failed "+ response.getStatusLine().getStatusCode()+response.getStatusLine().getReasonPhrase());
						// The locally built failures carry only code, result and description,
						// unlike the server body, which may also hold clubid.
						JSONObject jsonObject = new JSONObject()
								.put("code", 401).put("result", "FAILED")
								.put("description", "401" + "Failed");
						ValidationResponseClubsim mValidationResponseClubsim = new ValidationResponseClubsim(jsonObject);
						deliver(mValidationResponseClubsim);
					} else {
						PrintLog.print("Validate clubsim User Failed, with "+ response.getStatusLine().getStatusCode()+response.getStatusLine().getReasonPhrase());
						JSONObject jsonObject = new JSONObject()
								.put("code", 999).put("result", "FAILED")
								.put("description", "Failed");
						ValidationResponseClubsim mValidationResponseClubsim = new ValidationResponseClubsim(jsonObject);
						// The failure is delivered first, so the XML parsing below only affects
						// logging.
						deliver(mValidationResponseClubsim);
						
						serverResponse = response.getEntity().getContent();
						if (serverResponse == null) return;
						
						try {
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							// Keep the parser from resolving entities declared by the server
							try {
								dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							} catch (ParserConfigurationException ignored) {
							}
							dbf.setExpandEntityReferences(false);
							DocumentBuilder db = dbf.newDocumentBuilder();
							Document doc = db.parse(serverResponse);
							doc.getDocumentElement().normalize();
							// Reads the first summaryEnglish element, or an empty string when
							// absent, purely for the log.
							String summaryEng = doc.getElementsByTagName("summaryEnglish").item(0) != null ? doc.getElementsByTagName("summaryEnglish").item(0).getTextContent() : "";
							PrintLog.print("XML summaryEng: "+summaryEng);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					PrintLog.print("Validate User Failed, with exception: "+ex.getMessage());
					ex.printStackTrace();
					// Handles network failures, timeouts and callback exceptions; skipped when a
					// result was already delivered.
					deliverFailure();
				} finally {
					// Runs on every exit path, including early returns, to release this single-use
					// client's connections.
					httpClient.getConnectionManager().shutdown();
				}
			}

		});
		thread.start();
	}

	private void deliver(ValidationResponseClubsim r) {
		ValidationUserCallbackClubsim cb;
		// The callback is invoked outside the lock so listener code cannot block or deadlock on
		// this instance.
		synchronized (this) {
			resultSent = true;
			cb = mCallback;
			if (cb == null) {
				pendingResponse = r;
				return;
			}
		}
		cb.onValidatedClubsimUser(r);
	}

	private void deliverFailure() {
		synchronized (this) {
			if (resultSent) return;
		}
		try {
			JSONObject jsonObject = new JSONObject()
					.put("code", 999).put("result", "FAILED")
					.put("description", "Failed");
			deliver(new ValidationResponseClubsim(jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If no callback is attached when the response arrives, the result is held and delivered
	 * once a callback is attached.
	 */
	public void addValidateUserListener(ValidationUserCallbackClubsim callback) {
		ValidationResponseClubsim pending;
		synchronized (this) {
			this.mCallback = callback;
			// A null callback detaches the listener and leaves any pending result stored for a
			// later registration.
			pending = callback != null ? pendingResponse : null;
			if (pending != null) pendingResponse = null;
		}
		if (pending != null) callback.onValidatedClubsimUser(pending);
	}

}
