/*
 * Lets a merchant edit store details: the logo, the phone number, and a link to set the password.
 * Data comes either as a Parcelable passed through buildArguments or, when none is passed, from a
 * store_get_info request. A logo picked through ActCamera is uploaded, and the returned filename
 * is saved with a store_upsert request. A phone number typed in ActEditText is checked and saved
 * the same way. A successful save sets changed, so finish returns RESULT_OK to the caller;
 * onDestroy deletes the local photo file.
 */
package com.alnevex.base.act.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.ImageType;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActEditText;
import com.alnevex.base.act.ActUpdatePwd;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.alnevex.base.http.entity.business.RegistBusinessReq;
import com.alnevex.base.view.CornerRadiusTransform;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ActEditBusiness extends BaseActivity {
    /**
     * The request codes also act as field selectors in saveField: REQUEST_PHOTO sets the icon and
     * REQUEST_PHONE the phone.
     */
    public static final int REQUEST_PHOTO = 1001;

    public static final int REQUEST_PHONE = 1003;
    @Bind(R.id.iv_business_logo)
    ImageView mIvLogo;
    @Bind(R.id.tv_business_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_business_code)
    TextView mTvCode;
    /**
     * Local file path from ActCamera's result. uploadPhoto reads it and onDestroy deletes it.
     */
    private String photoPath;
    private DisplayImageOptions displayOptions;
    /**
     * Store info from the launch arguments or from the fetch. saveField reads its icon to evict
     * the old image from the caches.
     */
    private BusinessRegistInfoRes businessInfo;
    /**
     * Set when any save succeeds and never cleared, so a single successful change makes finish
     * report RESULT_OK.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_business);
        initView();
    }

    private void initView() {
        navigationBar.setTitle("店铺编辑");
        setTitleGravity(TitleGravity.LEFT);
        // Failed or empty image URIs show the verifying drawable. Disk and memory caching are both
        // on, which is why saveField must evict the old icon before redisplaying.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_verifying)
                .showImageForEmptyUri(R.drawable.ic_verifying)
                .displayer(new CornerRadiusTransform(180))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStoreInfo();
            }
        });
        Bundle arguments = getIntent().getExtras();
        // The "_obj" key matches buildArguments. When it is present, no network fetch happens on
        // open.
        if (arguments != null && arguments.containsKey("_obj")) {
            businessInfo = arguments.getParcelable("_obj");
            showBusinessInfo(businessInfo);
        } else {
            loadStoreInfo();
        }
    }

    private void loadStoreInfo() {
        String action = "http://api.example:9012/v2/userapi";
        // Same body as the store home page builds: for business id 42 it is
        // {"cmd":"store_get_info","sid":42}.
        String content = "{\"cmd\":\"store_get_info\",\"sid\":" + UserPrefs.getBusinessId() + "}";
        CachedRequestDispatcher.getInstance().send(action, content, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
                showLoadingView();
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                showReload();
                ErrorHandler.getInstance().handle(ActEditBusiness.this, error.type, error.message, null);
            }

            @Override
            public void onSuccess(Object o, boolean fromCache) {
                // A null result leaves the loading view up, because only showBusinessInfo switches
                // to the content view.
                BusinessRegistInfoRes res = (BusinessRegistInfoRes) o;
                if (res != null) {
                    businessInfo = res;
                    showBusinessInfo(res);
                }
            }
        }, BusinessRegistInfoRes.class);
    }

    private void showBusinessInfo(BusinessRegistInfoRes businessInfo) {
        showContent();
        // The logo URL comes from the business id, not from businessInfo, so it stays the same
        // after an upload; saveField's cache eviction is what makes a new logo appear.
        ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(ImageType.STORE_ICON,
                UserPrefs.getBusinessId()), mIvLogo, displayOptions);
        mTvPhone.setText(businessInfo.getPhone());
        // The password itself is never shown; the field always displays a fixed mask.
        mTvCode.setText("******");
    }

    @Override
    @OnClick({R.id.iv_business_logo, R.id.ll_business_phone, R.id.ll_business_code, R.id.tv_business_code})
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvLogo) {
            Bundle args = new Bundle();
            // Asks ActCamera to crop to an equal 128 by 128 aspect, giving a square logo.
            args.putBoolean("iscrop", true);
            args.putInt("aspect_x", 128);
            args.putInt("aspect_y", 128);
            startActivityForResultWithBundle(ActCamera.class, REQUEST_PHOTO, args);
        } else if (v.getId() == R.id.ll_business_phone) {
            Bundle args = new Bundle();
            args.putString("title", "输入电话号码");
            args.putInt("input_type", InputType.TYPE_CLASS_PHONE);
            // Pre-fills the editor with the current number when one is shown.
            if (!TextUtils.isEmpty(mTvPhone.getText().toString())) {
                args.putString("content", mTvPhone.getText().toString());
            }
            startActivityForResultWithBundle(ActEditText.class, REQUEST_PHONE, args);
        } else if (v.getId() == R.id.ll_business_code || v.getId() == R.id.tv_business_code) {
            startActivityWithBundle(ActUpdatePwd.class,
                    ActUpdatePwd.createArguments("设置密码", null, false, true), false);
        }
    }

    private void uploadPhoto(final int requestCode) {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("hxpath", "store"));
        List<String> paths = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        // Built like the display URL for the store icon but with a third argument of true. The
        // uploaded file is sent under this key.
        String key = AppUtil.getImageUrl(ImageType.STORE_ICON, UserPrefs.getBusinessId(), true);
        // The lists stay empty unless this is a photo request with a path, and then the upload
        // carries no file.
        if (requestCode == REQUEST_PHOTO && !TextUtils.isEmpty(photoPath)) {
            paths.add(photoPath);
            keys.add(key);
        }

        RequestParams params = null;
        try {
            // Paths and keys pair by index: the file at paths[i] is sent under keys[i].
            params = ReqParams.uploadFile((String[]) paths.toArray(new String[]{}), (String[]) keys.toArray(new String[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headers,
                params, new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        showMessage("正在上传图片...");
                    }

                    @Override
                    public void onError(String err) {
                        if (!TextUtils.isEmpty(err)) {
                            AppUtil.makeToast(err);
                        } else {
                            AppUtil.makeToast("上传失败");
                        }
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        final String json = (String) result;
                        UploadFileRes res = AppUtil.parseObject(json, UploadFileRes.class);
                        // Success needs at least one file in the parsed response, and the first
                        // file's name becomes the new icon value. hideProgress is not called on
                        // this path because saveField's callbacks call it when the save request
                        // ends.
                        if (res != null && res.getFiles() != null && res.getFiles().size() > 0) {
                            if (!TextUtils.isEmpty(photoPath) && requestCode == REQUEST_PHOTO) {
                                UploadFileRes.FileBean bean = res.getFiles().get(0);
                                String filename = bean.getFilename();
                                saveField(REQUEST_PHOTO, filename);
                            }
                            return;
                        }
                        // Unparseable JSON or an empty file list counts as a failed upload.
                        AppUtil.makeToast("上传失败");
                        hideProgress();
                    }

                });
    }

    private void saveField(final int requestCode, final String value) {
        String action = "http://api.example:9012/v2/userapi";
        // Only the field chosen by requestCode is set on the request; the other fields are left
        // untouched.
        RegistBusinessReq req = new RegistBusinessReq();
        req.setCmd("store_upsert");
        req.setSid(UserPrefs.getBusinessId());
        switch (requestCode) {
            case REQUEST_PHOTO:
                req.setIcon(value);
                break;
            case REQUEST_PHONE:
                req.setPhone(value);
                break;
        }
        String content = req.toJson();
        CachedRequestDispatcher.getInstance().send(action, content, "application/json", new CachingResponseHandler.ResponseCallback() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                hideProgress();
                ErrorHandler.getInstance().handle(ActEditBusiness.this, error.type, error.message, null);
            }

            @Override
            public void onSuccess(Object o, boolean fromCache) {
                changed = true;
                switch (requestCode) {
                    case REQUEST_PHOTO:
                        // Evicts the previous icon from both caches, keyed by its data URL, then
                        // redisplays the logo so the image is fetched again.
                        if (!TextUtils.isEmpty(businessInfo.getIcon())) {
                            MemoryCacheUtils.removeFromCache(ApiUrls.buildDataUrl(businessInfo.getIcon()), ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(ApiUrls.buildDataUrl(businessInfo.getIcon()), ImageLoader.getInstance().getDiskCache());
                        }
                        ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(ImageType.STORE_ICON,
                                UserPrefs.getBusinessId()), mIvLogo, displayOptions);
                        break;
                    case REQUEST_PHONE:
                        // The phone is updated on screen from the submitted value rather than
                        // fetched again.
                        mTvPhone.setText(value);
                        break;
                }
                hideProgress();
            }
        }, CommRes.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo result is recognised by ActCamera's own result code, not RESULT_OK.
        if (requestCode == REQUEST_PHOTO && resultCode == ActCamera.RESULT_PHOTO_PATH) {
            photoPath = data.getStringExtra("photo_path");
            uploadPhoto(requestCode);
        } else if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK) {
            String data1 = data.getStringExtra("content");
            // The number must be non-empty and pass isPhoneNumber or isMobileNumber. Otherwise
            // nothing is sent and a toast asks for re-entry.
            if (!TextUtils.isEmpty(data1) &&
                    (AppUtil.isPhoneNumber(data1) || AppUtil.isMobileNumber(data1))) {
                showMessage("正在修改资料");
                saveField(REQUEST_PHONE, data1);
            } else {
                AppUtil.makeToast("非法号码，请重新输入");
            }
        }
    }

    public static Bundle buildArguments(BusinessRegistInfoRes businessInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("_obj", businessInfo);
        return bundle;
    }

    @Override
    public void finish() {
        // Without a change no result is set, so the caller gets the activity's default result.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the ActCamera file when the screen is destroyed, whether or not the upload
        // succeeded.
        AppUtil.deleteLocalFile(photoPath);
    }
}
