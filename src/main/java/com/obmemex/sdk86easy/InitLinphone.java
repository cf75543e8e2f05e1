/*
 * Wraps one LinphoneCore: it builds the core from config files in the app's files directory, turns
 * off a fixed list of audio codecs so that only iLBC at 8000 Hz is enabled among them, and later
 * replaces its credentials, proxy and tunnel servers from caller settings. The core only makes
 * progress while startLinphoneCore's timer calls iterate every 100 ms, and that loop and
 * undoSipReg both touch mLinphoneCore under a lock on this object. The expected order is to
 * construct, optionally register with initLinphoneCore(proxyConf), start the loop, and finally
 * undoSipReg. Call and registration callbacks arrive through the LinphoneCoreListener methods;
 * they are stored and then passed to the single listener set by addListener.
 */
package com.obmemex.sdk86easy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneContent;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneEvent;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneFriendList;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneLogHandler;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;
import org.linphone.core.PublishState;
import org.linphone.core.SubscriptionState;
import org.linphone.core.TunnelConfig;

public class InitLinphone implements LinphoneCoreListener {
    /**
     * Path of the core's own config file, which the factory reads and writes; set only when a core
     * is created.
     */
    private String linphoneConfigFile;
    /**
     * Path of the factory config file, which the core reads at creation; only the resource
     * constructor refreshes it from a packaged resource.
     */
    private String linphoneInitConfigFile;
    /**
     * Sound file paths are set only by initLinphoneCore(int), because only that path copies the
     * sound files out of the package.
     */
    private String ringSoundFile;
    private String ringbackSoundFile;
    private String pauseSoundFile;
    /**
     * Null until a core is created and again after undoSipReg, so every method that uses it checks
     * it first or relies on the caller's order.
     */
    public LinphoneCore mLinphoneCore;
    /**
     * Timer that runs the iterate task; undoSipReg cancels it and sets it to null.
     */
    private Timer mtimer;
    /**
     * Only one listener is kept; a later addListener replaces the earlier one.
     */
    private LinphoneCallStateListener listener;
    private CallStateValue callstatevalue = new CallStateValue();
    private Context context;
    /**
     * Static reference returned by instance(); each constructor that takes a Context overwrites it
     * with the newest object.
     */
    private static InitLinphone initLinphone;
    /**
     * Wrapper of the last non-null call seen by callState, kept so that later callbacks without a
     * call still report it.
     */
    private SipCall sipcall;
    private SipRegistrationState sipRegState = new SipRegistrationState();
    private TimerTask timerTask;

    /**
     * Keeps the application context so that no Activity is held, then builds the core from the
     * config files already on disk.
     */
    public InitLinphone(Context context)
    {
        this.context = context.getApplicationContext();
        this.initLinphone = this;
        initLinphoneCore();
    }

    /**
     * Same as the Context constructor, except that the given raw resource is first written out as
     * the factory config file.
     */
    public InitLinphone(Context context, int resid)
    {
        this.context = context.getApplicationContext();
        this.initLinphone = this;
        initLinphoneCore(resid);
    }

    /**
     * Leaves context, core and the shared instance unset.
     */
    public InitLinphone()
    {
    }

    @Override
    public void show(LinphoneCore lc)
    {

    }

    /**
     * Forwards every call state to the listener if one is set; otherwise it is only stored. When call is
     * null, the SipCall from the last non-null call is reported again; before any call it is null.
     */
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State call_state, String msg)
    {
        PrintLog.print("Linphone Call state", "call_state = " +  call_state.toString() + ", msg = " + msg);
        callstatevalue.setCurrentCallMessage(msg);
        callstatevalue.setCurrentCallState(call_state);
        if (call != null)
        {
            sipcall = new SipCall(call);
        }
        if (listener == null)
        {
            return;
        }
        if (sipcall != null)
        {
            listener.callStateChange(sipcall, callstatevalue.getCurrentCallState(), msg);
        }else {
            //To receive state undefined callback
            listener.callStateChange(null, callstatevalue.getCurrentCallState(), msg);
        }
    }

    @Override
    public void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken) {

    }

    public void callStatsUpdated(final LinphoneCore lc, final LinphoneCall call, LinphoneCallStats stats) {
    }


    @Override
    public void messageReceivedUnableToDecrypted(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message) {

    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneCall call, LinphoneAddress from, byte[] event) {

    }

    /**
     * Records the latest registration state and message even when no listener is set, then passes
     * both on if a listener exists.
     */
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String smessage)
    {
        sipRegState.setcurrentsipRegState(state);
        sipRegState.setMessage(smessage);
        if (listener != null)
        {
            listener.registrationState(sipRegState.getcurrentsipRegState(), sipRegState.getMessage());
        }
    }

    @Override
    public void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend lf, String url) {

    }

    @Override
    public void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend lf) {

    }

    @Override
    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {

    }

    @Override
    public void displayMessage(LinphoneCore lc, String message) {

    }

    @Override
    public void displayStatus(LinphoneCore lc, String message) {

    }

    @Override
    public void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message) {

    }
    @Override
    public void authInfoRequested(LinphoneCore lc, String realm, String username, String Domain) {

    }

    @Override
    public void authenticationRequested(LinphoneCore lc, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method) {
    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneEvent linphoneEvent, String s, LinphoneContent linphoneContent) {

    }

    @Override
    public void transferState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State new_call_state) {

    }

    @Override
    public void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage info) {

    }

    @Override
    public void subscriptionStateChanged(LinphoneCore lc, LinphoneEvent ev, SubscriptionState state) {

    }

    @Override
    public void publishStateChanged(LinphoneCore lc, LinphoneEvent ev, PublishState state) {

    }

    @Override
    public void configuringStatus(LinphoneCore lc, LinphoneCore.RemoteProvisioningState state, String message) {

    }

    @Override
    public void networkReachableChanged(LinphoneCore lc, boolean enable) {

    }

    @Override
    public void messageReceived(LinphoneCore lc, LinphoneChatRoom cr, LinphoneChatMessage message) {

    }

    @Override
    public void isComposingReceived(LinphoneCore lc, LinphoneChatRoom cr) {

    }

    @Override
    public void fileTransferProgressIndication(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, int progress) {

    }

    @Override
    public void fileTransferRecv(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, byte[] buffer, int size) {

    }

    @Override
    public int fileTransferSend(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, ByteBuffer buffer, int size) {
        return 0;
    }

    @Override
    public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delay_ms, Object data) {

    }

    @Override
    public void uploadProgressIndication(LinphoneCore lc, int offset, int total) {

    }

    @Override
    public void uploadStateChanged(LinphoneCore lc, LinphoneCore.LogCollectionUploadState state, String info) {

    }

    @Override
    public void friendListCreated(LinphoneCore lc, LinphoneFriendList list) {

    }

    @Override
    public void friendListRemoved(LinphoneCore lc, LinphoneFriendList list) {

    }

    @Override
    public void displayWarning(LinphoneCore lc, String s) {

    }

    /**
     * Streams a raw resource into an app-private file; target is a bare file name, not a path, and
     * mode 0 overwrites any existing file. The input is read in 8048-byte chunks and only readByte
     * bytes of each chunk are written, so a short last chunk is not padded. The nested finally
     * blocks close the input first and then the output, even when a read or write fails.
     */
    private void copyFromPackage(Context context, int resourceId, String target) throws IOException {
        FileOutputStream lOutputStream = context.openFileOutput(target, 0);
        try {
            InputStream lInputStream = context.getResources().openRawResource(resourceId);
            try {
                int readByte;
                byte[] buff = new byte[8048];
                while ((readByte = lInputStream.read(buff)) != -1) {
                    lOutputStream.write(buff, 0, readByte);
                }
                lOutputStream.flush();
            } finally {
                lInputStream.close();
            }
        } finally {
            lOutputStream.close();
        }
    }

    /**
     * The existence check uses the full path, but the copy writes into the files directory under
     * the file name alone. For example, basePath + "/ringback.wav" is checked and then written as
     * "ringback.wav", which resolves back to the same file only because basePath came from
     * getFilesDir.
     */
    private void copyIfNotExist(Context context, int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromPackage(context, ressourceId, lFileToCopy.getName());
        }
    }

    /**
     * The sound files are copied only when missing, but the factory config is always overwritten,
     * so the resource passed to the constructor takes effect on every creation.
     */
    private void copyAssetsFromPackage(Context context, int initLinphone) throws IOException {
        copyIfNotExist(context, R.raw.oldphone_mono , ringSoundFile);
        copyIfNotExist(context, R.raw.ringback, ringbackSoundFile);
        copyIfNotExist(context, R.raw.toy_mono, pauseSoundFile);
        copyFromPackage(context, initLinphone, new File(linphoneInitConfigFile).getName());
    }
    /**
     * Looks up a codec by MIME type and clock rate; when the core has no such codec it is skipped
     * silently, so the list in initLinphoneCore can name codecs this build does not include.
     */
    private void enableDisableAudioCodec(String CodecType, int freq, boolean Enable) throws LinphoneCoreException{
        PayloadType pt = mLinphoneCore.findPayloadType(CodecType, freq);
        if(pt != null) {
            mLinphoneCore.enablePayloadType(pt, Enable);
        }
    }

    /**
     * Overload without a clock rate, used where every rate of a codec is switched together.
     */
    private void enableDisableAudioCodec(String CodecType, boolean Enable) throws LinphoneCoreException{
        PayloadType pt = mLinphoneCore.findPayloadType(CodecType);
        if(pt != null) {
            mLinphoneCore.enablePayloadType(pt, Enable);
        }
    }

    /**
     * Fails with a RuntimeException until a constructor that takes a Context has run.
     */
    public static InitLinphone instance()
    {
        if (initLinphone != null)
            return initLinphone;
        throw new RuntimeException("InitLinphone not instanciated yet");
    }

    public void addListener(LinphoneCallStateListener listener)
    {
        this.listener = listener;
    }

    /**
     * Later call and registration states are still stored, but nothing is forwarded.
     */
    public void deleteListener()
    {
        listener = null;
    }

    public LinphoneCore getLinphoneCore()
    {
        return mLinphoneCore;
    }

    /**
     * Does nothing when a core already exists, so repeated calls are harmless. If
     * createLinphoneCore throws, the exception is only printed and mLinphoneCore stays null, which
     * callers such as initLinphoneCore(proxyConf) check for. Codecs that are not in the list below
     * keep whatever state the config gives them.
     */
    public void initLinphoneCore()
    {
        if (mLinphoneCore == null)
        {
            String basePath = context.getFilesDir().getAbsolutePath();
            PrintLog.print("InitLinphoneCore Path","basePath = " + basePath);
            linphoneConfigFile = basePath + "/.linphonerc";
            linphoneInitConfigFile = basePath + "/linphonerc";
            // Turns on library debug output and routes each log line to PrintLog, passing only the
            // last String argument of the callback.
            LinphoneCoreFactory.instance().setDebugMode(true, "Sip Reg Message");
            LinphoneCoreFactory.instance().setLogHandler(new LinphoneLogHandler() {
                @Override
                public void log(String s, int i, String s1, String s2, Throwable throwable) {
                    PrintLog.print("var4", s2);
                }
            });
            try {
                // This object is registered as the core's listener, so every callback below comes
                // back into this class.
                mLinphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(this, linphoneConfigFile, linphoneInitConfigFile, null, context);
                // The result is not used; the call only logs the MIME type of each audio codec up
                // to the first iLBC.
                detectAudioCodec("iLBC");
                enableDisableAudioCodec("AMR", 8000, false);
                enableDisableAudioCodec("speex", 32000,false);
                enableDisableAudioCodec("speex", 16000,false);
                enableDisableAudioCodec("speex", 8000,false);
                enableDisableAudioCodec("iLBC", 8000, true);
                enableDisableAudioCodec("GSM", 8000, false);
                enableDisableAudioCodec("PCMU", 8000, false);
                enableDisableAudioCodec("PCMA", 8000, false);
                enableDisableAudioCodec("AMR-WB", 16000,false);
                enableDisableAudioCodec("SILK", 24000,false);
                enableDisableAudioCodec("SILK", 16000,false);
                enableDisableAudioCodec("SILK", 12000,false);
                enableDisableAudioCodec("SILK", 8000,false);
                enableDisableAudioCodec("opus", false);
                enableDisableAudioCodec("G729", 8000, false);


                mLinphoneCore.setContext(context.getApplicationContext());

                mLinphoneCore.enableKeepAlive(false);
            } catch (LinphoneCoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same setup as initLinphoneCore(), but the packaged files are written out before the core is
     * created so that the factory config the core reads already exists. An IOException during the
     * copy jumps past createLinphoneCore, which leaves mLinphoneCore null.
     */
    public void initLinphoneCore(int resourceId)
    {
        if (mLinphoneCore == null)
        {
            String basePath = context.getFilesDir().getAbsolutePath();
            PrintLog.print("InitLinphoneCore Path","basePath = " + basePath);
            linphoneConfigFile = basePath + "/.linphonerc";
            linphoneInitConfigFile = basePath + "/linphonerc";
            ringSoundFile = basePath + "/oldphone_mono.wav";
            ringbackSoundFile = basePath + "/ringback.wav";
            pauseSoundFile = basePath + "/toy_mono.wav";
            LinphoneCoreFactory.instance().setDebugMode(true, "Sip Reg Message");
            LinphoneCoreFactory.instance().setLogHandler(new LinphoneLogHandler() {
                @Override
                public void log(String s, int i, String s1, String s2, Throwable throwable) {
                    PrintLog.print("var4", s2);
                }
            });
            try {
                copyAssetsFromPackage(context,resourceId);
                mLinphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(this, linphoneConfigFile, linphoneInitConfigFile, null, context);
                detectAudioCodec("iLBC");
                enableDisableAudioCodec("AMR", 8000, false);
                enableDisableAudioCodec("speex", 32000,false);
                enableDisableAudioCodec("speex", 16000,false);
                enableDisableAudioCodec("speex", 8000,false);
                enableDisableAudioCodec("iLBC", 8000, true);
                enableDisableAudioCodec("GSM", 8000, false);
                enableDisableAudioCodec("PCMU", 8000, false);
                enableDisableAudioCodec("PCMA", 8000, false);
                enableDisableAudioCodec("AMR-WB", 16000,false);
                enableDisableAudioCodec("SILK", 24000,false);
                enableDisableAudioCodec("SILK", 16000,false);
                enableDisableAudioCodec("SILK", 12000,false);
                enableDisableAudioCodec("SILK", 8000,false);
                enableDisableAudioCodec("opus", false);
                enableDisableAudioCodec("G729", 8000, false);


                mLinphoneCore.setContext(context.getApplicationContext());

                mLinphoneCore.enableKeepAlive(false);
            } catch (LinphoneCoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs each audio codec's MIME type in the core's order and returns true at the first exact,
     * case-sensitive match, so codecs after the match are not logged; match is never set to true,
     * so the method returns false only when nothing matches.
     */
    public boolean detectAudioCodec(String mime) {
        boolean match = false;
        for (PayloadType pt : mLinphoneCore.getAudioCodecs())
        {
            PrintLog.print("GetAudioCodeces :", pt.getMime());
            if (mime.equals(pt.getMime())){
                return true;
            }
        }
        return match;
    }

    /**
     * Registers without tunnel settings; because tunnelInfo is null, any tunnel servers set
     * earlier are removed.
     */
    public void initLinphoneCore(LinphoneProxyConf proxyConf){
        initLinphoneCore(proxyConf, null);
    }

    /**
     * Creates the core through the no-resource path if needed and returns quietly if that fails.
     * All existing credentials and proxy configs are replaced by the single account from
     * proxyConf. A LinphoneCoreException during proxy setup is only printed, and tunnel setup
     * still runs afterwards.
     */
    public void initLinphoneCore(LinphoneProxyConf proxyConf,
                                 TunnelInfo tunnelInfo)
    {
        if (mLinphoneCore == null)
        {
            initLinphoneCore();
        }
        if (mLinphoneCore == null)
        {
            return;
        }

        // STUN is cleared and no firewall traversal is used, so the core uses its local address as
        // it is.
        mLinphoneCore.setStunServer(null);
        mLinphoneCore.setFirewallPolicy(LinphoneCore.FirewallPolicy.NoFirewall);

        mLinphoneCore.clearAuthInfos();
        LinphoneCoreFactory lcFactory = LinphoneCoreFactory.instance();
        String userName = proxyConf.UserName;
        // The credentials use the domain for both the realm and the domain arguments, with no
        // hash.
        LinphoneAuthInfo authInfo = lcFactory.createAuthInfo(userName, proxyConf.UserId, proxyConf.Password,
                null, proxyConf.Domain,proxyConf.Domain);
        mLinphoneCore.addAuthInfo(authInfo);

        mLinphoneCore.clearProxyConfigs();
        LinphoneProxyConfig defaultProxy = mLinphoneCore.getDefaultProxyConfig();
        LinphoneProxyConfig proxy = null;
        String identity = "sip:" + proxyConf.UserName + "@" +proxyConf.Domain;

        try
        {
            // The last argument turns registration on; setExpires then asks for registrations that
            // last 3600 seconds.
            proxy = mLinphoneCore.createProxyConfig(identity, proxyConf.Proxy, null, true);
            proxy.enableRegister(true);
            proxy.setExpires(3600);
            mLinphoneCore.addProxyConfig(proxy);
            mLinphoneCore.setDefaultProxyConfig(proxy);
            // The default config is fetched again, so the settings that follow are applied to the
            // config the core now holds as its default.
            proxy = mLinphoneCore.getDefaultProxyConfig();
            proxy.setDialEscapePlus(false);
            proxy.setRoute(proxyConf.Proxy);

            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The network counts as reachable only when there is an active network and its state
            // is CONNECTED; with no active network the null check short-circuits and false is
            // passed.
            mLinphoneCore.setNetworkReachable(activeNetworkInfo != null
                    && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED);

        }
        catch (LinphoneCoreException e)
        {
            e.printStackTrace();
        }
        /**
         * clean all previous tunnel server before add tunnel server.
         * */
        mLinphoneCore.tunnelCleanServers();

        // Tunnel servers are only set up when tunnel info is given
        if(tunnelInfo != null)
        {
            // Each TunnelConf becomes one tunnel server, with its host, port, UDP mirror port and
            // delay.
            for (TunnelConf tunnelConf:tunnelInfo.tunnelConfs) {
                TunnelConfig tunnelConfig = LinphoneCoreFactory.instance().createTunnelConfig();
                tunnelConfig.setHost(tunnelConf.getHostAddress());
                tunnelConfig.setPort(tunnelConf.getPort());
                tunnelConfig.setRemoteUdpMirrorPort(tunnelConf.getMirrorPort());
                tunnelConfig.setDelay(tunnelConf.getDelay());

                mLinphoneCore.tunnelAddServer(tunnelConfig);
            }

            // Any mode not listed falls back to disable; each branch logs the requested mode next
            // to the mode the core reports back.
            switch(tunnelInfo.getTunnelSetMode()){
                case disable:
                    mLinphoneCore.tunnelSetMode(LinphoneCore.TunnelMode.disable);
                    PrintLog.print("Tunnel set mode: ", "disable vs " + mLinphoneCore.tunnelGetMode().toString());
                    break;
                case enable:
                    mLinphoneCore.tunnelSetMode(LinphoneCore.TunnelMode.enable);
                    PrintLog.print("Tunnel set mode: ", "enable vs " + mLinphoneCore.tunnelGetMode().toString());
                    break;
                case auto:
                    mLinphoneCore.tunnelSetMode(LinphoneCore.TunnelMode.auto);
                    PrintLog.print("Tunnel set mode: ", "auto vs " + mLinphoneCore.tunnelGetMode().toString());
                    break;
                default:
                    mLinphoneCore.tunnelSetMode(LinphoneCore.TunnelMode.disable);
                    PrintLog.print("Tunnel set mode: ", "default vs " + mLinphoneCore.tunnelGetMode().toString());
                    break;
            }

        }

    }

    /**
     * Cancels any earlier task and timer first, so calling this again does not leave two loops
     * iterating the same core.
     */
    public void startLinphoneCore()
    {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mtimer != null) {
            mtimer.cancel();
        }
        timerTask = new TimerTask() {
            private long lastLoopTime;
            public void run() {
                long now = System.currentTimeMillis();
                if (now - lastLoopTime > 10000) {
                    lastLoopTime = now;
                }
                if(mLinphoneCore != null) {
                    try {
                        // The lock and the second null check keep iterate from running while
                        // undoSipReg destroys the core under the same lock, or from running after
                        // the core has been cleared.
                        synchronized (InitLinphone.this) {
                            if (mLinphoneCore != null) {
                                mLinphoneCore.iterate();
                            }
                        }
                    } catch (RuntimeException exception) {
                        // A RuntimeException from iterate cancels the whole timer, so the core
                        // stops being iterated until startLinphoneCore is called again.
                        if(mtimer != null){
                            mtimer.cancel();
                        }
                        exception.printStackTrace();
                    }
                }
            }
        };
        mtimer = new Timer("Iterateor");
        // The first run starts immediately, and each later run waits 100 ms after the previous one
        // was scheduled.
        mtimer.schedule(timerTask, 0, 100);
    }

    /**
     * The listener is removed first, so states raised from here on are stored but not forwarded.
     * The timer is stopped before the core is destroyed, and the destroy happens under the same
     * lock the iterate task takes. Setting mLinphoneCore to null lets a later initLinphoneCore
     * build a new core.
     */
    public void undoSipReg(){
        deleteListener();
        if (mLinphoneCore!=null) {
            if(mtimer!=null) {
                PrintLog.print("IteratorTimer is canceled");
                mtimer.cancel();
                mtimer=null;
                timerTask.cancel();
                timerTask = null;
            }
            PrintLog.print("Destroy Linphone core");

            synchronized (this) {
                mLinphoneCore.destroy();
                mLinphoneCore=null;
            }
        }

    }

}
