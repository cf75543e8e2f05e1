// Part of the stand-in for the Linphone SDK (org.linphone.core), which no registry serves: the
// one implementation of ProxyConfig/LinphoneProxyConfig. It stores what is set on it; CoreImpl
// reads registerEnabled and keeps the registration state here.
package org.linphone.core;

final class ProxyConfigImpl implements ProxyConfig {
    private AddressImpl identity;
    private String serverAddr;
    private String route;
    private boolean registerEnabled;
    private int expires = 3600;
    private boolean dialEscapePlus;
    /** Written by CoreImpl only. */
    volatile RegistrationState state = RegistrationState.None;

    ProxyConfigImpl() {
    }

    /** Whether the identity has a user and domain and a server is set: what a REGISTER needs. */
    boolean isComplete() {
        return identity != null && identity.getUserName() != null && !identity.getUserName().isEmpty()
                && serverAddr != null && !serverAddr.trim().isEmpty();
    }

    String userName() {
        return identity == null ? null : identity.getUserName();
    }

    String domain() {
        return identity == null ? null : identity.domain();
    }

    boolean isRegisterEnabled() {
        return registerEnabled;
    }

    @Override
    public void setIdentityAddress(Address identity) {
        if (identity == null || identity instanceof AddressImpl) {
            this.identity = (AddressImpl) identity;
        } else {
            this.identity = AddressImpl.parse(identity.toString());
        }
    }

    void setIdentity(AddressImpl identity) {
        this.identity = identity;
    }

    @Override
    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    @Override
    public void setRegisterEnabled(boolean enable) {
        this.registerEnabled = enable;
    }

    @Override
    public void enableRegister(boolean enable) {
        this.registerEnabled = enable;
    }

    @Override
    public void setExpires(int seconds) {
        this.expires = seconds;
    }

    @Override
    public void setDialEscapePlus(boolean enable) {
        this.dialEscapePlus = enable;
    }

    @Override
    public void setRoute(String route) {
        this.route = route;
    }

    @Override
    public LinphoneAddress normalizeSipUri(String username) {
        return normalize(username);
    }

    /** See LinphoneProxyConfig.normalizeSipUri; also used by CoreImpl.interpretUrl. */
    AddressImpl normalize(String username) {
        if (username == null) {
            return null;
        }
        String text = username.trim();
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("sip:") || lower.startsWith("sips:") || text.contains("@") || text.contains("<")) {
            return AddressImpl.parse(text);
        }
        if (identity == null || text.isEmpty()) {
            return null;
        }
        return AddressImpl.parse("sip:" + text + "@" + identity.domain());
    }

    @Override
    public String toString() {
        return "ProxyConfig[identity=" + identity + ", server=" + serverAddr + ", route=" + route
                + ", register=" + registerEnabled + ", expires=" + expires
                + ", dialEscapePlus=" + dialEscapePlus + ", state=" + state + "]";
    }
}
