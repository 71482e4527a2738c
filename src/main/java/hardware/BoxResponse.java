package hardware;

/** A router's answer to a request the JS side sent through the app: its status and body. */
public class BoxResponse {
    public final int status;
    public final String body;

    public BoxResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public boolean isSuccess() {
        return status / 100 == 2;
    }
}
