package event;

/** The status bar style the page in front wants: 0 for a light bar (dark text), else dark. */
public class TopBarThemeEvent {
    public final int theme;

    public TopBarThemeEvent(int theme) {
        this.theme = theme;
    }
}
