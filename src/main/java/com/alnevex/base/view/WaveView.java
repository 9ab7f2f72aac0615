package com.alnevex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alnevex.base.R;

import java.lang.ref.WeakReference;

/**
 * Round progress view: a filled circle with two cosine waves clipped inside it, the water line
 * rising toward the target progress.
 */
public class WaveView extends View {

    /** Paths ***/
    private Path wavePath = new Path();
    private Path secondWavePath = new Path();
    private Path clipPath = new Path();
    /** Paints ***/
    private Paint wavePaint = new Paint();
    private Paint secondWavePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint borderPaint = new Paint();
    /** Default colors and sizes */
    private final int defaultPrimaryColor = Color.WHITE;
    private final int defaultSecondaryColor = Color.WHITE;
    private final int defaultFillColor = 0xff87cefa;
    private final int defaultBorderColor = Color.WHITE;
    private final int defaultBorderWidth = 0;
    private final int defaultSize = 300;
    /** Primary wave color **/
    private int primaryColor;
    /** Secondary wave color **/
    private int secondaryColor;
    /** Circle fill color **/
    private int fillColor;
    /** Border around circle color **/
    private int borderColor;
    /**
     * diameter of the circle (view width minus the border width)
     */
    private int diameter = 0;
    /** Width of border **/
    private int borderWidth = 0;
    /** Base line of the waves **/
    private int baseY;
    /** Task posted by #startWave() */
    private UpdateTask updateTask;
    /** Listener told of each progress step **/
    private DynamicProgressListener dynamicProgressListener;
    /** Whether we have a border **/
    private boolean hasBorder = false;
    /** Horizontal pixels per unit of the wave's loop variable **/
    private final int waveStepX = 60;
    /** Wave amplitude in pixels **/
    private final int waveAmplitude = 5;
    /** Step of the wave's loop variable **/
    private final float waveStep = 0.5f;
    /** Extra length that will be added to the wave so the gaps either side are filled **/
    private final float waveOverflow = 30;
    /** The % [0-1] at which the view will be at. **/
    private float waveFraction;
    /** The target progress */
    private int progress;
    /** Delay in ms between two progress steps, between 5-40, smaller means faster */
    private int frameDelay;
    /** The handler that will increase the progress **/
    private static final int updateMessage = 1;
    /**
     * The handler holds the view weakly, so queued progress messages do not keep a detached view
     * alive.
     */
    private WaveView.ProgressHandler handler = new ProgressHandler(this);
    /** Phases of the two waves, advanced by phaseIncrement on each frame **/
    private float wavePhase = 0f;
    /**
     * A phase start of 2 offsets the second wave from the first, so both stay visible side by
     * side.
     */
    private float secondWavePhase = 2f;
    private float phaseIncrement = 0.15f;

    /**
     * XML constructor
     */
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attribute indices follow R.styleable.WaveView
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WaveView, defStyleAttr, 0);
        primaryColor = typedArray.getColor(0, defaultPrimaryColor);
        secondaryColor = typedArray.getColor(1, defaultSecondaryColor);
        fillColor = typedArray.getColor(2, defaultFillColor);
        borderColor = typedArray.getColor(4, defaultBorderColor);
        borderWidth = (int) typedArray.getDimension(3, defaultBorderWidth);
        //draw a border only when it has a width
        if(borderWidth > 0) {
            hasBorder = true;
        }
        progress = typedArray.getInt(5, 0);
        // setProgress also makes the view visible and posts the animation task during
        // construction.
        setProgress(progress);
        typedArray.recycle();

        //software layer so that clipPath() works
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initPaints();
    }
    
    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        //clip
        clipPath.reset();

        int center = getWidth() / 2;
        // The view is drawn as a square from its width; the height is not used for the circle.
        diameter = getWidth() - borderWidth;

        if (hasBorder) {
            canvas.drawCircle(center, center, diameter / 2, borderPaint);
        }

        canvas.drawCircle(center, center, (diameter) / 2, circlePaint);

        clipPath.addCircle(center, center, (diameter) / 2, Path.Direction.CW);

        try {
            // Drawing after this clip keeps the wave paths inside the circle; if unsupported, the
            // error is logged and the waves draw unclipped.
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        } catch (UnsupportedOperationException e) {
            Log.e("wg", "clipPath() not supported");
        }
        //wave
        canvas.drawPath(secondWavePath, secondWavePaint);
        clipPath.addCircle(center, center, (diameter) / 2, Path.Direction.CW);
        try {
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        } catch (UnsupportedOperationException e) {
            Log.e("wg", "clipPath() not supported");
        }
        canvas.drawPath(wavePath, wavePaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls back to 300 px.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int specType = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specType) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = defaultSize;
                break;
        }
        return result;
    }

    //Set up paints
    private void initPaints() {
        wavePaint.setColor(primaryColor);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setAntiAlias(true);

        secondWavePaint.setColor(secondaryColor);
        secondWavePaint.setStyle(Paint.Style.FILL);
        secondWavePaint.setAntiAlias(true);

        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // A zero width gives a hairline stroke, so the border circle is drawn only when hasBorder
        // is set.
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Advances the wave phases and rebuilds both wave paths around baseY.
     */
    private void updateWavePaths() {
        wavePath.reset();
        secondWavePath.reset();
        //update first points to move wave properly
        getWaveOffset();

        //The starting point of the wave is the bottom left corner
        wavePath.moveTo(0f, getWidth());
        float interpolatedWave;

        // Points every 0.5 * 60 = 30 px run until the x passes diameter + 30; for a 300 px
        // diameter that is 11 points up to x = 300 beyond 0.
        for (float waveX = 0f; waveX * waveStepX <= diameter + waveOverflow; waveX += waveStep)
        {
            // Height swings by up to 5 px above and below baseY.
            interpolatedWave = (float) (Math.cos(wavePhase + waveX) * waveAmplitude) + baseY;
            wavePath.lineTo(waveX * waveStepX, interpolatedWave);
        }
        //The bottom right corner of the wave
        wavePath.lineTo(getWidth(), getWidth());

        secondWavePath.moveTo(0f, getWidth());
        float interpolatedSecondWave;
        for (float waveX = 0f; waveX * waveStepX <= diameter + waveOverflow; waveX += waveStep)
        {
            interpolatedSecondWave = (float) (Math.cos(secondWavePhase + waveX) * waveAmplitude) + baseY;
            secondWavePath.lineTo(waveX * waveStepX, interpolatedSecondWave);
        }
        //The bottom right corner of the wave
        secondWavePath.lineTo(getWidth(), getWidth());
    }
    /**
     * Sets the progress of the wave. This will trigger a visibility change.
     *
     * @param percent - Range 0-100, values out of bounds are ignored
     */
    public void setProgress(int percent) {
        // Values outside 0-100 are ignored with no change to the current animation.
        if (percent < 0 || percent > 100) {
            return;
        }

        startWave();
        progress = percent;

        // Set time it takes to show progress
        if (percent <= 5) {
            this.frameDelay = 40;
        } else if (percent >= 70) {
            // Higher targets get shorter delays so large fills finish in a similar time: 80% at 5
            // ms is 400 ms, 20% at 40 ms is 800 ms.
            this.frameDelay = 5;
        } else if (percent >= 50 && percent < 70) {
            this.frameDelay = 15;
        } else if (percent >= 30 && percent < 50) {
            this.frameDelay = 25;
        } else{
            this.frameDelay = 40;
        }

        handler.sendEmptyMessage(updateMessage);
    }

    /**
     * Updates the fraction using the int progress
     *
     * @param percent - Range [0-100]
     */
    private void updateFraction(int percent) {
        if (percent >= 100) {
            waveFraction = 1.0f;
        } else {
            if (percent < 10) {
                // Builds the fraction from the digits: 7 gives "0.07" = 0.07, 42 gives "0.42" =
                // 0.42.
                waveFraction = Float.parseFloat("0.0" + percent);
            } else {
                waveFraction = Float.parseFloat("0." + percent);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    public void stopWave() {
        // Visibility doubles as the running flag: GONE means stopped, and startWave posts a
        // task when not already VISIBLE or when none has been posted yet.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            removeCallbacks(updateTask);
            // 移除动画事件
            handler.removeMessages(updateMessage);
        }
    }

    public void startWave() {
        if (getVisibility() != View.VISIBLE || updateTask == null) {
            setVisibility(View.VISIBLE);
            removeCallbacks(updateTask);
            updateTask = new UpdateTask();
            post(updateTask);
        }
    }

    private class UpdateTask implements Runnable {
        @Override
        public void run() {
            synchronized (WaveView.this) {
                // With diameter 300 and fraction 0.4, baseY is 180, so the water line sits 180 px
                // from the top.
                baseY = (int) (diameter * (1.0f - waveFraction));
                updateWavePaths();
                invalidate();
                // Reposts itself every 50 ms until stopWave removes it.
                postDelayed(this, 50);
            }
        }
    }

    /**
     * Listener called on each progress step
     */
    public void setOnUpdateDynamicProgressListener(DynamicProgressListener dynamicProgressListener) {
        this.dynamicProgressListener = dynamicProgressListener;
    }

    public interface DynamicProgressListener {
        void onProgress(int progress);
    }

    private void getWaveOffset() {
        // A float can never exceed MAX_VALUE, so these resets do not run; the phases only grow.
        if (secondWavePhase > Float.MAX_VALUE) {
            secondWavePhase = 0;
        } else {
            secondWavePhase += phaseIncrement;
        }
        if (wavePhase > Float.MAX_VALUE) {
            wavePhase = 0;
        } else {
            wavePhase += phaseIncrement;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.progress = this.progress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; restoring replays the fill animation up
        // to the saved progress.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
    }

    private static class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable parcel) {
            super(parcel);
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.progress);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private static class ProgressHandler extends Handler {
        private WeakReference<WaveView> viewRef;
        private int sentCount = 0;
        public ProgressHandler(WaveView view) {
            viewRef = new WeakReference<WaveView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WaveView view = viewRef.get();
            if (null != view) {
                if(msg.what == updateMessage){
                    // Steps sentCount up by one each frameDelay until it reaches the target, then
                    // resets to 0 so the next setProgress starts again from empty.
                    if(sentCount < view.progress){
                        sentCount++;
                        // The listener receives every intermediate step, not only the final value.
                        view.updateFraction(sentCount);
                        sendEmptyMessageDelayed(updateMessage, view.frameDelay);

                        if (view.dynamicProgressListener != null) {
                            view.dynamicProgressListener.onProgress(sentCount);
                        }
                    }else{
                        sentCount = 0;
                        removeMessages(updateMessage);
                    }
                }
            }
        }
    }
}
