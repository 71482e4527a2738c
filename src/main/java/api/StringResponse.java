package api;

/** A reply read as text. */
public class StringResponse {
    public final String data;

    public StringResponse(String data) {
        this.data = data;
    }
}
