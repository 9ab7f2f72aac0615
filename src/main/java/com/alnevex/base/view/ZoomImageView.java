/*
 * Shows a picture fitted to the view and turned by angle, then lets the user zoom and move it.
 * baseMatrix holds the fit and suppMatrix holds the user's zoom and move. Every change goes
 * through applyMatrix, which keeps the picture on screen and sets their product as the image
 * matrix. Touches feed a pinch detector and a gesture detector: pinch and double tap zoom, drag
 * moves and a single tap reaches the listener. A new drawable, a size change or reset(angle)
 * clears the user's zoom and refits.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture fits the view and can be zoomed by pinching or double tapping and moved
 * by dragging while zoomed. A single tap is reported to the {@link OnImageTouchedListener}.
 */
public class ZoomImageView extends ImageView {

    /**
     * Zoom limit relative to the fitted size; zoomBy keeps the zoom between 1 and this.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the picture, turned by {@link #angle}, into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and move on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getImageViewMatrix, so each call overwrites what the last call returned.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for reading suppMatrix's values.
     */
    private final float[] values = new float[9];
    private int angle;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnImageTouchedListener touchedListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set on super so the matrix passed to setImageMatrix is the one used to draw.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to deliver taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchedListener != null) {
                    touchedListener.onImageTouched();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed past a small margin above 1, a double tap goes back to the fit; otherwise
                // it zooms to 2x at the tap.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored while a pinch is running, so the two do not fight.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are the finger's opposite, so the picture moves with the
                // finger; applyMatrix then pulls it back within bounds.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public interface OnImageTouchedListener {
        void onImageTouched();
    }

    public void setOnImageTouchedListener(OnImageTouchedListener listener) {
        this.touchedListener = listener;
    }

    /**
     * @return the picture shown, or null when it is not a bitmap
     */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * @return the picture's turn in degrees
     */
    public int getAngle() {
        return angle;
    }

    /**
     * @return the matrix from picture to view coordinates
     */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Drops the zoom and move and shows the picture fitted, turned by {@code angle} degrees.
     */
    public void reset(int angle) {
        this.angle = angle;
        suppMatrix.reset();
        fitPicture();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets a drawable before this view's fields exist.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        fitPicture();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        fitPicture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, and the old zoom would not match it.
        suppMatrix.reset();
        fitPicture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture, normal ImageView touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors get every event; the pinch detector must see it too so onScroll can check
        // isInProgress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The picture is turned about its centre and its turned bounds are moved to the origin. It is
     * then scaled to fit the padded view and centred. E.g. a 400x200 picture at 90 degrees has
     * 200x400 bounds; in a 1000x1000 view the scale is min(5, 2.5) = 2.5, giving 500x1000, shifted
     * 250 to the right.
     */
    private void fitPicture() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Without a picture, a laid-out size or an intrinsic size there is nothing to fit, so only
        // the identity fit is shown.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        baseMatrix.postRotate(angle, picture.centerX(), picture.centerY());
        baseMatrix.mapRect(picture);
        float scale = Math.min(viewWidth / picture.width(), viewHeight / picture.height());
        baseMatrix.postTranslate(-picture.left, -picture.top);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - picture.width() * scale) / 2f + getPaddingLeft(),
                (viewHeight - picture.height() * scale) / 2f + getPaddingTop());
        applyMatrix();
    }

    /**
     * suppMatrix holds only scales and moves, so MSCALE_X is the zoom factor.
     */
    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Zoom 3 with factor 2 would give 6, so it is held at 4 and scaled by 4/3 about the focus
        // point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the picture on screen (centred while smaller than the view) and shows the matrix.
     */
    private void applyMatrix() {
        // The correction is added to suppMatrix itself, so later zooms and drags start from the
        // corrected place.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageViewMatrix().mapRect(rect);
            float dx = 0, dy = 0;
            int width = getWidth(), height = getHeight();
            // E.g. a 500-wide picture in a 1000-wide view is moved so its left edge sits at 250; a
            // wider picture only gets an edge pulled back if a gap is showing.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getImageViewMatrix());
    }
}
