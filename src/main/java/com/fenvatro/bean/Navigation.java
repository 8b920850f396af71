/*
 * One column: the address of its content, its title and a category number. GotoUtility.gotoJump
 * opens category -2 in MainActivity and every other category in Web.
 */
package com.fenvatro.bean;

/**
 * 栏目：category -2 为首页
 */
public class Navigation {
	private String jsonUrl;
	private String title;
	private int category;

	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
