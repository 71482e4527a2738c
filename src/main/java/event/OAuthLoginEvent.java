package event;

/** Posted when a login through a web page (OAuth) has succeeded. */
public class OAuthLoginEvent {
}
