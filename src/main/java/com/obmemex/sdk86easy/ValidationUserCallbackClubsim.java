/*
 * Callback contract through which ValidationRequestClubsim reports its validation result.
 */
package com.obmemex.sdk86easy;

public interface ValidationUserCallbackClubsim {
	/**
	 * Invoked on the worker thread, or on the registering thread for a pending result.
	 */
	void onValidatedClubsimUser(ValidationResponseClubsim response);
}
