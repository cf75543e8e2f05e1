// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneCoreFactory, which no
// registry serves. Only the members the app calls are declared. It creates the same stand-in
// objects as Factory; see CoreImpl for what a core does.
package org.linphone.core;

import android.content.Context;

public final class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    private volatile boolean debugMode;
    private volatile String debugTag;
    private volatile LinphoneLogHandler logHandler;

    private LinphoneCoreFactory() {
    }

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** Kept only; the stand-in has no native log output to switch on. */
    public void setDebugMode(boolean enable, String tag) {
        debugMode = enable;
        debugTag = tag;
    }

    /** Kept only; nothing produces native log lines to hand to it. */
    public void setLogHandler(LinphoneLogHandler handler) {
        logHandler = handler;
    }

    /**
     * A new core, already started as legacy cores are, that reports to listener. The config files
     * are remembered but not read; userData is not used.
     */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String userConfig,
                                           String factoryConfig, Object userData, Context context)
            throws LinphoneCoreException {
        return new CoreImpl(listener, userConfig, factoryConfig, context, true);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String userid, String passwd, String ha1,
                                           String realm, String domain) {
        return new AuthInfoImpl(username, userid, passwd, ha1, realm, domain);
    }

    public TunnelConfig createTunnelConfig() {
        return new TunnelConfig();
    }
}
