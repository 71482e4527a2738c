package widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A link drawn in its normal colour, and in its pressed colour while pressed. */
public abstract class ClickableLinkSpan extends ClickableSpan {
    private final int normalColor;
    private final int pressedColor;
    private boolean pressed;

    public ClickableLinkSpan(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : normalColor);
    }
}
