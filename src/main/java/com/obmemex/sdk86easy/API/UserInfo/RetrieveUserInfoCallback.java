/*
 * Single-method callback that passes a UserInfoResponse to its implementer.
 */
package com.obmemex.sdk86easy.API.UserInfo;

public interface RetrieveUserInfoCallback {
    public void onReceiveUserInfoResponse(UserInfoResponse userInfoResponse);
}
