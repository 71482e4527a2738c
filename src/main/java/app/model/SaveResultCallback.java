/*
 * Replies to the web page once ImageUtils finishes saving an image, sending the stored callback,
 * callback_id and the boolean result.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ImageSaveCallback;

class SaveResultCallback extends ImageSaveCallback{
    final SaveImagePermission request;

    SaveResultCallback(SaveImagePermission request){
        this.request = request;
    }

    @Override
    public void onResult(boolean result) {
        // Nothing is sent if the WebView is gone by the time saving finishes. Otherwise the
        // function name falls back to return_save_image_to_local_album when no callback was given.
        if (request.activity.getWebView() != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("callback", request.callback);
                jsonObject.put("callback_id", request.callbackId);
                jsonObject.put("result", result);
                request.activity.invokeJs(JsBridgeMessage.callbackOrDefault(request.callback, "return_save_image_to_local_album"), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
