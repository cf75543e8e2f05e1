/*
 * Implemented by callers to receive the request's single response, FAILED ones included.
 */
package com.obmemex.sdk86easy.API;

public interface ValidationUserCallback{
    public void onValidatedUser(ValidationResponse response);
}
