/*
 * Carries a save_image_to_local_album request through the storage permission flow that
 * JsBridgeMessage starts with PermissionHelper.request. When permission is granted, it asks
 * ImageUtils to save the image and passes a SaveResultCallback that replies to the page using the
 * stored callback name and id. onShowRationale shows a dialog that opens this app's system
 * settings page. Denial, never-ask-again and cancel do nothing, so in those cases the page gets no
 * reply.
 */
package app.model;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melviza.router.R;
import com.melviza.router.activity.BaseWebViewActivity;
import com.melviza.router.utils.ImageUtils;
import com.melviza.router.utils.PermissionHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import discount.AlertDialogBuilder;
import util.IntentHelper;

class SaveImagePermission implements PermissionHelper.PermissionCallback{
    final JsBridgeMessage bridge;
    final BaseWebViewActivity activity;
    final String imageUrl;
    /**
     * callback and callbackId may be null. SaveResultCallback reads them directly and uses its
     * default function name when callback is empty.
     */
    final String callback;
    final String callbackId;

    SaveImagePermission(JsBridgeMessage bridge, BaseWebViewActivity activity, String imageUrl, @Nullable String callback, @Nullable String callbackId){
        this.bridge = bridge;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public void onGranted() {
        // Passes this object to SaveResultCallback so the result can reach activity, callback and
        // callbackId after saving finishes.
        ImageUtils.saveImageToGallery(activity, imageUrl, new SaveResultCallback(this));
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onShowRationale(PermissionHelper.Processor processor) {
        // The positive button opens the system details page for this app's package, where storage
        // access can be granted. The launch goes through IntentHelper.startActivitySafely with the
        // clicked view's context.
        new AlertDialogBuilder(activity)
                .setTitle(R.string.storage_permission_request)
                .setMessage(R.string.use_of_storage_permission)
                .setPositiveButton(R.string.go_to_settings)
                .setNegativeButton(R.string.cancel).setPositiveListener(view -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    IntentHelper.startActivitySafely(view.getContext(), intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).show();
    }

    @Override
    public void onNeverAskAgain() {

    }

    @Override
    public void onCancel() {

    }
}
