/*
 * Data holder for one product offered in the list: id, title, icon and price, each with a getter
 * and setter.
 */
package com.alnevex.base.http.entity.business;

/**
 * 可申请秒杀的商品
 */
public class SecKillProductInfoBean {
    private long productid;
    private String title;
    private String icon;
    /**
     * A long, so the price is a whole number here; this class does no scaling or formatting.
     */
    private long price;

    public SecKillProductInfoBean() {
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
