/* Stand-in for the Sina Weibo SDK's WeiboException (com.weibo.net). */
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
