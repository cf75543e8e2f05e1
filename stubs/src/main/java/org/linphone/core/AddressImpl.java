// Part of the stand-in for the Linphone SDK (org.linphone.core), which no registry serves: the
// one implementation of Address/LinphoneAddress. It parses SIP URIs of the forms
//   sip:user@domain[:port][;params][?headers]   (also sips:, or no scheme at all)
//   "Display Name" <sip:user@domain[:port]...>  and  Display Name <sip:...>
// into their parts and keeps them; nothing is resolved or checked against a network.
package org.linphone.core;

final class AddressImpl implements Address {
    private final String scheme;
    private final String displayName;
    private final String userName;
    private final String domain;
    private final int port;

    private AddressImpl(String scheme, String displayName, String userName, String domain, int port) {
        this.scheme = scheme;
        this.displayName = displayName;
        this.userName = userName;
        this.domain = domain;
        this.port = port;
    }

    /** Returns null when the text is not a SIP address with a domain (or has a bad port). */
    static AddressImpl parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        String display = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            int gt = s.indexOf('>', lt);
            if (gt < 0) {
                return null;
            }
            display = s.substring(0, lt).trim();
            if (display.length() >= 2 && display.startsWith("\"") && display.endsWith("\"")) {
                display = display.substring(1, display.length() - 1);
            }
            if (display.isEmpty()) {
                display = null;
            }
            s = s.substring(lt + 1, gt).trim();
        }
        String scheme = "sip";
        String lower = s.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("sips:")) {
            scheme = "sips";
            s = s.substring(5);
        } else if (lower.startsWith("sip:")) {
            s = s.substring(4);
        }
        // Drop URI parameters and headers.
        int cut = s.length();
        int semi = s.indexOf(';');
        int q = s.indexOf('?');
        if (semi >= 0) cut = Math.min(cut, semi);
        if (q >= 0) cut = Math.min(cut, q);
        s = s.substring(0, cut);

        String user = null;
        String hostPort = s;
        int at = s.lastIndexOf('@');
        if (at >= 0) {
            user = s.substring(0, at);
            int colon = user.indexOf(':'); // user:password
            if (colon >= 0) {
                user = user.substring(0, colon);
            }
            if (user.isEmpty()) {
                user = null;
            }
            hostPort = s.substring(at + 1);
        }
        String host = hostPort;
        int port = 0;
        int colon = hostPort.lastIndexOf(':');
        // A colon inside [...] belongs to an IPv6 literal, not to a port.
        if (colon >= 0 && colon > hostPort.lastIndexOf(']')) {
            host = hostPort.substring(0, colon);
            try {
                port = Integer.parseInt(hostPort.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            if (port < 0 || port > 65535) {
                return null;
            }
        }
        if (host.isEmpty() || host.contains(" ")) {
            return null;
        }
        return new AddressImpl(scheme, display, user, host, port);
    }

    /** The domain part, used by ProxyConfigImpl.normalizeSipUri. */
    String domain() {
        return domain;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (displayName != null) {
            sb.append('"').append(displayName).append("\" <");
        }
        sb.append(scheme).append(':');
        if (userName != null) {
            sb.append(userName).append('@');
        }
        sb.append(domain);
        if (port != 0) {
            sb.append(':').append(port);
        }
        if (displayName != null) {
            sb.append('>');
        }
        return sb.toString();
    }
}
