// Part of the stand-in for the Linphone SDK (org.linphone.core), which no registry serves: the
// one implementation of Call/LinphoneCall. Only CoreImpl creates calls (outgoing, through invite)
// and moves them through their states; see CoreImpl for the sequence.
package org.linphone.core;

final class CallImpl implements Call {
    private final LinphoneAddress remoteAddress;
    volatile State state = State.Idle;
    volatile boolean terminateRequested;
    private volatile boolean speakerMuted;

    CallImpl(LinphoneAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public CallDirection getDirection() {
        return CallDirection.Outgoing;
    }

    @Override
    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public void setSpeakerMuted(boolean muted) {
        this.speakerMuted = muted;
    }

    @Override
    public String toString() {
        return "Call[to=" + remoteAddress + ", state=" + state + ", speakerMuted=" + speakerMuted + "]";
    }
}
