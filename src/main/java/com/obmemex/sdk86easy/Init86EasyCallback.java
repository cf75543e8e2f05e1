package com.obmemex.sdk86easy;

/**
 * The outcome of Smartline86EasyManager.init86Easy: 0 on success, -1 when validation or the
 * user-info request failed, -2 when the SIP engine could not start; with a message.
 */
public interface Init86EasyCallback {
    public void onInit86EasyCallback(int resultCode, String resultMessage);
}
