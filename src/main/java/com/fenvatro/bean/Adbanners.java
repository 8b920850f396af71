/*
 * Bean for one banner, filled through its setters; a field whose key is absent stays null.
 */
package com.fenvatro.bean;

/**
 * 商家广告：adUrl 为图片，linkUrl 为点击打开的网址
 */
public class Adbanners {
	private String adUrl;
	private String linkUrl;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
