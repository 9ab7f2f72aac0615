/*
 * Cycles through a list of texts on a single line, sliding the next one up from below every five
 * seconds. The flipper's children are two TextViews, added by setTexts. flipNext writes the
 * incoming text into whichever child is off screen and the outgoing text into the shown one, and
 * then showNext animates between them. Timing runs through FlipHandler, which delivers delayed
 * MSG_FLIP messages. flipNext reschedules itself after each flip, and the paused flag together
 * with removeMessages in halt, pause and resume starts or stops that chain.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * TextView 滚动视图
 */
public class TextViewFlipper extends ViewFlipper {

    private static final long FLIP_INTERVAL_MS = 5 * 1000;
    private static final int MSG_FLIP = 1001;

    /**
     * FlipHandler holds the flipper only weakly, so pending delayed messages do not keep a
     * detached flipper alive. The handler is created during construction, so the flipper must be
     * built on a thread with a Looper, such as the main thread.
     */
    private FlipHandler handler;

    private List<CharSequence> texts;
    private TextView currentView;
    private TextView nextView;
    /**
     * Index in texts of the text currently on screen.
     */
    private int currentPosition;
    private boolean paused;

    public TextViewFlipper(Context context) {
        this(context, null);
    }

    public TextViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        handler = new FlipHandler(this);

        currentView = new TextView(context);
        currentView.setSingleLine();
        currentView.setEllipsize(TextUtils.TruncateAt.END);
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        currentView.setTextColor(0xff999999);

        nextView = new TextView(context);
        nextView.setSingleLine();
        nextView.setEllipsize(TextUtils.TruncateAt.END);
        nextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nextView.setTextColor(0xff999999);

        // The in-animation moves the incoming child from one own height below up into place. The
        // out-animation moves the outgoing child up by one height. Each runs for 300 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(300);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setFillAfter(true);

        TranslateAnimation outTa = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        outTa.setDuration(300);
        ta.setInterpolator(new AccelerateInterpolator());
        outTa.setFillAfter(true);
        setInAnimation(ta);
        setOutAnimation(outTa);
    }

    /**
     * A null or empty list hides the view and stops flipping. Otherwise pending flips are
     * cancelled first so repeated calls do not stack timers, the two children are re-added, and
     * the first text shows at once, with the first flip five seconds later.
     */
    public void setTexts(List<CharSequence> texts) {
        if (texts == null || texts.isEmpty()) {
            halt(true);
            return;
        }
        this.texts = texts;
        halt(false);
        setVisibility(VISIBLE);
        if (isFlipping()) {
            stopFlipping();
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(currentView);
        addView(nextView);
        currentPosition = 0;
        currentView.setText(texts.get(currentPosition));
        paused = false;
        handler.sendEmptyMessageDelayed(MSG_FLIP, FLIP_INTERVAL_MS);
    }

    private void flipNext() {
        if (paused) {
            if (handler.hasMessages(MSG_FLIP)) {
                handler.removeMessages(MSG_FLIP);
            }
            return;
        }
        int backupPosition = currentPosition;
        // Wraps to the start after the last text. With three texts, position 2 goes to 0; with one
        // text, the position stays 0 and the same text slides in again.
        if (currentPosition + 1 == texts.size()) {
            currentPosition = 0;
        } else {
            currentPosition++;
        }
        CharSequence show = texts.get(currentPosition);
        CharSequence hide = texts.get(backupPosition);
        // The new text goes into the child not on screen, the previous text stays in the displayed
        // one so the outgoing animation shows it. With two children, showNext switches to the other.
        TextView shown = (TextView) getCurrentView();
        TextView other = shown == currentView ? nextView : currentView;
        other.setText(show);
        shown.setText(hide);
        super.showNext();

        // Rescheduling after each flip keeps the cycle running until halt, or a paused check in
        // flipNext, ends it.
        handler.sendEmptyMessageDelayed(MSG_FLIP, FLIP_INTERVAL_MS);
    }

    public void pause() {
        halt(false);
    }

    /**
     * Stops the cycle but keeps texts, so resume can restart it; passing true also hides the view
     * with GONE.
     */
    public void halt(boolean hide) {
        paused = true;
        handler.removeMessages(MSG_FLIP);
        if (hide) {
            setVisibility(GONE);
        }
    }

    public void resume() {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        // Clears any pending flip before scheduling a new one, so calling resume twice does not
        // double the flip rate.
        handler.removeMessages(MSG_FLIP);
        paused = false;
        handler.sendEmptyMessageDelayed(MSG_FLIP, FLIP_INTERVAL_MS);
    }

    public int getCurrentShowPosition() {
        return currentPosition;
    }

    private static class FlipHandler extends Handler {

        private WeakReference<TextViewFlipper> owner;

        public FlipHandler(TextViewFlipper owner) {
            super();
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextViewFlipper tf = owner.get();
            // The flipper may have been garbage-collected while a flip was pending; in that case
            // the message is simply dropped.
            if (tf == null) return;
            switch (msg.what) {
                case MSG_FLIP:
                    tf.flipNext();
                    break;
            }
        }
    }
}
