/*
 * Drives ShareListActivity as opened from GotoUtility.gotoMore and checks binding, posting and
 * unbinding for both providers, using toasts and the values stored in AuthoSharePreference. Row 0
 * binds on its first tap and stores a token. Row 1 first asks in a dialog and then goes through
 * the ShareWeb authorise page, whose callback the test feeds in. Robolectric gives each test a
 * fresh application, so each test starts unbound.
 */
package com.fenvatro.e12112811101896;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvatro.AppConfig.AuthoSharePreference;
import com.fenvatro.WeiboShare.ShareListActivity;
import com.fenvatro.WeiboShare.ShareWeb;
import com.fenvatro.tools.GotoUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The text that every post of the first provider is expected to end with.
	 */
	private static final String ADDRESS = "http://127.0.0.1:8765/e12112811101896";
	private final Application app = RuntimeEnvironment.getApplication();

	private ShareListActivity open(Intent intent) {
		return Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
	}

	private ShareListActivity openFromMore() {
		return open(new GotoUtility(app, app.getString(R.string.AppId), app.getString(R.string.serverurlhead)).gotoMore(false));
	}

	private static String tap(ShareListActivity list, int row) {
		// The idle runs the work that the click posted to the main thread before the toast is
		// read.
		list.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the latest toast overall, so a tap that shows no toast returns the earlier text.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void unbind(ShareListActivity list, int row) {
		ListView rows = list.getListView();
		// The context menu appears as an AlertDialog, and the test relies on its first item being
		// the unbind action.
		rows.showContextMenuForChild(rows.getChildAt(row));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sinaBindsOnTheFirstTapPostsWithTheStoredTokenAndUnbinds() {
		ShareListActivity list = openFromMore();
		assertEquals(2, list.getListView().getCount());
		assertEquals("新浪微博已发布第1条：" + ADDRESS, tap(list, 0));
		String token = AuthoSharePreference.getToken(app);
		// A stored token shows that the first tap bound the account before posting.
		assertNotEquals("", token);
		// The second tap reuses the stored token, which the next assertion confirms, and the count
		// goes to 2.
		assertEquals("新浪微博已发布第2条：" + ADDRESS, tap(list, 0));
		assertEquals(token, AuthoSharePreference.getToken(app));

		unbind(list, 0);
		assertEquals("", AuthoSharePreference.getToken(app));
		// After unbinding, the count restarts at 1 and a new, different token is issued.
		assertEquals("新浪微博已发布第1条：" + ADDRESS, tap(list, 0));
		assertNotEquals(token, AuthoSharePreference.getToken(app));
	}

	/** Accepts the bind dialog, and the authorise page calls back with the verifier; the list that it reopens. */
	private ShareListActivity authoriseTencent(String verifier) {
		// The positive button of the bind dialog, left open by the preceding tap, starts the
		// authorise page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent authorise = shadowOf(app).getNextStartedActivity();
		ShareWeb web = Robolectric.buildActivity(ShareWeb.class, authorise).setup().get();
		WebView page = (WebView) web.findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://open.t.qq.com/cgi-bin/authorize?oauth_token=") && url.endsWith("&l="));

		// Built the way the page would redirect: the app id as scheme, the configured callback
		// path, the same request token and the given verifier.
		String callback = app.getString(R.string.AppId) + "://" + app.getString(R.string.QQ_Back_Url_02) + "?oauth_token="
				+ Uri.parse(url).getQueryParameter("oauth_token") + "&oauth_verifier=" + verifier;
		// The app must recognise the callback in onPageStarted, start the list with CLEAR_TOP and
		// finish the page.
		shadowOf(page).getWebViewClient().onPageStarted(page, callback, null);
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(web.isFinishing());
		return open(back);
	}

	@Test
	public void tencentBindsThroughTheAuthorisePagePostsOnceAndUnbinds() {
		ShareListActivity list = openFromMore();
		// With nothing bound, this tap opens the bind dialog; resetting the toasts means the check
		// below sees only toasts from the authorise step.
		tap(list, 1);
		ShadowToast.reset();
		// An empty verifier binds nothing and shows no toast, yet the list is still reopened.
		list = authoriseTencent("");
		assertNull("a rejected verifier binds nothing", ShadowToast.getTextOfLatestToast());
		assertEquals("", AuthoSharePreference.getQQToken(app));

		tap(list, 1);
		list = authoriseTencent("123456");
		assertEquals("腾讯微博帐号绑定成功，可以点击微博分享！", ShadowToast.getTextOfLatestToast());
		assertNotEquals("", AuthoSharePreference.getQQTokenSecret(app));

		// Repeating the same share is refused with its own message.
		assertEquals("已成功分享信息！", tap(list, 1));
		assertEquals("这条信息已经在微博上分享了", tap(list, 1));

		unbind(list, 1);
		assertEquals("已成功删除腾讯微博绑定", ShadowToast.getTextOfLatestToast());
		// Reset so that the dialog read below is the one this tap opens, not the earlier bind
		// dialog.
		ShadowAlertDialog.reset();
		tap(list, 1);
		assertEquals("是否需要现在绑定帐号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
