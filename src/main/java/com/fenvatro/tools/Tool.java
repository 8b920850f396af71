/*
 * Small helpers: downloading a bitmap from an address and converting dp to pixels.
 */
package com.fenvatro.tools;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 工具类
 */
public class Tool {

	/** 下载网络图片，失败时为 null */
	public static Bitmap GetInternetImg(String url, String appId, Application application) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream returns null for data that is not an image, so the caller gets null
				// both in that case and for a network failure; the stream is closed either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** dp 转像素 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5
		// gives 4.5 + 0.5, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
