/*
 * A local message record: an int id, the receiver and sender details, a type, the text, extra
 * data, two time strings and two status ints. Fields are plain, with no logic; rpStatus has a
 * setter but no getter.
 */
package com.alnevex.base.http.entity;

import java.io.Serializable;

/**
 * 本地消息 (kept in the message database). Passed in extras as a Serializable.
 */
public class MessageBean implements Serializable {
    /**
     * Fixed at 1L; changing it makes copies serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * User ids are Strings here, while the network beans use a long uid, so moving values between
     * them needs parsing and formatting.
     */
    private String receiveUid;
    private String senderUid;
    private String senderNickname;
    private String senderAvatar;
    private int type;
    private String msg;
    /**
     * A free-form String; nothing in this class parses it.
     */
    private String extData;
    /**
     * ctime and utime are Strings, not longs as in the network beans, and this class sets no
     * format for them.
     */
    private String ctime;
    private String utime;
    /**
     * readStatus and rpStatus are plain ints with no named values defined here, and both start at
     * 0 on a new object.
     */
    private int readStatus;
    private int rpStatus;

    public MessageBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setRpStatus(int rpStatus) {
        this.rpStatus = rpStatus;
    }
}
