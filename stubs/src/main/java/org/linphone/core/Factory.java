// Stand-in for the Linphone SDK's org.linphone.core.Factory (4.x/5.x API), which no registry
// serves. Only the members the app calls are declared. It creates the stand-in objects (CoreImpl,
// AuthInfoImpl, TunnelConfig), which keep what is given to them; see CoreImpl for what a core does.
package org.linphone.core;

import android.content.Context;

public final class Factory {
    private static final Factory INSTANCE = new Factory();

    private volatile boolean debugMode;
    private volatile String debugTag;

    private Factory() {
    }

    public static Factory instance() {
        return INSTANCE;
    }

    /** Kept only; the stand-in has no native log output to switch on. */
    public void setDebugMode(boolean enable, String tag) {
        debugMode = enable;
        debugTag = tag;
    }

    /**
     * A new core that is not started yet (call start()). The config files are remembered but not
     * read: the stand-in has no use for their settings.
     */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new CoreImpl(null, configPath, factoryConfigPath, context, false);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1,
                                   String realm, String domain) {
        return new AuthInfoImpl(username, userid, passwd, ha1, realm, domain);
    }

    public TunnelConfig createTunnelConfig() {
        return new TunnelConfig();
    }
}
