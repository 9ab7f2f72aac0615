package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A label: text drawn on a filled background, such as a state tag before a title.
 */
public class LabelSpanText {

    /** Background shapes for {@link #setShape(int)}. */
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_ROUND_RECT = 2;

    final String text;
    final int textColor;
    /** Text size in sp. */
    final int textSize;
    final int bgColor;
    int paddingHorizontal;
    int paddingVertical;
    int marginHorizontal;
    int radius;
    /**
     * Any value other than SHAPE_ROUND_RECT draws a plain rectangle.
     */
    int shape = SHAPE_RECT;

    /**
     * @param textSize text size in sp
     */
    public LabelSpanText(String text, int textColor, int textSize, int bgColor) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.bgColor = bgColor;
    }

    /** Space left and right of the text inside the label, in pixels. */
    public LabelSpanText setPaddingHorizontal(int padding) {
        this.paddingHorizontal = padding;
        return this;
    }

    /** Space above and below the text inside the label, in pixels. */
    public LabelSpanText setPaddingVertical(int padding) {
        this.paddingVertical = padding;
        return this;
    }

    /** Space left and right of the label, in pixels. */
    public LabelSpanText setMarginHorizontal(int margin) {
        this.marginHorizontal = margin;
        return this;
    }

    /** Corner radius in pixels, used by {@link #SHAPE_ROUND_RECT}. */
    public LabelSpanText setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * @param shape {@link #SHAPE_RECT} or {@link #SHAPE_ROUND_RECT}
     */
    public LabelSpanText setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Draws the label in place of its text.
     */
    class LabelSpan extends ReplacementSpan {
        private final float textSizePx;

        /**
         * Already converted from sp by the builder.
         */
        LabelSpan(float textSizePx) {
            this.textSizePx = textSizePx;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // A copy, so the label's size and color never reach the line's paint.
            Paint labelPaint = labelPaint(paint);
            if (fm != null) {
                // The line keeps the surrounding text's height, so a taller label with vertical
                // padding can draw past the line.
                Paint.FontMetricsInt outer = paint.getFontMetricsInt();
                fm.ascent = outer.ascent;
                fm.descent = outer.descent;
                fm.top = outer.top;
                fm.bottom = outer.bottom;
            }
            // Text 40 px wide, padding 6 and margin 4 give 40 + 12 + 8 = 60.
            return Math.round(labelPaint.measureText(LabelSpanText.this.text)) + 2 * paddingHorizontal + 2 * marginHorizontal;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint labelPaint = labelPaint(paint);
            Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            float width = labelPaint.measureText(LabelSpanText.this.text) + 2 * paddingHorizontal;
            // The label is centred on the line's text.
            Paint.FontMetrics lineMetrics = paint.getFontMetrics();
            // ascent is negative: baseline 100, ascent -30 and descent 8 give a centre of 89.
            float centerY = y + (lineMetrics.ascent + lineMetrics.descent) / 2f;
            float height = metrics.descent - metrics.ascent + 2 * paddingVertical;
            RectF rect = new RectF(x + marginHorizontal, centerY - height / 2f,
                    x + marginHorizontal + width, centerY + height / 2f);

            // The paint is shared with the rest of the line, so its color and style are restored
            // after the background.
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            if (shape == SHAPE_ROUND_RECT) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);

            labelPaint.setColor(textColor);
            // Places the label text's middle on centerY, so the text sits centred in the
            // background.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(LabelSpanText.this.text, rect.left + paddingHorizontal, baseline, labelPaint);
        }

        private Paint labelPaint(Paint paint) {
            Paint labelPaint = new Paint(paint);
            labelPaint.setTextSize(textSizePx);
            return labelPaint;
        }
    }
}
