package event;

/** The JS side hides (true) or shows the native bottom bar. */
public class NativeBarEvent {
    public final boolean hidden;

    public NativeBarEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
