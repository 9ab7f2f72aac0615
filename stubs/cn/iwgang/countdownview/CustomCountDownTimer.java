/*
 * Stand-in for the iwgang countdown-view library (a view library that no registry serves): a
 * timer that counts down millisInFuture on the main looper, calling onTick with the time left at
 * start and then every countDownInterval, and onFinish when no time is left. Unlike
 * android.os.CountDownTimer it can be stopped and started again; start() begins a new count.
 */
package cn.iwgang.countdownview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CustomCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(left);
            if (!running) {
                return;
            }
            // The next tick comes one interval after this one, less the time onTick took, and
            // never after the end.
            long delay = countDownInterval - (SystemClock.elapsedRealtime() - tickStart);
            delay = Math.min(Math.max(delay, 0), left);
            handler.postDelayed(this, delay);
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval > 0 ? countDownInterval : 1000L;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        handler.removeCallbacks(tick);
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
