package com.alnevex.base.http.entity;

/**
 * 生成微信支付订单: type 1 user gold, 2 store balance; id is the uid or sid.
 */
public class GenerateWeixinPayOrderInfoReq extends CommReq {
    private String cmd;
    private int type;
    private long id;
    private String nickname;
    private float num;

    public GenerateWeixinPayOrderInfoReq(String cmd, int type, long id, String nickname, float num) {
        this.cmd = cmd;
        this.type = type;
        this.id = id;
        this.nickname = nickname;
        this.num = num;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }
}
