/*
 * Builds one horizontal row in code: a 60dp square picture on the left and, to its right, a column
 * holding the title (at most two lines, ellipsized) and the price. bindData fills it from a
 * SecKillProductInfoBean and loads the picture through the shared ImageLoader, using the options
 * given to setImageOptions.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.http.entity.business.SecKillProductInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import api.ApiUrls;

import java.util.Locale;

/**
 * Row for one product of a store's flash sale: picture, title and price.
 */
public class SecKillProductItemView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private DisplayImageOptions imageOptions;

    public SecKillProductItemView(Activity activity) {
        this(activity, null);
    }

    public SecKillProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dp values are rounded to pixels: at density 2.75, 10dp gives 27.5 + 0.5, truncated to
        // 28.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density + 0.5f);
        int iconSize = (int) (60 * density + 0.5f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFFFFFFF);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        priceView = new TextView(context);
        priceView.setTextColor(0xFFFF3000);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(priceView);
        // Zero width with weight 1 lets the text column take all width left beside the picture.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setImageOptions(DisplayImageOptions imageOptions) {
        this.imageOptions = imageOptions;
    }

    public void bindData(SecKillProductInfoBean product) {
        // An empty icon clears the picture, so a reused row does not keep the previous product's
        // image.
        if (TextUtils.isEmpty(product.getIcon())) {
            iconView.setImageDrawable(null);
        } else {
            // The icon value is turned into a full address by ApiUrls.buildDataUrl before loading.
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(product.getIcon()), iconView, imageOptions);
        }
        titleView.setText(product.getTitle());
        // The price is in cents: 12345 shows as ￥123.45.
        priceView.setText(String.format(Locale.getDefault(), "￥%.2f", product.getPrice() / 100.0));
    }
}
