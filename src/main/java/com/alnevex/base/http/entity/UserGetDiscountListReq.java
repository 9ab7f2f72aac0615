/*
 * Request extending CommReq that holds a cmd string and a ComRequestFilter, both passed to the
 * only constructor and replaceable later through the setters.
 */
package com.alnevex.base.http.entity;

public class UserGetDiscountListReq extends CommReq {
    private String cmd; // 请求命令
    private ComRequestFilter filter;     //商品品类的筛选数组

    /**
     * Stores both arguments as given, so a null filter stays null.
     */
    public UserGetDiscountListReq(String cmd, ComRequestFilter filter) {
        this.cmd = cmd;
        this.filter = filter;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public ComRequestFilter getFilter() {
        return filter;
    }

    public void setFilter(ComRequestFilter filter) {
        this.filter = filter;
    }
}
