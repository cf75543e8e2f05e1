// Part of the stand-in for the Linphone SDK (org.linphone.core), which no registry serves: the one
// implementation of Core (4.x/5.x API) and LinphoneCore (legacy 3.x API). It is not a SIP engine:
// there is no native library, no network and no audio, and it starts no threads.
//
// What it does:
// - Keeps what the app configures: listeners, auth infos, proxy configs (which are also its
//   "accounts"), the default proxy config, tunnel servers and mode, and the plain settings (STUN
//   server, firewall policy, keep-alive, mic gain, user agent, mute, speaker, reachability).
// - Lists no codecs: getAudioPayloadTypes()/getAudioCodecs() are empty and findPayloadType() is
//   null, because there is no media engine.
// - Calls listeners only from iterate(), on the thread that calls it (the app turns auto-iterate
//   off and calls iterate() from its own timer; with auto-iterate left on nothing iterates, since
//   the stand-in starts no threads). Each iterate() moves every registration and call one step.
// - Registration: once the core is started (a legacy core is started on creation) and the network
//   is reachable, each proxy config with registration enabled reports Progress and, on the next
//   iterate(), Ok when it is complete (an identity with user and domain, a server address, and an
//   auth info with a password for that user and domain), else Failed with
//   REGISTRATION_FAILED_MESSAGE. refreshRegisters(), or the network becoming reachable again,
//   starts another attempt.
// - Calls: invite() returns a Call that moves one state per iterate(): OutgoingInit,
//   OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, where it stays (as if the other
//   side answered) until it is terminated: then End, then Released, after which it leaves
//   getCalls(). An invite with no registered proxy config goes Error (CALL_FAILED_MESSAGE), then
//   Released. No incoming SIP call arrives (the app learns of incoming calls by push and then
//   dials in), so acceptCall() throws LinphoneCoreException. Pause/resume move a running call to
//   Paused and back; DTMF and conferences do nothing, as there is no media.
package org.linphone.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class CoreImpl implements Core {

    static final String REGISTRATION_PROGRESS_MESSAGE = "Registration in progress";
    static final String REGISTRATION_OK_MESSAGE = "Registration successful";
    static final String REGISTRATION_FAILED_MESSAGE = "Registration failed: incomplete account or credentials";
    static final String CALL_INIT_MESSAGE = "Starting outgoing call";
    static final String CALL_FAILED_MESSAGE = "Call failed: not registered";
    /** The state an outgoing call moves on to at each iterate(); StreamsRunning has none. */
    private static final java.util.Map<Call.State, Call.State> NEXT_OUTGOING = java.util.Map.of(
            Call.State.OutgoingInit, Call.State.OutgoingProgress,
            Call.State.OutgoingProgress, Call.State.OutgoingRinging,
            Call.State.OutgoingRinging, Call.State.Connected,
            Call.State.Connected, Call.State.StreamsRunning,
            Call.State.Resuming, Call.State.StreamsRunning,
            Call.State.Pausing, Call.State.Paused);
    static final String CALL_END_MESSAGE = "Call terminated";
    static final String CALL_RELEASED_MESSAGE = "Call released";

    /** The listener given to LinphoneCoreFactory.createLinphoneCore; null for a 4.x core. */
    private final LinphoneCoreListener legacyListener;
    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfigImpl> proxyConfigs = new CopyOnWriteArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new CopyOnWriteArrayList<>();
    private final List<CallImpl> calls = new CopyOnWriteArrayList<>();
    private final Tunnel tunnel = new Tunnel();

    private final String configPath;
    private final String factoryConfigPath;
    private volatile Context context;

    private volatile ProxyConfigImpl defaultProxyConfig;
    private volatile boolean started;
    private volatile boolean networkReachable = true;
    private volatile boolean autoIterateEnabled = true;
    private volatile boolean keepAliveEnabled = true;
    private volatile float micGainDb;
    private volatile String stunServer;
    private volatile FirewallPolicy firewallPolicy = FirewallPolicy.NoFirewall;
    private volatile String userAgentName;
    private volatile String userAgentVersion;
    private volatile boolean micMuted;
    private volatile boolean speakerEnabled;

    CoreImpl(LinphoneCoreListener legacyListener, String configPath, String factoryConfigPath,
             Context context, boolean startNow) {
        this.legacyListener = legacyListener;
        this.configPath = configPath;
        this.factoryConfigPath = factoryConfigPath;
        this.context = context;
        this.started = startNow;
    }

    // ---- life cycle ----

    @Override
    public void start() {
        started = true;
    }

    @Override
    public synchronized void stop() {
        started = false;
        calls.clear();
        for (ProxyConfigImpl p : proxyConfigs) {
            p.state = org.linphone.core.RegistrationState.None;
        }
    }

    @Override
    public void destroy() {
        stop();
        listeners.clear();
    }

    @Override
    public void setAutoIterateEnabled(boolean enable) {
        autoIterateEnabled = enable;
    }

    @Override
    public void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void iterate() {
        if (!started) {
            return;
        }
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (networkReachable) {
                for (final ProxyConfigImpl p : proxyConfigs) {
                    if (!p.isRegisterEnabled()) {
                        continue;
                    }
                    if (p.state == org.linphone.core.RegistrationState.None) {
                        p.state = org.linphone.core.RegistrationState.Progress;
                        events.add(() -> fireRegistration(p, org.linphone.core.RegistrationState.Progress,
                                REGISTRATION_PROGRESS_MESSAGE));
                    } else if (p.state == org.linphone.core.RegistrationState.Progress) {
                        boolean ok = canRegister(p);
                        p.state = ok ? org.linphone.core.RegistrationState.Ok : org.linphone.core.RegistrationState.Failed;
                        events.add(() -> fireRegistration(p, p.state,
                                ok ? REGISTRATION_OK_MESSAGE : REGISTRATION_FAILED_MESSAGE));
                    }
                }
            }
            for (final CallImpl c : calls) {
                final Call.State next;
                final String message;
                Call.State now = c.state;
                if (now == Call.State.Error || now == Call.State.End) {
                    next = Call.State.Released;
                    message = CALL_RELEASED_MESSAGE;
                    calls.remove(c);
                } else if (c.terminateRequested) {
                    next = Call.State.End;
                    message = CALL_END_MESSAGE;
                } else if (now == Call.State.Idle) {
                    next = Call.State.OutgoingInit;
                    message = CALL_INIT_MESSAGE;
                } else if (!registered()) {
                    next = Call.State.Error;
                    message = CALL_FAILED_MESSAGE;
                } else if (NEXT_OUTGOING.containsKey(now)) {
                    next = NEXT_OUTGOING.get(now);
                    message = next.name();
                } else {
                    continue;
                }
                c.state = next;
                events.add(() -> fireCallState(c, next, message));
            }
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    /** A complete proxy config whose user and domain an auth info answers for. */
    private boolean canRegister(ProxyConfigImpl p) {
        if (!p.isComplete()) {
            return false;
        }
        for (LinphoneAuthInfo info : authInfos) {
            if (info instanceof AuthInfoImpl && ((AuthInfoImpl) info).answers(p.userName(), p.domain())) {
                return true;
            }
        }
        return false;
    }

    private boolean registered() {
        for (ProxyConfigImpl p : proxyConfigs) {
            if (p.state == org.linphone.core.RegistrationState.Ok) {
                return true;
            }
        }
        return false;
    }

    private void fireRegistration(ProxyConfigImpl p, org.linphone.core.RegistrationState state, String message) {
        if (legacyListener != null) {
            legacyListener.registrationState(this, p, state, message);
        }
        for (CoreListener l : listeners) {
            l.onRegistrationStateChanged(this, p, state, message);
        }
    }

    private void fireCallState(CallImpl c, Call.State state, String message) {
        if (legacyListener != null) {
            legacyListener.callState(this, c, state, message);
        }
        for (CoreListener l : listeners) {
            l.onCallStateChanged(this, c, state, message);
        }
    }

    // ---- plain settings ----

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setUserAgent(String name, String version) {
        userAgentName = name;
        userAgentVersion = version;
    }

    @Override
    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    @Override
    public void setFirewallPolicy(FirewallPolicy policy) {
        firewallPolicy = policy;
    }

    @Override
    public void enableKeepAlive(boolean enable) {
        keepAliveEnabled = enable;
    }

    @Override
    public void setKeepAliveEnabled(boolean enable) {
        keepAliveEnabled = enable;
    }

    @Override
    public void setMicGainDb(float gain) {
        micGainDb = gain;
    }

    @Override
    public synchronized void setNetworkReachable(boolean reachable) {
        if (!reachable) {
            // Registrations are lost with the network and attempted again when it returns.
            for (ProxyConfigImpl p : proxyConfigs) {
                p.state = org.linphone.core.RegistrationState.None;
            }
        }
        networkReachable = reachable;
    }

    @Override
    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    @Override
    public boolean isMicMuted() {
        return micMuted;
    }

    @Override
    public void enableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    @Override
    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    // ---- codecs (none: no media engine) ----

    @Override
    public PayloadType[] getAudioPayloadTypes() {
        return new PayloadType[0];
    }

    @Override
    public PayloadType[] getAudioCodecs() {
        return new PayloadType[0];
    }

    @Override
    public PayloadType findPayloadType(String mime) {
        return null;
    }

    @Override
    public PayloadType findPayloadType(String mime, int clockRate) {
        return null;
    }

    @Override
    public void enablePayloadType(PayloadType pt, boolean enable) {
        if (pt != null) {
            pt.enable(enable);
        }
    }

    // ---- credentials ----

    @Override
    public void addAuthInfo(LinphoneAuthInfo info) {
        if (info != null) {
            authInfos.add(info);
        }
    }

    @Override
    public void addAuthInfo(AuthInfo info) {
        addAuthInfo((LinphoneAuthInfo) info);
    }

    @Override
    public void clearAuthInfos() {
        authInfos.clear();
    }

    @Override
    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    // ---- proxy configs / accounts ----

    @Override
    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException {
        AddressImpl address = AddressImpl.parse(identity);
        if (address == null) {
            throw new LinphoneCoreException("Bad identity address: " + identity);
        }
        ProxyConfigImpl p = new ProxyConfigImpl();
        p.setIdentity(address);
        p.setServerAddr(proxy);
        p.setRoute(route);
        p.enableRegister(enableRegister);
        return p;
    }

    @Override
    public ProxyConfig createProxyConfig() {
        return new ProxyConfigImpl();
    }

    @Override
    public synchronized void addProxyConfig(LinphoneProxyConfig proxyConfig) {
        // Every proxy config handed out by this stand-in is a ProxyConfigImpl.
        if (proxyConfig instanceof ProxyConfigImpl && !proxyConfigs.contains(proxyConfig)) {
            proxyConfigs.add((ProxyConfigImpl) proxyConfig);
        }
    }

    @Override
    public void addProxyConfig(ProxyConfig proxyConfig) {
        addProxyConfig((LinphoneProxyConfig) proxyConfig);
    }

    @Override
    public void setDefaultProxyConfig(LinphoneProxyConfig proxyConfig) {
        if (proxyConfig == null || proxyConfig instanceof ProxyConfigImpl) {
            defaultProxyConfig = (ProxyConfigImpl) proxyConfig;
        }
    }

    @Override
    public void setDefaultProxyConfig(ProxyConfig proxyConfig) {
        setDefaultProxyConfig((LinphoneProxyConfig) proxyConfig);
    }

    @Override
    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    @Override
    public synchronized void clearProxyConfigs() {
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    @Override
    public void clearProxyConfig() {
        clearProxyConfigs();
    }

    @Override
    public void clearAccounts() {
        clearProxyConfigs();
    }

    @Override
    public synchronized void refreshRegisters() {
        for (ProxyConfigImpl p : proxyConfigs) {
            if (p.isRegisterEnabled() && p.state != org.linphone.core.RegistrationState.Progress) {
                p.state = org.linphone.core.RegistrationState.None;
            }
        }
    }

    @Override
    public Address interpretUrl(String url) {
        if (url == null) {
            return null;
        }
        ProxyConfigImpl p = defaultProxyConfig;
        if (p != null) {
            return p.normalize(url);
        }
        return AddressImpl.parse(url);
    }

    // ---- calls ----

    @Override
    public synchronized LinphoneCall invite(LinphoneAddress to) throws LinphoneCoreException {
        if (to == null) {
            throw new LinphoneCoreException("invite: no destination address");
        }
        if (!started) {
            throw new LinphoneCoreException("invite: the core is not started");
        }
        CallImpl call = new CallImpl(to);
        calls.add(call);
        return call;
    }

    @Override
    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        throw new LinphoneCoreException("No incoming call to accept: the Linphone stand-in never receives calls");
    }

    @Override
    public synchronized void terminateCall(LinphoneCall call) {
        if (call instanceof CallImpl && calls.contains(call)) {
            CallImpl c = (CallImpl) call;
            if (c.state != Call.State.Error && c.state != Call.State.End && c.state != Call.State.Released) {
                c.terminateRequested = true;
            }
        }
    }

    @Override
    public synchronized void terminateAllCalls() {
        for (CallImpl c : calls) {
            terminateCall(c);
        }
    }

    @Override
    public synchronized void pauseAllCalls() {
        for (CallImpl c : calls) {
            if (c.state == Call.State.StreamsRunning) {
                c.state = Call.State.Pausing;
            }
        }
    }

    @Override
    public synchronized void resumeCall(LinphoneCall call) {
        if (call instanceof CallImpl && ((CallImpl) call).state == Call.State.Paused) {
            ((CallImpl) call).state = Call.State.Resuming;
        }
    }

    @Override
    public Call getCurrentCall() {
        Call current = null;
        for (CallImpl c : calls) {
            current = c;
        }
        return current;
    }

    @Override
    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    @Override
    public boolean isIncall() {
        return getCurrentCall() != null;
    }

    @Override
    public boolean isInConference() {
        return false;
    }

    @Override
    public void terminateConference() {
        // There are never conferences.
    }

    @Override
    public void sendDtmf(char number) {
        // No call has media to carry the tone.
    }

    @Override
    public void playDtmf(char number, int duration) {
        // No audio output.
    }

    @Override
    public void stopDtmf() {
        // No audio output.
    }

    // ---- tunnel ----

    @Override
    public Tunnel getTunnel() {
        return tunnel;
    }

    @Override
    public void tunnelAddServer(TunnelConfig config) {
        tunnel.addServer(config);
    }

    @Override
    public void tunnelCleanServers() {
        tunnel.cleanServers();
    }

    @Override
    public void tunnelSetMode(TunnelMode mode) {
        if (mode == TunnelMode.enable) {
            tunnel.setMode(Tunnel.Mode.Enable);
        } else if (mode == TunnelMode.auto) {
            tunnel.setMode(Tunnel.Mode.Auto);
        } else if (mode == TunnelMode.disable) {
            tunnel.setMode(Tunnel.Mode.Disable);
        }
    }

    @Override
    public TunnelMode tunnelGetMode() {
        switch (tunnel.mode()) {
            case Enable:
                return TunnelMode.enable;
            case Auto:
                return TunnelMode.auto;
            default:
                return TunnelMode.disable;
        }
    }

    @Override
    public String toString() {
        return "Core(stand-in)[started=" + started + ", reachable=" + networkReachable
                + ", proxyConfigs=" + proxyConfigs.size() + ", authInfos=" + authInfos.size()
                + ", calls=" + calls.size() + "]";
    }
}
