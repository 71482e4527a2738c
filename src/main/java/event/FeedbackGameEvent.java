package event;

import java.util.Map;

/** The game the user gives feedback about, as the JS side describes it (sticky). */
public class FeedbackGameEvent {
    public final Map<?, ?> game;

    public FeedbackGameEvent(Map<?, ?> game) {
        this.game = game;
    }
}
