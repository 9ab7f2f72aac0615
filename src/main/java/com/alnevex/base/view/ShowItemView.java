/*
 * A list-item view that renders one ShowBean: poster name and avatar, title, content, a colored
 * type badge, up to three thumbnails, a date, and a review-state label for the current user's own
 * entries. The constructors inflate item_user_show and bind its views. Callers must then call
 * setImageOptions before setShow, which fills the views and keeps the bean for onClick. Clicks are
 * routed by view id: the title opens the detail screen for the entry's type, the state label
 * reopens publishing for a failed entry, the avatar or name opens another user's record list, and
 * a thumbnail opens the full-size picture viewer at its index.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiUrls;
import app.config.PicItemSize;
import app.config.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.AppUtil;
import app.util.ImageType;

import com.alnevex.base.R;
import com.alnevex.base.act.ActAuctionDetail;
import com.alnevex.base.act.ActCrowdFundingDetail;
import com.alnevex.base.act.ActPublishShow;
import com.alnevex.base.act.ActShowBigPicture;
import com.alnevex.base.act.ActUserRecordList;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ShowBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowItemView extends FrameLayout {

    /**
     * Last bean passed to setShow; every click handler reads it to pick a destination and its
     * arguments.
     */
    private ShowBean show;
    @Bind(R.id.iv_image)
    ImageView mIvImage;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_state)
    TextView mTvState;
    @Bind(R.id.show_picture1)
    ImageView mIvShowPicture1;
    @Bind(R.id.show_picture2)
    ImageView mIvShowPicture2;
    @Bind(R.id.show_picture3)
    ImageView mIvShowPicture3;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    /**
     * Image-loading options for the avatar and thumbnails, plus the format for the date line. All
     * three are supplied from outside by setImageOptions rather than built per view.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions pictureOptions;
    private SimpleDateFormat dateFormat;

    public ShowItemView(Context context) {
        this(context, null);
    }

    public ShowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so inflation and binding happen once whichever
     * constructor is used.
     */
    public ShowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent, so the layout's views become children of this
     * FrameLayout, and then binds the annotated fields. Binding must come second because the ids
     * only exist after inflation.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_user_show, this);
        ButterKnife.bind(this);
    }

    public void setImageOptions(DisplayImageOptions avatar, DisplayImageOptions picture, SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        avatarOptions = avatar;
        pictureOptions = picture;
    }

    /**
     * Throws IllegalArgumentException unless setImageOptions has supplied both image options.
     * dateFormat is used at the end of this method, so it must have been set as well.
     */
    public void setShow(ShowBean show) {
        if (avatarOptions == null || pictureOptions == null) {
            throw new IllegalArgumentException("params err");
        }
        this.show = show;
        // For the user's own entry, the name and avatar come from UserPrefs instead of the bean.
        // The state label is shown for states 1 and 2, while state 3 sets its text but hides it.
        // Entries from other users always hide the label.
        if (show.isUser()) {
            mTvUserName.setText(UserPrefs.getNickname());
            ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(ImageType.USER_ICON, UserPrefs.getUid()), mIvImage, avatarOptions);
            switch (show.getState()) {
                case 1:
                    mTvState.setText("审核中");
                    mTvState.setVisibility(VISIBLE);
                    break;
                case 2:
                    mTvState.setText("审核失败,重新晒单->");
                    mTvState.setVisibility(VISIBLE);
                    break;
                case 3:
                    mTvState.setText("审核通过");
                    mTvState.setVisibility(GONE);
                    break;
            }
        } else {
            mTvUserName.setText(show.getNickName());
            ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(show.getIcon()), mIvImage, avatarOptions);
            mTvState.setVisibility(GONE);
        }
        mTvTitle.setText(show.getTitle());
        mTvContent.setText(show.getContent());
        // Types 1, 2 and 3 each get their own badge text and background color; onClick uses the
        // same codes to choose the detail screen.
        switch (show.getType()) {
            case 1:
                mTvType.setText("夺宝");
                mTvType.setBackgroundColor(Color.parseColor("#49ca65"));
                break;

            case 2:
                mTvType.setText("秒杀");
                mTvType.setBackgroundColor(Color.parseColor("#ff5000"));
                break;

            case 3:
                mTvType.setText("拍卖");
                mTvType.setBackgroundColor(Color.parseColor("#3591f5"));
                break;
        }
        List<String> imgs = show.getImgs();
        int size = imgs.size();
        // The image count decides how many thumbnails load and become visible. For example, with 2
        // images, pictures 1 and 2 load resized to SHOW_PICTURE_PIC_ITEM and picture 3 is hidden.
        switch (size) {
            case 1:
                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(0),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture1, pictureOptions);
                mIvShowPicture1.setVisibility(VISIBLE);
                mIvShowPicture2.setVisibility(GONE);
                mIvShowPicture3.setVisibility(GONE);
                break;

            case 2:
                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(0),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture1, pictureOptions);

                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(1),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture2, pictureOptions);
                mIvShowPicture1.setVisibility(VISIBLE);
                mIvShowPicture2.setVisibility(VISIBLE);
                mIvShowPicture3.setVisibility(GONE);
                break;

            case 3:
                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(0),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture1, pictureOptions);

                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(1),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture2, pictureOptions);

                ImageLoader.getInstance().displayImage(AppUtil.getEncodedImageUrl(imgs.get(2),
                        PicItemSize.SHOW_PICTURE_PIC_ITEM), mIvShowPicture3, pictureOptions);
                mIvShowPicture1.setVisibility(VISIBLE);
                mIvShowPicture2.setVisibility(VISIBLE);
                mIvShowPicture3.setVisibility(VISIBLE);
                break;
        }
        // getTs is multiplied by 1000 to give Date milliseconds, so a timestamp of 90 becomes
        // 90000 ms.
        mTvDate.setText(dateFormat.format(new Date(show.getTs() * 1000L)));
    }

    /**
     * Index of the tapped thumbnail, from 0 to 2, matching its position in the bean's image list.
     */
    private int selectedPictureIndex;

    /**
     * Every navigation case casts getContext() to BaseActivity, so the view must be inflated with
     * a BaseActivity context or the click throws ClassCastException.
     */
    @OnClick({R.id.show_picture1, R.id.show_picture2, R.id.show_picture3, R.id.iv_image, R.id.tv_user_name, R.id.tv_state, R.id.tv_title})
    public void onClick(View v) {
        switch (v.getId()) {
            // The title opens the detail screen that matches the type. Type 1 passes the link id
            // and period; types 2 and 3 pass only the link id.
            case R.id.tv_title:
                switch (show.getType()) {
                    case 1:
                        ((BaseActivity) getContext()).startActivityWithBundle(ActCrowdFundingDetail.class, ActCrowdFundingDetail.buildArguments(show.getLink_id(), show.getLink_period()), false);
                        break;

                    case 2:
                        ((BaseActivity) getContext()).startActivityWithBundle(ActZeroSecKillDetail.class, ActZeroSecKillDetail.createArguments(show.getLink_id()), false);
                        break;

                    case 3:
                        ((BaseActivity) getContext()).startActivityWithBundle(ActAuctionDetail.class, ActAuctionDetail.buildArguments(show.getLink_id()), false);
                        break;
                }
                break;
            case R.id.tv_state:
                // Only state 2 reacts. It opens publishing for a result with request code 10001,
                // passing the type, link id, period and the bean's message.
                if (show.getState() == 2) {
                    ((BaseActivity) getContext()).startActivityForResultWithBundle(ActPublishShow.class, 10001, ActPublishShow.buildArgumentsWithFailure(show.getType(), show.getLink_id(), show.getLink_period(), show.getMsg()));
                }
                break;
            case R.id.iv_image:
            case R.id.tv_user_name:
                // Tapping your own avatar or name does nothing; only other users' entries open the
                // record list for the bean's uid.
                if (!show.isUser()) {
                    ((BaseActivity) getContext()).startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(show.getUid()), false);
                }
                break;
            case R.id.show_picture1:
                selectedPictureIndex = 0;
                showBigPictures(selectedPictureIndex);
                break;
            case R.id.show_picture2:
                selectedPictureIndex = 1;
                showBigPictures(selectedPictureIndex);
                break;
            case R.id.show_picture3:
                selectedPictureIndex = 2;
                showBigPictures(selectedPictureIndex);
                break;

        }
    }

    /**
     * Builds full-size URLs with ApiUrls.buildDataUrl for every image, rather than the resized
     * thumbnail URLs, and opens the viewer at index. With three images and picture2 tapped, it
     * passes all three URLs and index 1.
     */
    private void showBigPictures(int index) {
        if (show == null || show.getImgs().size() == 0) return;
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < show.getImgs().size(); i++) {
            imgs.add(ApiUrls.buildDataUrl(show.getImgs().get(i)));
        }
        ActShowBigPicture.start(getContext(), imgs, index);
    }

}
