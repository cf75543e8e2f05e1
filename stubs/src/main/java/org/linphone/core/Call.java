// Stand-in for the Linphone SDK's org.linphone.core.Call (4.x/5.x API), which no registry serves.
// It extends the legacy LinphoneCall because the app builds its legacy-typed SipCall wrapper from
// the Call objects its 4.x listener receives. The only implementation is CallImpl; calls in this
// stand-in never connect (see CoreImpl).
package org.linphone.core;

public interface Call extends LinphoneCall {

    /** Implements the legacy LinphoneCall.State so both APIs share one set of values. */
    enum State implements LinphoneCall.State {
        Idle,
        IncomingReceived,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        OutgoingEarlyMedia,
        Connected,
        StreamsRunning,
        Pausing,
        Paused,
        Resuming,
        Referred,
        Error,
        End,
        PausedByRemote,
        UpdatedByRemote,
        IncomingEarlyMedia,
        Updating,
        Released,
        EarlyUpdatedByRemote,
        EarlyUpdating
    }

    @Override
    State getState();

    void setSpeakerMuted(boolean muted);
}
