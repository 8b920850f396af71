/*
 * Stores the weibo binding values as strings in one private SharedPreferences file, so they
 * survive restarts and every screen reads the same values. Each public putter and getter passes a
 * fixed key to the shared put and get helpers. A key that was never written reads back as an empty
 * string, so an empty result means the value is not set.
 */
package com.fenvatro.AppConfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博绑定信息，未设置时为 ""
 */
public class AuthoSharePreference {
	private static final String NAME = "autho_share";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit writes synchronously, so a get that follows a put always sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	private static String get(Context context, String key) {
		// The default "" is what every getter returns for a missing key; a getter returns null
		// only if null was stored.
		return prefs(context).getString(key, "");
	}

	// 新浪
	public static void putToken(Context context, String token) {
		put(context, "token", token);
	}

	public static String getToken(Context context) {
		return get(context, "token");
	}

	public static void putExpires(Context context, String expires) {
		put(context, "expires", expires);
	}

	public static void putRemind(Context context, String remind) {
		put(context, "remind", remind);
	}

	public static void putUid(Context context, String uid) {
		put(context, "uid", uid);
	}

	// 腾讯
	public static void putQQToken(Context context, String token) {
		put(context, "qq_token", token);
	}

	public static String getQQToken(Context context) {
		return get(context, "qq_token");
	}

	public static void putQQTokenSecret(Context context, String secret) {
		put(context, "qq_token_secret", secret);
	}

	public static String getQQTokenSecret(Context context) {
		return get(context, "qq_token_secret");
	}

	// 授权页追加的用户参数
	public static String getUser(Context context) {
		return get(context, "user");
	}

	public static String getTempuser(Context context) {
		return get(context, "tempuser");
	}
}
