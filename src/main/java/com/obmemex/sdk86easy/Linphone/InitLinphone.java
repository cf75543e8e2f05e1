/*
 * Wraps one Linphone SIP core for the app. Creating an instance builds the core: it copies bundled
 * sounds and a factory config into the app's files directory, creates the core from the config
 * files, and narrows the audio codecs. It then clears accounts and registers itself as the core's
 * listener. initLinphoneCore(LinphoneProxyConf, TunnelInfo) then installs credentials, one
 * registering proxy, network reachability and tunnel servers. startLinphoneCore starts the core
 * and calls iterate() every 100 ms on a Timer thread. undoSipReg stops the core on that same
 * thread and clears it, so the init methods can build a new one. Call-state and registration
 * callbacks from the core are stored and forwarded to at most one LinphoneCallStateListener.
 */
package com.obmemex.sdk86easy.Linphone;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.Account;
import org.linphone.core.Address;
import org.linphone.core.Alert;
import org.linphone.core.AudioDevice;
import org.linphone.core.AuthInfo;
import org.linphone.core.AuthMethod;
import org.linphone.core.Call;
import org.linphone.core.CallLog;
import org.linphone.core.CallStats;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageReaction;
import org.linphone.core.ChatRoom;
import org.linphone.core.Conference;
import org.linphone.core.ConferenceInfo;
import org.linphone.core.ConfiguringState;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.CoreListener;
import org.linphone.core.EcCalibratorStatus;
import org.linphone.core.Event;
import org.linphone.core.Factory;
import org.linphone.core.Friend;
import org.linphone.core.FriendList;
import org.linphone.core.GlobalState;
import org.linphone.core.InfoMessage;
import org.linphone.core.PayloadType;
import org.linphone.core.PresenceModel;
import org.linphone.core.ProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.RegistrationState;
import org.linphone.core.SubscriptionState;
import org.linphone.core.Tunnel;
import org.linphone.core.TunnelConfig;
import org.linphone.core.VersionUpdateCheckResult;

public class InitLinphone implements CoreListener {

    private SipCall sipcall;
    /**
     * Set by the two constructors that take a Context, so the most recently built instance wins;
     * the no-argument constructor leaves it unchanged, and instance() throws until one of the
     * others has run.
     */
    private static InitLinphone initLinphone = null;
    /**
     * Overwritten on every call-state callback and read back to pass the state to the listener.
     */
    private CallStateValue callstatevalue = new CallStateValue();
    /**
     * Overwritten on every registration callback; the listener gets the values back from this
     * holder.
     */
    private SipRegistrationState sipRegState = new SipRegistrationState();
    /**
     * Null before any init call and after undoSipReg; every init method checks for null and only
     * then builds a core.
     */
    private Core mLinphoneCore = null;
    /**
     * Only one listener is kept; addListener replaces it and deleteListener drops it, so callbacks
     * arriving while it is null go nowhere.
     */
    private LinphoneCallStateListener listener;
    private Context context;
    /**
     * Absolute paths under getFilesDir(), assigned by the init methods; the three sound paths are
     * set only by initLinphoneCore(int).
     */
    private String linphoneConfigFile;
    private String linphoneInitConfigFile;
    private String ringSoundFile;
    private String ringbackSoundFile;
    private String pauseSoundFile;
    /**
     * Iteration timer and its task, replaced on each startLinphoneCore and released by undoSipReg.
     */
    private Timer mtimer;
    private TimerTask timerTask;

    public static InitLinphone instance() {
        if (initLinphone != null)
            return initLinphone;
        // Reached when no Context constructor has run yet.
        throw new RuntimeException("InitLinphone not instanciated yet");
    }

    public InitLinphone(Context context, int rc) {
        // Keeps the application context rather than the one passed in, since this object is held
        // in a static field for the life of the process.
        this.context = context.getApplicationContext();
        initLinphone = this;
        initLinphoneCore(rc);
    }

    public InitLinphone(Context context) {
        this.context = context.getApplicationContext();
        initLinphone = this;
        initLinphoneCore();
    }

    /**
     * Leaves the context and core unset and does not register the instance for instance().
     */
    public InitLinphone() {
    }

    public void addListener(LinphoneCallStateListener l) {
        // Replaces any listener set earlier.
        listener = l;
    }

    public void deleteListener() {
        listener = null;
    }

    /**
     * Needs the path fields already set by initLinphoneCore(int). The three sounds are copied only
     * when missing, but the config for rc is copied every time, so a second launch keeps the
     * existing sounds and rewrites linphonerc.
     */
    private void copyAssetsFromPackage(Context context, int rc)
            throws IOException {
        copyIfNotExist(context, R.raw.oldphone_mono, ringSoundFile);
        copyIfNotExist(context, R.raw.ringback, ringbackSoundFile);
        copyIfNotExist(context, R.raw.toy_mono, pauseSoundFile);
        copyFromPackage(context, rc, new File(linphoneInitConfigFile).getName());
    }

    private void copyIfNotExist(Context context, int resId,
                                String path) throws IOException {
        File file = new File(path);
        // An existing file is kept as it is, even if the bundled resource has changed.
        if (!file.exists())
            copyFromPackage(context, resId, file.getName());
    }

    /**
     * Streams the raw resource into the app's private files directory under fileName. MODE_PRIVATE
     * without append truncates any existing file there.
     */
    private void copyFromPackage(Context context, int rc,
                                 String fileName) throws IOException {
        try (FileOutputStream outputStream = context.openFileOutput(
                fileName, Context.MODE_PRIVATE);
             InputStream inputStream = context.getResources()
                .openRawResource(rc)) {
        // Each write uses only the count read; for an 8148-byte resource the loop writes 8048
        // bytes, then 100, then stops when read returns -1.
        byte[] buffer = new byte[8048];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1)
                break;
            outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        }
    }

    public Core getLinphoneCore() {
        // Null before initialisation and after undoSipReg.
        return mLinphoneCore;
    }

    public void initLinphoneCore(int rc) {
        // Does nothing when a core already exists, so a repeated call keeps the current core and
        // its settings.
        if (mLinphoneCore == null) {
            String str = context.getFilesDir().getAbsolutePath();
            PrintLog.print("InitLinphoneCore Path", "basePath = " + str);
            // .linphonerc is the writable config the core reads and saves to; linphonerc is the
            // factory config it reads defaults from.
            linphoneConfigFile = str + "/.linphonerc";
            linphoneInitConfigFile = str + "/linphonerc";
            ringSoundFile = str + "/oldphone_mono.wav";
            ringbackSoundFile = str + "/ringback.wav";
            pauseSoundFile = str + "/toy_mono.wav";

            Factory.instance().setDebugMode(true, "Sip Reg Message");

            try {
                PrintLog.print("[initLinphoneCore] set Codecs from resource ID");
                // Must run after the paths above are set and before createCore, which reads
                // linphonerc as its factory config.
                copyAssetsFromPackage(context, rc);
                mLinphoneCore = Factory.instance().createCore(linphoneConfigFile, linphoneInitConfigFile, context);
                // With auto-iterate off, the core processes events only when iterate() is called,
                // which startLinphoneCore arranges on its timer.
                mLinphoneCore.setAutoIterateEnabled(false);

                // Each call affects only payload types whose MIME type and clock rate both match.
                // A pair the core does not offer changes nothing and raises no error.
                enableDisableAudioCodec("AMR", 8000, false);
                enableDisableAudioCodec("speex", 32000, false);
                enableDisableAudioCodec("speex", 16000, false);
                enableDisableAudioCodec("speex", 8000, false);
                enableDisableAudioCodec("GSM", 8000, false);
                enableDisableAudioCodec("AMR-WB", 16000, false);
                enableDisableAudioCodec("SILK", 24000, false);
                enableDisableAudioCodec("SILK", 16000, false);
                enableDisableAudioCodec("SILK", 12000, false);
                enableDisableAudioCodec("SILK", 8000, false);
                enableDisableAudioCodec("opus", 48000, false);
                enableDisableAudioCodec("G729", 8000, false);

                // Only iLBC at 8000 Hz is passed true in this list; the printed messages do not
                // reflect the flag passed.
                enableDisableAudioCodec("iLBC", 8000, true);
                PrintLog.print("[initLinphoneCore] Enable codec iLBC");
                enableDisableAudioCodec("PCMU", 8000, false);
                PrintLog.print("[initLinphoneCore] Enable codec PCMU");
                enableDisableAudioCodec("PCMA", 8000, false);
                PrintLog.print("[initLinphoneCore] Enable codec PCMA");

                mLinphoneCore.setKeepAliveEnabled(false);

                // Increase gain of microphone. Floating point value in dB.
                mLinphoneCore.setMicGainDb(8.0f);
                // Removes any accounts and credentials restored from .linphonerc, so nothing
                // registers until initLinphoneCore(LinphoneProxyConf, ...) adds an account.
                mLinphoneCore.clearAccounts();
                mLinphoneCore.clearAllAuthInfo();

                // Added last, after configuration, so the callbacks below receive this core's
                // events.
                mLinphoneCore.addListener(this);
            } catch (CoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                PrintLog.print("[initLinphoneCore] set codecs encounter error");
            }
        }
    }

    /**
     * Scans every audio payload type the core offers. The MIME comparison is case-sensitive:
     * "speex" with 16000 touches only that entry, and "Speex" would match nothing.
     */
    private void enableDisableAudioCodec(String payload, int clockRate, boolean enable) throws CoreException {
        for (final PayloadType pt : mLinphoneCore.getAudioPayloadTypes()) {
            if (pt.getMimeType().equals(payload) && pt.getClockRate() == clockRate) {
                pt.enable(enable);
            }
        }
    }

    /**
     * Same setup as initLinphoneCore(int), but copies no resources and sets no sound paths;
     * createCore uses whatever linphonerc is already in the files directory.
     */
    public void initLinphoneCore() {
        if (mLinphoneCore == null) {
            String str = this.context.getFilesDir().getAbsolutePath();
            PrintLog.print("InitLinphoneCore Path", "basePath = " + str);
            linphoneConfigFile = str + "/.linphonerc";
            linphoneInitConfigFile = str + "/linphonerc";
            Factory.instance().setDebugMode(true, "Sip Reg Message");
            try {
                PrintLog.print("[initLinphoneCore] set Codecs");
                this.mLinphoneCore = Factory.instance().createCore(linphoneConfigFile, linphoneInitConfigFile, this.context);
                this.mLinphoneCore.setAutoIterateEnabled(false);

                enableDisableAudioCodec("AMR", 8000, false);
                enableDisableAudioCodec("speex", 32000, false);
                enableDisableAudioCodec("speex", 16000, false);
                enableDisableAudioCodec("speex", 8000, false);
                enableDisableAudioCodec("GSM", 8000, false);
                enableDisableAudioCodec("AMR-WB", 16000, false);
                enableDisableAudioCodec("SILK", 24000, false);
                enableDisableAudioCodec("SILK", 16000, false);
                enableDisableAudioCodec("SILK", 12000, false);
                enableDisableAudioCodec("SILK", 8000, false);
                enableDisableAudioCodec("opus", 48000, false);
                enableDisableAudioCodec("G729", 8000, false);

                enableDisableAudioCodec("iLBC", 8000, true);
                PrintLog.print("[initLinphoneCore] Enable codec iLBC");
                enableDisableAudioCodec("PCMU", 8000, false);
                PrintLog.print("[initLinphoneCore] Enable codec PCMU");
                enableDisableAudioCodec("PCMA", 8000, false);
                PrintLog.print("[initLinphoneCore] Enable codec PCMA");

                mLinphoneCore.setKeepAliveEnabled(false);
                // Increase gain of microphone. Floating point value in dB.
                mLinphoneCore.setMicGainDb(8.0f);

                mLinphoneCore.clearAccounts();
                mLinphoneCore.clearAllAuthInfo();

                mLinphoneCore.addListener(this);
            } catch (CoreException e) {
                e.printStackTrace();
                PrintLog.print("[initLinphoneCore] set codecs encounter error");
            }
        }
    }

    public void initLinphoneCore(LinphoneProxyConf linphoneProxyConf) {
        // Same as the two-argument form, with no tunnel servers added.
        initLinphoneCore(linphoneProxyConf, null);
    }

    /**
     * Creates a core through the overload that copies nothing if none exists, then replaces
     * credentials and the proxy. Later calls therefore switch accounts on the existing core.
     */
    public void initLinphoneCore(LinphoneProxyConf linphoneProxyConf, TunnelInfo tunnelInfo) {
        PrintLog.print("initLinphoneCore2");
        if (mLinphoneCore == null) {
            initLinphoneCore();
        }

        // Clears any STUN server, whether from the saved config or an earlier call.
        mLinphoneCore.setStunServer(null);

        mLinphoneCore.clearAllAuthInfo();
        // Credentials from the proxy settings: user name, user id and password. HA1 is null, and
        // realm and domain both take Domain.
        AuthInfo authInfo = Factory.instance().createAuthInfo(linphoneProxyConf.UserName, linphoneProxyConf.UserId, linphoneProxyConf.Password, null, linphoneProxyConf.Domain, linphoneProxyConf.Domain);
        mLinphoneCore.addAuthInfo(authInfo);

        // Removes earlier proxies, so after this call only the one built below is configured.
        mLinphoneCore.clearProxyConfig();

        // The returned value is not used.
        mLinphoneCore.getDefaultProxyConfig();

        String proxy_sipuri = "sip:" + linphoneProxyConf.UserName + "@"
                + linphoneProxyConf.Domain;
        Address addr = mLinphoneCore.interpretUrl(proxy_sipuri);

        ProxyConfig proxyConfig = mLinphoneCore.createProxyConfig();
        proxyConfig.setIdentityAddress(addr);
        // Server address and route are both the configured proxy, so requests for this account go
        // through it.
        proxyConfig.setServerAddr(linphoneProxyConf.Proxy);
        proxyConfig.setRoute(linphoneProxyConf.Proxy);
        proxyConfig.setRegisterEnabled(true);
        // Registration lifetime of 3600 seconds, i.e. one hour.
        proxyConfig.setExpires(3600);
        // A leading + in dialled numbers is kept rather than swapped for an international prefix.
        proxyConfig.setDialEscapePlus(false);
        mLinphoneCore.addProxyConfig(proxyConfig);
        mLinphoneCore.setDefaultProxyConfig(proxyConfig);

        // Reachability is checked once, here: no active network, or one not in CONNECTED state,
        // gives false. It is not updated later in this class.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        boolean reachable = activeNetworkInfo != null
                && connMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
        mLinphoneCore.setNetworkReachable(reachable);

        // getTunnel() can return null, and then all tunnel settings are skipped. Otherwise servers
        // are always cleared, so passing a null tunnelInfo removes earlier servers but leaves the
        // mode unchanged.
        Tunnel tunnel = mLinphoneCore.getTunnel();
        if(tunnel!=null) {
            tunnel.cleanServers();

            if(tunnelInfo != null) {
                // One TunnelConfig per entry, copying host, port, UDP mirror port and delay.
                for (TunnelConf tunnelConf : tunnelInfo.tunnelConfs) {
                    TunnelConfig tunnelCon = Factory.instance().createTunnelConfig();
                    tunnelCon.setHost(tunnelConf.getHostAddress());
                    tunnelCon.setPort(tunnelConf.getPort());
                    tunnelCon.setRemoteUdpMirrorPort(tunnelConf.getMirrorPort());
                    tunnelCon.setDelay(tunnelConf.getDelay());

                    tunnel.addServer(tunnelCon);
                }

                // Any value not matched above falls to the default branch and disables the tunnel,
                // the same as disable.
                switch (tunnelInfo.getTunnelSetMode()) {
                    case disable:
                        tunnel.setMode(Tunnel.Mode.Disable);
                        PrintLog.print("Tunnel set mode: ", "disable vs " + tunnelInfo.getTunnelSetMode().toString());
                        break;
                    case enable:
                        tunnel.setMode(Tunnel.Mode.Enable);
                        PrintLog.print("Tunnel set mode: ", "enable vs " + tunnelInfo.getTunnelSetMode().toString());
                        break;
                    case auto:
                        tunnel.setMode(Tunnel.Mode.Auto);
                        PrintLog.print("Tunnel set mode: ", "auto vs " + tunnelInfo.getTunnelSetMode().toString());
                        break;
                    default:
                        tunnel.setMode(Tunnel.Mode.Disable);
                        PrintLog.print("Tunnel set mode: ", "default vs " + tunnelInfo.getTunnelSetMode().toString());
                        break;
                }
            }
        }
    }

    /**
     * Needs an initialised core, because start() is called on mLinphoneCore without a null check.
     * Any previous task and timer are cancelled first, so repeated calls never leave two threads
     * iterating.
     */
    public void startLinphoneCore() {
        mLinphoneCore.start();

        if(this.timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }

        this.timerTask = new TimerTask() {
            private long lastLoopTime = 0;
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                if(curTime - lastLoopTime > 10000) {
                    lastLoopTime = curTime;
                }
                // Re-reads the field each run, so once undoSipReg clears mLinphoneCore the
                // remaining runs skip iterate().
                if(mLinphoneCore != null){
                    try{
                        // Core callbacks are delivered from inside iterate(), so the listener
                        // methods below run on this timer thread, not the main thread.
                        mLinphoneCore.iterate(); // linphone需要在一個新地線程中調用帶上
                    }catch (RuntimeException re){
                        if(mtimer != null)
                            mtimer.cancel();
                        re.printStackTrace();
                    }
                }
            }
        };

        mtimer = new Timer("Iterateor");
        // First run is immediate, then one every 100 ms; Timer runs the next one only after the
        // previous returns.
        mtimer.schedule(timerTask, 0, 100);//每隔100ms執行一次

    }

    /**
     * The timer is stopped before the core so iterate() is never called on a stopped core: the
     * core is stopped on the timer's own thread, after an iterate() running there has returned.
     * Afterwards getLinphoneCore() returns null and the init methods build a fresh core.
     */
    public void undoSipReg(){

        // Does nothing when no core exists. The fields are cleared before stopping, so
        // getLinphoneCore() returns null at once and later runs of the periodic task skip
        // iterate().
        if (mLinphoneCore != null) {
            // Copies to locals because the fields are cleared before the stop task runs.
            final Core core = mLinphoneCore;
            final Timer timer = mtimer;
            mLinphoneCore = null;
            mtimer = null;
            TimerTask stop = new TimerTask() {
                @Override
                public void run() {
                    PrintLog.print("Destroy Linphone core");
                    core.clearAccounts();
                    core.stop();
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            };
            if (timer != null) {
                PrintLog.print("IteratorTimer is canceled");
                // Stops the periodic task from running again; the stop task scheduled next runs on
                // the same thread, after any iterate() still in progress.
                timerTask.cancel();
                timerTask = null;
                try {
                    timer.schedule(stop, 0);
                    return;
                } catch (IllegalStateException cancelled) {
                    // iterate() threw and cancelled the timer: nothing runs on it any more.
                }
            }
            // Reached when no timer exists or it was already cancelled; the core is then stopped
            // on the caller's thread.
            stop.run();
        }

    }

    /**
     * This and the other empty overrides are required by CoreListener; the events they report are
     * ignored.
     */
    @Override
    public void onAccountAdded(@NonNull Core core, @NonNull Account account) {

    }

    @Override
    public void onAccountRegistrationStateChanged(@NonNull Core core, @NonNull Account account, RegistrationState registrationState, @NonNull String s) {

    }

    @Override
    public void onAccountRemoved(@NonNull Core core, @NonNull Account account) {

    }

    @Override
    public void onAudioDeviceChanged(@NonNull Core core, @NonNull AudioDevice audioDevice) {

    }

    @Override
    public void onAudioDevicesListUpdated(@NonNull Core core) {
        // Broadcasts CallUtils.BROADCAST_UPDATE_AUDIO through the application context each time
        // the core's audio device list changes.
        PrintLog.print("Linphone audio device", "onAudioDevicesListUpdated");
        context.sendBroadcast(new Intent(CallUtils.BROADCAST_UPDATE_AUDIO));
    }

    @Override
    public void onAuthenticationRequested(@NonNull Core core, @NonNull AuthInfo authInfo, @NonNull AuthMethod authMethod) {

    }

    @Override
    public void onBuddyInfoUpdated(@NonNull Core core, @NonNull Friend friend) {

    }

    @Override
    public void onCallCreated(@NonNull Core core, @NonNull Call call) {

    }

    @Override
    public void onCallEncryptionChanged(@NonNull Core core, @NonNull Call call, boolean b, @Nullable String s) {

    }

    @Override
    public void onCallGoclearAckSent(@NonNull Core core, @NonNull Call call) {

    }

    @Override
    public void onCallIdUpdated(@NonNull Core core, @NonNull String s, @NonNull String s1) {

    }

    @Override
    public void onCallLogUpdated(@NonNull Core core, @NonNull CallLog callLog) {

    }

    @Override
    public void onCallReceiveMasterKeyChanged(@NonNull Core core, @NonNull Call call, @Nullable String s) {

    }

    @Override
    public void onCallSendMasterKeyChanged(@NonNull Core core, @NonNull Call call, @Nullable String s) {

    }

    /**
     * Stores the new state and message. It then wraps the call in a new SipCall on each change and
     * passes both to the listener, if one is set.
     */
    @Override
    public void onCallStateChanged(@NonNull Core core, @NonNull Call call, Call.State cstate, @NonNull String message) {
        PrintLog.print("Linphone Call state", "call_state = " + cstate.toString() +", msg = "+message);
        callstatevalue.setCurrentCallMessage(message);
        callstatevalue.setCurrentCallState(cstate);

        if(call != null) {
            sipcall = new SipCall(call);
            if (listener != null) {
                // The state passed is the one just stored, the same value as cstate.
                listener.callStateChange(sipcall, callstatevalue.getCurrentCallState(), message);
            }
        }else {
            if (listener != null) {
                listener.callStateChange(null, callstatevalue.getCurrentCallState(), message);
            }
        }
    }

    @Override
    public void onCallStatsUpdated(@NonNull Core core, @NonNull Call call, @NonNull CallStats callStats) {

    }

    @Override
    public void onChatRoomEphemeralMessageDeleted(@NonNull Core core, @NonNull ChatRoom chatRoom) {

    }

    @Override
    public void onChatRoomRead(@NonNull Core core, @NonNull ChatRoom chatRoom) {

    }

    @Override
    public void onChatRoomSessionStateChanged(@NonNull Core core, @NonNull ChatRoom chatRoom, Call.State state, @NonNull String s) {

    }

    @Override
    public void onChatRoomStateChanged(@NonNull Core core, @NonNull ChatRoom chatRoom, ChatRoom.State state) {

    }

    @Override
    public void onChatRoomSubjectChanged(@NonNull Core core, @NonNull ChatRoom chatRoom) {

    }

    @Override
    public void onConferenceInfoReceived(@NonNull Core core, @NonNull ConferenceInfo conferenceInfo) {

    }

    @Override
    public void onConferenceStateChanged(@NonNull Core core, @NonNull Conference conference, Conference.State state) {

    }

    @Override
    public void onConfiguringStatus(@NonNull Core core, ConfiguringState configuringState, @Nullable String s) {

    }

    @Override
    public void onDefaultAccountChanged(@NonNull Core core, @Nullable Account account) {

    }

    @Override
    public void onDtmfReceived(@NonNull Core core, @NonNull Call call, int i) {

    }

    @Override
    public void onEcCalibrationAudioInit(@NonNull Core core) {

    }

    @Override
    public void onEcCalibrationAudioUninit(@NonNull Core core) {

    }

    @Override
    public void onEcCalibrationResult(@NonNull Core core, EcCalibratorStatus ecCalibratorStatus, int i) {

    }

    @Override
    public void onFirstCallStarted(@NonNull Core core) {

    }

    @Override
    public void onFriendListCreated(@NonNull Core core, @NonNull FriendList friendList) {

    }

    @Override
    public void onFriendListRemoved(@NonNull Core core, @NonNull FriendList friendList) {

    }

    @Override
    public void onGlobalStateChanged(@NonNull Core core, GlobalState globalState, @NonNull String s) {

    }

    @Override
    public void onImeeUserRegistration(@NonNull Core core, boolean b, @NonNull String s, @NonNull String s1) {

    }

    @Override
    public void onInfoReceived(@NonNull Core core, @NonNull Call call, @NonNull InfoMessage infoMessage) {

    }

    @Override
    public void onIsComposingReceived(@NonNull Core core, @NonNull ChatRoom chatRoom) {

    }

    @Override
    public void onLastCallEnded(@NonNull Core core) {

    }

    @Override
    public void onLogCollectionUploadProgressIndication(@NonNull Core core, int i, int i1) {

    }

    @Override
    public void onLogCollectionUploadStateChanged(@NonNull Core core, Core.LogCollectionUploadState logCollectionUploadState, @NonNull String s) {

    }

    @Override
    public void onMessageReceived(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage chatMessage) {

    }

    @Override
    public void onMessageReceivedUnableDecrypt(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage chatMessage) {

    }

    @Override
    public void onMessageSent(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage chatMessage) {

    }

    @Override
    public void onMessagesReceived(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage[] chatMessages) {

    }

    @Override
    public void onNetworkReachable(@NonNull Core core, boolean b) {

    }

    @Override
    public void onNewAlertTriggered(@NonNull Core core, @NonNull Alert alert) {

    }

    @Override
    public void onNewMessageReaction(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage chatMessage, @NonNull ChatMessageReaction chatMessageReaction) {

    }

    @Override
    public void onNewSubscriptionRequested(@NonNull Core core, @NonNull Friend friend, @NonNull String s) {

    }

    @Override
    public void onNotifyPresenceReceived(@NonNull Core core, @NonNull Friend friend) {

    }

    @Override
    public void onNotifyPresenceReceivedForUriOrTel(@NonNull Core core, @NonNull Friend friend, @NonNull String s, @NonNull PresenceModel presenceModel) {

    }

    @Override
    public void onNotifyReceived(@NonNull Core core, @NonNull Event event, @NonNull String s, @NonNull Content content) {

    }

    @Override
    public void onNotifySent(@NonNull Core core, @NonNull Event event, @NonNull Content content) {

    }

    @Override
    public void onPreviewDisplayErrorOccurred(@NonNull Core core, int i) {

    }

    @Override
    public void onPublishReceived(@NonNull Core core, @NonNull Event event, @NonNull String s, @Nullable Content content) {

    }

    @Override
    public void onPublishStateChanged(@NonNull Core core, @NonNull Event event, PublishState publishState) {

    }

    @Override
    public void onPushNotificationReceived(@NonNull Core core, @Nullable String s) {

    }

    @Override
    public void onQrcodeFound(@NonNull Core core, @Nullable String s) {

    }

    @Override
    public void onReactionRemoved(@NonNull Core core, @NonNull ChatRoom chatRoom, @NonNull ChatMessage chatMessage, @NonNull Address address) {

    }

    @Override
    public void onReferReceived(@NonNull Core core, @NonNull String s) {

    }

    /**
     * Stores state and message, then forwards them to the listener if one is set. This fires for
     * each registration change, including failures and unregistration.
     */
    @Override
    public void onRegistrationStateChanged(@NonNull Core core, @NonNull ProxyConfig proxyConfig, RegistrationState state, @NonNull String message) {
        PrintLog.print("onRegistrationStateChanged!!");
        sipRegState.setcurrentsipRegState(state);
        sipRegState.setMessage(message);

        if (listener != null) {
            listener.registrationState(sipRegState.getcurrentsipRegState(),sipRegState.getMessage());
        }
    }

    @Override
    public void onSubscribeReceived(@NonNull Core core, @NonNull Event event, @NonNull String s, @NonNull Content content) {

    }

    @Override
    public void onSubscriptionStateChanged(@NonNull Core core, @NonNull Event event, SubscriptionState subscriptionState) {

    }

    @Override
    public void onTransferStateChanged(@NonNull Core core, @NonNull Call call, Call.State state) {

    }

    @Override
    public void onVersionUpdateCheckResultReceived(@NonNull Core core, @NonNull VersionUpdateCheckResult versionUpdateCheckResult, String s, @Nullable String s1) {

    }
}
