/* Stand-in for the Sina Weibo SDK's Oauth2AccessTokenHeader (com.weibo.net): marks OAuth2 requests. */
package com.weibo.net;

public class Oauth2AccessTokenHeader {
}
