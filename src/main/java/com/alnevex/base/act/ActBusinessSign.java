/*
 * A merchant uses this screen to set up a check-in reward system and to turn it on or off.
 * loadSignInfo fetches the current settings into signInfo, and bindSignInfo fills the counts,
 * amounts, button label, icon and cover. It also picks the control button state from status 0 (can
 * be opened), 1 (under review) or 2 (can be closed). Opening runs through validateAndEnableSign, a
 * confirm dialog, an upload of any newly captured local images in uploadImagesThenEnable, and then
 * changeSignStatus, which sets the new status from the reply. signInfo, btnIconPath and coverPath
 * are the state shared by these steps. A layout listener swaps between a floating and an inline
 * control button as the scroll view's height changes.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ReqParams;
import com.alnevex.base.http.entity.SignInfoRes;
import com.alnevex.base.http.entity.StoreChgAttendReq;
import com.alnevex.base.http.entity.UploadFileRes;
import com.alnevex.base.view.CommonTipsView;
import com.alnevex.base.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class ActBusinessSign extends BaseActivity {

  /**
   * The amount limits are in yuan and are multiplied by 100 before each comparison with fen
   * values, so the total must fall between 1000 and 10000000 fen.
   */
  private static final int MAX_ACTIVITY_YUAN = 100000;
  private static final int MIN_ACTIVITY_YUAN = 10;
  private static final int MIN_FOLLOW_YUAN = 10;
  /**
   * This is the lower bound for the follower check-in amount, and MIN_NORMAL_YUAN is the one for
   * ordinary users; both work out to 10 fen after multiplying by 100.
   */
  private static final float MIN_SIGN_YUAN = 0.1f;
  private static final float MIN_NORMAL_YUAN = 0.1f;
  private static final int MAX_EVERY_YUAN = 10;


  @Bind(R.id.tv_buttonName)
  TextView mTvButtonName;
  @Bind(R.id.iv_buttonIcon)
  ImageView mIvButtonImage;
  @Bind(R.id.iv_advertImage)
  ImageView mIvAdvertImage;
  @Bind(R.id.tv_sign_sum)
  TextView mTvSignSum;
  @Bind(R.id.tv_sign_sum_today)
  TextView mTvSignSumToday;
  @Bind(R.id.ed_totalPrice)
  EditText mEdTotalPrice;
  @Bind(R.id.ed_everyPrice)
  EditText mEdEveryPrice;
  @Bind(R.id.ed_follow_price)
  EditText mEdFollowPrice;
  @Bind(R.id.btn_control)
  Button mBtnControl;
  @Bind(R.id.v_cover_click)
  View mVCoverClick;
  @Bind(R.id.cv_commonTipsView)
  CommonTipsView mCommonTipsView;
  @Bind(R.id.ll_btnContainerTemp)
  LinearLayout mLlBtnContainerTemp;
  @Bind(R.id.ll_content)
  LinearLayout mLlContent;
  @Bind(R.id.btn_controlTemp)
  Button mBtnControlTemp;
  @Bind(R.id.sv_content)
  ScrollView mSvContent;

  /**
   * Request codes route each picker's result in onActivityResult: 1005 for the icon camera, 1006
   * for the button name editor, 1007 for the cover camera.
   */
  private final int REQUEST_ICON_CAMERA = 1005;
  private final int REQUEST_EDIT_BUTTON_NAME = 1006;
  private final int REQUEST_COVER_CAMERA = 1007;
  private final int REQUEST_UNUSED = 1008;
  private final String OPEN_SIGN_TEXT = "开启签到系统";
  private final String CLOSE_SIGN_TEXT = "关闭签到系统";
  private final String REVIEWING_TEXT = "正在审核中";
  /**
   * This is null until the first load succeeds; the control and cover clicks do nothing while it
   * is null.
   */
  private SignInfoRes signInfo;
  /**
   * Set from the launch extras, and left at -1 when the key is missing; any negative value makes
   * the opening check report an insufficient balance.
   */
  private long accountBalance;
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  /**
   * lastScrollHeight is the scroll view height last acted on, and fullScrollHeight is its height
   * at the first layout, taken to be the height with no keyboard shown.
   */
  private int lastScrollHeight;
  private int fullScrollHeight;
  /**
   * These hold either a value returned by the server or a local file path starting with "/"; a
   * leading "/" is what marks an image as needing upload before opening.
   */
  private String btnIconPath;
  private String coverPath;

  /**
   * The key written here must match the one initView reads, or the balance stays at its -1
   * default.
   */
  public static Bundle newArguments(long accountBalance) {
    Bundle bundle = new Bundle();
    bundle.putLong("account_balance", accountBalance);
    return bundle;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_business_sign);
    initView();
  }

  private void initView() {
    navigationBar.setTitle("签到系统");
    setTitleGravity(TitleGravity.LEFT);
    Bundle arguments = getIntent().getExtras();
    if (arguments != null) {
      accountBalance = arguments.getLong("account_balance", -1);
    }
    setReloadClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadSignInfo();
      }
    });
    // Loading starts right away; the reload listener above calls the same method again after
    // showReload has been shown on an error.
    loadSignInfo();
    // When the scroll view is back to its full height (keyboard hidden) the floating button is shown,
    // otherwise the inline button container is used.
    globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Layout passes that do not change the height are ignored, so the fade-in animation runs
        // only once for each change of height.
        if (lastScrollHeight != mSvContent.getMeasuredHeight()) {
          lastScrollHeight = mSvContent.getMeasuredHeight();
          if (lastScrollHeight == fullScrollHeight) {
            mBtnControl.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(ActBusinessSign.this, android.R.anim.fade_in);
            mBtnControl.startAnimation(animation);
            mLlBtnContainerTemp.setVisibility(View.GONE);
            // A 70dp bottom padding keeps the floating button from covering the end of the
            // content; the inline container needs no padding.
            mLlContent.setPadding(0, 0, 0, AppUtil.dp2px(ActBusinessSign.this, 70));
          } else {
            mBtnControl.setVisibility(View.GONE);
            mLlBtnContainerTemp.setVisibility(View.VISIBLE);
            mLlContent.setPadding(0, 0, 0, 0);
          }
        }

      }
    };

    // This one-shot listener removes itself on the first layout, records the full height, and only
    // then registers globalLayoutListener. The order matters: the height comparison needs
    // fullScrollHeight set first, or it would compare against 0.
    mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The remove method was renamed at API 16, so the older name is used on older devices.
        if (Build.VERSION.SDK_INT < 16) {
          mSvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        fullScrollHeight = mSvContent.getMeasuredHeight();
        lastScrollHeight = fullScrollHeight;
        mSvContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The second listener has to be removed here because it stays registered for the life of the
    // view tree.
    if (Build.VERSION.SDK_INT < 16) {
      mSvContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
    } else {
      mSvContent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    // Both current image paths, whether local captures or server values, are passed to
    // deleteLocalFile when the screen is destroyed.
    AppUtil.deleteLocalFile(btnIconPath);
    AppUtil.deleteLocalFile(coverPath);
  }


  @OnClick( {
      R.id.btn_control, R.id.btn_controlTemp, R.id.iv_advertImage,
      R.id.tv_buttonName, R.id.iv_buttonIcon, R.id.v_cover_click

  }) @Override public void onClick(View v) {
    super.onClick(v);
    Bundle arguments;
    switch (v.getId()) {
      case R.id.iv_buttonIcon:
        arguments = new Bundle();
        // A 128 by 128 aspect is asked for so the cropped icon comes back square; the cover
        // request turns cropping off instead.
        arguments.putInt("aspect_x", 128);
        arguments.putInt("aspect_y", 128);
        startActivityForResultWithBundle(ActCamera.class, REQUEST_ICON_CAMERA, arguments);
        break;
      case R.id.tv_buttonName:
        arguments = new Bundle();
        arguments.putString("title", "按钮文字");
        arguments.putString("content", mTvButtonName.getText().toString().trim());
        arguments.putBoolean("is_single", true);
        // Caps the button label at 6 characters in the single-line editor.
        arguments.putInt("max_size", 6);
        startActivityForResultWithBundle(ActEditText.class, REQUEST_EDIT_BUTTON_NAME, arguments);
        break;
      case R.id.iv_advertImage:
        arguments = new Bundle();
        arguments.putBoolean("iscrop", false);
        startActivityForResultWithBundle(ActCamera.class, REQUEST_COVER_CAMERA, arguments);
        break;

      case R.id.btn_controlTemp:
      case R.id.btn_control:
        if (signInfo != null) {
          // Status 1 (under review) has no case, so taps do nothing; setControlButton also
          // disables both buttons in that state.
          switch (signInfo.getStatus()) {
            case 0: // 开启签到系统
              validateAndEnableSign();
              break;
            case 2: // 关闭签到系统
              // Closing sends only status 0, so the -1 amounts are placeholders that
              // changeSignStatus never reads.
              changeSignStatus(0, -1, -1, -1);
              break;
          }
        }
        break;
      case R.id.v_cover_click:
        // The overlay covers the inputs whenever status is 1 or 2. The hint only shows for status
        // 2, and the double-click check stops repeated toasts.
        if (!AppUtil.isDoubleClick() && signInfo != null && signInfo.getStatus() == 2) {
          AppUtil.makeToast("请关闭签到系统后编辑");
        }

        break;
    }
  }

  /**
   * The amount in fen, rounded to the nearest one, so 0.29 yuan gives 29 fen. Text that is not a
   * number shows the message and gives null.
   */
  private static Long toFen(EditText amount, String message) {
    try {
      return Math.round(Double.parseDouble(amount.getText().toString()) * 100d);
    } catch (NumberFormatException e) {
      AppUtil.makeToast(message);
      return null;
    }
  }

  /**
   * Checks the amounts in order (total present, within balance, within range, per-check-in amounts
   * present and within range), then confirms and starts enabling. Text that is not a number is
   * reported like a missing amount.
   */
  private void validateAndEnableSign() {
    if (TextUtils.isEmpty(mEdTotalPrice.getText().toString())) {
      AppUtil.makeToast("请输入活动金额");
      return;
    }
    final Long totalFen = toFen(mEdTotalPrice, "请输入活动金额");
    if (totalFen == null) return;

    // A negative balance (key missing) or a total above the balance both go to the
    // insufficient-balance branch at the end. For example, with a balance of 5000 and a total of
    // 60.00 yuan, totalFen is 6000, which fails this test.
    if (accountBalance >= 0 && totalFen <= accountBalance) {

      if (totalFen < MIN_ACTIVITY_YUAN * 100 || totalFen > MAX_ACTIVITY_YUAN * 100) {
        AppUtil.makeToastWithDuration(String.format("活动总金额不正确（%d元-%d元）", MIN_ACTIVITY_YUAN, MAX_ACTIVITY_YUAN),
            Toast.LENGTH_LONG);
        return;
      }

      if (TextUtils.isEmpty(mEdEveryPrice.getText().toString())) {
        AppUtil.makeToast("请输入普通用户签到金额");
        return;
      }
      final Long everyFen = toFen(mEdEveryPrice, "请输入普通用户签到金额");
      if (everyFen == null) return;

      if (TextUtils.isEmpty(mEdFollowPrice.getText().toString())) {
        AppUtil.makeToast("请输入关注用户签到金额");
        return;
      }
      final Long followFen = toFen(mEdFollowPrice, "请输入关注用户签到金额");
      if (followFen == null) return;

      // Each per-check-in amount must not be larger than the total. For example, a total of 10
      // yuan (1000 fen) with a follower amount of 12 yuan (1200 fen) is rejected here before the
      // range checks.
      if (totalFen < everyFen || totalFen < followFen) {
        AppUtil.makeToast("签到金额不能大于活动金额");
        return;
      }

      // The allowed range is 10 to 1000 fen; an ordinary amount of 0.05 yuan gives 5 fen and is
      // rejected.
      if (everyFen < MIN_NORMAL_YUAN * 100 || everyFen > MAX_EVERY_YUAN * 100) {
        AppUtil.makeToastWithDuration(
            String.format("普通用户签到金额不正确（%.2f元-%d元）", MIN_NORMAL_YUAN, MAX_EVERY_YUAN),
            Toast.LENGTH_LONG);
        return;
      }

      if (followFen < MIN_SIGN_YUAN * 100 || followFen > MAX_EVERY_YUAN * 100) {
        AppUtil.makeToastWithDuration(
            String.format("粉丝签到金额不正确（%.2f元-%d元）", MIN_SIGN_YUAN, MAX_EVERY_YUAN),
            Toast.LENGTH_LONG);
        return;
      }


      ConfirmDialog dialog = new ConfirmDialog(this);
      dialog.setTitle2("签到管理");
      dialog.setMessage("确认开启签到系统？");
      dialog.setConfirmTextColor(Color.parseColor("#FF3000"));

      dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
        @Override public void onCancel() {
        }

        @Override public void onConfirm() {

          // The validated amounts are stored on signInfo before anything is sent, so the shown
          // settings match what is being requested even while the upload is still running.
          signInfo.setN_money(totalFen);
          signInfo.setN_base(everyFen);
          signInfo.setN_inc(followFen);

          // Only a path starting with "/" is a fresh local capture; server values are sent back as
          // they are by changeSignStatus.
          boolean isBtnLocalPath = !TextUtils.isEmpty(btnIconPath) && btnIconPath.startsWith("/");
          boolean isCoverLocalPath = !TextUtils.isEmpty(coverPath) && coverPath.startsWith("/");

          if (isBtnLocalPath || isCoverLocalPath) {
            uploadImagesThenEnable(totalFen, everyFen, followFen);
          } else {
            showProgress();
            // Without new images, the request goes out after a fixed 2 second delay with the
            // progress indicator already shown; the upload path waits the same delay after its
            // upload succeeds.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                changeSignStatus(1, totalFen, everyFen, followFen);
              }
            }, 2000);

          }

        }
      });
      dialog.show();
    } else {
      AppUtil.makeToast("账户余额不足");
    }


  }

  private void loadSignInfo() {

    // The store id is joined into the JSON body as a raw number, not a quoted string.
    String reqBody = "{\"cmd\":\"store_get_attendance\",\"sid\":" + UserPrefs.getBusinessId() + "}";

    CachedRequestDispatcher.getInstance().send("http://api.signapp.example:9012/v2/userapi", reqBody, "application/json",
        new CachingResponseHandler.ResponseCallback() {
          @Override public void onFinish() {
          }

          @Override public void onError(CachingResponseHandler.ResponseError error) {
            showReload();
          }

          // The callback's cache flag is not checked, so a cached reply and a fresh one fill the
          // views the same way.
          @Override public void onSuccess(Object respDataObj, boolean isCache) {
            showContent();
            SignInfoRes data = (SignInfoRes) respDataObj;
            if (data != null) {
              ActBusinessSign.this.signInfo = data;
              bindSignInfo();
            } else {
              AppUtil.makeToast("获取信息失败");
            }
          }
        },
        SignInfoRes.class);
  }

  private void bindSignInfo() {
    mTvSignSum.setText(AppUtil.formatCount(signInfo.getN_sum()));
    mTvSignSumToday.setText(AppUtil.formatCount(signInfo.getN_daysum()));

    // The amounts are kept in fen and formatted for display; validateAndEnableSign turns the
    // edited text back into fen with toFen.
    mEdTotalPrice.setText(AppUtil.formatMoney(signInfo.getN_money()));
    mEdEveryPrice.setText(AppUtil.formatMoney(signInfo.getN_base()));
    mEdFollowPrice.setText(AppUtil.formatMoney(signInfo.getN_inc()));
    // Concatenating with an empty string shows a null name as the text "null" rather than
    // throwing.
    mTvButtonName.setText(signInfo.getBtnname() + "");

    switch (signInfo.getStatus()) {
      case 0: // 开启签到系统
        mVCoverClick.setVisibility(View.GONE);
        setControlButton(OPEN_SIGN_TEXT, true);
        // The server's message for status 0 is shown in the tips view, and the view is hidden when
        // there is no message.
        String retmessageText = signInfo.getRetmessage();
        if (!TextUtils.isEmpty(retmessageText)) {
          mCommonTipsView.setTipsInfo(retmessageText);
        } else {
          mCommonTipsView.setVisibility(View.GONE);
        }
        break;
      case 1: // 正在审核中
        mVCoverClick.setVisibility(View.VISIBLE);
        setControlButton(REVIEWING_TEXT, false);
        break;
      case 2: // 关闭签到系统
        mVCoverClick.setVisibility(View.VISIBLE);
        setControlButton(CLOSE_SIGN_TEXT, true);
        break;
    }
    // The server's icon and cover values are kept in the path fields, so opening again without new
    // images resends them unchanged.
    if (!TextUtils.isEmpty(signInfo.getBtnicon())) {
      btnIconPath = signInfo.getBtnicon();
      ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(btnIconPath), mIvButtonImage,
          DisplayOptionsFactory.getDefault());
    }
    if (!TextUtils.isEmpty(signInfo.getCover())) {
      coverPath = signInfo.getCover();
      ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(coverPath), mIvAdvertImage);
    }
  }

  /**
   * Both the floating and the inline control button are kept in the same state, because the layout
   * listener may show either one.
   */
  private void setControlButton(String txt, boolean enable) {
    mBtnControl.setText(txt);
    mBtnControl.setEnabled(enable);
    mBtnControlTemp.setText(txt);
    mBtnControlTemp.setEnabled(enable);
  }


  /**
   * The three amounts are read only when status is 1 (open). Status 0 builds a close request that
   * carries just the store id and status.
   */
  private void changeSignStatus(final int status, final long totalFen, final long everyFen, final long followFen) {
    StoreChgAttendReq reqData = new StoreChgAttendReq("store_chg_attendance");
    reqData.setSid(UserPrefs.getBusinessId());
    if (status == 1) {//开
      reqData.setStatus(1);
      reqData.setBtnicon(btnIconPath);
      reqData.setCover(coverPath);
      String btnName = mTvButtonName.getText().toString();
      // An empty label is left out of the request rather than sent as an empty string.
      if (!TextUtils.isEmpty(btnName)) {
        reqData.setBtnname(btnName);
      }

      reqData.setN_money(totalFen);
      reqData.setN_base(everyFen);
      reqData.setN_inc(followFen);
    } else {  //关
      reqData.setStatus(0);
    }
    CachedRequestDispatcher.getInstance().send("http://api.signapp.example:9012/v2/userapi", reqData.toJson(), "application/json",
        new CachingResponseHandler.ResponseCallback() {
          @Override
          public void onFinish() {
          }

          @Override
          public void onError(CachingResponseHandler.ResponseError error) {
            hideProgress();
            ErrorHandler.getInstance().handle(ActBusinessSign.this, error.type, error.message, "操作失败");
          }

          @Override
          public void onSuccess(Object respDataObj, boolean isCache) {
            JSONObject json = null;
            int res_status = -1;
            try {
              json = new JSONObject(respDataObj.toString());
              // A reply that cannot be parsed, or that has no status field, leaves res_status at
              // -1, which the open branch below treats as under review.
              res_status = json.optInt("status", -1);
            } catch (Exception e) {
              e.printStackTrace();
            }


            if (status == 1) {//开

              mVCoverClick.setVisibility(View.VISIBLE);
              // The inputs are rewritten from the fen values actually sent, and their focus is
              // cleared so the keyboard state no longer affects the inline button.
              mEdTotalPrice.setText(AppUtil.formatMoney(totalFen));
              mEdEveryPrice.setText(AppUtil.formatMoney(everyFen));
              mEdFollowPrice.setText(AppUtil.formatMoney(followFen));
              mEdTotalPrice.clearFocus();
              mEdEveryPrice.clearFocus();
              mEdFollowPrice.clearFocus();

              // A reply status of 2 means the system was approved at once and can be closed now;
              // any other value leaves it disabled as under review.
              if (res_status == 2) { //直接审核通过了
                signInfo.setStatus(2);
                setControlButton(CLOSE_SIGN_TEXT, true);
              } else {
                signInfo.setStatus(1);
                setControlButton(REVIEWING_TEXT, false);
              }
            } else {  //关
              mVCoverClick.setVisibility(View.GONE);
              signInfo.setStatus(0);
              AppUtil.makeToast("关闭成功");
              setControlButton(OPEN_SIGN_TEXT, true);
            }
            hideProgress();
          }
        });
  }


  private void uploadImagesThenEnable(final long totalFen, final long everyFen, final long followFen) {
    List<Header> headers = new ArrayList<>();
    headers.add(new BasicHeader("hxpath", "store"));

    // When a new local cover replaces a server cover, the old server value goes in a header so the
    // server can drop it along with this upload.
    if (!TextUtils.isEmpty(signInfo.getCover()) && !TextUtils.isEmpty(coverPath) && coverPath.startsWith("/")) {
      headers.add(new BasicHeader("hxremoved", signInfo.getCover()));
    }

    RequestParams params = null;
    List<String> targets = new ArrayList<>();
    List<String> names = new ArrayList<>();
    // The icon name is built from the store id and the current time, and the cover gets a random
    // UUID name, so repeated uploads do not reuse a file name.
    String localFileBtn = "sign_bg_" + UserPrefs.getBusinessId() + "_" + System.currentTimeMillis() + ".jpg";
    String localFileCover = UUID.randomUUID().toString() + ".jpg";
    // The icon is always added before the cover, and onSuccess relies on this order to map the
    // returned files back.
    if (!TextUtils.isEmpty(btnIconPath) && btnIconPath.startsWith("/")) {
      targets.add(btnIconPath);
      names.add(localFileBtn);
    }
    if (!TextUtils.isEmpty(coverPath) && coverPath.startsWith("/")) {
      targets.add(coverPath);
      names.add(localFileCover);
    }
    // Returning early here means no request and no status change; validateAndEnableSign only calls
    // this when at least one local path exists.
    if (targets.size() == 0) {
      return;
    }

    try {
      params = ReqParams.uploadFile(
          targets.toArray(new String[targets.size()]),
          names.toArray(new String[names.size()])
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
    ApiClient.getInstance().post(
        ApiUrls.buildV2Url("upload"),
        headers,
        params,
        new ApiClient.ApiCallback() {
          @Override
          public void onFinish() {
            showProgress();
          }

          @Override
          public void onError(String errMsg) {
            hideProgress();

            if (!TextUtils.isEmpty(errMsg)) {
              AppUtil.makeToast(errMsg);
            } else {
              AppUtil.makeToast("开启失败，请重试");
            }
          }

          @Override
          public void onSuccess(Object respData) {
            UploadFileRes data = AppUtil.parseObject(
                (String) respData, UploadFileRes.class);
            if (data != null && data.getFiles() != null && data.getFiles().size() > 0) {
              // Two files come back in the same order they were sent, so index 0 is the icon and
              // index 1 the cover. With a single file, whichever path is still local is the one
              // that was uploaded, and the icon is checked first to match the sending order.
              if (data.getFiles().size() == 2) {
                btnIconPath = data.getFiles().get(0).getFilename();
                coverPath = data.getFiles().get(1).getFilename();
              } else {
                if (!TextUtils.isEmpty(btnIconPath) && btnIconPath.startsWith("/")) {
                  btnIconPath = data.getFiles().get(0).getFilename();
                } else {
                  coverPath = data.getFiles().get(0).getFilename();
                }
              }

              // Status changes only after the returned names have replaced the local paths, so the
              // open request sends server file names.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  changeSignStatus(1, totalFen, everyFen, followFen);
                }
              }, 2000);
            } else {
              // A reply with no files counts as a failure; the amounts already stored on signInfo
              // stay, and the user can retry.
              AppUtil.makeToast("开启失败，请重试");
              hideProgress();
            }
          }
        });
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Besides RESULT_OK, the camera's own result code is accepted, since both cameras report
    // through it.
    if (resultCode != RESULT_OK && resultCode != ActCamera.RESULT_PHOTO_PATH) return;

    switch (requestCode) {
      case REQUEST_ICON_CAMERA: { // 图标相机
        btnIconPath = data.getStringExtra("photo_path");
        // The local capture is shown straight away; it is uploaded only when the system is opened.
        ImageLoader.getInstance().displayImage("file:///" + btnIconPath, mIvButtonImage,
            DisplayOptionsFactory.getDefault());


        break;
      }
      case REQUEST_EDIT_BUTTON_NAME: { // 修改图标名称
        String content = data.getStringExtra("content");
        mTvButtonName.setText(content);
        // The new name goes into signInfo too, but changeSignStatus reads the label from the
        // TextView.
        signInfo.setBtnname(content);
        break;
      }
      case REQUEST_COVER_CAMERA: {
        final String photo_path = data.getStringExtra("photo_path");

        // Compression and file writing run off the main thread; onPostExecute then sets coverPath
        // on the main thread, so the field is never written from the background.
        final AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
          @Override
          protected String doInBackground(String... params) {
            String targetPath = params[0];
            FileOutputStream fos = null;
            try {
              // The capture is scaled to fit a 640 by 960 box and written to a new timestamp-named
              // file. The original capture is deleted only after the write succeeds.
              byte[] bytes = ImageCompressor.compressImage(targetPath, 640, 960);
              String localPath = AppUtil.getLocalFilePath(System.currentTimeMillis() + ".jpg");
              fos = new FileOutputStream(new File(localPath));
              fos.write(bytes);
              AppUtil.deleteLocalFile(targetPath);
              return localPath;
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              if (fos != null) {
                try {
                  fos.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
            // Any failure in compressing or writing gives null, which onPostExecute reports as a
            // failed image without changing coverPath.
            return null;
          }


          @Override protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (TextUtils.isEmpty(path)) {
              AppUtil.makeToast("图片获取, 请重试...");
            } else {
              coverPath = path;
              ImageLoader.getInstance().displayImage("file:///" + path, mIvAdvertImage);

            }
          }


        };

        asyncTask.execute(photo_path);

      }
      break;
    }
  }
}
