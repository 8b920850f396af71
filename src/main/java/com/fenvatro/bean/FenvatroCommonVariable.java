/*
 * Bean that GetList fills from common.json through fastjson, which matches JSON keys to the
 * setters. menus holds Menus objects, which add an image address to the Navigation fields. Keys
 * that are missing leave their fields null.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 应用的公共数据：栏目、菜单、服务器地址、自定义链接前缀
 */
public class FenvatroCommonVariable {
	private ArrayList<Navigation> navigation;
	private ArrayList<Menus> menus;
	private String serverUrl;
	private String shortcutUrl;

	public ArrayList<Navigation> getNavigation() {
		return navigation;
	}

	public void setNavigation(ArrayList<Navigation> navigation) {
		this.navigation = navigation;
	}

	public ArrayList<Menus> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<Menus> menus) {
		this.menus = menus;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getShortcutUrl() {
		return shortcutUrl;
	}

	public void setShortcutUrl(String shortcutUrl) {
		this.shortcutUrl = shortcutUrl;
	}
}
