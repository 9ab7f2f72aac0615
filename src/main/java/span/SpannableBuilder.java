/*
 * Collects styled text in one SpannableStringBuilder. Constructor pieces are styled where their
 * text first appears, addSpan appends pieces, and apply turns each piece's color, size and link
 * into spans. Labels are kept aside and are put in front of the text only by build, in reverse
 * order. If any piece carried a link, build also gives the text view a movement method that routes
 * taps and pressed state to the LinkSpans, so build should run last.
 */
package span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text: pieces of a text in their own colors and sizes, tappable links and labels.
 * Pieces given to the constructor style their first occurrence in the text; {@link #addSpan}
 * appends a piece, {@link #addLabel} puts a label before the text. When links are used, the text
 * view given is made to pass taps to them.
 */
public class SpannableBuilder {

    private final TextView textView;
    private final DisplayMetrics metrics;
    private final SpannableStringBuilder builder;
    private final List<LabelSpanText> labels = new ArrayList<>();
    private boolean hasLinks;

    public SpannableBuilder(Context context, TextView textView, String text, ColorSpanText... units) {
        this.textView = textView;
        this.metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        this.builder = new SpannableStringBuilder(text == null ? "" : text);
        if (units != null) {
            // The search runs over the plain text, so a piece whose text occurs twice styles only
            // the first occurrence.
            String plain = builder.toString();
            for (ColorSpanText unit : units) {
                if (unit == null || unit.text == null || unit.text.length() == 0) {
                    continue;
                }
                int start = plain.indexOf(unit.text);
                if (start >= 0) {
                    apply(unit, start, start + unit.text.length());
                }
            }
        }
    }

    /**
     * Appends a piece of text with its style.
     */
    public SpannableBuilder addSpan(ColorSpanText unit) {
        if (unit != null && unit.text != null) {
            // The new range runs from the old length to the new one, so 5 characters appended to
            // 10 give 10 to 15.
            int start = builder.length();
            builder.append(unit.text);
            apply(unit, start, builder.length());
        }
        return this;
    }

    /**
     * Puts a label before the text (labels added later stand further left).
     */
    public SpannableBuilder addLabel(LabelSpanText label) {
        if (label != null && label.text != null) {
            labels.add(label);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Walking the list backwards puts the last added label first, so it stands furthest left.
        // Each label's text is drawn by a LabelSpan sized from its sp value.
        for (int i = labels.size() - 1; i >= 0; i--) {
            LabelSpanText label = labels.get(i);
            int start = result.length();
            result.append(label.text);
            float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, label.textSize, metrics);
            result.setSpan(label.new LabelSpan(size), start, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The builder's spans are copied along with its text, shifted right by the length of the
        // labels.
        result.append(builder);
        if (hasLinks && textView != null) {
            // LinkMovementMethod is what delivers taps to ClickableSpans. The transparent
            // highlight hides the selection it paints over a tapped link.
            textView.setMovementMethod(PressMovementMethod.INSTANCE);
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return result;
    }

    private void apply(ColorSpanText unit, int start, int end) {
        if (unit.color != null) {
            builder.setSpan(new ForegroundColorSpan(unit.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A size of 0 or less leaves the view's size. 16 sp at a scale of 2 becomes a 32 px
        // AbsoluteSizeSpan.
        if (unit.textSize > 0) {
            int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, unit.textSize, metrics));
            builder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (unit.linkSpan != null) {
            // The LinkSpan gets its text for the click callback and its normal color to use when
            // it is not pressed.
            unit.linkSpan.text = unit.text;
            unit.linkSpan.textColor = unit.color;
            builder.setSpan(unit.linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLinks = true;
        }
    }

    /**
     * Passes taps to the links and shows a link as pressed while the finger is on it.
     */
    private static class PressMovementMethod extends LinkMovementMethod {
        /**
         * One instance serves every text view with links, so pressedSpan is shared across them.
         */
        static final PressMovementMethod INSTANCE = new PressMovementMethod();

        private LinkSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // DOWN marks the touched link as pressed, and MOVE drops the press once the finger
            // leaves it. UP and CANCEL let LinkMovementMethod fire the click first, then clear the
            // press and the selection it leaves behind.
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(widget, findSpan(widget, buffer, event));
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                    setPressed(widget, null);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                boolean handled = super.onTouchEvent(widget, buffer, event);
                setPressed(widget, null);
                Selection.removeSelection(buffer);
                return handled;
            }
            return super.onTouchEvent(widget, buffer, event);
        }

        /**
         * Clears the old span's flag before setting the new one, then redraws, because
         * updateDrawState reads the flag only when the view is drawn again.
         */
        private void setPressed(TextView widget, LinkSpan span) {
            if (pressedSpan != null) {
                pressedSpan.pressed = false;
            }
            pressedSpan = span;
            if (span != null) {
                span.pressed = true;
            }
            widget.invalidate();
        }

        private static LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            // Turns the touch point into layout coordinates by removing the padding and adding the
            // scroll, then into a character offset. It returns the first LinkSpan at that offset,
            // or null.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
