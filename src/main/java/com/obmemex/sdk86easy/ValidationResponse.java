/*
 * Wraps a JSON validation reply, passing it to ResponseBase and copying result, data and errorCode
 * as strings.
 */
package com.obmemex.sdk86easy;

import org.json.JSONObject;

public class ValidationResponse extends ResponseBase {
	public String errorCode;
	public String result;
	public String data;

	ValidationResponse(JSONObject response) {
		super(response);
		try {
			// get throws when a key is absent, so a failure leaves that field and every later one
			// null; result is read first.
			result = response.get("result").toString();
			data = response.get("data").toString();
			errorCode = response.get("errorCode").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
