package event;

/** Posted when the JS side reports that the React Native bundle has loaded. */
public class ReactNativeLoadedEvent {
}
