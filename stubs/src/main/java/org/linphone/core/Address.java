// Stand-in for the Linphone SDK's org.linphone.core.Address (4.x/5.x API), which no registry
// serves. The app calls no member of it (it only hands addresses from Core.interpretUrl to
// ProxyConfig.setIdentityAddress); it extends the legacy LinphoneAddress so that one address
// object serves both APIs. The implementation is AddressImpl.
package org.linphone.core;

public interface Address extends LinphoneAddress {
}
