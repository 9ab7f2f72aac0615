/*
 * Business registration form that creates a new business or, when opened with an edit flag and a
 * business id, loads and edits an existing one. Picker screens for trade category, map location
 * and the camera (ID card and licence) return their values through onActivityResult into the
 * fields the other methods share. Submitting validates the inputs in a fixed order, uploads any
 * image whose path is still a local file, then sends a store_upsert request with the server file
 * names. A path already ending in idcard.jpg or licence.jpg is treated as already uploaded and
 * sent as it is. A successful submit closes the screen.
 */
package com.alnevex.base.act.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActTradeCategoty;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.alnevex.base.http.entity.business.RegistBusinessReq;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 商家注册
 */
public class ActRegistBusiness extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the four picker screens apart.
     */
    public final static int REQUEST_ID_CARD = 1001;
    public final static int REQUEST_BUSINESS_LICENCE = 1002;
    public final static int REQUEST_CATEGORY = 1003;
    public final static int REQUEST_MAP_POSITION = 1004;

    @Bind(R.id.et_businessName) EditText mEtBusinessName;
    @Bind(R.id.et_addressDetail) EditText mEtAddressDetail;
    @Bind(R.id.et_name) EditText mEtName;
    @Bind(R.id.et_phone) EditText mEtPhone;
    @Bind(R.id.tv_tips) TextView mTvTips;
    @Bind(R.id.iv_idCard) ImageView mIvIDCard;
    @Bind(R.id.iv_businessLicence) ImageView mIvBusinessLicence;
    @Bind(R.id.tv_categoryName) TextView mTvCategoryName;
    @Bind(R.id.btn_submit) Button mBtnSubmit;
    @Bind(R.id.v_content) View mVcontent;

    /**
     * Set only from the launching Intent's extras; used as the store id when loading and, in edit
     * mode, when submitting.
     */
    private long businessId;
    private boolean isEditMode;
    private String categoryName; // 行业分类 名称+小类
    private String idCardPath; // 身份证
    private String businessLicencePath; // 营业执照
    // 商家位置
    private String province = "中国";
    private String city = "上海";
    private String district = "四川";
    /**
     * Held as longitude then latitude, the order onActivityResult adds them in; fillForm replaces
     * the list with the server's.
     */
    private List<Double> location = new ArrayList<Double>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist_business);
        setupViews();
    }

    private void setupViews() {
        navigationBar.setTitle("商家注册");
        setTitleGravity(TitleGravity.LEFT);

        Bundle extras = getIntent().getExtras();
        // Edit mode requires the _tag key; createArguments writes both keys, so an Intent built
        // with it enters edit mode when isEdit is true.
        if(extras != null && extras.containsKey("_tag")) {
            isEditMode = extras.getBoolean("_tag", false);
            businessId = extras.getLong("business_id", 0);
        }

        // In edit mode the content stays hidden until loadBusinessInfo's callback shows it, on
        // success or on error.
        if (isEditMode) {
            loadBusinessInfo();
        } else {
            showContent();
        }
    }

    @OnClick({
            R.id.ll_tradeCategory,
            R.id.ll_mapPosition,
            R.id.iv_idCard,
            R.id.iv_businessLicence,
            R.id.btn_submit,
    })
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The current category text is passed to the category screen under _tag, the same key its
        // result comes back under.
        if(v.getId() == R.id.ll_tradeCategory) {
            String name = mTvCategoryName.getText().toString().trim();
            Bundle data = new Bundle();
            data.putString("_tag", name);
            startActivityForResultWithBundle(ActTradeCategoty.class, REQUEST_CATEGORY, data);
        } else if(v.getId() == R.id.ll_mapPosition) {
            startActivityForResultByClass(ActLocationMap.class, REQUEST_MAP_POSITION);
        } else if(v.getId() == R.id.iv_idCard) {
            Bundle data = new Bundle();
            // Both camera requests pass the same extras and differ only in the request code, which
            // onActivityResult uses to decide which image path to set.
            data.putBoolean("iscrop", false);
            startActivityForResultWithBundle(ActCamera.class, REQUEST_ID_CARD, data);
        } else if(v.getId() == R.id.iv_businessLicence) {
            Bundle data = new Bundle();
            data.putBoolean("iscrop", false);
            startActivityForResultWithBundle(ActCamera.class, REQUEST_BUSINESS_LICENCE, data);
        } else if(v.getId() == R.id.btn_submit) {
            validateAndSubmit();
        }
    }

    private void loadBusinessInfo() {
        // showContent runs in both callbacks below, so the form appears even when loading fails.
        String json = "{\"cmd\":\"store_get_info\",\"sid\":"+ businessId +",\"vm\":0}";

        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", json,
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        showContent();
                        ErrorHandler.getInstance().handle(ActRegistBusiness.this, error.type, error.message,
                                "获取信息失败");
                    }

                    @Override
                    public void onSuccess(Object data, boolean isFromCache) {
                        BusinessRegistInfoRes res = (BusinessRegistInfoRes) data;
                        if(res != null) {
                            fillForm(res);
                        }
                        showContent();
                    }
                }, BusinessRegistInfoRes.class);
    }

    private void fillForm(BusinessRegistInfoRes res) {
        mEtBusinessName.setText(res.getName());
        // The category is stored as industry and subclass joined by a comma, the form
        // submitRegistration splits. If either part is empty, categoryName keeps its previous
        // value.
        if(!TextUtils.isEmpty(res.getIndustry()) && !TextUtils.isEmpty(res.getSubclass())) {
            categoryName = res.getIndustry() + "," + res.getSubclass();
        }
        mTvCategoryName.setText(categoryName);
        idCardPath = res.getPii();
        businessLicencePath = res.getCii();
        mEtAddressDetail.setText(res.getAddress());
        location = res.getLoc();
        mEtName.setText(res.getContact());
        mEtPhone.setText(res.getPhone());
        province = res.getProvince();
        city = res.getCity();
        district = res.getRegion();

        // Images whose names end in idcard.jpg or licence.jpg are loaded through buildDataUrl; any
        // other path is loaded as a local file.
        if(idCardPath.endsWith("idcard.jpg")) {
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(idCardPath), mIvIDCard);
        } else {
            ImageLoader.getInstance().displayImage("file://" + idCardPath, mIvIDCard);
        }
        if(businessLicencePath != null && businessLicencePath.endsWith("licence.jpg")) {
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(businessLicencePath), mIvBusinessLicence);
        } else if(businessLicencePath != null) {
            ImageLoader.getInstance().displayImage("file://" + businessLicencePath, mIvBusinessLicence);
        }

        // State 2 shows the reason if one is given and leaves the form submittable. State 3 hides
        // the submit button and shows mVcontent. Other states leave the tip as the layout set it.
        switch (res.getState()) {
            case 2: // 审核失败
                mTvTips.setText("审核失败" + (TextUtils.isEmpty(res.getMsg()) ? "" : ":"+ res.getMsg()));
                mTvTips.setBackgroundColor(Color.parseColor("#fefe97"));
                mTvTips.setTextColor(Color.parseColor("#333333"));
                break;
            case 3: // 审核中
                mTvTips.setText("审核中");
                mTvTips.setBackgroundColor(Color.parseColor("#fefe97"));
                mTvTips.setTextColor(Color.parseColor("#333333"));
                mBtnSubmit.setVisibility(View.GONE);
                mVcontent.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void validateAndSubmit() {
        String businessName = mEtBusinessName.getText().toString().trim();
        String detailAddr = mEtAddressDetail.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();

        // Checks run in order and only the first failing one shows a toast; e.g. an empty shop
        // name with a bad phone reports only the name. No check here requires a business licence.
        if(TextUtils.isEmpty(businessName)) {
            AppUtil.makeToast("请输入店铺名称");
        } else if(businessName.length() > 20) {
            AppUtil.makeToast("店铺名称不超过20个字符");
        } else if(TextUtils.isEmpty(categoryName)) {
            AppUtil.makeToast("请选择行业分类");
        } else if(TextUtils.isEmpty(idCardPath)) {
            AppUtil.makeToast("请选择您的身份证正面照");
        }
        else if(TextUtils.isEmpty(detailAddr)) {
            AppUtil.makeToast("请输入详细地址");
        }
        else if(TextUtils.isEmpty(name)) {
            AppUtil.makeToast("请输入申请人姓名");
        } else if(TextUtils.isEmpty(phone)) {
            AppUtil.makeToast("请输入电话号码");
        } else if(!AppUtil.isMobileNumber(phone) && !AppUtil.isPhoneNumber(phone)) {
            AppUtil.makeToast("请输入正确联系电话");
        } else {
            // 上传图片
            uploadImagesAndSubmit();
        }

    }

    private void uploadImagesAndSubmit() {
        List<Header> headerList = new ArrayList<Header>();
        headerList.add(new BasicHeader("hxpath", "store"));

        List<String> paths = new ArrayList<String>();
        List<String> fileNames = new ArrayList<String>();
        // Only images still held as local paths are uploaded. Each gets a new name of 32 hex
        // characters (a UUID with its 4 dashes removed) plus the idcard.jpg or licence.jpg suffix,
        // which is how uploaded files are recognized later.
        if(!idCardPath.endsWith("idcard.jpg")) {
            paths.add(idCardPath);
            String fileName = UUID.randomUUID().toString().toLowerCase().replace("-", "") + "idcard.jpg";
            fileNames.add(fileName);
        }
        if(!TextUtils.isEmpty(businessLicencePath) && !businessLicencePath.endsWith("licence.jpg")) {
            paths.add(businessLicencePath);
            String fileName = UUID.randomUUID().toString().toLowerCase().replace("-", "") + "licence.jpg";
            fileNames.add(fileName);
        }
        // With nothing new to upload, the stored server names are submitted directly.
        if(paths.size() <= 0) {
            submitRegistration(idCardPath, businessLicencePath);
        } else {
            // 上传
            RequestParams params = null;
            try {
                // paths and fileNames are filled together, so each name at index i belongs to the
                // path at the same index.
                params = ReqParams.uploadFile(paths.toArray(new String[0]),
                        fileNames.toArray(new String[0]), 1024L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 上传图片
            ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headerList,
                    params, new ApiClient.ApiCallback() {
                        @Override
                        public void onFinish() {
                            showProgress();
                        }

                        @Override
                        public void onError(String message) {
                            hideProgress();
                            if(!TextUtils.isEmpty(message)) {
                                AppUtil.makeToast(message);
                            } else {
                                AppUtil.makeToast("上传失败");
                            }
                        }

                        @Override
                        public void onSuccess(Object response) {
                            hideProgress();
                            UploadFileRes res = AppUtil.parseObject((String) response,
                                    UploadFileRes.class);
                            // Returned file names are matched by suffix, and an image that was not
                            // uploaded keeps its existing path; e.g. an edit with only a new
                            // licence keeps the old idcard.jpg name.
                            if(res != null && res.getFiles() != null && res.getFiles().size() > 0) {
                                String recardPath = idCardPath;
                                String licencePath = businessLicencePath;
                                for (UploadFileRes.FileBean fileBean : res.getFiles()) {
                                    if(fileBean.getFilename().endsWith("idcard.jpg")) {
                                        recardPath = fileBean.getFilename();
                                    }
                                    if(fileBean.getFilename().endsWith("licence.jpg")) {
                                        licencePath = fileBean.getFilename();
                                    }
                                }
                                submitRegistration(recardPath, licencePath);
                            } else {
                                AppUtil.makeToast("上传失败");
                            }
                        }
                    });

        }

    }

    private void submitRegistration(String idcardPath, String licencePath) {
        String businessName = mEtBusinessName.getText().toString().trim();
        String detailAddr = mEtAddressDetail.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        // categoryName must hold two comma-separated parts; index 0 is sent as the industry and
        // index 1 as the subclass.
        String[] categorys = categoryName.split(",");

        // In create mode the id is null, so the upsert carries no store id.
        RegistBusinessReq req = new RegistBusinessReq("store_upsert",
                isEditMode ? businessId : null, businessName,
                categorys[0], categorys[1], idcardPath, licencePath,
                province, city, district, detailAddr, location, name, phone);
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi",
                req.toJson(), "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        hideProgress();
                        ErrorHandler.getInstance().handle(ActRegistBusiness.this, error.type, error.message, null);
                    }

                    @Override
                    public void onSuccess(Object data, boolean isFromCache) {
                        hideProgress();
                        AppUtil.makeToast("提交成功，等待审核");
                        finish();
                    }
                }, CommRes.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_ID_CARD && resultCode == REQUEST_MAP_POSITION) {
            // Camera results carry the local file path under photo_path; the image is shown at
            // once and uploaded only on submit.
            idCardPath = data.getStringExtra("photo_path");
            ImageLoader.getInstance().displayImage("file://" + idCardPath, mIvIDCard);
        } else if(requestCode == REQUEST_BUSINESS_LICENCE && resultCode == REQUEST_MAP_POSITION) {
            businessLicencePath = data.getStringExtra("photo_path");
            ImageLoader.getInstance().displayImage("file://" + businessLicencePath, mIvBusinessLicence);
        } else if(requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK) {
            // The category screen returns the combined name under _tag, the same key used to send
            // it.
            categoryName = data.getStringExtra("_tag");
            mTvCategoryName.setText(categoryName);
        } else if(requestCode == REQUEST_MAP_POSITION && resultCode == RESULT_OK) {
            // Coordinates arrive as strings and are parsed, then the list is refilled longitude
            // first; e.g. latitude 31.2 and longitude 121.5 become [121.5, 31.2].
            Double lat = Double.parseDouble(data.getStringExtra("latitude"));
            Double lon = Double.parseDouble(data.getStringExtra("longitude"));
            location.clear();
            location.add(lon);
            location.add(lat);
            // The picked location text fills the detail address field, which the user can still
            // edit before submitting.
            mEtAddressDetail.setText(data.getStringExtra("location"));
            // 商家位置
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
        }
    }

    /**
     * Builds the extras for opening this screen; setupViews reads _tag and business_id back from
     * them.
     */
    public static Bundle createArguments(boolean isEdit, long businessId) {
        Bundle data = new Bundle();
        data.putLong("business_id", businessId);
        data.putBoolean("_tag", isEdit);
        return data;
    }
}
