// Stand-in for the Linphone SDK's org.linphone.core.ChatRoom (4.x/5.x API), which no registry serves.
// The app only names it and its State (as callback parameter types); the stand-in engine never
// creates one or reports a state, so State has no constants.
package org.linphone.core;

public interface ChatRoom {
    enum State {
    }
}
