/*
 * Bean that fastjson fills from the ad file: the banner list plus the pixel width and height of
 * the ad images, left as null and 0 when a key is missing.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 广告条：广告列表和图片尺寸
 */
public class AdPictures {
	private ArrayList<Adbanners> adbanners;
	private int adWidth;
	private int adHeight;

	public ArrayList<Adbanners> getAdbanners() {
		return adbanners;
	}

	public void setAdbanners(ArrayList<Adbanners> adbanners) {
		this.adbanners = adbanners;
	}

	public int getAdWidth() {
		return adWidth;
	}

	public void setAdWidth(int adWidth) {
		this.adWidth = adWidth;
	}

	public int getAdHeight() {
		return adHeight;
	}

	public void setAdHeight(int adHeight) {
		this.adHeight = adHeight;
	}
}
