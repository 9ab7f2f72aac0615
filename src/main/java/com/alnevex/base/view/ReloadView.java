package com.alnevex.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;

/**
 * Page-state view: a message, the empty state, or a load error that can be tapped to reload.
 */
public class ReloadView extends LinearLayout {

    /**
     * Shown by showError when no message is given.
     */
    private static final String DEFAULT_ERROR = "加载失败，点击重新加载";
    /**
     * Text of the empty state.
     */
    private static final String DEFAULT_EMPTY = "暂无数据";

    private ImageView iconView;
    private TextView messageView;
    private boolean displayNetErrIcon;
    private OnClickListener reloadListener;
    /** Taps reload only while an error is shown. */
    private boolean errorShown;

    public ReloadView(Context context) {
        this(context, null);
    }

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_info_red);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10dp in pixels, rounded to the nearest pixel. At density 2 this is 20px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        messageView.setPadding(padding, padding, padding, padding);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until a show method runs.
        setVisibility(GONE);
        // This gate is the view's click listener. A listener set later with setOnClickListener
        // replaces it, and then errorShown no longer applies.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorShown && reloadListener != null) {
                    reloadListener.onClick(v);
                }
            }
        });
    }

    /**
     * Whether a load error shows the network-error icon above its message.
     */
    public void setDisplayNetErrIcon(boolean display) {
        // Takes effect at the next showError. An icon already on screen is not changed.
        this.displayNetErrIcon = display;
    }

    /**
     * Listener run when a shown load error is tapped.
     */
    public void setClickRelodListener(OnClickListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Shows the reload page (the default load error, which a tap reloads) or hides the view.
     */
    public void show(boolean visible) {
        if (visible) {
            // show(true) always shows the default error, so a tap reloads.
            showError(null);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Shows the empty state.
     */
    public void showEmpty() {
        // Taps on the empty state do nothing.
        errorShown = false;
        iconView.setVisibility(GONE);
        messageView.setText(DEFAULT_EMPTY);
        setVisibility(VISIBLE);
    }

    /**
     * Shows a load error; a tap on it runs the reload listener.
     *
     * @param msg the message, or null for the default one
     */
    public void showError(String msg) {
        errorShown = true;
        iconView.setVisibility(displayNetErrIcon ? VISIBLE : GONE);
        // An empty string picks the default message, the same as null.
        messageView.setText(TextUtils.isEmpty(msg) ? DEFAULT_ERROR : msg);
        setVisibility(VISIBLE);
    }

    /**
     * Shows a plain message; null or empty hides the view.
     */
    public void showMessage(String msg) {
        // Taps on a plain message do nothing.
        errorShown = false;
        iconView.setVisibility(GONE);
        if (TextUtils.isEmpty(msg)) {
            // Cleared so that a later outside setVisibility(VISIBLE) shows no old text.
            messageView.setText(null);
            setVisibility(GONE);
        } else {
            messageView.setText(msg);
            setVisibility(VISIBLE);
        }
    }
}
