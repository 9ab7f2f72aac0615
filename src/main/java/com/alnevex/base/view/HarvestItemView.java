/*
 * Renders one harvest entry: construction inflates the row layout into this frame and binds its
 * views, then setDisplayConfig must supply image options and a date format before bindItem loads
 * the icon and fills title and time.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.MyHarvestBean;

import api.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HarvestItemView extends FrameLayout {

    @Bind(R.id.iv_image)
    ImageView    mIvImage;
    @Bind(R.id.tv_name)
    TextView     mTvName;
    @Bind(R.id.tv_datetime)
    TextView     mTvDatetime;
    private DisplayImageOptions displayOptions;
    private SimpleDateFormat dateFormat;

    public HarvestItemView(Context context) {
        this(context, null);
    }

    public HarvestItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HarvestItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_harvset, this);
        ButterKnife.bind(this);
    }

    /**
     * The options and formatter are stored by reference; bindItem refuses to run until both are
     * non-null.
     */
    public void setDisplayConfig(DisplayImageOptions displayOptions, SimpleDateFormat dateFormat) {
        this.displayOptions = displayOptions;
        this.dateFormat = dateFormat;
    }

    /**
     * The time is scaled by the long literal 1000l, so the product is computed in long arithmetic;
     * a createtime of 60 becomes 60000 ms past the epoch.
     */
    public void bindItem(MyHarvestBean bean) {
        if (displayOptions == null || dateFormat == null) {
            throw new IllegalArgumentException("params err");
        }
        // ApiUrls turns the icon value into the full address to load.
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(bean.getIcon()), mIvImage, displayOptions);
        mTvName.setText(bean.getTitle());
        // createtime is in seconds
        mTvDatetime.setText(dateFormat.format(new Date(bean.getCreatetime() * 1000l)));
    }
}
