package com.obmemex.sdk86easy;

/**
 * The host app's handlers for the 86 Easy screens' buttons, set with
 * Smartline86EasyManager.addListener.
 */
public interface ButtonCallback {
    void HomeButtonCallBack();

    void TopUpButtonCallBack();

    void RegOrDeregGCMToken(boolean status, String regTokens);

    void SettingButtonCallBack();

    void SmsButtonCallback();
}
