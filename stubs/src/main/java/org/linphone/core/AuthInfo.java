// Stand-in for the Linphone SDK's org.linphone.core.AuthInfo (4.x/5.x API), which no registry
// serves. The app calls no member of it (it creates one through Factory and adds it to the Core).
// The implementation is AuthInfoImpl, which keeps the values it was created with.
package org.linphone.core;

public interface AuthInfo extends LinphoneAuthInfo {
}
