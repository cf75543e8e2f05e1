/*
 * Implemented by callers to receive the clubsim request's single response, failures included.
 */
package com.obmemex.sdk86easy.API;

public interface ValidationUserCallbackClubsim {
    public void onValidatedClubsimUser(ValidationResponseClubsim response);
}
