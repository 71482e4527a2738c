/*
 * Stand-in for CameraX's PreviewView (androidx.camera.view): a camera is a device that does not
 * run here, so the preview is a plain view, and the frames that a camera would hand to the screen's
 * analyzer are the frames that a caller hands over.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    /** What looks at each camera frame. */
    public interface Analyzer {
        void analyze(Bitmap frame);
    }

    private volatile Analyzer analyzer;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets what gets the frames; null stops them. */
    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    /** Hands a camera frame to the analyzer, as the camera would; false when none is set. */
    public boolean deliverFrame(Bitmap frame) {
        Analyzer current = analyzer;
        if (current == null) return false;
        current.analyze(frame);
        return true;
    }
}
