// Part of the stand-in for the Linphone SDK (org.linphone.core), which no registry serves: the
// one implementation of AuthInfo/LinphoneAuthInfo. It only keeps the credentials it was created
// with; nothing is ever sent anywhere.
package org.linphone.core;

final class AuthInfoImpl implements AuthInfo {
    private final String username;
    private final String userid;
    private final String passwd;
    private final String ha1;
    private final String realm;
    private final String domain;

    AuthInfoImpl(String username, String userid, String passwd, String ha1, String realm, String domain) {
        this.username = username;
        this.userid = userid;
        this.passwd = passwd;
        this.ha1 = ha1;
        this.realm = realm;
        this.domain = domain;
    }

    /** Whether this gives the password (or its hash) of user at domain. */
    boolean answers(String user, String host) {
        return user != null && user.equals(username) && host != null && host.equals(domain)
                && ((passwd != null && !passwd.isEmpty()) || (ha1 != null && !ha1.isEmpty()));
    }

    @Override
    public String toString() {
        // The password and ha1 are deliberately left out.
        return "AuthInfo[username=" + username + ", userid=" + userid + ", realm=" + realm
                + ", domain=" + domain + ", hasPassword=" + (passwd != null)
                + ", hasHa1=" + (ha1 != null) + "]";
    }
}
