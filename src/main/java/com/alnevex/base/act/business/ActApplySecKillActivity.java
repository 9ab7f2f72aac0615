/*
 * Lets a shop apply for a sec-kill promotion by choosing a product, a start time and up to three
 * advertising pictures, with an optional web address. Products reach onEvent through EventBus.
 * Pictures come back from the camera screen, are compressed on a background thread and shown by
 * addPicture. submitApply validates the form, including a balance check against data from
 * loadShopInfo, then the pictures are uploaded and sendApplyRequest posts the application;
 * uploaded names are cached until a picture changes. A bundle from createArguments reopens an
 * earlier application under its id and shows why it failed.
 */
package com.alnevex.base.act.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.ImageCompressor;

import titlebar.TitleGravity;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import picker.DateTimePickerDialog;

import butterknife.Bind;
import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActWebView;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.alnevex.base.http.entity.business.SecKillActivityInfoBean;
import com.alnevex.base.http.entity.business.SecKillProductInfoBean;
import com.alnevex.base.http.entity.business.StoreSkaApplyReq;
import com.alnevex.base.view.ActionSheetDialog;
import com.alnevex.base.view.CommonTipsView;
import com.alnevex.base.view.ConfirmDialog;
import com.alnevex.base.view.SecKillProductItemView;
import com.alnevex.base.view.wheelview.ScreenHelper;

import de.greenrobot.event.EventBus;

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

public class ActApplySecKillActivity extends BaseActivity {
    /**
     * Writes a date with a literal 00:00 time, so the picker's range starts at the beginning of a
     * day. timeFormat must match the text the picker puts into mTvStartTime, because submitApply
     * parses that text back with this pattern.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd 00:00", Locale.getDefault());
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    @Bind(R.id.ll_picContainer)
    LinearLayout mLlPicContainer;
    @Bind(R.id.iv_addPic)
    ImageView mIvAddPic;
    @Bind(R.id.cv_secKillProductItemView)
    SecKillProductItemView mSecKillProductItemView;
    @Bind(R.id.et_adUrl)
    EditText mEtAdUrl;
    @Bind(R.id.tv_startTime)
    TextView mTvStartTime;
    @Bind(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @Bind(R.id.sv_content)
    ScrollView mSvContent;
    @Bind(R.id.rl_bottomOptContainer)
    RelativeLayout mRlBottomOptContainer;
    @Bind(R.id.rl_bottomOptContainerTemp)
    RelativeLayout mRlBottomOptContainerTemp;
    @Bind(R.id.tv_totalPriceTemp)
    TextView mTvTotalPriceTemp;
    @Bind(R.id.cv_commonTipsView)
    CommonTipsView mCvCommonTipsView;
    @Bind(R.id.ll_declareTips)
    LinearLayout mLlDeclareTips;
    private long shopId;
    /**
     * -1 means the balance has not been loaded yet; submitApply skips the balance check until
     * loadShopInfo succeeds.
     */
    private long shopBalance = -1;
    private String shopName;
    /**
     * -1 until a product is chosen; submitApply refuses to go on while it stays -1.
     */
    private long productId = -1;
    private long productPrice;
    /**
     * Local paths of the chosen pictures, which are what uploadPictures sends. These files are
     * deleted when replaced, when removed, or when the screen is destroyed.
     */
    private List<String> picPaths;
    /**
     * Remote names from the last successful upload. It is set back to null whenever a picture is
     * added, replaced or deleted, so the next confirm uploads again. It is reused as is when a
     * submission fails after the upload.
     */
    private List<String> uploadedImageNames;
    private int picSize;
    /**
     * -1 means the next camera result adds a new picture; any other value is the child index in
     * mLlPicContainer to replace.
     */
    private int editingPicIndex = -1;   //当前正在编辑的图片索引
    private static final int REQUEST_CAMERA = 10091;
    private EventBus eventRegistrar;
    /**
     * Crop ratio handed to the camera screen for new pictures only; onCreate derives it from the
     * screen width.
     */
    private int cropAspectX;
    private int cropAspectY;
    /**
     * Built only after all of submitApply's checks pass; sendApplyRequest does nothing while it is
     * null.
     */
    private StoreSkaApplyReq applyRequest;
    private ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener;
    /**
     * Scroll view height from the first layout pass; contentLayoutListener compares every later
     * height against it.
     */
    private int baseContentHeight;
    private int lastContentHeight;
    private static final int MAX_PIC_COUNT = 3;
    private Calendar today;
    private Long applyId;   //处于编辑状态时的ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_seckill_activity);
        initTitleBar();
        shopId = UserPrefs.getBusinessId();
        today = Calendar.getInstance();
        mSecKillProductItemView.setImageOptions(DisplayOptionsFactory.getDefault());
        Bundle bundle = getIntent().getExtras();
        // A parcelable under _obj puts the screen in edit mode. applyId is kept for the request,
        // and the failure message replaces the declaration tips until the tips are closed. The
        // product is rebuilt from the bean's fields and pushed through onEvent as if it had just
        // been picked.
        if (bundle != null && bundle.containsKey("_obj")) {
            SecKillActivityInfoBean activityInfoBean = bundle.getParcelable("_obj");
            if (activityInfoBean != null) {
                applyId = activityInfoBean.getApplyid();
                mCvCommonTipsView.setVisibility(View.VISIBLE);
                mLlDeclareTips.setVisibility(View.GONE);
                mCvCommonTipsView.setTipsInfo(String.format("失败原因：%s", activityInfoBean.getMsg()));
                mCvCommonTipsView.setOnCloseLisener(new CommonTipsView.CloseListener() {
                    @Override
                    public void onClose() {
                        mCvCommonTipsView.setVisibility(View.GONE);
                        mLlDeclareTips.setVisibility(View.VISIBLE);
                    }
                });
                SecKillProductInfoBean secKillProductInfoBean = new SecKillProductInfoBean();
                secKillProductInfoBean.setTitle(activityInfoBean.getTitle());
                secKillProductInfoBean.setProductid(activityInfoBean.getProductid());
                secKillProductInfoBean.setIcon(activityInfoBean.getIcon());
                secKillProductInfoBean.setPrice(activityInfoBean.getPrice());
                onEvent(secKillProductInfoBean);
            }
        }
        ScreenHelper screenHelper = new ScreenHelper(this);
        int screenWidth = screenHelper.getScreenWidth();
        cropAspectX = screenWidth;
        // The integer cast happens before multiplying, so the height is 40 times the whole
        // hundreds of the width. A 1080 px screen gives 10 * 40 = 400, and a 720 px screen gives 7
        // * 40 = 280.
        cropAspectY = (int) (screenWidth / 100.) * 40;
        // Fetches the balance and shop name asynchronously; until a reply arrives, shopBalance
        // stays -1.
        loadShopInfo(false);
        initViews();
        // Acts only when the scroll view height changes. Back at the base height it shows the main
        // bottom bar with a fade-in and hides the Temp bar. At any other height it swaps to the
        // Temp bar, whose button and price label mirror the main ones.
        contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lastContentHeight != mSvContent.getMeasuredHeight()) {
                    lastContentHeight = mSvContent.getMeasuredHeight();
                    if (lastContentHeight == baseContentHeight) {
                        mRlBottomOptContainer.setVisibility(View.VISIBLE);
                        mRlBottomOptContainer.startAnimation(AnimationUtils.loadAnimation(ActApplySecKillActivity.this, android.R.anim.fade_in));
                        mRlBottomOptContainerTemp.setVisibility(View.GONE);
                    } else {
                        mRlBottomOptContainer.setVisibility(View.GONE);
                        mRlBottomOptContainerTemp.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // A one-shot listener: it removes itself, records the first measured height as the base
        // and only then installs contentLayoutListener. The height comparison therefore never runs
        // before a base exists.
        mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display. So we can get the height then.
                if (Build.VERSION.SDK_INT < 16) {
                    mSvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                baseContentHeight = mSvContent.getMeasuredHeight();
                lastContentHeight = baseContentHeight;
                mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(contentLayoutListener);
            }
        });
        picPaths = new ArrayList<>();
        picSize = AppUtil.dp2px(this, 65);
        // Registration comes last, after onEvent may already have been called directly for edit
        // mode. From here until onDestroy, EventBus delivers each posted SecKillProductInfoBean to
        // onEvent.
        eventRegistrar = EventBus.getDefault();
        eventRegistrar.register(this);
    }

    protected void initTitleBar() {
        navigationBar.setTitle("申请秒杀活动");
        mEtAdUrl.requestFocus(View.FOCUS_RIGHT);
        setTitleGravity(TitleGravity.LEFT);
    }

    /**
     * Replaces the selected product: stores its id and price, shows and fills the product card,
     * and writes the same total into both price labels so either bottom bar shows the same price.
     */
    public void onEvent(SecKillProductInfoBean secKillProductInfoBean) {
        productId = secKillProductInfoBean.getProductid();
        mSecKillProductItemView.setVisibility(View.VISIBLE);
        mSecKillProductItemView.bindData(secKillProductInfoBean);
        productPrice = secKillProductInfoBean.getPrice();
        String totalPrice = String.format("￥%s", AppUtil.formatMoney(productPrice));
        mTvTotalPrice.setText(totalPrice);
        mTvTotalPriceTemp.setText(totalPrice);
    }

    /**
     * Receives the compressed file path, or null when compression failed; a null path cancels any
     * pending replacement and asks the user to retry.
     */
    private void addPicture(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            editingPicIndex = -1;
            AppUtil.makeToast("图片获取失败, 请重试...");
        } else {
            // Any change invalidates the cached remote names, so the next confirm uploads the
            // current set.
            uploadedImageNames = null;
            // The new path is appended before an old one is removed. With two pictures, replacing
            // one first makes the list 3 and hides the add button. Removing the old path then
            // returns it to 2 and shows the button again.
            picPaths.add(picPath);
            if (picPaths.size() == MAX_PIC_COUNT) mIvAddPic.setVisibility(View.GONE);
            // Replace mode: the child at editingPicIndex takes the new path as its tag, and the
            // path it held is dropped from the list and its file deleted.
            if (editingPicIndex != -1) {   //编辑状态
                View view = mLlPicContainer.getChildAt(editingPicIndex);
                if (view != null && view instanceof ImageView) {
                    Object tag = view.getTag();
                    view.setTag(picPath);
                    if (tag != null) {
                        String oldPicPath = tag.toString();
                        picPaths.remove(oldPicPath);
                        File file = new File(oldPicPath);
                        if (file.exists()) file.delete();
                        if (picPaths.size() < MAX_PIC_COUNT) mIvAddPic.setVisibility(View.VISIBLE);
                    }
                    // ImageLoader takes a URI, so the local path gets a file scheme prefix.
                    ImageLoader.getInstance().displayImage("file:///" + picPath, (ImageView) view);
                }
            } else {   //新增状态
                // Add mode: a new thumbnail is appended after any existing ones.
                ImageView imageView = createPicView(picPath);
                mLlPicContainer.addView(imageView);
                ImageLoader.getInstance().displayImage("file:///" + picPath, imageView);
            }
            editingPicIndex = -1;
        }
    }

    /**
     * Builds a square thumbnail of picSize with a 10 dp gap on the right, whose tag holds its file
     * path. Tapping it offers replace or delete in an action sheet.
     */
    private ImageView createPicView(String picItemPath) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize, picSize);
        layoutParams.rightMargin = AppUtil.dp2px(this, 10);
        imageView.setLayoutParams(layoutParams);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        imageView.setScaleType(scaleType);
        imageView.setTag(picItemPath);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
                Object tag = clicked.getTag();
                if (tag != null) {
                    final String path = tag.toString();
                    final ActionSheetDialog dialog = new ActionSheetDialog(ActApplySecKillActivity.this);
                    dialog.addButton("更换图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The index is looked up at tap time, not at creation, so deletions
                            // that shifted the children are accounted for. The camera opens
                            // without cropping for a replacement.
                            editingPicIndex = mLlPicContainer.indexOfChild(clicked);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("iscrop", false);
                            startActivityForResultWithBundle(ActCamera.class, REQUEST_CAMERA, bundle);
                            dialog.dismiss();
                        }
                    });
                    dialog.addButton("删除图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deleting drops the path, the file and the view. It always shows the
                            // add button, because the count is now below the maximum.
                            picPaths.remove(path);
                            File imageFile = new File(path);
                            if (imageFile.exists()) imageFile.delete();
                            mLlPicContainer.removeView(clicked);
                            mIvAddPic.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            uploadedImageNames = null;
                        }
                    });
                    dialog.show();
                }
            }
        });
        return imageView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen may answer with RESULT_OK or with its own RESULT_PHOTO_PATH; both
        // carry the path under photo_path.
        if ((requestCode == REQUEST_CAMERA) && ((resultCode == RESULT_OK) || resultCode == ActCamera.RESULT_PHOTO_PATH)) {
            String picPath = data.getStringExtra("photo_path");
            // Compression and file writing run off the main thread; onPostExecute hands the result
            // to addPicture back on the main thread.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    FileOutputStream fos = null;
                    try {
                        // The image is compressed to fit 640 by 960 and written to a new file
                        // named by the current time in milliseconds. The camera's original file is
                        // deleted only after that write succeeds.
                        byte[] bitmapData = ImageCompressor.compressImage(params[0], 640, 960);
                        String savePath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
                        fos = new FileOutputStream(new File(savePath));
                        fos.write(bitmapData);
                        AppUtil.deleteLocalFile(params[0]);
                        return savePath;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                protected void onPostExecute(String picPath) {
                    super.onPostExecute(picPath);
                    addPicture(picPath);
                }
            }.execute(picPath);
        } else if (resultCode == 90011) {
            loadShopInfo(true);   //重新加载店铺信息
        }
    }

    @OnClick({R.id.ll_startTimeContainer, R.id.iv_addPic, R.id.tl_selProduct, R.id.btn_apply, R.id.btn_applyTemp, R.id.layout_right})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tl_selProduct:
                startActivityWithFlag(ActSelSecKillProductList.class, false);
                break;
            case R.id.iv_addPic:
                // New pictures are cropped to the ratio computed in onCreate.
                Bundle bundle = new Bundle();
                bundle.putInt("aspect_x", cropAspectX);
                bundle.putInt("aspect_y", cropAspectY);
                startActivityForResultWithBundle(ActCamera.class, REQUEST_CAMERA, bundle);
                break;
            case R.id.ll_startTimeContainer:
                Calendar calendarMin = Calendar.getInstance();
                calendarMin.set(Calendar.DATE, calendarMin.get(Calendar.DAY_OF_MONTH) + 1);
                // The picker range runs from 00:00 of the current date to 00:00 of the same date
                // one year later. The 24-hour rule is enforced only at submission.
                Calendar calendarMax = Calendar.getInstance();
                calendarMax.set(Calendar.YEAR, calendarMax.get(Calendar.YEAR) + 1);
                DateTimePickerDialog dialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(String dateTime) {
                        mTvStartTime.setText(dateTime);
                    }
                }, dayFormat.format(new Date()), dayFormat.format(calendarMax.getTime()));
                dialog.showPicker();
                break;
            // Both apply buttons, one in each bottom bar, submit the same way.
            case R.id.btn_applyTemp:
            case R.id.btn_apply:
                submitApply();
                break;
            case R.id.layout_right:
                startActivityWithBundle(ActWebView.class, ActWebView.buildArgs("http://www.app-help.example/prod/webapp/html/redpacket.html", "帮助说明"), false);
                break;
        }
    }

    /**
     * Uploads every file in picPaths in one request, each under a fresh random .jpg key, with an
     * hxpath header set to store.
     */
    private void uploadPictures() {
        showMessage("正在上传图片，请稍等...");
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("hxpath", "store"));
        List<String> files = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String picPath : picPaths) {
            keys.add(UUID.randomUUID().toString() + ".jpg");
            files.add(picPath);
        }
        RequestParams params = null;
        try {
            params = ReqParams.uploadFile(files.toArray(new String[files.size()]), keys.toArray(new String[keys.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headers, params, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onError(String message) {
                hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    AppUtil.makeToast(message);
                } else AppUtil.makeToast("图片上传失败，请重试");
            }

            @Override
            public void onSuccess(Object data) {
                UploadFileRes uploadFileRes = AppUtil.parseObject((String) data, UploadFileRes.class);
                // A reply listing at least one file counts as success. The remote names are cached
                // and the application is sent at once; anything else shows a retry toast.
                if ((uploadFileRes != null) && (uploadFileRes.getFiles() != null) && uploadFileRes.getFiles().size() > 0) {
                    List<String> remoteImageNames = new ArrayList<>();
                    for (UploadFileRes.FileBean file : uploadFileRes.getFiles()) {
                        remoteImageNames.add(file.getFilename());
                    }
                    uploadedImageNames = remoteImageNames;
                    sendApplyRequest(remoteImageNames);
                } else {
                    AppUtil.makeToast("图片上传失败，请重试");
                    hideProgress();
                }
            }
        });
    }

    private void submitApply() {
        // Checks run in a fixed order and stop at the first failure: product, start time text,
        // start at least 24 hours ahead, at least one picture, then balance.
        if (productId == -1) {
            AppUtil.makeToast("请选择商品");
        } else {
            String startTime = mTvStartTime.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                AppUtil.makeToast("请选择开抢时间");
            } else {
                Calendar calendar = Calendar.getInstance();
                // If parsing fails, the start time stays 0 and the calendar keeps the current
                // time. The 24-hour check below then rejects the navigationBar.
                long startTimeLong = 0L;
                try {
                    Date startTimeDate = timeFormat.parse(startTime);
                    startTimeLong = startTimeDate.getTime();
                    calendar.setTime(startTimeDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 86400000 ms is 24 hours. It is added to the time stored in today during
                // onCreate, not to the current time.
                if (calendar.getTimeInMillis() < (today.getTimeInMillis() + 86400000L)) {
                    AppUtil.makeToast("请选择24小时之后的时间");
                } else if (picPaths.isEmpty()) {
                    AppUtil.makeToast("请至少选择一张广告图片");
                } else if ((shopBalance != -1) && (productPrice > shopBalance)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMessage(String.format("店铺余额(%.2f元)不足，现在去充值？", shopBalance / 100.));
                    confirmDialog.setConfirmTextColor(Color.parseColor("#FF3000"));
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // Opens the payment screen with request code 99; the balance is
                            // reloaded in onActivityResult when the result code is 90011.
                            startActivityForResultWithBundle(ActPay.class, 99, ActPay.buildExtras(2, shopId, shopName));
                        }
                    });
                    confirmDialog.show();
                } else {
                    // The start time goes into the request in seconds, as milliseconds divided by
                    // 1000. applyId is null unless the screen was opened to edit an earlier
                    // application.
                    applyRequest = new StoreSkaApplyReq("store_ska_apply", applyId, shopId, startTimeLong/1000, productId);
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle2("请确认信息无误后提交");
                    confirmDialog.setMessage("确认申请？");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            if (!picPaths.isEmpty()) {
                                // Pictures are uploaded only when no remote names are cached;
                                // otherwise a retry after a failed submission reuses the earlier
                                // upload.
                                if ((uploadedImageNames == null) || uploadedImageNames.isEmpty()) {   //新增的图片都要重新上传
                                    uploadPictures();
                                    return;
                                }
                            }
                            sendApplyRequest(uploadedImageNames);
                        }
                    });
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * Fills in the image names and the optional web address, sending empty text as null, then
     * posts the request JSON. Success returns RESULT_OK to the caller and closes the screen.
     * Errors go to ErrorHandler and leave the form open for another try.
     */
    private void sendApplyRequest(List<String> remoteImageNames) {
        if (applyRequest != null) {
            showMessage("提交中，请稍等...");
            applyRequest.setImgs(remoteImageNames);
            String adUrlStr = mEtAdUrl.getText().toString();
            applyRequest.setWeburl(TextUtils.isEmpty(adUrlStr) ? null : adUrlStr);
            CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", applyRequest.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError(CachingResponseHandler.ResponseError error) {
                    hideProgress();
                    ErrorHandler.getInstance().handle(ActApplySecKillActivity.this, error.type, error.message, "发送失败");
                }

                @Override
                public void onSuccess(Object data, boolean isCached) {
                    hideProgress();
                    AppUtil.makeToast("申请成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void loadShopInfo(final boolean isRefresh) {
        // Builds the store_get_info command with the shop id, and the dispatcher parses the reply
        // into BusinessRegistInfoRes. Errors are ignored, leaving the previous balance, which
        // starts at -1.
        String req = String.format("{\"cmd\":\"store_get_info\",\"sid\":%s}", shopId);
        CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", req, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {

            }

            @Override
            public void onSuccess(Object data, boolean isCached) {
                BusinessRegistInfoRes businessRegistInfoRes = (BusinessRegistInfoRes) data;
                shopBalance = businessRegistInfoRes.getVm();  //获取店铺余额
                // Only the first load sets shopName, which is passed to the payment screen.
                if (!isRefresh) shopName = businessRegistInfoRes.getName();
            }
        }, BusinessRegistInfoRes.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventRegistrar != null) eventRegistrar.unregister(this);
        if (contentLayoutListener != null)
            mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(contentLayoutListener);
        // Picture files still listed are removed here, since only replace and delete clean them up
        // otherwise.
        if (picPaths != null && !picPaths.isEmpty()) {
            for (String picPath : picPaths) {
                File file = new File(picPath);
                if (file.exists()) file.delete();
            }
        }
    }

    /**
     * Packs the bean under _obj, the key onCreate checks before entering edit mode.
     */
    public static Bundle createArguments(SecKillActivityInfoBean activityInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("_obj", activityInfoBean);
        return bundle;
    }
}
