/*
 * Stand-in for the iwgang countdown-view library (a view library that no registry serves): a
 * TextView that shows a remaining time as HH:MM:SS (with "N天 " in front from one day on). start
 * counts the time down on the main looper, redrawing every second, and calls the
 * OnCountdownEndListener when it reaches zero; stop halts it; updateShow only shows a time, for
 * callers that keep their own timer. Text colour and size come from the layout's TextView
 * attributes.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * This extends TextView, while the library's CountdownView is a View that draws itself. Its own
 * layout attributes, such as isShowDay, have no effect here.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long SECOND = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;
    private long remainTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(left);
            // Wake when the shown second changes, or at the end.
            long delay = left % SECOND;
            handler.postDelayed(this, delay == 0 ? SECOND : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateShow(0);
    }

    /** Counts down from millis; zero or less ends at once (the end listener is called). */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        running = true;
        endTime = SystemClock.elapsedRealtime() + Math.max(millis, 0);
        tick.run();
    }

    /** Halts the count; the time shown stays. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Shows millis as the remaining time without counting. */
    public void updateShow(long millis) {
        remainTime = Math.max(millis, 0);
        long totalSeconds = (remainTime + SECOND - 1) / SECOND;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天 " + time : time);
    }

    /** The time left, in milliseconds. */
    public long getRemainTime() {
        if (running) {
            return Math.max(endTime - SystemClock.elapsedRealtime(), 0);
        }
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }
}
