/*
 * A Navigation entry that also carries the image address for its button.
 */
package com.fenvatro.bean;

/**
 * 首页菜单按钮
 */
public class Menus extends Navigation {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
