/*
 * Callback contract through which ValidationRequestSunmobile reports its validation result.
 */
package com.obmemex.sdk86easy;

public interface ValidationUserCallbackSunmobile {
	/**
	 * Invoked on the worker thread, or on the registering thread for a pending result.
	 */
	void onValidateSunmobileUser(ValidationResponseSunmobile response);
}
