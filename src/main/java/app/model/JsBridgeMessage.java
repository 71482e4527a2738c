/*
 * Represents one request sent from a web page to the app: a method name and a JSON data object.
 * The request is parsed with fromJson, checked by isValid against a fixed set of method names,
 * then carried out by handle on a BaseWebViewActivity. Most branches of handle read their
 * arguments through the typed getters and answer the page by calling the JavaScript function named
 * by "callback", or a fixed fallback name, echoing "callback_id". One static loading dialog is
 * shared across messages, so one message can show it and a later one hide it. Image saving
 * continues in SaveImagePermission and SaveResultCallback.
 */
package app.model;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.melviza.router.R;
import com.melviza.router.activity.BaseWebViewActivity;
import com.melviza.router.model.Notice;
import com.melviza.router.utils.ActivityTracker;
import com.melviza.router.utils.ErrorLogger;
import com.melviza.router.utils.PermissionHelper;
import com.melviza.router.utils.UserSessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.discount.SubscriptionBridge;
import app.urls.AppLog;
import callback.LoginCallback;
import discount.AlertDialogBuilder;
import discount.ChoiceDialog;
import discount.LoadingDialog2;
import kotlin.Unit;
import net.AppInfo;
import net.BridgeCallback;
import net.BridgeRequest;
import support.HttpHeader;
import support.JsonCodec;
import support.Validatable;
import toast.Logger;
import toast.ToastUtils;
import util.StringUtils;
import widget.DebouncedClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills method and data from the page's JSON. The getters below read keys from the top level
 * of data, and only api_bridge_request also reads the nested params object.
 */
public class JsBridgeMessage implements Validatable {
    @SerializedName("method") @Expose public String method;
    @SerializedName("data") @Expose public JsonElement data;

    /**
     * Static and shared by every message. It holds the dialog opened by the latest show_loading
     * request so that a later request, from any message instance, can dismiss it.
     */
    private @Nullable static LoadingDialog2 loadingDialog;

    /**
     * Package-visible so SaveResultCallback can pick the reply function the same way handle does:
     * the page-supplied name if non-empty, otherwise defaultCallback.
     */
    static String callbackOrDefault(@Nullable String callback, @NonNull String defaultCallback){
        return nonEmptyOr(callback, defaultCallback);
    }

    /**
     * Parses the page's raw JSON. Call isValid before handle, because handle switches on method
     * directly and needs it non-null.
     */
    public static JsBridgeMessage fromJson(String jsonStr) {
        return new JsonCodec().fromJson(jsonStr, JsBridgeMessage.class );
    }

    /**
     * Whitelist checked by isValid. A method name must appear both here and as a case in handle
     * for a request to have any effect.
     */
    private static final Set<String> allowedMethods = new HashSet<String>(){{
        add("display_notice_share");
        add("display_wiki_share");

        add("pick_image_url");
        add("view_images");
        add("show_message");
        add("show_login");
        add("show_pay_message");
        add("show_loading");
        add("api_bridge_request");
        add("get_app_info");

        add("get_user_info");
        add("save_image_to_local_album");
        add("multiple_share");
        add("check_app_installed");

        add("hide_share_entrance");
        add("show_share_entrance");
        add("close_webview");
        add("get_subscription_list");
        add("subscription_pay");
        add("get_formatted_date");
    }};

    @Override
    public boolean isValid(){
        // Checks run in order: non-empty method, data present and not JSON null, non-empty text
        // form of data, then membership in allowedMethods.
        if (!StringUtils.isNotEmpty(method)) return false;
        if (data == null || data.isJsonNull()) return false;
        if (!StringUtils.isNotEmpty(data.toString())) return false;
        if (!allowedMethods.contains(method)) return false;

        // display_notice_share also requires data itself to deserialize into a Notice that
        // StringUtils.isValid accepts. Every other allowed method needs no further check.
        if (method.equals("display_notice_share"))
            return StringUtils.isValid(new JsonCodec().fromJson(data.toString(), Notice.class) );

        return true;
    }

    /**
     * Returns data.params as an object. Returns null when params is absent or JSON null, or when
     * data or params is not an object, because getAsJsonObject then throws IllegalStateException,
     * which is caught here. For example, {"params":{"a":1}} gives {"a":1}, while {"params":5}
     * gives null.
     */
    private JsonObject getParams(){
        try {
            JsonElement paramsInfo = data.getAsJsonObject().get("params");
            if (paramsInfo == null || paramsInfo instanceof JsonNull) return null;
            return paramsInfo.getAsJsonObject();
        }catch (IllegalStateException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decides whether api_bridge_request sends params as a body or as headers. A null or empty
     * method counts as GET. Matching is case-sensitive, so "post" falls to default and returns
     * false.
     */
    private boolean hasBody(String httpMethod){
        if (!StringUtils.isNotEmpty(httpMethod)) httpMethod = "GET";

        switch (httpMethod){
            case "POST":
            case "PUT":
            case "PATCH":
                return true;

            case "GET":
            case "HEAD":
            case "OPTIONS":
            case "TRACE":
            case "DELETE":
            default:
                return false;
        }
    }

    /**
     * Reads a top-level key of data, not of params. An absent or null key gives false, and a data
     * value that is not an object also gives false through the caught IllegalStateException.
     */
    public boolean getBooleanParam(String key){
        try{
            JsonElement res = data.getAsJsonObject().get(key);
            if (res == null || res instanceof JsonNull) return false;
            return res.getAsBoolean();
        }catch (IllegalStateException e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to -1, so a caller cannot tell a missing key from a real -1. A non-numeric string
     * makes getAsInt throw NumberFormatException, which this catch does not cover.
     */
    public int getIntParam(String key){
        try {
            JsonElement res = data.getAsJsonObject().get(key);
            if (res == null || res instanceof JsonNull) return -1;
            return res.getAsInt();
        }catch (IllegalStateException e){
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the value as text, or null when the key is absent or JSON null, or when data is not
     * an object. A JSON number such as 5 comes back as "5".
     */
    public String getStringParam(String key){
        try {
            JsonElement res = data.getAsJsonObject().get(key);
            if (res == null || res instanceof JsonNull) return null;
            return res.getAsString();
        }catch (IllegalStateException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches on method, and names without a case do nothing. Most branches reply only while
     * activity.getWebView() is non-null, so a page whose WebView is gone gets no callback.
     */
    public void handle(BaseWebViewActivity activity) {
        AppLog.logError("jump method:" + method);
        switch (method) {
            case "get_formatted_date": {
                // callback names the page function that receives the reply, and callback_id is
                // sent back so the page can match the reply to its request. The other branches
                // read both the same way.
                String callback = getStringParam("callback");
                String callback_id = getStringParam("callback_id");
                // The timestamp is read as text and parsed as epoch milliseconds, then formatted
                // in the device's short date style. An empty or missing value leaves
                // formatted_date empty. A value Long.parseLong rejects, such as "1.5e12", is
                // reported to ErrorLogger and also leaves it empty.
                String time = getStringParam("timestamp");
                String result = "";
                if(!TextUtils.isEmpty(time)){
                    try{
                        result = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(Long.parseLong(time)));
                    }catch (Throwable t){
                        ErrorLogger.captureException(t);                    }
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("callback_id", callback_id);
                jsonObject.addProperty("formatted_date", result);
                if (activity.getWebView() != null) {
                    // This branch passes the JSON text to invokeJsRaw, while the other branches
                    // pass a JSONObject to invokeJs.
                    activity.invokeJsRaw(nonEmptyOr(callback, "return_formatted_date"), jsonObject.toString());
                }
                break;
            }
            case "get_subscription_list":
                // Both subscription methods hand this message and the activity to
                // SubscriptionBridge.instance, and no reply is sent from here.
                SubscriptionBridge.instance.getSubscriptionList(this, activity);
                break;
            case "subscription_pay":
                SubscriptionBridge.instance.subscriptionPay(this, activity);
                break;
            case "get_app_info":{
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                if (activity.getWebView() != null){
                    try {
                        JSONObject callbackData = new JSONObject();
                        // org.json's put with a null value removes the key, so when the page sent
                        // no callback or callback_id those keys are simply absent from the reply.
                        callbackData.put("callback", cb);
                        callbackData.put("callback_id", cid);
                        // app info
                        JSONObject appInfo = new JSONObject();
                        // Each pair from AppInfo.toMap(true) is copied into its own JSONObject so
                        // the reply nests app_info as an object rather than as a string.
                        Map<String, String> map = AppInfo.toMap(true);
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            appInfo.put(key, map.get(key));
                        }
                        callbackData.put("app_info", appInfo);
                        activity.invokeJs(nonEmptyOr(cb, "return_app_info"), callbackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "get_user_info":{
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                if (activity.getWebView() != null){
                    try {
                        JSONObject callbackData = new JSONObject();
                        callbackData.put("callback", cb);
                        callbackData.put("callback_id", cid);
                        UserInfo2 user = UserSessionManager.getInstance().getUser();
                        // When getUser returns null, result is left out and the page receives only
                        // callback and callback_id.
                        if (user != null) {
                            // The user is serialized with JsonCodec and reparsed so org.json nests
                            // it as an object instead of a quoted string.
                            JSONObject userInfo = new JSONObject(new JsonCodec().toJson(user));
                            callbackData.put("result", userInfo);
                        }
                        activity.invokeJs(nonEmptyOr(cb, "return_user_info"), callbackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "api_bridge_request": {
                String path = getStringParam("path");
                // The page's current URL becomes the referer, or null when the WebView is gone.
                String referer = activity.getWebView() == null? null : activity.getWebView().getUrl();
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                String httpMethod = getStringParam("method");
                JsonObject params = getParams();

                String body = null;
                List<HttpHeader> headers = new ArrayList<>();

                // For POST, PUT and PATCH the whole params object becomes the JSON body. For any
                // other method, each params entry becomes an HTTP header instead. For example,
                // method GET with params {"X-A":"1"} sends the header X-A: 1 and no body.
                if (hasBody(httpMethod)){
                    if (params != null) body = params.toString();
                }else if (params != null){
                    Set<String> keys = params.keySet();
                    for (String key: keys){
                        // A value that cannot be read as a string, such as an object, JSON null or
                        // an array without exactly one element, throws here. Only that key is
                        // skipped.
                        try {
                            if (params.get(key) != null) {
                                headers.add(new HttpHeader(key, params.get(key).getAsString()));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                // Success and failure both answer the same function, defaulting to
                // api_bridge_response. Success passes the raw response string, while failure sends
                // a response object with status "bad network" and the localized network_sucks
                // message.
                BridgeRequest bridgeRequest = new BridgeRequest(httpMethod, path, referer, headers.toArray(new HttpHeader[0]), body, new BridgeCallback<String>() {
                    @Override
                    public void onError(@NonNull VolleyError error) {
                        if (activity.getWebView() != null) {
                            try {
                                JSONObject callbackData = new JSONObject();
                                // Replies in this branch carry only callback_id, not callback.
                                callbackData.put("callback_id", cid);
                                JSONObject response = new JSONObject();
                                response.put("status", "bad network");
                                response.put("message", activity.getString(R.string.network_sucks));
                                callbackData.put("response", response);
                                activity.invokeJs(callbackOrDefault(cb, "api_bridge_response"), callbackData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (activity.getWebView() != null) {
                            try {
                                JSONObject callbackData = new JSONObject();
                                callbackData.put("callback_id", cid);
                                callbackData.put("response", response);
                                activity.invokeJs(callbackOrDefault(cb, "api_bridge_response"), callbackData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                activity.addRequest(bridgeRequest);
                break;
            }
            //見class SaveImagePermission
            case "save_image_to_local_album": {
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                String imageUrl = getStringParam("image");
                // Without an image parameter nothing happens and the page gets no reply. Storage
                // permission is requested first, and the save and its reply happen in
                // SaveImagePermission and SaveResultCallback.
                if (imageUrl != null) {
                    PermissionHelper.request(activity, false,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, new SaveImagePermission(this, activity, imageUrl, cb, cid));
                }
                break;
            }
            case "show_message": {
                String msg = getStringParam("msg");
                String style = getStringParam("style");
                // Both msg and style must be non-empty. Only the styles "fail" and "success" show
                // a toast; any other style shows nothing.
                if (!StringUtils.allNotEmpty(msg, style)) return;
                if ("fail".equals(style) && msg != null) {
                    ToastUtils.createFailToast(activity.getToastAnchor(), msg, -1, null).show();
                    return;
                }
                if ("success".equals(style) && msg != null) {
                    ToastUtils.createSuccessToast(activity.getToastAnchor(), msg, -1, null).show();
                    return ;
                }
                break;
            }
            case "show_login": {
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                // On success the new user is sent to the page just as get_user_info does,
                // defaulting to return_user_info. On failure only a toast with the message appears
                // and the page gets no reply.
                UserSessionManager.getInstance().requireUser(activity, new LoginCallback() {
                    @Override
                    public void onSuccess(UserInfo2 newUser) {
                        if (activity.getWebView() != null) {
                            try {
                                JSONObject callbackData = new JSONObject();
                                callbackData.put("callback", cb);
                                callbackData.put("callback_id", cid);
                                // user info
                                JSONObject userInfo = new JSONObject(new JsonCodec().toJson(newUser));
                                callbackData.put("result", userInfo);
                                activity.invokeJs(callbackOrDefault(cb, "return_user_info"), callbackData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.showToast(message);
                    }
                });
                break;
            }
            case "show_pay_message": {
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                String style = getStringParam("style");
                String title = getStringParam("title");
                String msg = getStringParam("message");
                // buttons is read from the top level of data. A missing key gives null and no
                // buttons are added, while a value that is not an array makes this line throw
                // ClassCastException.
                JsonArray btnTitles = data.getAsJsonObject().getAsJsonArray("buttons");
                if (style != null) {
                    switch (style) {
                        // customAlert uses at most two buttons: the first reports button_index 0
                        // and the second reports 1, both to the same callback. Titles after the
                        // second are ignored, and the title is set only when non-empty.
                        case "customAlert": {
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            if (!TextUtils.isEmpty(title)) builder.setTitle(title);

                            if (msg != null) builder.setMessage(msg);

                            if (btnTitles != null && btnTitles.size() > 0) {
                                builder.setPositiveButton(btnTitles.get(0).getAsString(), new DebouncedClickListener() {
                                    @Override
                                    protected void onDebouncedClick(View view) {
                                        if (activity.getWebView() != null) {
                                            try {
                                                JSONObject callbackData = new JSONObject();
                                                callbackData.put("callback", cb);
                                                callbackData.put("callback_id", cid);
                                                callbackData.put("button_index", 0);
                                                activity.invokeJs(callbackOrDefault(cb, "show_pay_message_callback"), callbackData);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }

                            if (btnTitles != null && btnTitles.size() > 1) {
                                builder.setNegativeButton(btnTitles.get(1).getAsString(), new DebouncedClickListener() {
                                    @Override
                                    protected void onDebouncedClick(View view) {
                                        if (activity.getWebView() != null) {
                                            try {
                                                JSONObject callbackData = new JSONObject();
                                                callbackData.put("callback", cb);
                                                callbackData.put("callback_id", cid);
                                                callbackData.put("button_index", 1);
                                                activity.invokeJs(callbackOrDefault(cb, "show_pay_message_callback"), callbackData);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }

                            builder.create().show();
                            break;
                        }
                        case "systemAlert": {
                            // systemAlert shows a ChoiceDialog with the img_trial_light image and
                            // at most one button, which reports button_index 0. The message is
                            // optional.
                            ChoiceDialog choiceDialog = new ChoiceDialog(activity);
                            if (msg != null) choiceDialog.setMessage(msg);
                            choiceDialog.setImageRes(R.drawable.img_trial_light);
                            if (btnTitles != null && btnTitles.size() > 0) {
                                choiceDialog.setButton(btnTitles.get(0).getAsString(), (dialog, which) -> {
                                    if (activity.getWebView() != null) {
                                        try {
                                            JSONObject callbackData = new JSONObject();
                                            callbackData.put("callback", cb);
                                            callbackData.put("callback_id", cid);
                                            callbackData.put("button_index", 0);
                                            activity.invokeJs(nonEmptyOr(cb, "show_pay_message_callback"), callbackData);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The dialog click is tracked even when the WebView is gone
                                    // and no reply was sent.
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                });
                            }
                            choiceDialog.show();
                            break;
                        }
                        case "toast": {
                            // toast shows msg with the ic_pay_succeed drawable and sends no reply.
                            // A null or unlisted style shows nothing at all.
                            Logger.showToast(activity, msg, R.drawable.ic_pay_succeed);
                            break;
                        }
                    }
                }
                break;
            }
            case "show_share_entrance": {
                String shareClickMethod = getStringParam("share_click_method");
                // This branch needs both a live WebView and a non-empty share_click_method;
                // otherwise a param_error toast appears instead.
                if (activity.getWebView() != null && StringUtils.isNotEmpty(shareClickMethod)){
                    activity.showShareEntrance(shareClickMethod);
                }else{
                    Logger.showToast(R.string.param_error);
                }
                break;
            }
            case "check_app_installed": {
                String cb = getStringParam("callback");
                String cid = getStringParam("callback_id");
                String app = getStringParam("app");
                boolean installed = false;
                // An empty or missing app name skips the lookup and reports installed as false.
                // The reply is still sent.
                if (!TextUtils.isEmpty(app)) {
                    installed = ActivityTracker.getInstance().isAppInstalled(app);
                }
                JSONObject callbackData = new JSONObject();
                try {
                    callbackData.put("callback", cb);
                    callbackData.put("callback_id", cid);
                    JSONObject result = new JSONObject();
                    // The queried app name is sent back inside result next to installed.
                    result.put("app", app);
                    result.put("installed", installed);
                    callbackData.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (activity.getWebView() != null) {
                    activity.invokeJs(nonEmptyOr(cb, "return_check_app_installed"), callbackData);
                }
                break;
            }
            case "show_loading": {
                // When show is true, any open dialog is replaced by a new one whose text is
                // content. When show is false or missing, the current dialog is dismissed.
                boolean show = getBooleanParam("show");
                if (show) {
                    String text = getStringParam("content");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog2(activity, true, true, text);
                    loadingDialog.show();
                }else{
                    if (loadingDialog != null) {
                        // The shared field is cleared from the dismiss listener, so another hide
                        // request before a new show finds null and does nothing.
                        loadingDialog.setOnDismiss(() -> {
                            loadingDialog = null;
                            return Unit.INSTANCE;
                        });
                        loadingDialog.dismiss();
                    }
                }
                break;
            }
            case "close_webview":
                // Closes the hosting activity without replying to the page.
                activity.finish();
                break;
        }
    }

    /**
     * Returns str when StringUtils.isNotEmpty accepts it, otherwise def. For example, (null,
     * "return_app_info") gives "return_app_info".
     */
    private static @NonNull String nonEmptyOr(String str, @NonNull String def){
        if (StringUtils.isNotEmpty(str))
            return str;
        else
            return def;
    }

    @NonNull @Override public String toString() {
        // Joins Object's default identity string with the JSON form of method and data.
        return super.toString() + new JsonCodec().toJson(this);
    }
}
