/*
 * A tips banner that starts hidden. Each constructor inflates a layout into this frame and binds
 * its text view. setTipsInfo with a string fills the text and shows the banner. The delete button
 * hides it again and then notifies an optional CloseListener registered through setOnCloseLisener.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnevex.base.R;

public class CommonTipsView extends FrameLayout implements View.OnClickListener {
    @Bind(R.id.tv_statusTips)
    TextView mTvStatusTips;

    private CloseListener closeListener;

    public CommonTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CommonTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonTipsView(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor runs this. Binding must follow inflation so the text view exists, and the
     * view stays GONE until a string is set.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_common_tips_view, this);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    public void setTipsInfo(String tipsInfo) {
        mTvStatusTips.setText(tipsInfo);
        setVisibility(View.VISIBLE);
    }

    public void setTipsInfo(int resId) {
        mTvStatusTips.setText(resId);
    }

    public void setOnCloseLisener(CloseListener listener) {
        this.closeListener = listener;
    }

    @OnClick(R.id.ibtn_statusTipsDel)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_statusTipsDel:
                // Hides before calling the listener, so the listener sees the view already GONE;
                // with no listener set, the click only hides it.
                setVisibility(View.GONE);
                if (closeListener!=null)
                    closeListener.onClose();
                break;
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
