/* Stand-in for the Sina Weibo SDK's WeiboDialogListener (com.weibo.net): the sign-in dialog's answers. */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(DialogError e);

	void onCancel();
}
