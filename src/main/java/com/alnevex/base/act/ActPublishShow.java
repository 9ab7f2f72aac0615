/*
 * Lets a user write a post with one to three photos tied to a linked record, upload the photos and
 * submit the post. onCreate checks the launch extras built by buildArgumentsWithFailure and
 * finishes on bad input; initViews then sets up the hint, the character counter and an optional
 * failure reason. Each photo goes from the camera screen to onActivityResult, which compresses it
 * off the main thread, then to addPicture, which adds or replaces a thumbnail whose tag holds the
 * file path. Publishing checks the input and asks for confirmation. It uploads the files unless
 * uploadedNames already holds server names, then sends the post and finishes with
 * RESULT_PUBLISHED.
 */
package com.alnevex.base.act;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ImageCompressor;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.UserShowReq;
import com.alnevex.base.view.ActionSheetDialog;
import com.alnevex.base.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ActPublishShow extends BaseActivity {

    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.iv_addPic)
    ImageView mIvAddPic;

    @Bind(R.id.ll_picContainer)
    LinearLayout mLlPicContainer;
    @Bind(R.id.tv_textSize)
    TextView mTvTextSize;

    @Bind(R.id.tv_tips)
    TextView mTvTips;
    /**
     * Extras keys that buildArgumentsWithFailure writes and onCreate reads back, alongside the
     * literal "_type" key.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PERIOD = "period";
    private static final String KEY_FAILURE_MSG = "failure_msg";

    private static final int MAX_TEXT_LENGTH = 100;
    private static final int MIN_TEXT_LENGTH = 15;
    private static final int REQUEST_CODE_CAMERA = 9001;

    public static final int RESULT_PUBLISHED = 19001;

    /**
     * Launch parameters read once in onCreate; linkPeriod is checked, and sent in publish, only
     * when type is 1.
     */
    private int type;
    private long linkId;
    private int linkPeriod;
    private String failureMsg;

    private int thumbSize;
    /**
     * Local paths of the compressed photos now shown; each thumbnail's tag holds one of these
     * paths.
     */
    private List<String> picPaths;
    /**
     * Server filenames from the last successful upload. Set to null whenever a photo is added,
     * replaced or deleted, so the next confirm uploads again; otherwise a retry after a failed
     * publish reuses them.
     */
    private List<String> uploadedNames;
    private static final int MAX_PIC_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        if (null == args) {
            AppUtil.makeToast("参数错误101");
            finish();
        } else {

            type = args.getInt("_type", -1);
            linkId = args.getLong(KEY_ID, -1);
            linkPeriod = args.getInt(KEY_PERIOD, -1);

            // Rejects a missing type or a negative id, and needs a period only for type 1. For
            // example, type 2 with id 7 and no period passes even though linkPeriod is -1.
            if (type == -1 || linkId < 0 || (type == 1 && linkPeriod < 0)) {

                AppUtil.makeToast("参数错误102");
                finish();
            } else {
                // Stays null when the extra is absent, which keeps the tips row hidden in
                // initViews.
                failureMsg = args.getString(KEY_FAILURE_MSG, null);
                setContentView(R.layout.act_publish_show);
                // picPaths is created only in initViews, so onDestroy null-checks it for the early
                // finish() branches.
                initViews();
            }
        }
    }

    protected void initViews() {
        initTitleBar();
        setTitleGravity(TitleGravity.LEFT);
        navigationBar.setTitle("晒单");
        navigationBar.setRightText("晒单须知");

        mEtContent.setHint(String.format("获奖感言, %d~%d字", MIN_TEXT_LENGTH,
                MAX_TEXT_LENGTH));

        if (!TextUtils.isEmpty(failureMsg)) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(String.format("失败原因：%s", failureMsg));
        }

        mIvAddPic.setOnClickListener(this);

        picPaths = new ArrayList<String>();

        // Thumbnails are square, 65 dp per side, converted to pixels for the screen density.
        thumbSize = AppUtil.dp2px(this, 65);

        // The length filter rejects input beyond 100 characters, so the counter never goes past
        // 100/100.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(MAX_TEXT_LENGTH)
        };

        mEtContent.setFilters(filters);

        mTvTextSize.setText(String.format("0/%d", MAX_TEXT_LENGTH));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text after each edit. Typing 15 characters shows
                // 15/100, the minimum that publish accepts.
                String text = s.length() + "/" + MAX_TEXT_LENGTH;
                mTvTextSize.setText(text);
            }
        });
    }

    /**
     * Child index of the thumbnail being replaced, or -1 when the next photo is new. It is set
     * just before the camera opens. It goes back to -1 on cancel, after a failed compression and
     * at the end of each addPicture.
     */
    private int replaceIndex = -1;

    private void addPicture(String path) {

        // An empty path means compression in onActivityResult failed, so the pending replacement
        // is dropped.
        if (TextUtils.isEmpty(path)) {
            replaceIndex = -1;
            AppUtil.makeToast("图片获取, 请重试...");
            return;
        }

        uploadedNames = null;

        // The new path is added first; in the replace case the old path is removed below, leaving
        // the list size unchanged.
        picPaths.add(path);

        if (replaceIndex != -1) {

            View view = mLlPicContainer.getChildAt(replaceIndex);

            if (view != null && view instanceof ImageView) {

                ImageView iv = (ImageView) view;

                Object tag = iv.getTag();

                // The old tag is read before it is overwritten, so its path can be removed from
                // picPaths and its file deleted.
                iv.setTag(path);

                if (null != tag) {

                    String pathStr = tag.toString();

                    picPaths.remove(pathStr);

                    File pic = new File(pathStr);
                    if (pic.exists()) {
                        pic.delete();
                    }
                }

                ImageLoader.getInstance().displayImage("file:///" + path, iv);
            }
        } else {
            ImageView iv = createPicView(path);

            mLlPicContainer.addView(iv);

            ImageLoader.getInstance().displayImage("file:///" + path, iv);
        }

        // After the third photo the add button is hidden; a replacement keeps the count at three,
        // and a delete shows the button again.
        if (picPaths.size() == MAX_PIC_COUNT) {
            mIvAddPic.setVisibility(View.GONE);

        }

        replaceIndex = -1;

    }

    private ImageView createPicView(String path) {

        final ImageView iv = new ImageView(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                thumbSize,
                thumbSize
        );

        // A 10 dp gap to the right of each thumbnail spaces them apart in the row.
        lp.rightMargin = AppUtil.dp2px(this, 10);

        iv.setLayoutParams(lp);

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        iv.setTag(path);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the path set at creation or by a later replacement in addPicture, so
                // both actions work on the photo shown now.
                Object tag = v.getTag();

                if (null != tag) {
                    final String tagPath = tag.toString();

                    final ActionSheetDialog sheet = new ActionSheetDialog(ActPublishShow.this);

                    sheet.addButton("更换图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The index is looked up when the action is picked, not at creation,
                            // because deleting an earlier thumbnail shifts positions.
                            replaceIndex = mLlPicContainer.indexOfChild(iv);
                            Bundle args = new Bundle();
                            args.putBoolean("iscrop", false);
                            startActivityForResultWithBundle(ActCamera.class, REQUEST_CODE_CAMERA, args);
                            sheet.dismiss();
                        }
                    });
                    sheet.addButton("删除图片", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The path is dropped and its local file deleted; the add button shows
                            // again because the count is now below three.
                            picPaths.remove(tagPath);
                            File pic = new File(tagPath);
                            if (pic.exists()) {
                                pic.delete();
                            }

                            mLlPicContainer.removeView(iv);
                            mIvAddPic.setVisibility(View.VISIBLE);
                            sheet.dismiss();

                            uploadedNames = null;
                        }
                    });

                    sheet.show();
                }

            }
        });
        return iv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActCamera's RESULT_OK and its own RESULT_PHOTO_PATH are both treated as success, and the
        // path is read from photo_path. Any other result, cancel included, clears replaceIndex.
        if (requestCode == REQUEST_CODE_CAMERA
                && (resultCode == Activity.RESULT_OK
                || resultCode == ActCamera.RESULT_PHOTO_PATH)) {

            String picPath = data.getStringExtra("photo_path");

            // Compress the picked photo into a new local file and drop the original
            new AsyncTask<String, Object, String>() {
                @Override
                protected String doInBackground(String... params) {

                    FileOutputStream fos = null;
                    try {
                        // Compression and file writes run on a worker thread; the new file is
                        // named from the current time in milliseconds.
                        byte[] data = ImageCompressor.compressImage(params[0], 640, 960);

                        String localPath = AppUtil
                                .getLocalFilePath(System.currentTimeMillis() + ".jpg");

                        fos = new FileOutputStream(new File(localPath));
                        fos.write(data);

                        // The camera's file is deleted only after the compressed copy is written,
                        // so on an exception it is kept and null is returned.
                        AppUtil.deleteLocalFile(params[0]);
                        return localPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return null;

                }

                @Override
                protected void onPostExecute(String o) {
                    super.onPostExecute(o);

                    // Runs on the main thread, so addPicture can change views; a null result takes
                    // its empty-path branch.
                    addPicture(o);

                }
            }.execute(picPath);
        } else {
            replaceIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes each compressed file still listed, whether or not the post was published.
        if (null != picPaths && !picPaths.isEmpty()) {
            for (String p : picPaths) {
                File pic = new File(p);
                if (pic.exists()) {
                    pic.delete();
                }
            }
        }
    }

    @OnClick({
            R.id.btn_publish,
            R.id.layout_right
    })
    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click. iv_addPic reaches here through the listener
        // set in initViews, and the other two ids through the binder.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_addPic:

                Bundle args = new Bundle();
                args.putBoolean("iscrop", false);
                startActivityForResultWithBundle(ActCamera.class, REQUEST_CODE_CAMERA, args);
                break;
            case R.id.btn_publish:

                // Checks run in order: at least one photo, then at least 15 characters; only then
                // does the confirm dialog open.
                if (picPaths.isEmpty()) {
                    AppUtil.makeToast("请至少上传一张图片");
                    return;
                }


                String text = mEtContent.getText().toString();


                if (TextUtils.isEmpty(text) || text.length() < MIN_TEXT_LENGTH) {
                    AppUtil.makeToast(String.format("请填写内容，不少于%d个字", MIN_TEXT_LENGTH));
                    return;
                }

                final ConfirmDialog dialog = new ConfirmDialog(this);

                dialog.setTitle2("请确认信息无误后提交");
                dialog.setMessage("确认发布？");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Reuses names from an earlier upload when the photos are unchanged since,
                        // so only the post is sent again.
                        if (null != uploadedNames && uploadedNames.size() > 0) {

                            publish(uploadedNames);
                        } else {
                            uploadPictures();
                        }

                    }
                });

                dialog.show();


                break;

            case R.id.layout_right:

                startActivityWithBundle(ActWebView.class, ActWebView.buildArgs("http://www.web.example/prod/webapp/html/shaidan.html",
                        null), false);

                break;
            default:
                break;
        }
    }

    private void uploadPictures() {

        showMessage("正在上传图片，请稍等...");

        // The hxpath header goes with the upload. Each file gets a random UUID name ending in
        // .jpg, paired by index with picPaths.
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("hxpath", "usershow"));

        RequestParams files = null;
        List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();

        for (String p : picPaths) {
            names.add(UUID.randomUUID().toString() + ".jpg");
            paths.add(p);
        }
        try {
            files = ReqParams.uploadFile(paths.toArray(new String[paths.size()]),
                    names.toArray(new String[names.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"),
                headers,
                files,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    @Override
                    public void onError(String error) {
                        hideProgress();
                        if (!TextUtils.isEmpty(error)) {
                            AppUtil.makeToast(error);
                        } else {
                            AppUtil.makeToast("图片上传失败，请重试");
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Success needs a parsed reply with at least one file. The returned
                        // filenames are cached before publishing, so a failed publish can retry
                        // without uploading again.
                        UploadFileRes res = AppUtil.parseObject((String) result, UploadFileRes.class);
                        if (null != res && res.getFiles() != null && res.getFiles().size() > 0) {


                            List<String> temp = new ArrayList<String>();

                            for (UploadFileRes.FileBean fileBean : res.getFiles()) {
                                temp.add(fileBean.getFilename());
                            }

                            uploadedNames = temp;

                            publish(temp);

                        } else {
                            AppUtil.makeToast("图片上传失败，请重试");
                            hideProgress();
                        }
                    }
                });
    }

    private void publish(List<String> picUrls) {

        showMessage("发布中，请稍等...");

        UserShowReq req = new UserShowReq();
        req.setCmd("user_show");
        // Collapses each run of line breaks into one newline: "a\n\n\r\nb" becomes "a\nb", while a
        // lone \r is left as it is.
        req.setContent(mEtContent.getText().toString().replaceAll("(\\r\\n|\\n)+", "\n"));
        req.setType(type);
        req.setLink_id(linkId);
        // link_period is sent only for type 1, matching the check in onCreate.
        if (type == 1) req.setLink_period(linkPeriod);
        req.setImgs(picUrls);

        CachedRequestDispatcher.getInstance().send("http://app.server.example:9012/v2/userapi",
                req.toJson(),
                "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    // Left empty; the progress message is hidden in onError and onSuccess instead.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        AppUtil.makeToast("发布失败，请重新提交");
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Object body, boolean isCache) {
                        AppUtil.makeToast("发布成功");
                        hideProgress();

                        // The caller receives RESULT_PUBLISHED, and uploadedNames is cleared as
                        // the screen closes.
                        setResult(RESULT_PUBLISHED);
                        uploadedNames = null;
                        finish();
                    }
                });
    }

    /**
     * @param linkPeriod 期数
     */
    public static Bundle buildArguments(int type, long linkId, int linkPeriod) {

        // Passes no failure reason, so the tips row stays hidden.
        return buildArgumentsWithFailure(type, linkId, linkPeriod, null);
    }

    /**
     * Builds the extras that onCreate expects. The period is stored only for type 1 and the
     * failure reason only when non-empty, so either may be absent when read back.
     */
    public static Bundle buildArgumentsWithFailure(int type, long linkId, int linkPeriod, String failureMsg) {

        Bundle b = new Bundle();

        b.putInt("_type", type);
        b.putLong(KEY_ID, linkId);
        if (type == 1) b.putInt(KEY_PERIOD, linkPeriod);
        if (!TextUtils.isEmpty(failureMsg)) {
            b.putString(KEY_FAILURE_MSG, failureMsg);
        }
        return b;
    }


}
