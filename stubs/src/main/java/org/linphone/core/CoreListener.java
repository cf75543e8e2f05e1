// Stand-in for the Linphone SDK's org.linphone.core.CoreListener (4.x/5.x API), which no registry
// serves. It declares exactly the callbacks the app's implementor
// (com.obmemex.sdk86easy.Linphone.InitLinphone) overrides, with the same signatures. The stand-in
// core (CoreImpl) only ever calls onRegistrationStateChanged and onCallStateChanged, from iterate().
package org.linphone.core;

public interface CoreListener {
    void onAccountAdded(Core core, Account account);

    void onAccountRegistrationStateChanged(Core core, Account account, RegistrationState registrationState, String s);

    void onAccountRemoved(Core core, Account account);

    void onAudioDeviceChanged(Core core, AudioDevice audioDevice);

    void onAudioDevicesListUpdated(Core core);

    void onAuthenticationRequested(Core core, AuthInfo authInfo, AuthMethod authMethod);

    void onBuddyInfoUpdated(Core core, Friend friend);

    void onCallCreated(Core core, Call call);

    void onCallEncryptionChanged(Core core, Call call, boolean b, String s);

    void onCallGoclearAckSent(Core core, Call call);

    void onCallIdUpdated(Core core, String s, String s1);

    void onCallLogUpdated(Core core, CallLog callLog);

    void onCallReceiveMasterKeyChanged(Core core, Call call, String s);

    void onCallSendMasterKeyChanged(Core core, Call call, String s);

    void onCallStateChanged(Core core, Call call, Call.State cstate, String message);

    void onCallStatsUpdated(Core core, Call call, CallStats callStats);

    void onChatRoomEphemeralMessageDeleted(Core core, ChatRoom chatRoom);

    void onChatRoomRead(Core core, ChatRoom chatRoom);

    void onChatRoomSessionStateChanged(Core core, ChatRoom chatRoom, Call.State state, String s);

    void onChatRoomStateChanged(Core core, ChatRoom chatRoom, ChatRoom.State state);

    void onChatRoomSubjectChanged(Core core, ChatRoom chatRoom);

    void onConferenceInfoReceived(Core core, ConferenceInfo conferenceInfo);

    void onConferenceStateChanged(Core core, Conference conference, Conference.State state);

    void onConfiguringStatus(Core core, ConfiguringState configuringState, String s);

    void onDefaultAccountChanged(Core core, Account account);

    void onDtmfReceived(Core core, Call call, int i);

    void onEcCalibrationAudioInit(Core core);

    void onEcCalibrationAudioUninit(Core core);

    void onEcCalibrationResult(Core core, EcCalibratorStatus ecCalibratorStatus, int i);

    void onFirstCallStarted(Core core);

    void onFriendListCreated(Core core, FriendList friendList);

    void onFriendListRemoved(Core core, FriendList friendList);

    void onGlobalStateChanged(Core core, GlobalState globalState, String s);

    void onImeeUserRegistration(Core core, boolean b, String s, String s1);

    void onInfoReceived(Core core, Call call, InfoMessage infoMessage);

    void onIsComposingReceived(Core core, ChatRoom chatRoom);

    void onLastCallEnded(Core core);

    void onLogCollectionUploadProgressIndication(Core core, int i, int i1);

    void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState logCollectionUploadState, String s);

    void onMessageReceived(Core core, ChatRoom chatRoom, ChatMessage chatMessage);

    void onMessageReceivedUnableDecrypt(Core core, ChatRoom chatRoom, ChatMessage chatMessage);

    void onMessageSent(Core core, ChatRoom chatRoom, ChatMessage chatMessage);

    void onMessagesReceived(Core core, ChatRoom chatRoom, ChatMessage[] chatMessages);

    void onNetworkReachable(Core core, boolean b);

    void onNewAlertTriggered(Core core, Alert alert);

    void onNewMessageReaction(Core core, ChatRoom chatRoom, ChatMessage chatMessage, ChatMessageReaction chatMessageReaction);

    void onNewSubscriptionRequested(Core core, Friend friend, String s);

    void onNotifyPresenceReceived(Core core, Friend friend);

    void onNotifyPresenceReceivedForUriOrTel(Core core, Friend friend, String s, PresenceModel presenceModel);

    void onNotifyReceived(Core core, Event event, String s, Content content);

    void onNotifySent(Core core, Event event, Content content);

    void onPreviewDisplayErrorOccurred(Core core, int i);

    void onPublishReceived(Core core, Event event, String s, Content content);

    void onPublishStateChanged(Core core, Event event, PublishState publishState);

    void onPushNotificationReceived(Core core, String s);

    void onQrcodeFound(Core core, String s);

    void onReactionRemoved(Core core, ChatRoom chatRoom, ChatMessage chatMessage, Address address);

    void onReferReceived(Core core, String s);

    void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message);

    void onSubscribeReceived(Core core, Event event, String s, Content content);

    void onSubscriptionStateChanged(Core core, Event event, SubscriptionState subscriptionState);

    void onTransferStateChanged(Core core, Call call, Call.State state);

    void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult versionUpdateCheckResult, String s, String s1);
}
