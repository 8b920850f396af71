/*
 * Opens Web pages straight from an intent and drives them through the shadow WebView's clients:
 * progress bar, tel: links, ordinary links, downloads, page history and the back button. A second
 * test covers a page inside a tab, where back exits only on a quick second press. open(inTab) sets
 * AdBottom to inTab, so false imitates a page opened from a menu and true one shown in a tab.
 */
package com.fenvatro.e12112811101896;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatro.content.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Web open(boolean inTab) {
		Intent intent = new Intent(app, Web.class).putExtra("url", "http://127.0.0.1:8765/a").putExtra("title", "资讯")
				.putExtra("AdBottom", inTab);
		return Robolectric.buildActivity(Web.class, intent).setup().get();
	}

	private static void back(Web web) {
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void fromAMenuThePageLoadsFollowsLinksAndGoesBack() {
		Web web = open(false);
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(view);
		View progress = web.findViewById(R.id.progressbar);
		assertEquals("资讯", ((TextView) web.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("http://127.0.0.1:8765/a", page.getLastLoadedUrl());
		// The bar shows from the start, stays at 50 % and is hidden only when progress reaches
		// 100.
		assertEquals(View.VISIBLE, progress.getVisibility());
		page.getWebChromeClient().onProgressChanged(view, 50);
		assertEquals(View.VISIBLE, progress.getVisibility());
		page.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// A tel: link is consumed (true) and handed to a DIAL intent with the same URI, not loaded
		// in the page.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals("android.intent.action.DIAL", dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// An ordinary link is also consumed, but the page loads it itself in the same view, so the
		// last loaded URL becomes b.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/b"));
		assertEquals("http://127.0.0.1:8765/b", page.getLastLoadedUrl());
		// A download is handed off as an intent whose data is the file URL; the mime type, headers
		// and size given here play no part in the check.
		page.getDownloadListener().onDownloadStart("http://127.0.0.1:8765/f.apk", "", "", "", 1);
		assertEquals("http://127.0.0.1:8765/f.apk", shadowOf(app).getNextStartedActivity().getDataString());

		// With two history entries, the first back goes back in the page (one goBack) and the
		// activity stays. The second back finishes it.
		page.pushEntryToHistory("http://127.0.0.1:8765/a");
		page.pushEntryToHistory("http://127.0.0.1:8765/b");
		back(web);
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		back(web);
		assertTrue(web.isFinishing());

		Web other = open(false);
		// Opened from a menu (AdBottom false), the page shows its own back button, and a click on
		// it closes the page.
		assertEquals(View.VISIBLE, other.findViewById(R.id.backButton).getVisibility());
		other.findViewById(R.id.backButton).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void fromATabBackLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
		Host.trapExit();
		Web web = open(true);
		assertEquals(View.GONE, web.findViewById(R.id.backButton).getVisibility());
		// Real sleeps of 2.5 s put each press outside the two-second window, so presses 1–3 each
		// show the hint again. The fourth press comes right after the third and exits.
		for (int hint = 0; hint < 3; hint++) {
			ShadowToast.reset();
			back(web);
			assertEquals(app.getString(R.string.fenvatro_back_exit), ShadowToast.getTextOfLatestToast());
			if (hint < 2) {
				Thread.sleep(2500);
			}
		}
		try {
			back(web);
			fail("the app stayed");
		} catch (SecurityException exit) {
			assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		}
	}
}
