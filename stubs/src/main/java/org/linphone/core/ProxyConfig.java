// Stand-in for the Linphone SDK's org.linphone.core.ProxyConfig (4.x/5.x API), which no registry
// serves. It extends the legacy LinphoneProxyConfig (setRoute, setExpires, setDialEscapePlus come
// from there) because the app reads the 4.x Core's default proxy config through the legacy type.
// The implementation is ProxyConfigImpl, which keeps what is set on it.
package org.linphone.core;

public interface ProxyConfig extends LinphoneProxyConfig {
    void setIdentityAddress(Address identity);

    void setServerAddr(String serverAddr);

    void setRegisterEnabled(boolean enable);
}
