/*
 * Stand-in for CameraX's PreviewView (androidx.camera.view): a camera is a device that does not
 * run here, so the preview is a plain view.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
