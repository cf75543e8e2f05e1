/*
 * Holds the code and message strings read from a session validation reply.
 */
package com.obmemex.sdk86easy;

import org.json.JSONObject;

public class ValidationResponseSunmobile {
	public String code;
	public String message;

	ValidationResponseSunmobile(JSONObject response) {
		try {
			// A missing code leaves both fields null, because message is read only after code
			// succeeds.
			code = response.getString("code");
			message = response.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
