/*
 * A push message: a type, title, text, a sid String, a nickname, rid and dbid, with no logic.
 */
package com.alnevex.base.http.entity;

import java.io.Serializable;

/**
 * 推送消息. dbid is the id of the stored MessageBean.
 */
public class PushMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * msgtype has only a getter, so outside this class it can be read but not set.
     */
    private int msgtype;
    private String title;
    private String msg;
    /**
     * A String here, while BusinessValidatePwdReq and ExpenseRecordReq keep sid as a long, so
     * moving it between them needs converting.
     */
    private String sid;
    private String nickname;
    private long rid;
    /**
     * dbid has a setter but no getter, so other code can write it but cannot read it back through
     * this class.
     */
    private int dbid;

    public int getMsgtype() {
        return msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setDbid(int dbid) {
        this.dbid = dbid;
    }
}
