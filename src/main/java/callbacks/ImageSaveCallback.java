package callbacks;

/** Tells whether an image was saved to the gallery. */
public abstract class ImageSaveCallback {
    public abstract void onResult(boolean saved);
}
