package event;

/** Posted when a login has made a new session. */
public class SessionEvent {
}
