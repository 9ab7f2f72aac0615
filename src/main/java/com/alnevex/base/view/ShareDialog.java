/*
 * Builds a bottom-anchored dialog in code. It has a header, one button per share platform and a
 * cancel button, all the full screen width. The constructor loads the content, and an image with
 * the title and link, into a Umeng share service. It then builds the view. Each platform button
 * posts the share to its platform with the caller's listener, and the dialog stays open.
 * showDialog shows it only while the activity is not finishing.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.base.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Bottom sheet to share a link: the user picks a platform and the share goes through the Umeng
 * share service; its result is reported to the listener given.
 */
public class ShareDialog extends Dialog {

    /**
     * Matched by index with PLATFORM_NAMES; the button loop runs over this array, so both arrays
     * must keep the same order and length.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
    };
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Activity activity;
    private final UMSocialService shareService;
    private final SocializeListeners.SnsPostListener postListener;

    /**
     * @param title    title of the shared link
     * @param content  text shared with it
     * @param url      the link
     * @param imageUrl picture shown with it, or null to use {@code iconRes}
     * @param iconRes  picture resource used when there is no image url (0: none)
     * @param unused   not used
     * @param listener gets the share's start and result
     */
    public ShareDialog(Activity activity, String title, String content, String url, String imageUrl, int iconRes,
                       Object unused, SocializeListeners.SnsPostListener listener) {
        super(activity);
        // Must come before setContentView, which initView calls, as window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.postListener = listener;

        // Each dialog sets its content and media on the service it gets for this descriptor.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareService.setShareContent(content);
        // An image url wins over iconRes. With neither, no media is set, so title and url are not
        // given to the service and only the content text goes with the share.
        UMImage image = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, imageUrl);
        } else if (iconRes != 0) {
            image = new UMImage(activity, iconRes);
        }
        if (image != null) {
            image.setTitle(title);
            image.setTargetUrl(url);
            shareService.setShareMedia(image);
        }

        initView();
    }

    private void initView() {
        float density = activity.getResources().getDisplayMetrics().density;
        // 50dp rows and a 5dp gap, rounded to pixels.
        int itemHeight = (int) (50 * density + 0.5f);
        int gap = (int) (5 * density + 0.5f);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(activity.getResources().getColor(R.color.background));

        TextView header = new TextView(activity);
        header.setText("分享到");
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        container.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        for (int i = 0; i < PLATFORMS.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            Button button = new Button(activity);
            button.setBackgroundResource(R.drawable.sel_common_bg_white);
            button.setTextColor(0xFF333333);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setText(PLATFORM_NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs with whatever content and media the service holds when tapped; the
                    // dialog is not dismissed here.
                    shareService.postShare(activity, platform, postListener);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // The 1px margin lets the container's background show as a line between buttons.
            params.topMargin = 1;
            container.addView(button, params);
        }

        Button cancel = new Button(activity);
        cancel.setBackgroundResource(R.drawable.sel_common_bg_white);
        cancel.setTextColor(0xFF3591F5);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // Wider gap sets cancel apart from the platform buttons.
        params.topMargin = gap;
        container.addView(cancel, params);

        setContentView(container);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background, so only the container's own colours show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.BottomAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, since a dialog window is otherwise narrower.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    /**
     * Shows the platforms to share to.
     */
    public void showDialog() {
        // Avoids adding a window for an activity that is already finishing.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
