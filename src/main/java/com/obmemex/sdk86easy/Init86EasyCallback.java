package com.obmemex.sdk86easy;

/**
 * The result of Smartline86EasyManager.init86Easy: resultCode 0 on success, negative on failure,
 * with a message.
 */
public interface Init86EasyCallback {
    void onInit86EasyCallback(int resultCode, String resultMessage);
}
