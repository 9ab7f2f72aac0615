/*
 * Response extending CommRes with a single record: the long fields rid, vtime, n_get, n_per and
 * second, a nested Store holding a name and an icon, and a webad string.
 */
package com.alnevex.base.http.entity;

public class UserGetRdpRes extends CommRes{
    private long rid;//红包的id
    /**
     * Unless a setter assigns them, these primitive longs hold 0, while store and webad hold null.
     */
    private long vtime;
    private long n_get;
    private long n_per;
    private long second;
    private Store store; //商圈信息
    private String webad; //关联的红包广告 URL

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getVtime() {
        return vtime;
    }

    public void setVtime(long vtime) {
        this.vtime = vtime;
    }

    public long getN_get() {
        return n_get;
    }

    public void setN_get(long n_get) {
        this.n_get = n_get;
    }

    public long getN_per() {
        return n_per;
    }

    public void setN_per(long n_per) {
        this.n_per = n_per;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * Returns null if no Store has been set, so reading its name or icon needs a null check first.
     */
    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public String getWebad() {
        return webad;
    }

    public void setWebad(String webad) {
        this.webad = webad;
    }


    /**
     * Plain nested holder for the store field; both of its strings are null until set.
     */
    public static class Store{
        private String name; //商圈的名称
        private String icon; //商圈的图片，URL 地址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
