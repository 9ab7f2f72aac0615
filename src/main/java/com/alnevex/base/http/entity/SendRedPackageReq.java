/*
 * Request for sending a red packet. The constructor fixes the required fields: command, sid,
 * title, vtime, amount, count, location, address and radius. The optional fields sex, tags, imgs,
 * age and content have setters only, and they stay null until set.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class SendRedPackageReq extends CommReq {

	private String cmd;
	private long sid;
	private String title;
	private long vtime;// 开抢的时间
	private long n_money;
	private long n_num;// 总数量
	private List<Double> loc;// 目标的坐标
	private String address;// 目标的地址
	private int radius;// 附近半径 m

	public SendRedPackageReq(String cmd, long sid, String title, long vtime, long n_money, long n_num, List<Double> loc, String address, int radius) {
		super();
		this.cmd = cmd;
		this.sid = sid;
		this.title = title;
		this.vtime = vtime;
		this.n_money = n_money;
		this.n_num = n_num;
		this.loc = loc;
		this.address = address;
		this.radius = radius;
	}

	/**
	 * sex is a boxed Integer, so null can mean "not set"; radius is a primitive and can never be
	 * null.
	 */
	private Integer sex;// 性别

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	private List<String> tags;// 标签

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	private List<String> imgs;// 图片

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	private List<String> age;// 年龄

	public void setAge(List<String> age) {
		this.age = age;
	}

	private String content;// 内容

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getAge() {
		return age;
	}

	public String getCmd() {
		return cmd;
	}

	public String getContent() {
		return content;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public List<Double> getLoc() {
		return loc;
	}

	public long getN_money() {
		return n_money;
	}

	public long getN_num() {
		return n_num;
	}

	/**
	 * Autoboxes the primitive int radius to Integer, so the result is never null.
	 */
	public Integer getRadius() {
		return radius;
	}

	public Integer getSex() {
		return sex;
	}

	public long getSid() {
		return sid;
	}

	public List<String> getTags() {
		return tags;
	}

	public long getVtime() {
		return vtime;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}
}
