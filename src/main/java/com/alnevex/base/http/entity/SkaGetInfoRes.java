/*
 * Response describing one item with an adid: title, icon, price, content, an optional store, two
 * image lists, timing values, share and link strings, and getmode and joined codes. Every field is
 * a plain value with a getter and a setter, and nothing is computed. So starttime, countdown and
 * leftsecond hold whatever was set and are not kept in step with each other.
 */
package com.alnevex.base.http.entity;

import java.util.List;

public class SkaGetInfoRes extends CommRes {

	private long adid;
	private String title;
	private String icon;
	private long price;
	private String content;
	/**
	 * store is a nested StoreBean object and stays null until it is set.
	 */
	private StoreBean store;
	/**
	 * imgs and webimgs are stored and returned as the same list objects. A change a caller makes
	 * to a returned list shows up in this object.
	 */
	private List<String> imgs;
	private long starttime;
	private long countdown;
	private String shareurl;
	private String sharetext;
	private List<String> webimgs;
	private String eeurl;// 推广链接摘要
	private String detailurl;// 推广链接详情
	/**
	 * getmode and joined are int codes that this class stores without interpreting them.
	 */
	private int getmode;
	/**
	 * leftsecond, countdown and starttime are longs, and this class converts no units.
	 */
	private long leftsecond;
	private int joined;

	public long getAdid() {
		return adid;
	}

	public void setAdid(long adid) {
		this.adid = adid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public String getEeurl() {
		return eeurl;
	}

	public void setEeurl(String eeurl) {
		this.eeurl = eeurl;
	}

	public int getGetmode() {
		return getmode;
	}

	public void setGetmode(int getmode) {
		this.getmode = getmode;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getSharetext() {
		return sharetext;
	}

	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public StoreBean getStore() {
		return store;
	}

	public void setStore(StoreBean store) {
		this.store = store;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getWebimgs() {
		return webimgs;
	}

	public void setWebimgs(List<String> webimgs) {
		this.webimgs = webimgs;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public long getLeftsecond() {
		return leftsecond;
	}

	public void setLeftsecond(long leftsecond) {
		this.leftsecond = leftsecond;
	}

	public int getJoined() {
		return joined;
	}

	public void setJoined(int joined) {
		this.joined = joined;
	}
}
