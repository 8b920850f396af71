/*
 * Stand-in for the Tencent Weibo SDK's OAuthClient (com.tencent.weibo.utils). Sign-in is not rebuilt:
 * request tokens are issued in memory, and a known request token with a verifier is swapped for an
 * access token and secret. Status 1: no request token; status 2: no access token.
 */
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class OAuthClient {
	private static final Set<String> requestTokens = new HashSet<String>();

	public OAuth requestToken(OAuth oauth) throws Exception {
		String key = oauth.getOauth_consumer_key();
		if (key == null || key.length() == 0) {
			oauth.setStatus(1);
			return oauth;
		}
		String token = UUID.randomUUID().toString();
		synchronized (requestTokens) {
			requestTokens.add(token);
		}
		oauth.setOauth_token(token);
		oauth.setOauth_token_secret(UUID.randomUUID().toString());
		oauth.setStatus(0);
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		boolean known;
		synchronized (requestTokens) {
			known = requestTokens.remove(oauth.getOauth_token());
		}
		String verifier = oauth.getOauth_verifier();
		if (!known || verifier == null || verifier.length() == 0) {
			oauth.setStatus(2);
			return oauth;
		}
		oauth.setOauth_token(UUID.randomUUID().toString());
		oauth.setOauth_token_secret(UUID.randomUUID().toString());
		oauth.setStatus(0);
		return oauth;
	}
}
