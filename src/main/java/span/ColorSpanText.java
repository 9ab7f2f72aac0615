package span;

/**
 * A piece of text with its own color and size, which can carry a {@link LinkSpan}.
 */
public class ColorSpanText {

    final String text;
    /** null keeps the text view's color. */
    final Integer color;
    /** Text size in sp; 0 keeps the text view's size. */
    float textSize;
    LinkSpan linkSpan;

    /**
     * Any int is taken as a color, including 0. Only the one-argument constructor keeps the view's
     * color.
     */
    public ColorSpanText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public ColorSpanText(String text) {
        this.text = text;
        this.color = null;
    }

    /**
     * @param textSize size in sp
     */
    public ColorSpanText setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * When the piece is applied, the builder fills the span's text and normal color from it.
     */
    public ColorSpanText setLinkSpan(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
        return this;
    }
}
