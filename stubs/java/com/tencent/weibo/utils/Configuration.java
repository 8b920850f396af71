/* Stand-in for the Tencent Weibo SDK's Configuration (com.tencent.weibo.utils): the client's address. */
package com.tencent.weibo.utils;

public class Configuration {
	public static String wifiIp = "127.0.0.1";
}
