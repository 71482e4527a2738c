package event;

/** Posted (sticky) when the signed-in user changes, logs in or out. */
public class UserChangedEvent {
    public final boolean loggedIn;

    public UserChangedEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
