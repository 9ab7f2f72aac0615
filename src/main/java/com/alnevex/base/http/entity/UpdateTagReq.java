/*
 * Request payload carrying a command and the user's new label list, both filled by the
 * constructor.
 */
package com.alnevex.base.http.entity;

import java.util.ArrayList;

/**
 * 更新用户标签
 */
public class UpdateTagReq extends CommReq {
    private String cmd;
    /**
     * The constructor stores the caller's own list, so changes to that list after construction
     * appear here too.
     */
    private ArrayList<String> labels;

    public UpdateTagReq(String cmd, ArrayList<String> labels) {
        this.cmd = cmd;
        this.labels = labels;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }
}
