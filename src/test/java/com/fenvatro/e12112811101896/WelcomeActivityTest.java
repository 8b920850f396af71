/*
 * Runs the welcome screen against the stub content in three cases: a normal start, a start without
 * the ad file, and a host that cannot be reached. A normal start must open the tab host, finish
 * the welcome screen and leave the loaded navigation, ad pictures and screen width in the MyApp
 * application. It must also save the host address in the HOST_ADRESS preferences. Host.missing is
 * static and shared, so a test that adds to it must clear it again.
 */
package com.fenvatro.e12112811101896;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

import com.fenvatro.AppConfig.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.serveStubs();
	}

	@Test
	public void loadsTheAppAndOpensTheTabs() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The cast only works if the application class is MyApp.
		MyApp myApp = (MyApp) app;
		assertEquals(3, myApp.getCommonVariable().getNavigation().size());
		assertEquals(2, myApp.getAdbanners_pictures().size());
		assertEquals(64, myApp.getAdbanners_pictures().get(1).getWidth());
		assertEquals(640, myApp.getmWidth());
		// The saved address is the site's root, one level above the pages the other tests expect.
		assertEquals("http://127.0.0.1:8765/",
				app.getSharedPreferences("HOST_ADRESS", 0).getString("Host_Adress", null));
	}

	@Test
	public void withoutTheAdFileTheTabsOpenAndTheHomeMenusWork() throws Exception {
		// Listing ad.json here makes it missing for this start only; the finally clears the static
		// list even if the wait fails, so later tests get the file.
		Host.missing.add("ad.json");
		try {
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		} finally {
			Host.missing.clear();
		}
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		MainActivity home = (MainActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// The home menus only become clickable after loading, so the test waits for a click
		// listener instead of checking right away.
		assertTrue(Host.idleUntil(() -> home.findViewById(R.id.index_button02).hasOnClickListeners()));
		// No ad file means no ads, so no dots.
		assertEquals(0, ((RadioGroup) home.findViewById(R.id.galleryRaidoGroup)).getChildCount());
		home.findViewById(R.id.index_button02).performClick();
		assertEquals("特价", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void unreachableServerAsksToRetryOrExit() throws Exception {
		// IsFirst false makes the saved host count, and that host is a loopback port the test
		// expects to refuse the connection.
		app.getSharedPreferences("HOST_ADRESS", 0).edit().putBoolean("IsFirst", false)
				.putString("Host_Adress", "http://127.0.0.1:9/").commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.fenvatro_net_warn), shadowOf(dialog).getMessage().toString());

		// Clearing the last dialog lets the next wait tell a new dialog apart from the one already
		// shown.
		ShadowAlertDialog.reset();
		// The negative button retries; the host is still unreachable, so the same warning returns
		// as a new dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		// The positive button gives up and finishes the welcome screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.idleUntil(welcome::isFinishing));
	}
}
