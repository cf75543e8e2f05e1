package com.obmemex.sdk86easy.API.Location;

public interface CheckIpCallback {
    /**
     * Called on the request's background thread, once per sendPost.
     */
    public void onReceiveCheckIpResponse(CheckIpResponse checkIpResponse);
}
