// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneCoreListener, which no
// registry serves. It declares exactly the callbacks the app's implementor
// (com.obmemex.sdk86easy.InitLinphone) provides, with the same signatures. The stand-in core
// (CoreImpl) only ever calls registrationState and callState, from iterate().
package org.linphone.core;

import java.nio.ByteBuffer;

public interface LinphoneCoreListener {
    void show(LinphoneCore lc);

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);

    void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken);

    void callStatsUpdated(LinphoneCore lc, LinphoneCall call, LinphoneCallStats stats);

    void messageReceivedUnableToDecrypted(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message);

    void notifyReceived(LinphoneCore lc, LinphoneCall call, LinphoneAddress from, byte[] event);

    void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state,
                           String message);

    void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend lf, String url);

    void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend lf);

    void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf);

    void displayMessage(LinphoneCore lc, String message);

    void displayStatus(LinphoneCore lc, String message);

    void displayWarning(LinphoneCore lc, String message);

    void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message);

    void authInfoRequested(LinphoneCore lc, String realm, String username, String domain);

    void authenticationRequested(LinphoneCore lc, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method);

    void notifyReceived(LinphoneCore lc, LinphoneEvent ev, String eventName, LinphoneContent content);

    void transferState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State newCallState);

    void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage info);

    void subscriptionStateChanged(LinphoneCore lc, LinphoneEvent ev, SubscriptionState state);

    void publishStateChanged(LinphoneCore lc, LinphoneEvent ev, PublishState state);

    void configuringStatus(LinphoneCore lc, LinphoneCore.RemoteProvisioningState state, String message);

    void networkReachableChanged(LinphoneCore lc, boolean enable);

    void messageReceived(LinphoneCore lc, LinphoneChatRoom cr, LinphoneChatMessage message);

    void isComposingReceived(LinphoneCore lc, LinphoneChatRoom cr);

    void fileTransferProgressIndication(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content,
                                        int progress);

    void fileTransferRecv(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, byte[] buffer,
                          int size);

    int fileTransferSend(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, ByteBuffer buffer,
                         int size);

    void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data);

    void uploadProgressIndication(LinphoneCore lc, int offset, int total);

    void uploadStateChanged(LinphoneCore lc, LinphoneCore.LogCollectionUploadState state, String info);

    void friendListCreated(LinphoneCore lc, LinphoneFriendList list);

    void friendListRemoved(LinphoneCore lc, LinphoneFriendList list);
}
