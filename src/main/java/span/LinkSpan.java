package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes a {@link ColorSpanText} tappable. While pressed the text takes the link color.
 */
public class LinkSpan extends ClickableSpan {

    private final OnSpanClickListener listener;
    private Integer pressedColor;
    /** Set by the builder: the linked text and its normal color (null keeps the view's color). */
    String text;
    Integer textColor;
    /**
     * Switched by the builder's movement method while a finger is on the link.
     */
    boolean pressed;

    public LinkSpan(OnSpanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Color of the text while it is pressed.
     */
    public LinkSpan setColor(int color) {
        this.pressedColor = color;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            // Anything other than a TextView is passed as null.
            listener.onSpanClick(widget instanceof TextView ? (TextView) widget : null, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The pressed color applies only when one was set. Otherwise the normal color is used, or
        // the paint's color is left as is when that is null.
        if (pressed && pressedColor != null) {
            ds.setColor(pressedColor);
        } else if (textColor != null) {
            ds.setColor(textColor);
        }
        // Links are never underlined.
        ds.setUnderlineText(false);
    }
}
