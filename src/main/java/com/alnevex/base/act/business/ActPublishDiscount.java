/*
 * Lets a business compose a discount post with text, an optional photo and an expiry date, then
 * sends it to the server. onClick opens the camera or date screens, and onActivityResult takes
 * their results: a photo is compressed on a background thread into a new local JPEG kept in
 * photoPath, and a date is written into the expiry field. Publishing validates the input and asks
 * for confirmation. It then either uploads the photo first and chains into publish on success, or
 * calls publish directly when there is no photo or it is already uploaded. A successful post sets
 * RESULT_PUBLISHED and closes the screen, and the local photo is deleted in onDestroy.
 */
package com.alnevex.base.act.business;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ImageCompressor;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActEditDate;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.business.StoreDiscountUpsertReq;
import com.alnevex.base.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ActPublishDiscount extends BaseActivity {

    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_textSize)
    TextView mTvTextSize;
    @Bind(R.id.tv_expireTime)
    TextView mTvExpireTime;

    /**
     * Result code handed back to the calling screen; it is set only in publish's success callback.
     */
    public static final int RESULT_PUBLISHED = 19001;

    /**
     * Request codes that tell onActivityResult which launched screen is answering.
     */
    private static final int REQUEST_PICK_PHOTO = 9001;
    private static final int REQUEST_PICK_DATE = 9002;

    // 动态最大字符数
    private static final int MAX_CONTENT_LENGTH = 200;
    // 动态最少字符数
    private static final int MIN_CONTENT_LENGTH = 1;

    private String photoPath; // 本地临时图片路径
    /**
     * Non-null only after the current photo has been uploaded; onConfirm uses it to skip a second
     * upload when publishing is retried.
     */
    private String uploadedImageName; // 已上传的图片名称
    /**
     * Shared by publish and the publish-button check, so both read the expiry text with the same
     * day-only pattern; parsing yields local midnight of that day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_discount);
        initViews();
    }

    protected void initViews() {
        showContent();
        setTitleGravity(TitleGravity.LEFT);
        navigationBar.setTitle("发布动态");
        // The filter stops input at 200 characters, so the counter never exceeds its maximum; the
        // counter starts at 0/200 because the field starts empty.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_CONTENT_LENGTH)};
        mEtContent.setFilters(filters);
        mTvTextSize.setText(String.format("0/%d", MAX_CONTENT_LENGTH));
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, including pasted or deleted text; for example, 37
                // characters shows 37/200.
                String text = s.length() + "/" + MAX_CONTENT_LENGTH;
                mTvTextSize.setText(text);
            }
        });
    }

    /**
     * Uploads the single photo at photoPath under a random UUID name. On success it records the
     * server's returned filename and goes straight on to publish; any failure shows a toast and
     * leaves uploadedImageName unset, so the next confirmation uploads again.
     */
    private void uploadImage() {
        // 上传过程
        showMessage("正在上传图片，请稍等...");
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("hxpath", "store"));

        List<String> localFiles = new ArrayList<>();
        List<String> remoteFilenames = new ArrayList<>();
        String imgName = UUID.randomUUID().toString() + ".jpg";
        remoteFilenames.add(imgName);
        localFiles.add(photoPath);
        RequestParams uploadFiles = null;
        try {
            uploadFiles = ReqParams.uploadFile(localFiles.toArray(new String[localFiles.size()]),
                    remoteFilenames.toArray(new String[remoteFilenames.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headers, uploadFiles, new ApiClient.ApiCallback() {

            @Override
            public void onFinish() {
                ActPublishDiscount.this.hideProgress();
            }

            @Override
            public void onError(String msg) {
                ActPublishDiscount.this.hideProgress();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtil.makeToast(msg);
                } else {
                    AppUtil.makeToast("图片上传失败，请重试");
                }
            }

            @Override
            public void onSuccess(Object res) {
                // Only the first entry of the returned file list is used, matching the single file
                // sent.
                UploadFileRes fileRes = AppUtil.parseObject((String) res, UploadFileRes.class);
                if (fileRes != null && fileRes.getFiles() != null
                        && fileRes.getFiles().size() > 0) {
                    uploadedImageName = fileRes.getFiles().get(0).getFilename();
                    publish();
                } else {
                    AppUtil.makeToast("图片上传失败，请重试");
                    ActPublishDiscount.this.hideProgress();
                }
            }
        });
    }

    private void publish() {
        showMessage("发布中，请稍等...");

        long vTime = 0; // 时间戳
        // The result is in seconds since the epoch. The parsed date is local midnight, so adding
        // 60*60*24-1 = 86399 seconds lands on the last second of the chosen day, which is what the
        // server receives as the expiry.
        try {
            // 设置到23:59:59秒
            vTime = dateFormat.parse(mTvExpireTime.getText().toString()).getTime() / 1000 + 60 * 60 * 24 - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StoreDiscountUpsertReq req = new StoreDiscountUpsertReq("store_discount_upsert", UserPrefs.getBusinessId(), vTime);
        String content = mEtContent.getText().toString();
        // Content and image are each optional and are set on the request only when present, so a
        // post can be text-only or photo-only.
        if (!TextUtils.isEmpty(content)) {
            req.setContent(AppUtil.normalizeNewlines(content));
        }
        if (!TextUtils.isEmpty(uploadedImageName)) {
            req.setImg(uploadedImageName);
        }
        CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi",
                req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        AppUtil.makeToast("发布失败，请重新提交");
                        ActPublishDiscount.this.hideProgress();
                    }

                    @Override
                    public void onSuccess(Object res, boolean dataFromCache) {
                        AppUtil.makeToast("发布成功");
                        ActPublishDiscount.this.hideProgress();
                        // Setting the result before finish lets the calling screen see
                        // RESULT_PUBLISHED in its own onActivityResult.
                        ActPublishDiscount.this.setResult(RESULT_PUBLISHED);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts either the standard OK code or the camera screen's own code; both carry the file
        // path in the photo_path extra.
        if (requestCode == REQUEST_PICK_PHOTO && (resultCode == Activity.RESULT_OK
                || resultCode == ActCamera.RESULT_PHOTO_PATH)) {
            String originPhotoPath = data.getStringExtra("photo_path");
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // 压缩、转JPEG、保存
                    FileOutputStream fos = null;
                    String jpgPath;
                    try {
                        // The picked file is compressed with 640 and 960 as the size arguments and
                        // written under a timestamp name. The source file is deleted only after
                        // the write succeeds, so a failure keeps it.
                        byte[] bytes = ImageCompressor.compressImage(params[0], 640, 960);
                        jpgPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
                        fos = new FileOutputStream(new File(jpgPath));
                        fos.write(bytes);
                        AppUtil.deleteLocalFile(params[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returning null on any failure also skips deleting the previous temporary
                        // photo below.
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
                    // 删除上一张临时图片
                    if (!TextUtils.isEmpty(photoPath)) {
                        // photoPath still names the earlier compressed file at this point, because
                        // the field is replaced only in onPostExecute.
                        File del = new File(photoPath);
                        if (del.exists()) {
                            del.delete();
                        }
                    }
                    return jpgPath;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // A new photo needs a new upload, so the name left from an earlier upload is
                    // cleared here and onConfirm uploads again.
                    photoPath = result;
                    uploadedImageName = null;
                    ImageLoader.getInstance().displayImage(
                            "file:///" + photoPath, mIvImg);
                }
            }.execute(originPhotoPath);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_DATE) {
            // The date screen returns its choice under the _brithday key; an empty value keeps the
            // current expiry text.
            String date = data.getStringExtra("_brithday");
            if (!TextUtils.isEmpty(date)) {
                mTvExpireTime.setText(date);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除临时文件
        if (!TextUtils.isEmpty(photoPath)) {
            // Runs on every destroy, so the compressed copy never outlives the screen, whether or
            // not it was posted.
            File del = new File(photoPath);
            if (del.exists()) {
                del.delete();
            }
        }
    }

    @Override
    @OnClick({R.id.iv_img, R.id.tv_expireTime, R.id.btn_publish})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_img: {
                Bundle args = new Bundle();
                args.putBoolean("iscrop", false);
                // Opens the camera screen with iscrop set to false; its answer arrives in
                // onActivityResult under REQUEST_PICK_PHOTO.
                startActivityForResultWithBundle(ActCamera.class, REQUEST_PICK_PHOTO, args);
            }
            break;
            case R.id.tv_expireTime: {
                Bundle args = new Bundle();
                String brithday = mTvExpireTime.getText().toString();
                // The current text is passed as the starting date only when it contains a dash, so
                // the prompt text is never sent as a date.
                if (!TextUtils.isEmpty(brithday) && brithday.contains("-")) {
                    args.putString("_tag", brithday);
                }
                args.putString("bar_right", "确定");
                // The year range starts at the current year, so the picker offers no earlier
                // years.
                args.putInt("start_year", Calendar.getInstance().get(Calendar.YEAR));
                args.putInt("end_year", 2100);
                startActivityForResultWithBundle(ActEditDate.class, REQUEST_PICK_DATE, args);
            }
            break;
            case R.id.btn_publish: {
                // 发布
                String content = mEtContent.getText().toString();
                // A post needs text or a photo; either one alone passes this check.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(photoPath)) {
                    AppUtil.makeToast("内容和图片不能全部为空");
                    break;
                }
                if (!TextUtils.isEmpty(content) && content.length() < MIN_CONTENT_LENGTH) {
                    AppUtil.makeToast(String.format("内容不少于%d个字", MIN_CONTENT_LENGTH));
                    break;
                }
                String expireTimeText = mTvExpireTime.getText().toString();
                // Empty text, or text still showing the prompt, means no date has been picked.
                if (TextUtils.isEmpty(expireTimeText) || expireTimeText.equals("请选择过期时间")) {
                    AppUtil.makeToast("请选择过期时间");
                    break;
                }
                Calendar expCal = Calendar.getInstance();
                try {
                    expCal.setTime(dateFormat.parse(expireTimeText));
                } catch (ParseException e) {
                    e.printStackTrace();
                    hideProgress();
                }
                // The chosen day stays valid until its end, because midnight plus 24 hours must
                // not be before now. Picking today passes, since today's midnight plus a day is
                // still ahead. Picking yesterday gives exactly today's midnight, which is already
                // past, so it is rejected.
                if (expCal.getTimeInMillis() + 60 * 60 * 1000 * 24
                        < Calendar.getInstance().getTimeInMillis()) {
                    AppUtil.makeToast("过期时间设置不正确");
                    hideProgress();
                    break;
                }
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle2("请确认信息无误后提交");
                dialog.setMessage("确认发布？");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Uploads only when a photo exists and has not been uploaded yet. If an
                        // upload succeeded but publishing then failed, a retry goes straight to
                        // publish with the stored name.
                        if (!TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(uploadedImageName)) {
                            uploadImage();
                        } else {
                            publish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();

            }
            break;
            default:
                break;
        }
    }
}
