/*
 * Implemented by callers to receive the Sunmobile request's single response, failures included.
 */
package com.obmemex.sdk86easy.API;

public interface ValidationUserCallbackSunmobile {
    public void onValidateSunmobileUser(ValidationResponseSunmobile response);
}
