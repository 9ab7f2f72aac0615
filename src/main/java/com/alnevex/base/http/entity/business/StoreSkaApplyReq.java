/*
 * Request body for a merchant's flash-sale activity application, built through one of two
 * constructors and then read through getters. The shorter constructor leaves imgs null. Neither
 * constructor sets weburl, so that field is only filled by setWeburl.
 */
package com.alnevex.base.http.entity.business;

import com.alnevex.base.http.entity.CommReq;

import java.util.List;

/**
 *    商家申请秒杀活动请求数据
 */
public class StoreSkaApplyReq extends CommReq {
    private String cmd;
    /**
     * applyid is a boxed Long, unlike the other identifiers, so it can hold null. The plain long
     * fields cannot, and they default to 0.
     */
    private Long applyid;
    private long sid;
    private long starttime;
    private long productid;
    private List<String> imgs;
    private String weburl;


    public StoreSkaApplyReq(String cmd, Long applyid, long sid, long starttime, long productid) {
        this.cmd = cmd;
        this.applyid = applyid;
        this.sid = sid;
        this.starttime = starttime;
        this.productid = productid;
    }

    /**
     * Same as the five-argument constructor, but it also keeps the given imgs list reference
     * itself, so later changes to that list show up in this request.
     */
    public StoreSkaApplyReq(String cmd, Long applyid, long sid, long starttime, long productid, List<String> imgs) {
        this.cmd = cmd;
        this.applyid = applyid;
        this.sid = sid;
        this.starttime = starttime;
        this.productid = productid;
        this.imgs = imgs;
    }

    public Long getApplyid() {
        return applyid;
    }

    public void setApplyid(Long applyid) {
        this.applyid = applyid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
