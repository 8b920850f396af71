/*
 * Builds the intents that open a column, the share list or an ad link, passing the address and
 * title as extras and the inTab flag as AdBottom.
 */
package com.fenvatro.tools;

import android.content.Context;
import android.content.Intent;

import com.fenvatro.WeiboShare.ShareListActivity;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.content.Web;
import com.fenvatro.e12112811101896.MainActivity;
import com.fenvatro.e12112811101896.R;

/**
 * 地址重定向工具：按栏目类型得到打开栏目的 Intent
 */
public class GotoUtility {
	private Context context;
	private String appId;
	private String serverUrl;

	public GotoUtility(Context context, String appId, String serverUrl) {
		this.context = context;
		this.appId = appId;
		this.serverUrl = serverUrl;
	}

	/**
	 * category -2 为首页，其他栏目用 Web 打开；inTab 为是否在底部菜单中
	 */
	public Intent gotoJump(String url, String title, int category, boolean inTab) {
		Intent it = new Intent(context, category == -2 ? MainActivity.class : Web.class);
		it.putExtra("url", url);
		it.putExtra("title", title);
		it.putExtra("AdBottom", inTab);
		return it;
	}

	/**
	 * 分享列表，分享的内容为本应用的地址
	 */
	public Intent gotoMore(boolean inTab) {
		Intent it = new Intent(context, ShareListActivity.class);
		it.putExtra("AdBottom", inTab);
		// Note the key names: goods_id carries the server address and urls carries the app id.
		it.putExtra("goods_id", serverUrl);
		it.putExtra("urls", appId);
		return it;
	}

	/**
	 * 打开广告的链接
	 */
	public void gotoAdClick(Adbanners banner) {
		// Category 0 is not -2, so an ad link always opens in Web, titled with the app name and
		// with AdBottom false.
		context.startActivity(gotoJump(banner.getLinkUrl(), context.getResources().getString(R.string.app_name), 0, false));
	}
}
