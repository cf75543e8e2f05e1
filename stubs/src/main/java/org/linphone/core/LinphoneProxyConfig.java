// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneProxyConfig, which no
// registry serves. Only the members the app calls are declared; the implementation is
// ProxyConfigImpl, which keeps what is set on it.
package org.linphone.core;

public interface LinphoneProxyConfig {
    void enableRegister(boolean enable);

    void setExpires(int seconds);

    void setDialEscapePlus(boolean enable);

    void setRoute(String route);

    /**
     * Turns a dialled number or SIP URI into an address: text that already is a SIP address is
     * parsed as it is; a bare number becomes sip:NUMBER@DOMAIN with the identity's domain. Null if
     * neither works (e.g. no identity set).
     */
    LinphoneAddress normalizeSipUri(String username);
}
