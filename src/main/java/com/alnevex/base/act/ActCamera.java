/*
 * Gets an image from the camera or the gallery, crops it if asked, and hands its file path back to
 * the caller. onCreate reads the crop ratio, the crop flag and two direct-launch flags from the
 * extras. It then either opens the picker or camera at once behind a transparent view, or shows a
 * chooser layout whose buttons do the same. onActivityResult moves the flow along: a picked or
 * captured image either goes to startCrop or is returned, and the crop result returns outPutPath.
 * Each successful path is set with result code RESULT_PHOTO_PATH under PHOTO_PATH_KEY, and every
 * exit runs onBackPressed, which deletes the camera's temporary file when cropping.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.AppUtil;
import app.util.LogUtils;

import com.alnevex.base.R;

import java.io.File;

public class ActCamera extends FragmentActivity implements View.OnClickListener {

    /**
     * 相册中选择后请求码
     */
    public static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * 拍照后请求码
     */
    public static final int REQUEST_TAKE_PHOTO = 1002;
    /**
     * 裁剪后请求码
     */
    public static final int REQUEST_CROP = 1003;
    /**
     * 裁剪的时候 X的比例
     */
    public static final String ASPECT_X_KEY = "aspect_x";
    /**
     * 裁剪的时候 y的比例
     */
    public static final String ASPECT_Y_KEY = "aspect_y";

    /**
     * Extra: when true the chooser is skipped and the gallery picker opens at once.
     */
    public static final String DIRECT_SELECT_PICK_KEY = "is_direct_sel_pic";

    /**
     * Extra: when true the chooser is skipped and the camera opens at once; it is read only if the
     * gallery flag is false.
     */
    public static final String DIRECT_CAMERA_KEY = "is_direct_camera";
    /**
     * 返回地址的结果码
     */
    public static final int RESULT_PHOTO_PATH = 1004;
    /**
     * 是否裁剪图片的
     */
    public static final String CROP_KEY = "iscrop";

    /**
     * Result extra holding the absolute path of the picked, captured or cropped image; callers
     * receive RESULT_PHOTO_PATH as the result code, not RESULT_OK.
     */
    public static final String PHOTO_PATH_KEY = "photo_path";

    private Button mBtnTakePhoto, mBtnPickPhoto, mBtnCancel;
    private LinearLayout mLlChoose;
    private View view;
    /**
     * tmpPath is the camera's output file and outPutPath is the crop destination; both are new
     * files named from the current time in milliseconds.
     */
    private String tmpPath, outPutPath;
    /**
     * Crop ratio, 1:1 by default; startCrop also passes these same values as the output size.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean isCrop = true;
    private boolean directSelectPic = false;
    private boolean directTakePhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tmpPath is restored because the activity can be recreated while the camera is in front,
        // and onActivityResult then needs it to find the photo.
        if (savedInstanceState != null) {
            tmpPath = savedInstanceState.getString("mTmpName");
            LogUtils.error("mTmpName调用：", "onCreate: mTmpName = " + tmpPath);

        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            aspectX = bundle.getInt(ASPECT_X_KEY, 1);
            aspectY = bundle.getInt(ASPECT_Y_KEY, 1);
            isCrop = bundle.getBoolean(CROP_KEY, true);
            directSelectPic = bundle.getBoolean(DIRECT_SELECT_PICK_KEY, false);
            directTakePhoto = bundle.getBoolean(DIRECT_CAMERA_KEY, false);
        }
        // Direct modes launch only on a fresh start; after recreation the pending result is still
        // delivered, and launching again would open a second picker.
        if (directSelectPic) {
            showBlankView();
            if (savedInstanceState == null) {
                pickPhoto();
            }

        } else if (directTakePhoto) {
            showBlankView();
            if (savedInstanceState == null) {
                takePhoto();
            }

        } else {
            init();
        }
    }

    private void init() {
        setContentView(R.layout.layout_camera);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        mBtnTakePhoto = (Button) this.findViewById(R.id.id_btn_takePhoto);
        mBtnPickPhoto = (Button) this.findViewById(R.id.id_btn_pickPhoto);
        mBtnCancel = (Button) this.findViewById(R.id.id_btn_cancel);
        mLlChoose = (LinearLayout) this.findViewById(R.id.id_layout_choose);
        mBtnTakePhoto.setOnClickListener(this);
        mBtnPickPhoto.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);

    }

    private void showBlankView() {
        // A full-screen transparent view replaces the chooser layout, so nothing of this screen
        // shows behind the launched picker or camera.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnTakePhoto) {
            mLlChoose.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            takePhoto();
        } else if (v == mBtnPickPhoto) {
            mLlChoose.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            pickPhoto();
        } else if (v == mBtnCancel) {
            // Cancel removes any crop output before leaving; outPutPath is still null here unless
            // a crop was started earlier.
            AppUtil.deleteLocalFile(outPutPath);
            onBackPressed();
        } else if (v.getId() == R.id.view) {
            onBackPressed();
        }
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // The camera writes the image to this file through EXTRA_OUTPUT, so tmpPath is how
        // onActivityResult finds the photo.
        tmpPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPath)));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册中获取
     */
    private void pickPhoto() {

        // ACTION_PICK on the external images collection returns a content URI as the result's
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File croppedImageFile;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A null result intent ends the screen without a result.
                if (data != null) {
                    // 得到图片的全路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Uri uri = data.getData();
                    // The content URI is turned into a file path through the DATA column; a null
                    // cursor, a missing column or an empty cursor each end with a failure toast.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index < 0 || !cursor.moveToFirst()) {
                        AppUtil.makeToast("获取图片失败");
                        onBackPressed();
                        break;
                    }
                    String path = cursor.getString(column_index);
                    // With cropping, the picked file is left alone and a new time-named file
                    // receives the crop; without it, the picked path is returned unchanged.
                    if (isCrop) {
                        outPutPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
                        // 输出的文件
                        croppedImageFile = new File(outPutPath);
                        File pickedImage = new File(path);
                        Uri croppedImage = Uri.fromFile(croppedImageFile);
                        Uri pickedImageUri = Uri.fromFile(pickedImage);
                        startCrop(pickedImageUri, croppedImage);
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra(PHOTO_PATH_KEY, path);
                        setResult(RESULT_PHOTO_PATH, intent);
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                break;

            case REQUEST_TAKE_PHOTO:
                // Whether the camera succeeded is judged only by a file existing at tmpPath; the
                // result code is not checked.
                if (tmpPath != null) {
                    File f = new File(tmpPath);
                    if (f.isFile() && f.exists()) {
                        if (isCrop) {
                            outPutPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
                            File picFile = new File(tmpPath);
                            croppedImageFile = new File(outPutPath);
                            Uri croppedImage = Uri.fromFile(croppedImageFile);
                            Uri pickedImageUri = Uri.fromFile(picFile);
                            startCrop(pickedImageUri, croppedImage);
                        } else {
                            // Without cropping the captured file is returned and kept, because
                            // onBackPressed deletes tmpPath only when isCrop is true.
                            Intent intent = new Intent();
                            intent.putExtra(PHOTO_PATH_KEY, f.getAbsolutePath());
                            setResult(RESULT_PHOTO_PATH, intent);
                            onBackPressed();
                        }
                    } else {
                        AppUtil.makeToast("获取图片失败");
                        onBackPressed();
                    }
                } else {
                    AppUtil.makeToast("获取图片失败");
                    onBackPressed();
                }
                break;
            case REQUEST_CROP:
                // 裁剪好了，输出。
                //不为空的时候，即裁剪成功，则返回至回调

                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(outPutPath)) {
                        Intent intent = new Intent();
                        intent.putExtra(PHOTO_PATH_KEY, outPutPath);
                        setResult(RESULT_PHOTO_PATH, intent);
                    }
                    onBackPressed();
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 调用裁剪的方法
     *
     * @param source 源文件
     * @param output 输出文件
     */
    private void startCrop(Uri source, Uri output) {
        // return-data is false, so the cropped image comes back only as the file at output, not
        // inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", aspectX);
        intent.putExtra("outputY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onBackPressed() {
        // When cropping, the camera file is only the crop's input, so it is deleted on every exit
        // through here, even after a successful crop; the cropped file at outPutPath is kept for
        // the caller.
        if (isCrop) {
            AppUtil.deleteLocalFile(tmpPath);
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("mTmpName", tmpPath);
    }

}
