package upload;

/** What an {@link HttpUploader} reports, on the main thread. */
public interface UploadCallback {
    void onCancel();

    void onSuccess(int statusCode, String mime, String fileUrl, String body);

    void onFailure(int statusCode, String rspMsg, String errBody);

    /** Returns true to cancel the upload. */
    boolean onProgress(long written, long total);
}
