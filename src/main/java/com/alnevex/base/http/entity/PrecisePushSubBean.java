/*
 * A named tag with a selected flag, both settable.
 */
package com.alnevex.base.http.entity;

/**
 * 精准推送标签
 */
public class PrecisePushSubBean {
    private String name;
    /**
     * false on a new object until setSel(true) is called.
     */
    private boolean sel;

    public PrecisePushSubBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
