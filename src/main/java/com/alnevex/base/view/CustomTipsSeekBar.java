/*
 * A SeekBar that writes a text centred above its thumb. The constructor reserves the text's height
 * as extra top padding, so the track moves down. onDraw draws the bar first and then places the
 * text at the thumb's x, kept inside the view.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar that shows a tip text above its thumb, which moves with the thumb.
 */
public class CustomTipsSeekBar extends SeekBar {

    private String tipsText;
    private final Paint tipsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int tipsHeight;

    public CustomTipsSeekBar(Context context) {
        this(context, null);
    }

    public CustomTipsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CustomTipsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tipsPaint.setColor(0xFF333333);
        tipsPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        tipsPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = tipsPaint.getFontMetrics();
        // The text height plus a 4dp gap; it is added to the top padding and undone in onDraw when
        // finding the baseline.
        tipsHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + dp(4);
        // Room above the track for the tip text.
        setPadding(getPaddingLeft(), getPaddingTop() + tipsHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Sets the text shown above the thumb.
     */
    public void setTipsViewText(String text) {
        tipsText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(tipsText)) {
            return;
        }
        float x;
        Drawable thumb = getThumb();
        if (thumb != null) {
            // The thumb's bounds are relative to the track, which is drawn shifted by the left
            // padding minus the thumb offset, so the same shift gives the thumb centre in view
            // coordinates.
            x = getPaddingLeft() - getThumbOffset() + thumb.getBounds().centerX();
        } else {
            int available = getWidth() - getPaddingLeft() - getPaddingRight();
            // Without a thumb the position is the progress share of the padded width; a max of 0
            // puts the text at the left padding.
            x = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0);
        }
        tipsPaint.getTextBounds(tipsText, 0, tipsText.length(), textBounds);
        float half = textBounds.width() / 2f;
        // Keep the text inside the view at both ends.
        x = Math.max(half, Math.min(getWidth() - half, x));
        // The baseline sits the gap plus the descent above the padded top, so the text's lowest
        // point is 4dp above the track area.
        canvas.drawText(tipsText, x, getPaddingTop() - dp(4) - tipsPaint.getFontMetrics().descent, tipsPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
