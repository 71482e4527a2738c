package ui;

/** The native bottom bar's state: 0 while shown. */
public class BarState {
    public static int index;
}
