// Stand-in for the VoIP SDK's Call: one call with its remote address and state; each change of
// state is told to the Core's listeners.
package org.linphone.core;

public class Call {
    /**
     * There are fewer states than in the SDK's, which also has Paused, Resuming and Updating,
     * among others.
     */
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, End, Error, Released
    }

    private final Core core;
    private final Address remoteAddress;
    private State state = State.Idle;
    private String transferTarget;

    Call(Core core, Address remoteAddress) {
        this.core = core;
        this.remoteAddress = remoteAddress;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public State getState() {
        return state;
    }

    public String getTransferTarget() {
        return transferTarget;
    }

    void setState(State state, String message) {
        this.state = state;
        core.callStateChanged(this, state, message);
    }

    void transferTo(String target) {
        transferTarget = target;
    }

    public int accept() {
        if (state != State.IncomingReceived) {
            return -1;
        }
        setState(State.Connected, "Connected");
        setState(State.StreamsRunning, "Streams running");
        return 0;
    }

    public int terminate() {
        if (state == State.End || state == State.Released) {
            return -1;
        }
        setState(State.End, "Call ended");
        setState(State.Released, "Call released");
        return 0;
    }
}
