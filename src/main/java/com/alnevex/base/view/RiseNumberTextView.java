package com.alnevex.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts up to a new number: when the text set is a whole number larger than
 * the one shown, the digits rise to it over a short animation. Any other text is shown at once.
 */
public class RiseNumberTextView extends TextView {

    /**
     * Length of the count-up, in milliseconds.
     */
    private static final long DURATION = 800;

    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor sets the text before this view's fields exist.
        if (animator != null && animator.isRunning()) {
            // Cancelling runs the old animator's end listener, which sets its final text first. A
            // new count-up then starts from the previous target.
            animator.cancel();
        }
        long from = parse(getText());
        long to = parse(text);
        // Text that is not a number, a number that is not larger, or a view that is not on screen
        // is set at once.
        if (from < 0 || to < 0 || to <= from || !isShown()) {
            super.setText(text, type);
            return;
        }
        final BufferType bufferType = type;
        final long start = from;
        final long span = to - from;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Set through super so these updates do not cancel the animator. From 100 to 300
                // at fraction 0.5, the view shows 200.
                RiseNumberTextView.super.setText(String.valueOf(start + (long) (span * fraction)), bufferType);
            }
        });
        final CharSequence target = text;
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Ends on the exact text given, also after a cancel, since the cast in the update
                // can stop short of the target.
                RiseNumberTextView.super.setText(target, bufferType);
            }
        });
        animator.start();
    }

    /**
     * @return the whole number the text holds, or -1 when it is not one
     */
    private static long parse(CharSequence text) {
        // At most 15 digits, well under the 19 of Long.MAX_VALUE, so parseLong cannot overflow.
        if (text == null || text.length() == 0 || text.length() > 15) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            // A sign, space or decimal point makes the text not a number, so "-5" and "1.5" are
            // shown at once.
            if (!Character.isDigit(text.charAt(i))) {
                return -1;
            }
        }
        return Long.parseLong(text.toString());
    }
}
