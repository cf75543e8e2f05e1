package com.obmemex.sdk86easy;

/**
 * What the host app does when the SDK screens' buttons are pressed (Smartline86EasyManager
 * .responseButtonEvent), and how push-token registration ended.
 */
public interface ButtonCallback {
    public void HomeButtonCallBack();

    public void TopUpButtonCallBack();

    public void SettingButtonCallBack();

    public void SmsButtonCallback();

    public void RegOrDeregGCMToken(boolean status, String message);
}
