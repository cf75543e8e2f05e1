// Stand-in for the Linphone SDK's org.linphone.core.AuthMethod (4.x/5.x API), which no registry serves.
// The app names no constant of it (it is only a callback parameter type) and the stand-in engine
// never reports one, so it has none.
package org.linphone.core;

public enum AuthMethod {
}
