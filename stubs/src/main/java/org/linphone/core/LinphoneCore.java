// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneCore, which no registry
// serves. Only the members the app calls are declared. The one implementation is CoreImpl (see its
// header for the behaviour): the app's 4.x code (com.obmemex.sdk86easy.Linphone) keeps the Core it
// got from Factory in LinphoneCore variables and calls these legacy methods on it, so in this
// stand-in Core extends LinphoneCore and both APIs are two faces of the same object.
package org.linphone.core;

import android.content.Context;

public interface LinphoneCore {

    /**
     * Legacy registration states. The values are the constants of the 4.x enum
     * org.linphone.core.RegistrationState, which implements this interface, so a state reported
     * through either listener API compares == to these.
     */
    interface RegistrationState {
        RegistrationState RegistrationNone = org.linphone.core.RegistrationState.None;
        RegistrationState RegistrationProgress = org.linphone.core.RegistrationState.Progress;
        RegistrationState RegistrationOk = org.linphone.core.RegistrationState.Ok;
        RegistrationState RegistrationCleared = org.linphone.core.RegistrationState.Cleared;
        RegistrationState RegistrationFailed = org.linphone.core.RegistrationState.Failed;
    }

    enum FirewallPolicy {
        NoFirewall
    }

    enum TunnelMode {
        disable,
        enable,
        auto
    }

    /** Callback parameter types only; the stand-in never reports one. */
    enum GlobalState {
    }

    enum AuthMethod {
    }

    enum EcCalibratorStatus {
    }

    enum LogCollectionUploadState {
    }

    enum RemoteProvisioningState {
    }

    void setContext(Context context);

    void setUserAgent(String name, String version);

    void setStunServer(String stunServer);

    void setFirewallPolicy(FirewallPolicy policy);

    void enableKeepAlive(boolean enable);

    void setNetworkReachable(boolean reachable);

    void iterate();

    void destroy();

    PayloadType[] getAudioCodecs();

    PayloadType findPayloadType(String mime);

    PayloadType findPayloadType(String mime, int clockRate);

    void enablePayloadType(PayloadType pt, boolean enable);

    void addAuthInfo(LinphoneAuthInfo info);

    void clearAuthInfos();

    LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException;

    void addProxyConfig(LinphoneProxyConfig proxyConfig);

    void clearProxyConfigs();

    void setDefaultProxyConfig(LinphoneProxyConfig proxyConfig);

    LinphoneProxyConfig getDefaultProxyConfig();

    void refreshRegisters();

    LinphoneCall invite(LinphoneAddress to) throws LinphoneCoreException;

    void acceptCall(LinphoneCall call) throws LinphoneCoreException;

    void terminateCall(LinphoneCall call);

    void terminateAllCalls();

    void pauseAllCalls();

    void resumeCall(LinphoneCall call);

    LinphoneCall getCurrentCall();

    LinphoneCall[] getCalls();

    boolean isIncall();

    boolean isInConference();

    void terminateConference();

    void muteMic(boolean mute);

    boolean isMicMuted();

    void enableSpeaker(boolean enable);

    boolean isSpeakerEnabled();

    void sendDtmf(char number);

    void playDtmf(char number, int duration);

    void stopDtmf();

    void tunnelAddServer(TunnelConfig config);

    void tunnelCleanServers();

    void tunnelSetMode(TunnelMode mode);

    TunnelMode tunnelGetMode();
}
