/*
 * Lets a shop compose a red-packet offer (title, message, deadline, packet count and per-packet
 * amount, location and radius, up to three photos) and submit it. Sub-screens for text, date,
 * location and camera are started for results, and onActivityResult writes those results back into
 * views and fields. Text watchers keep totalCount, singleAmountFen and both price labels current.
 * submit validates, builds sendRequest and, after confirmation, either uploads photos first
 * (uploadPictures then postRedPacket) or posts directly. loadShopInfo supplies the balance, name
 * and default location.
 */
package com.alnevex.base.act.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.ImageCompressor;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActEditDate;
import com.alnevex.base.act.ActEditText;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActWebView;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.SendRedPackageReq;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.alnevex.base.view.ActionSheetDialog;
import com.alnevex.base.view.CommonTipsView;
import com.alnevex.base.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

//发送红包
public class ActSendRedPackets extends BaseActivity {

    /**
     * Filled by the ActSendRedPackets$$ViewBinder during binding and cleared in its unbind; none
     * of these may be touched before setContentView and binding have run.
     */
    @Bind(R.id.tv_activityDeadline)
    TextView mTvActivityDeadline;
    @Bind(R.id.tv_messageContent)
    TextView mTvMessageContent;
    @Bind(R.id.tv_appointNearbyUserRadius)
    TextView mTvAppointNearbyUserRadius;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.et_totalNum)
    EditText mEtTotalNum;
    @Bind(R.id.et_singleMoney)
    EditText mEtSingleMoney;
    @Bind(R.id.tv_titleContent)
    TextView mTvTitleContent;
    @Bind(R.id.ll_declareTips)
    LinearLayout mLlDeclareTips;
    @Bind(R.id.cv_commonTipsView)
    CommonTipsView mCommonTipsView;
    @Bind(R.id.sv_content)
    ScrollView mSvContent;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.rl_bottomOptContainer)
    RelativeLayout mRlBottomOptContainer;
    @Bind(R.id.rl_bottomOptContainerTemp)
    RelativeLayout mRlBottomOptContainerTemp;
    @Bind(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_totalPriceTemp)
    TextView mTvTotalPriceTemp;
    @Bind(R.id.ll_picContainer)
    LinearLayout mLlPicContainer;
    @Bind(R.id.iv_addPic)
    ImageView mIvAddPic;

    /**
     * The request codes are consecutive, 10091 to 10095, and onActivityResult tells results apart
     * by them; the payment screen is started with the separate code 99.
     */
    private static final int REQUEST_DEADLINE = 10091;
    private static final int REQUEST_MESSAGE = REQUEST_DEADLINE + 1;
    private static final int REQUEST_TITLE = REQUEST_DEADLINE + 2;
    private static final int REQUEST_LOCATION = REQUEST_DEADLINE + 3;
    private static final int REQUEST_PHOTO = REQUEST_DEADLINE + 4;

    /**
     * Once localPicPaths reaches 3 entries, addPicture hides the add button; deleting a photo
     * shows it again.
     */
    private static final int MAX_PICS = 3;
    private static final int MAX_TITLE_LENGTH = 15;
    private static final int MAX_MESSAGE_LENGTH = 160;
    /**
     * 0.1 yuan, which submit compares as 10 fen against singleAmountFen.
     */
    private static final float MIN_SINGLE_AMOUNT = 0.1f;

    private Calendar now;
    private SimpleDateFormat dateFormat;
    /**
     * Sent as the radius unless the location picker returns a positive value.
     */
    private int nearbyRadius = 300;
    /**
     * Both stay 0 until loadShopInfo or the location picker sets them, and submit refuses to send
     * while both are still at or below 0.
     */
    private double latitude;
    private double longitude;
    private long userId;
    private List<String> localPicPaths;
    /**
     * File names returned by the last upload. null means the current photos still need uploading,
     * so every add, replace or delete resets it to null.
     */
    private List<String> uploadedImageNames;
    /**
     * Built only by submit and read by postRedPacket, which does nothing while this is null.
     */
    private SendRedPackageReq sendRequest;
    /**
     * Parsed by updateTotalPrice; the per-packet amount is stored in fen (hundredths of a yuan).
     */
    private long totalCount;
    private long singleAmountFen;
    private String address;
    private String shopName;
    /**
     * -1 means the balance has not been loaded, and submit skips its balance check in that state.
     */
    private long shopBalanceFen = -1;
    private int picSize;
    /**
     * Index in mLlPicContainer of the photo being replaced. -1 means the next photo is appended as
     * a new one.
     */
    private int replacingPicIndex = -1;
    //控制按钮位置 & 内容内边距
    private ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener;
    /**
     * baseContentHeight is the scroll view's first measured height. currentContentHeight is the
     * last height seen, so the layout listener acts only on changes.
     */
    private int currentContentHeight;
    private int baseContentHeight;

    /*------------------------------初始化相关------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_red_packets);

        initViews();
        // Taken once at creation; submit rejects deadlines earlier than this instant.
        now = Calendar.getInstance();
        // Must match the deadline text written back from the date picker, because submit parses
        // that text with this format.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        userId = UserPrefs.getBusinessId();
        // Runs after userId is read, since the request embeds it as sid. false requests the full
        // load: balance, name and location.
        loadShopInfo(false);
        initData();

        contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reacts only when the height really changes, so the bar's fade-in animation does
                // not restart on every layout pass.
                if(currentContentHeight != mSvContent.getMeasuredHeight()) {
                    currentContentHeight = mSvContent.getMeasuredHeight();
                    // Back at the base height, the fixed bottom bar fades in and the content gets
                    // 70dp of bottom padding. At any other height the temporary bar is shown and
                    // the padding is removed.
                    if(currentContentHeight == baseContentHeight) {
                        mRlBottomOptContainer.setVisibility(View.VISIBLE);
                        mRlBottomOptContainer.startAnimation(AnimationUtils.loadAnimation(ActSendRedPackets.this, android.R.anim.fade_in));
                        mRlBottomOptContainerTemp.setVisibility(View.GONE);
                        mLlContent.setPadding(0, 0, 0, AppUtil.dp2px(ActSendRedPackets.this, 70));
                    } else {
                        mRlBottomOptContainer.setVisibility(View.GONE);
                        mRlBottomOptContainerTemp.setVisibility(View.VISIBLE);
                        mLlContent.setPadding(0, 0, 0, AppUtil.dp2px(ActSendRedPackets.this, 0));
                    }
                }
            }
        };
        // One-shot listener: on the first layout it removes itself (API levels below 16 only offer
        // the older method name), records the base height and only then installs
        // contentLayoutListener. Installing that listener before the base is known would compare
        // against 0.
        mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT < 16) {
                    mSvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                baseContentHeight = mSvContent.getMeasuredHeight();
                currentContentHeight = baseContentHeight;
                mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(contentLayoutListener);
            }
        });

        // Created last in onCreate; the callbacks that use it run only after later results or
        // clicks.
        localPicPaths = new ArrayList<>();
        // 65dp side length for each photo thumbnail that createPicView builds.
        picSize = AppUtil.dp2px(this, 65);
    }

    protected void initViews() {
        navigationBar.setTitle("发送红包");
        setTitleGravity(TitleGravity.LEFT);
        setupTextWatchers();
        // Closing the tips view makes the declaration tips layout visible.
        mCommonTipsView.setOnCloseLisener(new CommonTipsView.CloseListener() {
            @Override
            public void onClose() {
                mLlDeclareTips.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupTextWatchers() {
        mEtTotalNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing a field leaves the previously parsed
                // totalCount or singleAmountFen in place; submit checks for empty text separately.
                if(s.length() > 0) {
                    updateTotalPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtSingleMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0) {
                    updateTotalPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Receives the compressed file path from the background task, or null when that task failed.
     */
    private void addPicture(String imageName) {
        if(TextUtils.isEmpty(imageName)) {
            // Resets the index so that the next successful photo is appended rather than replacing
            // an old one.
            replacingPicIndex = -1;
            AppUtil.makeToast("图片获取失败, 请重试...");
            return;
        }

        uploadedImageNames = null;
        // The new path is added before the branch below. When replacing, the old path is then
        // removed, so the count stays the same.
        localPicPaths.add(imageName);
        if(replacingPicIndex != -1) {//更换图片
            View childView = mLlPicContainer.getChildAt(replacingPicIndex);
            if(childView != null && childView instanceof ImageView) {
                Object oldTag = childView.getTag();
                // The tag always holds the view's current file path; the delete and replace
                // actions read it.
                childView.setTag(imageName);
                if(oldTag != null) {
                    String oldImagePath = oldTag.toString();
                    // The replaced file is removed from the list and deleted from disk, because
                    // only listed files are cleaned up in onDestroy.
                    localPicPaths.remove(oldImagePath);
                    File oldFile = new File(oldImagePath);
                    if(oldFile.exists()) {
                        oldFile.delete();
                    }
                }
                ImageLoader.getInstance().displayImage("file:///" + imageName, (ImageView)childView);
            }
        } else {//新增图片
            ImageView imageView = createPicView(imageName);
            mLlPicContainer.addView(imageView);
            ImageLoader.getInstance().displayImage("file:///" + imageName, imageView);
        }
        // For example, adding a third photo brings the size to 3 and hides the add button. A
        // replacement never changes the size.
        if(localPicPaths.size() == MAX_PICS) {
            mIvAddPic.setVisibility(View.GONE);
        }
        replacingPicIndex = -1;
    }

    /**
     * Builds a square thumbnail of picSize with a 10dp right margin. Tapping it opens a sheet to
     * replace or delete that photo.
     */
    private ImageView createPicView(final String imageName) {
        final ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize, picSize);
        layoutParams.rightMargin = AppUtil.dp2px(this, 10);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); //通过这句代码使用 CENTER_CROP
        imageView.setTag(imageName);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so the sheet works on the path currently shown,
                // even after earlier replacements.
                final Object o = v.getTag();
                if(o == null) {
                    return;
                }
                final String tag = o.toString();
                final ActionSheetDialog dialog = new ActionSheetDialog(ActSendRedPackets.this);
                dialog.addButton("更换图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records this view's position so that addPicture swaps its image instead
                        // of appending a new view.
                        ActSendRedPackets.this.replacingPicIndex = mLlPicContainer.indexOfChild(imageView);
                        Bundle data = new Bundle();
                        data.putBoolean("iscrop", false);
                        startActivityForResultWithBundle(ActCamera.class, REQUEST_PHOTO, data);

                        dialog.dismiss();
                    }
                });
                dialog.addButton("删除图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the path, the file and the view. The add button is
                        // shown again because fewer than 3 photos remain, and the cached upload
                        // names are invalidated.
                        localPicPaths.remove(tag);
                        File oldFile = new File(tag);
                        if(oldFile.exists()) {
                            oldFile.delete();
                        }
                        mLlPicContainer.removeView(imageView);
                        mIvAddPic.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        uploadedImageNames = null;
                    }
                });
                dialog.show();
            }
        });

        return imageView;
    }

    private void updateTotalPrice() {
        // Needs the count text. The single amount is optional, but the price is shown only when
        // both values are positive.
        if(isInputLocked() || TextUtils.isEmpty(mEtTotalNum.getText())) {
            return;
        }
        try {
            // Parsed as a double and then truncated, so "2.7" gives 2 packets.
            totalCount = (long)Double.parseDouble(mEtTotalNum.getText().toString().trim());
        } catch(Exception e) {
            AppUtil.makeToast("数字过大请重新输入");
            AppUtil.hideSoftInput(ActSendRedPackets.this, mEtTotalNum);
            // Clearing the text fires the watcher again with empty text, which returns at once, so
            // this does not recurse.
            mEtTotalNum.setText("");
            return;
        }
        if(!TextUtils.isEmpty(mEtSingleMoney.getText())) {
            try {
                // Converts yuan to fen with rounding; for example, "1.5" becomes 150.
                singleAmountFen = Math.round(Double.parseDouble(mEtSingleMoney.getText().toString().trim()) * 100);
            } catch(Exception e) {
                AppUtil.makeToast("请重新输入金额");
                AppUtil.hideSoftInput(ActSendRedPackets.this, mEtSingleMoney);
                mEtSingleMoney.setText("");
                return;
            }
            if(totalCount > 0 && singleAmountFen > 0) {
                // With 3 packets and 150 fen this gives "￥4.50". Both labels are set because
                // either bottom bar may be the one visible.
                String price = String.format("￥%.2f", (totalCount * (singleAmountFen / 100D)));
                mTvTotalPrice.setText(price);
                mTvTotalPriceTemp.setText(price);
            }
        }
    }

    /*-----------------------------回调相关---------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, except the photo branch, which also accepts
        // ActCamera.RESULT_PHOTO_PATH, and the last branch, which matches result code 90011
        // whatever the request code.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_DEADLINE) {
            String date = data.getStringExtra("_brithday");
            if(!TextUtils.isEmpty(date)) {
                mTvActivityDeadline.setText(date);
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_MESSAGE) {
            String message = data.getStringExtra("content");
            if(!TextUtils.isEmpty(message)) {
                mTvMessageContent.setText(message);
            } else {
                // An empty result clears the message label, and postRedPacket then sends no
                // content.
                mTvMessageContent.setText("");
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_TITLE) {
            String title = data.getStringExtra("content");
            if(!TextUtils.isEmpty(title)) {
                mTvTitleContent.setText(title);
            } else {
                mTvTitleContent.setText("");
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOCATION) {
            if(data != null) {
                String lat = data.getStringExtra("latitude");
                String log = data.getStringExtra("longitude");
                String addressStr = data.getStringExtra("location");
                // Coordinates are replaced only when both are present, so a partial result keeps
                // the previous location.
                if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(log)) {
                    latitude = Double.parseDouble(lat);
                    longitude = Double.parseDouble(log);
                }
                if(!TextUtils.isEmpty(addressStr)) {
                    this.address = addressStr;
                    mTvAddress.setText(addressStr);
                }
                // Defaults to -1 when the extra is missing; only a positive radius replaces
                // nearbyRadius and its label.
                int radius = data.getIntExtra("radius", -1);
                if(radius > 0) {
                    mTvAppointNearbyUserRadius.setText(AppUtil.formatDistanceChinese(radius));
                    this.nearbyRadius = radius;
                }
            }
        } else if(requestCode == REQUEST_PHOTO && (resultCode == RESULT_OK || resultCode == ActCamera.RESULT_PHOTO_PATH)) {
            String photoPath = data.getStringExtra("photo_path");
            // Compression and file writing run off the UI thread. onPostExecute runs on the UI
            // thread and hands the saved path, or null, to addPicture.
            AsyncTask<String , Object, String> task = new AsyncTask<String, Object, String>() {
                @Override
                protected String doInBackground(String... params) {
                    byte[] bytes;
                    String localFilePath = null;
                    FileOutputStream outputStream = null;
                    try {
                        //压缩
                        bytes = ImageCompressor.compressImage(params[0], 640, 960);
                        //保存到本地
                        localFilePath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
                        // The compressed copy is named after the current time in milliseconds and
                        // ends in .jpg.
                        outputStream = new FileOutputStream(new File(localFilePath));
                        outputStream.write(bytes);
                        //删除未压缩的图片
                        AppUtil.deleteLocalFile(params[0]);
                    } catch(Exception e) {
                        e.printStackTrace();
                        // Any failure returns null, which makes addPicture show the retry toast.
                        localFilePath = null;
                    } finally {
                        if(outputStream != null) {
                            try {
                                outputStream.close();
                            } catch(IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    return localFilePath;
                }

                @Override
                protected void onPostExecute(String s) {
                    onSaved(s);
                }

                protected void onSaved(String imageName) {
                    super.onPostExecute(imageName);
                    addPicture(imageName);
                }
            };
            // The task receives one argument, the photo path from the camera result.
            task.execute(new String[] { photoPath });

        } else if(resultCode == 90011){
            // Refreshes only the balance, so a location chosen by the user is not overwritten by
            // the shop's stored one.
            loadShopInfo(true);
        }
    }

    /*---------------------------点击事件---------------------------*/
    @OnClick({
        R.id.iv_addPic,
        R.id.ll_titleContainer,
        R.id.ll_messageContainer,
        R.id.ll_activityDeadlineDateContainer,
        R.id.ll_location,
        R.id.ll_chooseRadius,
        R.id.btn_sendTemp,
        R.id.btn_send,
        R.id.layout_right
    })
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.layout_right://说明
                // Opens the help page in the in-app web view, titled "帮助说明".
                startActivityWithBundle(ActWebView.class, ActWebView.buildArgs("http://www.help-host.example/prod/webapp/html/redpacket.html", "帮助说明"), false);
                break;
            case R.id.iv_addPic:
                Bundle data = new Bundle();
                data.putBoolean("iscrop", false);
                // Opens the camera without cropping. replacingPicIndex is -1 here, so the result
                // is appended as a new photo.
                startActivityForResultWithBundle(ActCamera.class, REQUEST_PHOTO, data);
                break;
            case R.id.ll_titleContainer://标题
                Bundle titleData = new Bundle();
                titleData.putString("title", "活动标题");
                // The editors are limited to 15 characters for the title and 160 for the message.
                // Any existing text is passed in for editing.
                titleData.putInt("max_size", MAX_TITLE_LENGTH);
                titleData.putString("bar_right", "确定");
                String title = mTvTitleContent.getText().toString();
                if(!TextUtils.isEmpty(title)) {
                    titleData.putString("content", title);
                }
                startActivityForResultWithBundle(ActEditText.class, REQUEST_TITLE, titleData);
                break;
            case R.id.ll_messageContainer://红包留言
                Bundle messageData = new Bundle();
                messageData.putString("title", "红包留言");
                messageData.putInt("max_size", MAX_MESSAGE_LENGTH);
                messageData.putString("bar_right", "确定");
                String message = mTvMessageContent.getText().toString();
                if(!TextUtils.isEmpty(message)) {
                    messageData.putString("content", message);
                }
                startActivityForResultWithBundle(ActEditText.class, REQUEST_MESSAGE, messageData);
                break;
            case R.id.ll_activityDeadlineDateContainer://活动截止日期
                Bundle data2 = new Bundle();
                String brithday = mTvActivityDeadline.getText().toString();
                // The current text is passed as the preset date only when it contains "-", so the
                // placeholder text is never sent.
                if(!TextUtils.isEmpty(brithday) && brithday.contains("-")) {//如果有
                    data2.putString("_tag", brithday);
                }
                data2.putString("bar_right", "确定");
                // The picker's year range runs from the current year to 2100.
                data2.putInt("start_year", Calendar.getInstance().get(Calendar.YEAR));
                data2.putInt("end_year", 2100);
                startActivityForResultWithBundle(ActEditDate.class, REQUEST_DEADLINE, data2);
                break;
            case R.id.ll_location://指定位置
                // The location row and the radius row open the same picker with the current
                // coordinates and radius; both results come back through the REQUEST_LOCATION
                // branch.
                startActivityForResultWithBundle(ActLocationMap.class, REQUEST_LOCATION, ActLocationMap.buildPickBundle(latitude, longitude, nearbyRadius));
                break;
            case R.id.ll_chooseRadius://选择半径
                startActivityForResultWithBundle(ActLocationMap.class, REQUEST_LOCATION, ActLocationMap.buildPickBundle(latitude, longitude, nearbyRadius));
                break;
            case R.id.btn_sendTemp://发送
            // Both send buttons share submit, since only one bottom bar is visible at a time.
            case R.id.btn_send://发送
                submit();
                break;
        }
    }

    /*-----------------------------网络相关---------------------------*/
    private void uploadPictures() {
        // Each local photo gets a fresh random UUID name with a .jpg extension. localPaths and
        // cloudPaths are filled together, so their indexes line up.
        showMessage("正在上传图片，请稍等...");
        List<Header> headerList = new ArrayList<>();
        // The upload request carries the header hxpath with the value store.
        headerList.add(new BasicHeader("hxpath", "store"));
        List<String> localPaths = new ArrayList<>();
        List<String> cloudPaths = new ArrayList<>();
        for(String p : localPicPaths) {
            cloudPaths.add(UUID.randomUUID().toString() + ".jpg");
            localPaths.add(p);
        }
        RequestParams params;
        try {
            params = ReqParams.uploadFile(localPaths.toArray(new String[localPaths.size()]), cloudPaths.toArray(new String[cloudPaths.size()]));
        } catch(Exception e) {
            e.printStackTrace();
            params = null;
        }
        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headerList, params, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                ActSendRedPackets.this.hideProgress();
            }

            @Override
            public void onError(String error) {
                ActSendRedPackets.this.hideProgress();
                if(!TextUtils.isEmpty(error)) {
                    AppUtil.makeToast(error);
                } else {
                    AppUtil.makeToast("图片上传失败，请重试");
                }
            }

            @Override
            public void onSuccess(Object res) {
                UploadFileRes uploadFileRes = AppUtil.parseObject((String)res, UploadFileRes.class);
                // A response that cannot be parsed or that lists no files counts as a failed
                // upload.
                if(uploadFileRes == null || uploadFileRes.getFiles() == null || uploadFileRes.getFiles().size() <= 0) {
                    AppUtil.makeToast("图片上传失败，请重试");
                    hideProgress();
                } else {
                    List<String> imgs = new ArrayList<>();
                    for(UploadFileRes.FileBean fileBean : uploadFileRes.getFiles()) {
                        imgs.add(fileBean.getFilename());
                    }
                    // The returned names are cached before posting, so if the post fails and the
                    // user confirms again, the photos are not uploaded a second time.
                    ActSendRedPackets.this.uploadedImageNames = imgs;
                    postRedPacket(imgs);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: title, deadline, packet count, balance, single amount,
     * location. The first failure shows a toast and returns.
     */
    private void submit() {
        if(TextUtils.isEmpty(mTvTitleContent.getText().toString())) {
            AppUtil.makeToast("请填写活动标题");
            return;
        }
        String dateStr = mTvActivityDeadline.getText().toString();
        if(TextUtils.isEmpty(dateStr) || dateStr.equals("请选择日期")) {
            AppUtil.makeToast("请选择日期");
            return;
        }
        Calendar date = Calendar.getInstance();
        long deadline = 0;
        try {
            // Parses to midnight, local time, of the chosen day.
            Date parsedDate = dateFormat.parse(dateStr);
            deadline = parsedDate.getTime();
            date.setTime(parsedDate);
        } catch(ParseException e) {
            e.printStackTrace();
        }
        // A deadline on the current day falls at midnight, which is before now, so it is rejected
        // along with any past date.
        if(date.getTimeInMillis() < now.getTimeInMillis()) {
            AppUtil.makeToast("日期设置不正确");
            hideProgress();
            return;
        }
        if(TextUtils.isEmpty(mEtTotalNum.getText().toString())) {
            AppUtil.makeToast("请填写红包总个数");
            return;
        }
        // Catches counts such as "0" or "0.5", which truncate to below 1.
        if(totalCount < 1) {
            AppUtil.makeToastWithDuration("请填写红包总个数", 1);
            return;
        }
        // Skipped while the balance is unknown (-1). For example, 10 packets of 50 fen cost 500,
        // and with a balance of 300 the dialog shows 3.00元.
        if(shopBalanceFen != -1 && (totalCount * singleAmountFen) > shopBalanceFen) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(String.format("店铺余额(%.2f元)不足，现在去充值？", shopBalanceFen / 100D));
            dialog.setConfirmTextColor(Color.parseColor("#FF3000"));
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Opens payment with request code 99. The balance is reloaded when a result
                    // with code 90011 comes back.
                    startActivityForResultWithBundle(ActPay.class, 99, ActPay.buildExtras(2, userId, shopName));
                }
            });
            dialog.show();
            return;
        }
        if(TextUtils.isEmpty(mEtSingleMoney.getText().toString())) {
            AppUtil.makeToast("请填写单个金额");
            return;
        }
        // Amounts below 10 fen, such as "0.05" giving 5, are rejected.
        if(singleAmountFen < (MIN_SINGLE_AMOUNT * 100)) {
            AppUtil.makeToastWithDuration(String.format("单个金额至少%.2f元", MIN_SINGLE_AMOUNT), 1);
            return;
        }
        // Refused only when both coordinates are at or below 0.
        if(longitude <=0 && latitude <=0 ){
            AppUtil.makeToastWithDuration("请选择发送位置", 1);
            return;
        }
        // Longitude comes first and latitude second, the same order loadShopInfo reads from the
        // shop's loc.
        List<Double> loc = new ArrayList<>();
        loc.add(longitude);
        loc.add(latitude);
        // The total amount is count times single amount in fen (10 × 50 = 500). The deadline is
        // converted from milliseconds to seconds and stays 0 if parsing failed.
        this.sendRequest = new SendRedPackageReq(
            "store_redpaper_upsert",
            userId,
            mTvTitleContent.getText().toString(),
            (deadline / 1000),
            totalCount * singleAmountFen,
            totalCount,
            loc,
            address,
            nearbyRadius
        );
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle2("请确认信息无误后提交");
        dialog.setMessage("确认发布？");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Uploads only when there are local photos and no cached names. With no photos,
                // uploadedImageNames is passed as it is and may be null.
                if(!localPicPaths.isEmpty() && (uploadedImageNames == null || uploadedImageNames.isEmpty())) {
                    uploadPictures();
                } else {
                    postRedPacket(uploadedImageNames);
                }
            }
        });
        dialog.show();
    }

    private void postRedPacket(List<String> imgs) {
        if(sendRequest == null) {
            return;
        }
        showMessage("发送中，请稍等...");
        sendRequest.setImgs(imgs);
        String message = mTvMessageContent.getText().toString();
        // An empty message is sent as null content; otherwise its newlines go through
        // AppUtil.normalizeNewlines.
        sendRequest.setContent(TextUtils.isEmpty(message) ? null : AppUtil.normalizeNewlines(message));
        CachedRequestDispatcher.getInstance().send("http://app.api-host.example:9012/v2/userapi", sendRequest.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                // On failure the progress is hidden and ErrorHandler reports the error type and
                // message, falling back to the text "发送失败".
                ActSendRedPackets.this.hideProgress();
                ErrorHandler.getInstance().handle(ActSendRedPackets.this, error.type, error.message, "发送失败");
            }

            @Override
            public void onSuccess(Object res, boolean fromCache) {
                ActSendRedPackets.this.hideProgress();
                AppUtil.makeToast("发送成功");
                // Returns RESULT_OK to the caller and finishes. onDestroy then deletes the local
                // photo copies.
                ActSendRedPackets.this.setResult(RESULT_OK);
                ActSendRedPackets.this.finish();
            }
        });
    }

    /**
     * getBalanceOnly true refreshes only shopBalanceFen. Errors are ignored, so the balance keeps
     * its previous value, -1 if it was never loaded.
     */
    private void loadShopInfo(final boolean getBalanceOnly) {
        String json = "{\"cmd\":\"store_get_info\",\"sid\":" + userId + "}";
        CachedRequestDispatcher.getInstance().send("http://app.api-host.example:9012/v2/userapi", json, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {

            }

            @Override
            public void onSuccess(Object res, boolean fromCache) {
                BusinessRegistInfoRes businessRegistInfoRes = (BusinessRegistInfoRes)res;
                // Set on every successful response, which replaces the -1 sentinel and enables the
                // balance check in submit. The value is treated as fen.
                shopBalanceFen = businessRegistInfoRes.getVm();
                if(!getBalanceOnly) {
                    shopName = businessRegistInfoRes.getName();
                    List<Double> loc = businessRegistInfoRes.getLoc();
                    if(loc != null && loc.size() >= 2) {
                        String addressStr = businessRegistInfoRes.getAddress();
                        // loc[0] is longitude and loc[1] is latitude. The address label is updated
                        // only when the address text is non-empty.
                        latitude = loc.get(1);
                        longitude = loc.get(0);
                        if (!TextUtils.isEmpty(addressStr)) {
                            mTvAddress.setText(addressStr);
                            address = addressStr;
                        }
                    }
                }
            }
        }, BusinessRegistInfoRes.class);
    }

    /*------------------------------生命周期------------------------------------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the compressed copies still listed. Files that were replaced or deleted earlier
        // have already left the list.
        if(localPicPaths != null && !localPicPaths.isEmpty()) {
            for(String s : localPicPaths) {
                File file = new File(s);
                if(file.exists()) {
                    file.delete();
                }
            }
        }
        // Detaches the height listener so it no longer runs against this screen's views.
        mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(contentLayoutListener);
    }

}
