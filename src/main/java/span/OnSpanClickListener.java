package span;

import android.widget.TextView;

/**
 * Tap on a linked piece of text.
 */
public interface OnSpanClickListener {
    /**
     * @param textView the view showing the text
     * @param text     the linked text
     */
    void onSpanClick(TextView textView, String text);
}
