package event;

/** A message for the user, shown by the screen in front. */
public class GlobalMessageEvent {
    public final String message;

    public GlobalMessageEvent(String message) {
        this.message = message;
    }
}
