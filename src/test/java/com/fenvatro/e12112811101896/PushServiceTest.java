/*
 * Starts PushService against the stub server and checks three things: one notification per
 * message, the default title used when a message has no title, and nothing new posted on the next
 * poll.
 */
package com.fenvatro.e12112811101896;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fenvatro.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	@Test
	public void showsEachServerMessageOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.serveStubs();
		Intent start = new Intent(app, PushService.class).putExtra("app_id", app.getString(R.string.AppId))
				.putExtra("app_icon", R.drawable.icon).putExtra("default_title", "优惠通知");
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		// Waits on the real worker thread through idleUntil; the stub push file is expected to
		// hold exactly two messages.
		assertTrue(Host.idleUntil(() -> notifications.size() == 2));
		List<Notification> shown = notifications.getAllNotifications();
		assertEquals("新品上架", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("优惠通知", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("全场商品八折，仅限今日", shown.get(1).extras.getString(Notification.EXTRA_TEXT));

		// Cancelling first means any notification counted afterwards can only come from the second
		// poll.
		app.getSystemService(NotificationManager.class).cancelAll();
		// Advancing the looper clock by INTERVAL runs the next poll. The sleep lets its worker
		// thread finish, and the final idle delivers the result to show, which posts nothing
		// because both ids are already in shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PushService.INTERVAL));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}
}
