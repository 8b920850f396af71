/* Stand-in for the Sina Weibo SDK's DialogError (com.weibo.net): an error of the sign-in dialog. */
package com.weibo.net;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
