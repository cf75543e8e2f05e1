// Stand-in for the Linphone SDK's org.linphone.core.LinphoneFriend (legacy 3.x API), which no registry serves.
// The app only names this type (as a callback parameter); the stand-in engine never creates one.
package org.linphone.core;

public interface LinphoneFriend {
}
