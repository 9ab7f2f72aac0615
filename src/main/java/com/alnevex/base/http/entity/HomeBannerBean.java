package com.alnevex.base.http.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class HomeBannerBean {
    private String img;

    private int opt;

    /**
     * opt
     * 0: 参数为 string 广告的链接地址
     * 1: 参数为 long, 应用的 iid
     * 2: 参数为 long, 商圈的 zid
     * 3: 参数为 object
     *  {
     *      type : int ; // 类型 0: 是应用; 1: 是打折; 2: 是活动; 3:是外链
     *      iid : long ; // 如果 type 是 0,1,2 则是 iid
     *      url : string ; // 如果 type 是 3, 则是图片指向链接地址
     *  }
     *   -1 表示该功能无效，
     */
    private Object param;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    /**
     * Returns null when img is missing or empty, so callers must skip null results.
     */
    public static HomeBannerBean jsonToThis(JSONObject json) {
        HomeBannerBean bean = null;
        String img = json.optString("img");

        if (!TextUtils.isEmpty(img)) {
            // opt defaults to -1 when absent or not numeric. Any value outside 0 to 3 leaves param
            // null, so the banner has no action.
            int opt = json.optInt("opt", -1);

            bean = new HomeBannerBean();
            bean.setImg(img);
            bean.setOpt(opt);
            switch (opt) {
                case 0:
                    // optString yields an empty string rather than null when param is missing.
                    bean.setParam(json.optString("param"));
                    break;
                case 1:
                case 2:
                    // opt 1 is an iid and opt 2 a zid; optLong yields 0 when param is missing or
                    // not numeric, so 0 is not a real id.
                    bean.setParam(json.optLong("param"));
                    break;
                case 3:
                    // Null when param is not a JSON object; readers of type, iid or url must check
                    // it first.
                    bean.setParam(json.optJSONObject("param"));
                    break;
            }
        }

        return bean;
    }
}
