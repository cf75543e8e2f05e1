package com.obmemex.sdk86easy.API.UserCredit;

public interface CheckUserCreditCallback {
    /**
     * Called on the request's background thread, once per sendPost.
     */
    public void onReceiveCreditStatus(CheckUserCreditResponse checkUserCreditResponse);
}
