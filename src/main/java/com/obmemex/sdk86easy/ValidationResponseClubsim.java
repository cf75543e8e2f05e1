/*
 * Wraps a JSON membership validation reply, exposing result and, when the inherited code is "0",
 * clubid.
 */
package com.obmemex.sdk86easy;

import org.json.JSONObject;

public class ValidationResponseClubsim extends ResponseBase {
	public String result;
	public String clubid;

	ValidationResponseClubsim(JSONObject response) {
		super(response);
		try {
			result = response.get("result").toString();
			// code comes from ResponseBase; for any other value clubid is an empty string and is
			// not looked up.
			clubid = code.equals("0") ? response.get("clubid").toString() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
