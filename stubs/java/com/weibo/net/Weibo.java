/*
 * Stand-in for the Sina Weibo SDK's Weibo class (com.weibo.net), which no registry serves.
 * Sign-in is a sign-in service and is not rebuilt: authorize() answers as a signed-in user would.
 * Posting is done in memory: each token keeps the posts made with it, and the post is shown in a toast.
 */
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Weibo {
	private static Weibo instance;
	private static final Map<String, List<String>> posts = new HashMap<String, List<String>>();
	private String appKey;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * The app secret is ignored in this stub, while the SDK keeps it with the key.
	 */
	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
	}

	/**
	 * The redirect address is ignored in this stub, while the SDK uses it for sign-in.
	 */
	public void setRedirectUrl(String redirectUrl) {
	}

	public void authorize(Activity activity, WeiboDialogListener listener) {
		if (appKey == null || appKey.length() == 0) {
			listener.onError(new DialogError("no app key"));
			return;
		}
		String token = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", "86400");
		values.putString("remind_in", "86400");
		values.putString("uid", String.valueOf(Math.abs(token.hashCode())));
		listener.onComplete(values);
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public boolean share2weibo(Activity activity, String token, String secret, String text, String url)
			throws WeiboException {
		if (token == null || token.length() == 0) {
			throw new WeiboException("not authorized");
		}
		List<String> timeline = posts.get(token);
		if (timeline == null) {
			timeline = new ArrayList<String>();
			posts.put(token, timeline);
		}
		timeline.add(text + url);
		Toast.makeText(activity, "新浪微博已发布第" + timeline.size() + "条：" + text + url, Toast.LENGTH_LONG).show();
		return true;
	}
}
