// Stand-in for the Linphone SDK's org.linphone.core.RegistrationState (4.x/5.x API), which no
// registry serves. It also implements the legacy LinphoneCore.RegistrationState, whose
// Registration* constants are these values, because the app passes states from its 4.x listener
// to code written against the legacy type (com.obmemex.sdk86easy.Linphone.SipRegistrationState).
// The stand-in engine itself only ever reports Progress and Failed (see CoreImpl).
package org.linphone.core;

public enum RegistrationState implements LinphoneCore.RegistrationState {
    None,
    Progress,
    Ok,
    Cleared,
    Failed
}
