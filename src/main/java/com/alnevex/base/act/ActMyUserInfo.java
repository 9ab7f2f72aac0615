/*
 * Shows the signed-in user's profile and lets each row be edited. On create, loadUserInfo fetches
 * the profile and bindUserInfo copies it into the views. Tapping a row starts an editor screen
 * with a request code, and onActivityResult updates the view and usually posts a user_update_info
 * request through updateUserInfo. A new avatar goes camera result → uploadAvatar (file upload) →
 * updateAvatarUrl (stores the returned filename) → image caches cleared and redisplayed.
 * Successful edits set hasChanged, which finish reports to the caller as is_refresh, and onDestroy
 * deletes the local photo.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.ImageType;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.http.entity.UserAddrees;
import com.alnevex.base.http.entity.UserInfoRes;
import com.alnevex.base.view.FlowLayout;
import com.alnevex.base.view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class ActMyUserInfo extends BaseActivity {

    public static final String NEW_AVATAR_URL_KEY = "new_avatar_url";

    /**
     * Passed as max_size to the nickname text editor.
     */
    public static final int MAX_NICKNAME_SIZE = 10;
    /**
     * 更改图标
     */
    final int REQ_HEAD_ICON = 14;
    /**
     * A result with this code copies the sex, birthday, address and sign extras straight into the
     * views, with no server request.
     */
    final int REQ_USER_INFO = 15;

    /**
     * Request code for the square, cropped picture started from the background row.
     */
    final int REQ_BACKGROUND = 16;

    /**
     * 更改性别
     */
    final int REQ_SEX = 17;

    /**
     * 更改生日
     */
    final int REQ_BIRTHDAY = 18;

    /**
     * 更改常出没地
     */
    final int REQ_ADDRESS = 19;

    /**
     * 修改标签
     */
    final int REQ_TAG = 20;

    /**
     * On a successful nickname update the new value is also stored in UserPrefs under _nickname.
     */
    final int REQ_NICKNAME = 21;
    //Views
    @Bind(R.id.nb_bar)
    NavigationBar mBar;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_nickName)
    TextView mTvNickName;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;
    @Bind(R.id.tv_usual_address)
    TextView mTvUsualAddress;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.cv_tagContainer)
    FlowLayout mCvTagContainer;

    /**
     * Set in initView before the first load, and shared by both avatar displays, the profile one
     * and the one after upload.
     */
    DisplayImageOptions imageOptions;

    /**
     * Stays null until the first successful load; the sex and nickname rows check it before
     * prefilling their editors.
     */
    private UserInfoRes userInfo;
    /**
     * Holds the list last passed to showTags, and is handed to the tag editor as its starting
     * selection.
     */
    private ArrayList<String> tags;//标签
    /**
     * Stored as province and city joined by one space, because updateUserInfo splits it on a space
     * to rebuild the two fields.
     */
    private String usualAddress;
    /**
     * Set only by a successful update or a tag edit, and returned to the caller from finish.
     */
    private boolean hasChanged = false; // 是否修改过资料(标签，头像等)
    /**
     * Path of the last camera photo; onDestroy deletes that file.
     */
    private String localPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_info);
        // Called after setContentView so the layout exists before the title, the right-button
        // listener and the first load touch the views.
        initView();
    }

    private void initView() {
        mBar.setTitle("个人信息");
        // The right button reruns the profile request, which is how the user retries after onError
        // has called showReload.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUserInfo();
            }
        });
        imageOptions = DisplayOptionsFactory.getAvatarOptions();
        loadUserInfo();
    }

    @OnClick({R.id.ll_background, R.id.ll_head, R.id.ll_sex, R.id.ll_birthday, R.id.ll_address, R.id
            .ll_tag, R.id.ll_nickName})
    @Override
    public void onClick(View view) {
        // A tap that AppUtil reports as a double click is dropped entirely, including the base
        // class handling.
        if (!AppUtil.isDoubleClick()) {
            super.onClick(view);
            if (view.getId() == R.id.ll_background) {
                // The background photo is cropped to a 640 by 640 aspect. The avatar request below
                // asks for 128 by 128 and does not set iscrop.
                Bundle toCameraBundle = new Bundle();
                toCameraBundle.putBoolean("iscrop", true);
                toCameraBundle.putInt("aspect_x", 640);
                toCameraBundle.putInt("aspect_y", 640);
                startActivityForResultWithBundle(ActCamera.class, REQ_BACKGROUND, toCameraBundle);
            } else if (view.getId() == R.id.ll_head) {
                Bundle bundle = new Bundle();
                bundle.putInt("aspect_x", 128);
                bundle.putInt("aspect_y", 128);
                startActivityForResultWithBundle(ActCamera.class, REQ_HEAD_ICON, bundle);

            } else if (view.getId() == R.id.ll_sex) {
                // The bundle stays null until a profile is loaded. The current sex is passed as a
                // boolean: true only when the shown text equals "男" (male).
                Bundle bundle = null;
                if (userInfo != null) {
                    bundle = ActEditSex.createArguments(TextUtils.equals(mTvSex.getText().toString().trim(), "男"), "性别");
                }
                startActivityForResultWithBundle(ActEditSex.class, REQ_SEX, bundle);
            } else if (view.getId() == R.id.ll_birthday) {

                Bundle args = new Bundle();
                // The birthday editor gets the request code under "birthday" and the currently
                // shown date under "_tag".
                args.putInt("birthday", REQ_BIRTHDAY);
                args.putString("_tag", mTvBirthday.getText().toString().trim());
                args.putString("title", "出生日期");
                args.putBoolean("is_litter_than_today", true);
                startActivityForResultWithBundle(ActEditDate.class, REQ_BIRTHDAY, args);
            } else if (view.getId() == R.id.ll_address) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "常出没地");
                bundle.putInt("address", REQ_ADDRESS);
                // The current address is sent only when it is non-empty, so an editor with nothing
                // prefilled opens fresh.
                if (!TextUtils.isEmpty(usualAddress)) {
                    bundle.putString("_tag", usualAddress);
                }
                startActivityForResultWithBundle(ActChooseCity.class, REQ_ADDRESS, bundle);
            } else if (view.getId() == R.id.ll_tag) {
                Bundle mBundle = new Bundle();
                // A null or empty tag list leaves "_tag" out of the bundle altogether.
                if (tags != null && !tags.isEmpty()) {
                    mBundle.putStringArrayList("_tag", tags);
                }
                startActivityForResultWithBundle(ActEditTag.class, REQ_TAG, mBundle);
            } else if (view.getId() == R.id.ll_nickName) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "昵称");
                bundle2.putBoolean("is_single", true);
                bundle2.putInt("max_size", MAX_NICKNAME_SIZE);
                // The editor is prefilled only when the loaded profile has a nickname, and it
                // takes the shown text, which may already reflect a later edit.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                    bundle2.putString("content", mTvNickName.getText().toString().trim());
                }
                startActivityForResultWithBundle(ActEditText.class, REQ_NICKNAME, bundle2);
            }
        }
    }

    /**
     * 我的信息
     */
    private void loadUserInfo() {
        // The uid is added without quotes, so it goes out as a JSON number.
        String rawString = "{\"cmd\":\"user_get_info\",\"uid\":" + UserPrefs.getUid() + ",\"vm\":0}";
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", rawString, "application/json",
                new CachingResponseHandler.ResponseCallback() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        showReload();
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCached) {
                        // Content is shown even when ret is non-zero; only ret 0 replaces
                        // userInfo, refreshes the views and stores the profile in UserPrefs.
                        showContent();
                        UserInfoRes mUserInfo = (UserInfoRes) data;
                        if (mUserInfo.getRet() == 0) {
                            userInfo = mUserInfo;
                            bindUserInfo();
                            UserPrefs.saveUserInfo(mUserInfo);
                        } else {
                            AppUtil.makeToast("请求失败");
                        }
                    }

                }, UserInfoRes.class);

    }

    private void bindUserInfo() {
        // Both image caches are cleared for the avatar URL first, so displayImage fetches a fresh
        // copy instead of an older stored avatar.
        cacheUserIcon(AppUtil.getImageUrl(ImageType.USER_ICON, UserPrefs.getUid()));
        ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(ImageType.USER_ICON, UserPrefs.getUid()),
                mIvHead, imageOptions);
        // Only an 8-character yyyyMMdd value is shown, e.g. "19900512" becomes "1990-05-12". Any
        // other length leaves the previous text.
        if (userInfo.getBirthday().length() == 8) {
            mTvBirthday.setText(formatBirthday(userInfo.getBirthday()));
        }
        mTvNickName.setText(userInfo.getNickname());
        mTvSex.setText(userInfo.getSex());
        // Province and city become "Guangdong Shenzhen". With only a city it becomes " Shenzhen"
        // with a leading space, which updateUserInfo later splits into an empty province and the
        // city.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            builder.append(userInfo.getProvince());
        }
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            builder.append(" " + userInfo.getCity());
        }
        usualAddress = builder.toString();
        mTvUsualAddress.setText(usualAddress);
        showTags(userInfo.getLabels());

    }

    /**
     * 显示标签
     */
    private void showTags(ArrayList<String> dataTags) {
        tags = dataTags;
        // Old tag views are removed first, so calling this again replaces the tags instead of
        // adding to them.
        mCvTagContainer.removeAllViews();
        if (tags != null && !tags.isEmpty()) {
            for (String item : tags) {
                // Inflating with attachToRoot false gives the tag the container's layout params.
                // addView then attaches it.
                TextView tag = (TextView) LayoutInflater.from(ActMyUserInfo.this).inflate(R.layout.item_sign_user,
                        mCvTagContainer
                        , false);
                tag.setText(item);
                mCvTagContainer.addView(tag);
            }
        }
    }

    /**
     * 格式化生日日期
     *
     * @param birthday yyyyMMdd
     */
    private String formatBirthday(String birthday) {
        // Assumes at least 8 characters; bindUserInfo checks the length before calling.
        StringBuilder builder = new StringBuilder();
        builder.append(birthday.substring(0, 4)).append("-").
                append(birthday.substring(4, 6)).append("-").append(birthday.substring(6, 8));
        return builder.toString();
    }

    // 从缓存和硬盘中清除指定的头像图片
    private void cacheUserIcon(String uri) {
        // Removes the URL's entry from both the memory and disk caches of ImageLoader and stores
        // nothing.
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled editor, skips every branch.
        if (data != null) {
            // 1004: ActCamera 返回照片的结果码
            if (requestCode == REQ_HEAD_ICON && resultCode == ActCamera.RESULT_PHOTO_PATH) {
                // The avatar is uploaded as soon as a non-empty path comes back. The path is kept
                // so onDestroy can delete the file.
                String path = data.getStringExtra("photo_path");
                if (!TextUtils.isEmpty(path)) {
                    localPhotoPath = path;
                    uploadAvatar(path);
                }

            } else if (requestCode == REQ_USER_INFO && resultCode == RESULT_OK) {
                mTvSex.setText(data.getStringExtra("sex"));
                mTvBirthday.setText(data.getStringExtra("birthday"));
                mTvUsualAddress.setText(data.getStringExtra("address"));
                mTvSign.setText(data.getStringExtra("sign"));
            } else if (resultCode == RESULT_OK && requestCode == REQ_SEX) {
                String sex = data.getStringExtra("_sex");
                mTvSex.setText(sex);
                // The new sex is shown before the request is sent, so the label keeps it even if
                // the update then fails.
                updateUserInfo("sex", sex, REQ_SEX);
            } else if (resultCode == RESULT_OK && requestCode == REQ_BIRTHDAY) {
                // The date comes back under "_brithday" as yyyy-MM-dd. Dashes are stripped to get
                // the server's yyyyMMdd, e.g. "1990-05-12" becomes "19900512".
                String birthday = data.getStringExtra("_brithday");
                mTvBirthday.setText(birthday);
                birthday = birthday.replace("-", "");
                updateUserInfo("birthday", birthday, REQ_BIRTHDAY);
            } else if (resultCode == RESULT_OK && requestCode == REQ_TAG) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("_tag");
                // Tags are only redrawn and marked as changed here; no request is sent.
                showTags(stringArrayListExtra);
                hasChanged = true;
            } else if (resultCode == RESULT_OK && requestCode == REQ_NICKNAME) {
                String nickName = data.getStringExtra("content");
                mTvNickName.setText(nickName);
                updateUserInfo("nickname", nickName, REQ_NICKNAME);
            } else if (resultCode == RESULT_OK && requestCode == REQ_ADDRESS) {
                // 修改常出没地
                usualAddress = data.getStringExtra("content");
                mTvUsualAddress.setText(usualAddress);
                // The key is null because the address branch of updateUserInfo builds its body
                // from the value alone.
                updateUserInfo(null, usualAddress, REQ_ADDRESS);
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param key        字段名
     * @param value      字段值
     * @param requestKey 判定请求回调标识
     */
    private void updateUserInfo(String key, final String value, final int requestKey) {
        //Post的参数体
        String rawString = null;
        // The birthday body is built by string concatenation. Other plain fields go through
        // JSONObject below, which quotes and escapes the value.
        if (requestKey == REQ_BIRTHDAY) {
            rawString = "{\"cmd\":\"user_update_info\",\"" + key + "\":\"" + value + "\"}";
        } else if (requestKey == REQ_ADDRESS) {
            // 修改常出没地
            String province = "";
            String city = "";
            if (!TextUtils.isEmpty(value)) {
                // Splitting "Guangdong Shenzhen" gives province "Guangdong" and city "Shenzhen". A
                // single word sets only the province, and an empty value leaves both empty.
                String[] split = value.split(" ");
                if (split.length > 0) {
                    province = split[0];
                }
                if (split.length > 1) {
                    city = split[1];
                }
            }

            // UserAddrees produces the JSON body from the command name, province and city.
            rawString = new UserAddrees("user_update_info", province, city).toJson();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", "user_update_info");
                jsonObject.put(key, value);
                rawString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unlike the other calls to this dispatcher, no response class is passed, and onSuccess
        // does not read the data.
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", rawString, "application/json",
                new CachingResponseHandler.ResponseCallback() {

                    @Override
                    public void onFinish() {
                        mBar.setLoading(true);
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        mBar.setLoading(false);
                        ErrorHandler.getInstance().handle(ActMyUserInfo.this, error.type, error.message, "修改失败");
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCached) {
                        // Only a successful request marks the profile as changed; a nickname is
                        // also saved locally so other screens can read it from UserPrefs.
                        hasChanged = true;
                        if (requestKey == REQ_NICKNAME) {
                            UserPrefs.putString("_nickname", value);
                        }
                        mBar.setLoading(false);
                    }
                });

    }

    /**
     * 上传头像
     */

    private void uploadAvatar(String path) {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("hxpath", "user"));
        RequestParams params = null;
        // The file name depends only on the uid, so each upload by the same user uses the same
        // name.
        String nameFile = "icon_" + AppUtil.md5("example" + UserPrefs.getUid()) + ".jpg";
        try {
            // Paths and names are parallel arrays matched by index. If building the params throws,
            // params stays null.
            params = ReqParams.uploadFile(new String[]{path}, new String[]{
                    nameFile
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(ApiUrls.buildV2Url("upload"), headers, params,
                new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(String message) {
                        hideProgress();
                        if (!TextUtils.isEmpty(message)) {
                            AppUtil.makeToast(message);
                        } else {
                            AppUtil.makeToast("上传失败");
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        hideProgress();
                        // The response arrives as a raw string. The first returned file's filename
                        // is the relative path that updateAvatarUrl stores.
                        UploadFileRes model = AppUtil.parseObject((String) data, UploadFileRes.class);
                        if (model != null) {
                            if (model.getFiles() != null && model.getFiles().size() > 0) {
                                updateAvatarUrl(model.getFiles().get(0).getFilename());
                            }
                        }
                    }
                });
    }

    /**
     * 往服务器写入头像地址
     *
     * @param avatarUrl 相对地址
     */
    private void updateAvatarUrl(final String avatarUrl) {
        // The relative avatar path is put into the JSON body by concatenation, without escaping.
        String rawString = "{\"cmd\":\"user_update_info\",\"icon\":\"" + avatarUrl + "\"}";

        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", rawString, "application/json",
                new CachingResponseHandler.ResponseCallback() {

                    @Override
                    public void onFinish() {
                        showProgress();
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        hideProgress();
                        ErrorHandler.getInstance().handle(ActMyUserInfo.this, error.type, error.message, "修改失败");
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCached) {
                        hideProgress();
                        // 清除本地头像图片的缓存
                        cacheUserIcon(ApiUrls.buildDataUrl(avatarUrl));
                        ImageLoader.getInstance().displayImage(ApiUrls
                                .buildDataUrl(avatarUrl), mIvHead, imageOptions);
                        hasChanged = true;
                        AppUtil.makeToast("修改头像成功");
                    }

                }, CommRes.class);
    }

    @Override
    public void finish() {
        // The result is RESULT_OK on every exit, including back navigation. Callers tell whether
        // to refresh only from is_refresh.
        Intent data = new Intent();
        data.putExtra("is_refresh", hasChanged);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and removes the camera photo whose path was recorded
        // in onActivityResult.
        AppUtil.deleteLocalFile(localPhotoPath);
    }
}
