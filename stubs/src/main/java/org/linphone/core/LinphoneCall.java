// Stand-in for the Linphone SDK's legacy (3.x) org.linphone.core.LinphoneCall, which no registry
// serves. Only the members the app calls are declared; Call (4.x API) extends it, because the app
// hands 4.x Call objects and Call.State values to code written against this legacy type.
package org.linphone.core;

public interface LinphoneCall {

    /**
     * Legacy call states, named as the app names them. The values are the constants of the 4.x
     * enum Call.State (which implements this interface), so states from either API compare ==.
     */
    interface State {
        State Idle = Call.State.Idle;
        State IncomingReceived = Call.State.IncomingReceived;
        State OutgoingInit = Call.State.OutgoingInit;
        State OutgoingProgress = Call.State.OutgoingProgress;
        State OutgoingRinging = Call.State.OutgoingRinging;
        State OutgoingEarlyMedia = Call.State.OutgoingEarlyMedia;
        State Connected = Call.State.Connected;
        State StreamsRunning = Call.State.StreamsRunning;
        State Pausing = Call.State.Pausing;
        State Paused = Call.State.Paused;
        State Resuming = Call.State.Resuming;
        State Refered = Call.State.Referred;
        State Error = Call.State.Error;
        State CallEnd = Call.State.End;
        State PausedByRemote = Call.State.PausedByRemote;
        State CallUpdatedByRemote = Call.State.UpdatedByRemote;
        State CallIncomingEarlyMedia = Call.State.IncomingEarlyMedia;
        State CallUpdating = Call.State.Updating;
        State CallReleased = Call.State.Released;
        State CallEarlyUpdatedByRemote = Call.State.EarlyUpdatedByRemote;
        State CallEarlyUpdating = Call.State.EarlyUpdating;
    }

    State getState();

    CallDirection getDirection();

    /** May be null. */
    LinphoneAddress getRemoteAddress();
}
