/*
 * Callback contract through which ValidationRequest reports its single validation result.
 */
package com.obmemex.sdk86easy;

public interface ValidationUserCallback {
	/**
	 * Called once per request, on the request's worker thread or during listener registration.
	 */
	void onValidatedUser(ValidationResponse response);
}
