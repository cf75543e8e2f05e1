// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneAuthInfo, which no
// registry serves. The app calls no member of it; AuthInfo (4.x) extends it so one credential
// object serves both APIs. The implementation is AuthInfoImpl.
package org.linphone.core;

public interface LinphoneAuthInfo {
}
