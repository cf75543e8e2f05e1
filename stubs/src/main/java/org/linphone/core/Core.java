// Stand-in for the Linphone SDK's org.linphone.core.Core (4.x/5.x API), which no registry serves.
// Only the members the app calls are declared. It extends the legacy LinphoneCore because the
// app's 4.x code keeps this Core in LinphoneCore variables and calls legacy methods (invite,
// terminateCall, muteMic, ...) on it. The one implementation is CoreImpl, whose header describes
// what the stand-in does (in short: it keeps its configuration, registrations fail and calls never
// connect, and listeners are only called from iterate()).
package org.linphone.core;

public interface Core extends LinphoneCore {

    /** Callback parameter type only; the stand-in never reports one. */
    enum LogCollectionUploadState {
    }

    void start();

    void stop();

    void setAutoIterateEnabled(boolean enable);

    void addListener(CoreListener listener);

    PayloadType[] getAudioPayloadTypes();

    void setKeepAliveEnabled(boolean enable);

    void setMicGainDb(float gain);

    void addAuthInfo(AuthInfo info);

    void clearAllAuthInfo();

    /** Accounts and proxy configs are the same registrations here, so this empties both. */
    void clearAccounts();

    ProxyConfig createProxyConfig();

    void addProxyConfig(ProxyConfig proxyConfig);

    void setDefaultProxyConfig(ProxyConfig proxyConfig);

    @Override
    ProxyConfig getDefaultProxyConfig();

    void clearProxyConfig();

    /**
     * Parses a SIP URI, or turns a bare number into one on the default proxy config's domain;
     * null if neither works.
     */
    Address interpretUrl(String url);

    /** The core's tunnel settings (servers and mode are kept; no tunnel is opened). */
    Tunnel getTunnel();

    @Override
    Call getCurrentCall();

    @Override
    Call[] getCalls();
}
