package com.alnevex.base.http.entity;

import java.util.List;

/**
 * 广告信息: imgs are the picture paths, url the page an ad opens.
 */
public class AdInfoBean {
    private List<String> imgs;
    private String url;

    /**
     * Returns the stored list itself, not a copy; editing it changes this bean.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
