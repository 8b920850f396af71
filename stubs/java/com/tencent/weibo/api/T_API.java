/*
 * Stand-in for the Tencent Weibo SDK's T_API (com.tencent.weibo.api). Posting is done in memory: each
 * access token keeps the texts posted with it, and the answer is the service's JSON: errcode 0 and
 * ret 0 for a new post, errcode 13 for a text this account has already posted.
 */
package com.tencent.weibo.api;

import com.alibaba.fastjson.JSONObject;
import com.tencent.weibo.beans.OAuth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class T_API {
	private static final Map<String, Set<String>> posts = new HashMap<String, Set<String>>();

	public synchronized String add(OAuth oauth, String format, String content, String clientIp) throws Exception {
		JSONObject answer = new JSONObject();
		String token = oauth.getOauth_token();
		Set<String> posted = posts.get(token);
		if (token == null || token.length() == 0) {
			answer.put("ret", 3);
			answer.put("errcode", 1);
			answer.put("msg", "not authorized");
		} else if (posted != null && posted.contains(content)) {
			answer.put("ret", 4);
			answer.put("errcode", 13);
			answer.put("msg", "repeated content");
		} else {
			if (posted == null) {
				posted = new HashSet<String>();
				posts.put(token, posted);
			}
			posted.add(content);
			answer.put("ret", 0);
			answer.put("errcode", 0);
			answer.put("msg", "ok");
		}
		return answer.toJSONString();
	}
}
