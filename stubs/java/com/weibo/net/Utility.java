/* Stand-in for the Sina Weibo SDK's Utility (com.weibo.net): holds the authorization header kind. */
package com.weibo.net;

public class Utility {
	private static Oauth2AccessTokenHeader authorization;

	public static void setAuthorization(Oauth2AccessTokenHeader header) {
		// The header is only stored in this stub; the SDK uses it to sign its requests.
		authorization = header;
	}
}
