/*
 * Fetches three JSON files per app from the server and parses them with fastjson. Each address is
 * the server address, the app id and a fixed file name joined with no added separator, so any
 * separator between server address and app id must already be in serverUrl. All three share the
 * private get, which reads the whole body as UTF-8 with five-second connect and read timeouts.
 * Only GetAdPictures catches an IOException and returns null; the other two pass it on.
 */
package com.fenvatro.function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.FenvatroCommonVariable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器取应用数据：地址为 服务器地址 + AppId + 文件名
 */
public class GetList {

	/** 栏目、菜单等公共数据 */
	public static FenvatroCommonVariable GetFenvatroCommonVariable(String serverUrl, String appId) throws IOException {
		return JSON.parseObject(get(serverUrl + appId + "/common.json"), FenvatroCommonVariable.class);
	}

	/** 商家广告；取不到时为 null */
	public static AdPictures GetAdPictures(String serverUrl, String appId) {
		try {
			return JSON.parseObject(get(serverUrl + appId + "/ad.json"), AdPictures.class);
		} catch (IOException e) {
			return null;
		}
	}

	/** 推送消息 */
	public static JSONArray GetPushMessages(String serverUrl, String appId) throws IOException {
		return JSON.parseArray(get(serverUrl + appId + "/push.json"));
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// HttpURLConnection throws an IOException here for an error status such as 404, so a
			// missing file fails the call instead of parsing an error page.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs after both success and failure, releasing the connection.
			conn.disconnect();
		}
	}
}
