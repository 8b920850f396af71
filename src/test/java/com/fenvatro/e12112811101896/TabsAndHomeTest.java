/*
 * Drives the app from the welcome screen into the tab host and checks the home tab: its tabs and
 * columns, the ad gallery and its dots, the menu buttons, the link box and the back key. The
 * @Before method starts the welcome screen and waits until it launches something. It builds
 * TabHostActivity from that intent, takes the first tab's activity as the home screen and waits
 * for its gallery adapter. It then clears the queued intents, so each test sees through started()
 * only the intents it caused. All tests share the app, tabs and home fields that this setup fills.
 */
package com.fenvatro.e12112811101896;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.WeiboShare.ShareListActivity;
import com.fenvatro.content.Web;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabsAndHomeTest {
	/**
	 * Page address the tests expect in every URL; columns, menus, ads and the link box all build
	 * on SITE + "page.html?…".
	 */
	private static final String SITE = "http://127.0.0.1:8765/e12112811101896/";
	private Application app;
	private TabHostActivity tabs;
	private MainActivity home;

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.serveStubs();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it
		// with getNextStartedActivity.
		assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		// The tab host is built from the welcome screen's own intent, so it gets whatever extras
		// the welcome screen put there.
		tabs = Robolectric.buildActivity(TabHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The home screen is whatever activity the local activity manager shows first; the cast
		// fails if the first tab is not MainActivity.
		home = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// Gallery checks need the adapter, which is only waited for here rather than being present
		// right after setup.
		assertTrue(Host.idleUntil(() -> ((Gallery) home.findViewById(R.id.focusGallery)).getAdapter() != null));
		// Drops any intent left over from startup, so a test's first started() cannot return the
		// tab host's own launch.
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Idles the main looper first so that work posted by a click runs, then pops the oldest queued
	 * intent; gives null if nothing was started.
	 */
	private Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tabsShowEachColumnAndOpenOnHome() {
		assertEquals(3, tabs.getTabHost().getTabWidget().getTabCount());
		// The home column opens first under the tag "tab0", out of exactly three tabs.
		assertEquals("tab0", tabs.getTabHost().getCurrentTabTag());
		assertEquals(app.getString(R.string.app_name), ((TextView) home.findViewById(R.id.titleTextView)).getText().toString());

		// Clicking the third tab's view (index 2) makes the local activity manager show that
		// column, a Web activity.
		tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		Web column = (Web) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals("商城", ((TextView) column.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(SITE + "page.html?c=shop", shadowOf((android.webkit.WebView) column.findViewById(R.id.webview)).getLastLoadedUrl());
		// Inside a tab, the Web page hides its back button.
		assertEquals(View.GONE, column.findViewById(R.id.backButton).getVisibility());
	}

	@Test
	public void galleryDotsFollowTheAdsAndABannerOpensItsLink() {
		RadioGroup dots = (RadioGroup) home.findViewById(R.id.galleryRaidoGroup);
		Gallery gallery = (Gallery) home.findViewById(R.id.focusGallery);
		// Two dots, one per ad, so the stub content must offer exactly two ads.
		assertEquals(2, dots.getChildCount());
		// A banner fills the gallery's width and is half as tall; a 640-wide gallery gives a
		// 640×320 banner.
		assertEquals(gallery.getWidth(), gallery.getSelectedView().getWidth());
		assertEquals(gallery.getWidth() / 2, gallery.getSelectedView().getHeight());
		// The dot ids are the ad indexes, 0 and 1, so 0 means the first ad is shown.
		assertEquals(0, dots.getCheckedRadioButtonId());
		// Each message to handler_gallery moves one banner forward, and the 2 s of idling lets the
		// move finish. The dot goes 0 → 1 → 0 because it follows the position mod 2.
		for (int expected : new int[] { 1, 0 }) {
			home.handler_gallery.sendEmptyMessage(0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(expected, dots.getCheckedRadioButtonId());
		}
		// The position keeps growing past the ad count instead of wrapping: two steps from 0 give
		// 2, and 2 % 2 = 0 matches the dot.
		assertEquals(2, gallery.getSelectedItemPosition());

		// Position 3 maps to the second ad (3 % 2 = 1), whose link ends in ad=2.
		gallery.performItemClick(gallery.getSelectedView(), 3, 3);
		Intent ad = started();
		assertEquals(Web.class.getName(), ad.getComponent().getClassName());
		assertEquals(SITE + "page.html?ad=2", ad.getStringExtra("url"));
	}

	@Test
	public void menuButtonsMoreAndLinkBoxOpenTheirPages() {
		home.findViewById(R.id.index_button02).performClick();
		Intent menu = started();
		assertEquals(Web.class.getName(), menu.getComponent().getClassName());
		assertEquals(SITE + "page.html?m=sale", menu.getStringExtra("url"));
		assertEquals("特价", menu.getStringExtra("title"));
		// The default of true makes this fail if the menu leaves out AdBottom, so a menu page must
		// set it to false.
		assertFalse(menu.getBooleanExtra("AdBottom", true));

		home.findViewById(R.id.rightButton).performClick();
		Intent more = started();
		assertEquals(ShareListActivity.class.getName(), more.getComponent().getClassName());
		// The two extras are only checked together: joined, they must give the site address
		// without its trailing slash. How the address is split between goods_id and urls is not
		// checked.
		assertEquals("http://127.0.0.1:8765/e12112811101896", more.getStringExtra("goods_id") + more.getStringExtra("urls"));

		((EditText) home.findViewById(R.id.home_et)).setText(" shoes ");
		home.findViewById(R.id.home_zd).performClick();
		assertEquals(SITE + "page.html?q=shoes", started().getStringExtra("url"));
	}

	@Test
	public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
		// The first press only shows the exit hint; the tab host stays.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.fenvatro_back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		// Idling 3 s moves the clock past the two-second window, so the next press counts as a
		// first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(tabs.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The third press falls within two seconds of the second and finishes the home activity;
		// the earlier checks look at the tab host instead.
		assertTrue(home.isFinishing());
	}
}
