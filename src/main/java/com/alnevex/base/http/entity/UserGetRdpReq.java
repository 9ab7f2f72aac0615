/*
 * Request extending CommReq that holds a cmd string and a ComRequestFilter, both set by the only
 * constructor and replaceable through setters.
 */
package com.alnevex.base.http.entity;

public class UserGetRdpReq  extends CommReq{
    private String cmd;

    private ComRequestFilter      filter;

    /**
     * Keeps both arguments as passed, including null.
     */
    public UserGetRdpReq(String cmd, ComRequestFilter filter) {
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
