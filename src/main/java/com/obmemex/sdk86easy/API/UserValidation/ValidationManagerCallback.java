package com.obmemex.sdk86easy.API.UserValidation;

public interface ValidationManagerCallback {
    /**
     * Called once per validateUser, on the validation request's thread (or the caller's when
     * validation is bypassed).
     */
    public void onValidatedUser(boolean isValidated);
}
