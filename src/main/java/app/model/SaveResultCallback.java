package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ImageSaveCallback;

class SaveResultCallback extends ImageSaveCallback{
    final SaveImagePermission bridge;

    SaveResultCallback(SaveImagePermission bridge){
        this.bridge = bridge;
    }

    @Override
    public void onResult(boolean result) {
        if (bridge.activity.getWebView() != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("callback", bridge.callback);
                jsonObject.put("callback_id", bridge.callbackId);
                jsonObject.put("result", result);
                bridge.activity.invokeJs(JsBridgeMessage.callbackOrDefault(bridge.callback, "return_save_image_to_local_album"), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
