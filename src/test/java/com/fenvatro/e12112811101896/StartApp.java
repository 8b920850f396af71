/*
 * Runs the app as a device would, under Robolectric, by keeping its own stack of activity
 * controllers and replaying taps from the taps property. After each step, settle pumps the main
 * looper, opens every activity and starts every service the app asked for, pops finished
 * activities and resumes the one below. It repeats until nothing moves, then print writes the top
 * screen, any open dialog, a new toast and new notifications. A SecurityException from the exit
 * trap marks that the app called System.exit and ends the run.
 */
package com.fenvatro.e12112811101896;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start in its host, Robolectric; not a test (the default includes leave it out). It starts
 * WelcomeActivity as Android would, follows each activity and service that the app starts, and prints
 * what each screen shows. Taps come from -Dtaps, separated by ';': the text of what to tap, "back",
 * "type:TEXT" (into the text box), "long:TEXT" (a long press on a list row), "go:URL" (the page goes
 * to URL) and "signin" (the Tencent sign-in page answers the callback as a signed-in user would).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The head of the deque is the current screen; push and pop mirror the back stack.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * services numbers each startCommand call; notified counts the notifications already printed.
	 */
	private int services, notified;
	/**
	 * The last toast and screen text printed, kept so that unchanged output is not printed again.
	 */
	private Object toast;
	private String shown;

	@Test
	public void start() throws Exception {
		Host.trapExit();
		open(new Intent(app, WelcomeActivity.class));
		settle();
		for (String tap : System.getProperty("taps", "").split(";")) {
			// Blank entries, including the single one that splitting an empty property gives, are
			// skipped, and once every screen has closed the remaining taps are skipped too.
			if (!tap.trim().isEmpty() && !screens.isEmpty()) {
				System.out.println("> " + tap.trim());
				try {
					tap(tap.trim());
				} catch (SecurityException exit) {
					System.out.println("(the app has left)");
					return;
				}
				settle();
			}
		}
	}

	private void settle() throws Exception {
		boolean moved = true;
		while (moved) {
			// Forty idles 25 ms apart give worker threads about a second to post back before the
			// started intents are collected.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			moved = false;
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
				open(next);
			}
			for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; moved = true) {
				Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
						.create().startCommand(0, ++services);
			}
			// Only the top is checked, so a finished activity lower down is popped once it reaches
			// the top.
			while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
				screens.pop().pause().stop().destroy();
				if (!screens.isEmpty()) {
					screens.peek().resume();
				}
				moved = true;
			}
		}
		print();
	}

	private void open(Intent intent) throws Exception {
		// An intent with no component is implicit and would go to another app, so it is only
		// printed.
		if (intent.getComponent() == null) {
			System.out.println("(handed to another app: " + intent.getAction() + " " + intent.getData() + ")");
			return;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// With CLEAR_TOP and the target already on the stack, everything above it and the old
		// instance itself are destroyed, and a new instance is built; this matches Android's
		// behaviour for a standard launch mode.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				&& screens.stream().anyMatch(s -> s.get().getClass() == type)) {
			while (screens.peek().get().getClass() != type) {
				screens.pop().pause().stop().destroy();
			}
			screens.pop().pause().stop().destroy();
		}
		if (!screens.isEmpty()) {
			// The screen underneath is only paused; it is resumed when the new top finishes.
			screens.peek().pause();
		}
		screens.push(Robolectric.buildActivity(type, intent).setup());
		// Robolectric's WebView loads nothing, so each page that the new screen told to load is
		// reported as loaded here.
		for (WebView page : Host.find(screens.peek().get().getWindow().getDecorView(), WebView.class)) {
			loaded(page);
		}
		print();
	}

	/** The web engine's part: the page that the view was told to load has loaded. */
	private static void loaded(WebView page) {
		String url = shadowOf(page).getLastLoadedUrl();
		// The order follows a real load: history entry, onPageStarted, full progress, then
		// onPageFinished; the chrome client is optional.
		shadowOf(page).pushEntryToHistory(url);
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
		if (shadowOf(page).getWebChromeClient() != null) {
			shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		}
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
	}

	private void print() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!screens.isEmpty()) {
			Activity top = screens.peek().get();
			String screen = "== " + top.getClass().getSimpleName() + ": " + Host.texts(top.getWindow().getDecorView())
					+ (dialog != null && dialog.isShowing() ? "\n== dialog: " + Host.texts(dialog.getWindow().getDecorView()) : "");
			if (!screen.equals(shown)) {
				System.out.println(shown = screen);
			}
		}
		if (ShadowToast.getLatestToast() != toast) {
			toast = ShadowToast.getLatestToast();
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		// notified only grows, so each notification is printed once even though the whole list is
		// read every time.
		java.util.List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		for (; notified < all.size(); notified++) {
			Notification n = all.get(notified);
			System.out.println("== notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / "
					+ n.extras.get(Notification.EXTRA_TEXT));
		}
	}

	private void tap(String tap) {
		Activity top = screens.peek().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog covers the screen, so it takes the taps; otherwise the top activity's
		// window does.
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
		// Inside an ActivityGroup such as a tab host, the back key goes to the child activity
		// currently shown.
		if (top instanceof ActivityGroup) {
			top = ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
		}
		// The first visible WebView, or null; signin and go need a page on screen.
		WebView page = Host.find(root, WebView.class).stream().findFirst().orElse(null);
		if (tap.equals("back")) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (tap.startsWith("type:")) {
			Host.find(root, EditText.class).get(0).setText(tap.substring(5));
		} else if (tap.equals("signin")) {
			// System.nanoTime gives a verifier that differs on every sign-in.
			go(page, app.getString(R.string.AppId) + "://" + app.getString(R.string.QQ_Back_Url_02) + "?oauth_token="
					+ android.net.Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("oauth_token")
					+ "&oauth_verifier=" + System.nanoTime());
		} else if (tap.startsWith("go:")) {
			go(page, tap.substring(3));
		} else {
			boolean longPress = tap.startsWith("long:");
			String text = longPress ? tap.substring(5) : tap;
			// Matches the whole text and takes the first visible match in tree order; if nothing
			// matches, an AssertionError is thrown.
			View view = Host.find(root, TextView.class).stream().filter(v -> text.contentEquals(v.getText()))
					.findFirst().orElseThrow(() -> new AssertionError("nothing shows " + text));
			// Walks up from the text until it reaches a list row, which is clicked through the
			// list so the item listener runs, or a view with its own click listener.
			for (;; view = (View) view.getParent()) {
				if (view.getParent() instanceof AbsListView) {
					AbsListView list = (AbsListView) view.getParent();
					int position = list.getPositionForView(view);
					if (longPress) {
						list.showContextMenuForChild(view);
					} else {
						list.performItemClick(view, position, list.getItemIdAtPosition(position));
					}
					return;
				}
				if (view.hasOnClickListeners()) {
					view.performClick();
					return;
				}
			}
		}
	}

	/** A link on the page: the app decides, else the page loads it. */
	private static void go(WebView page, String url) {
		// true from shouldOverrideUrlLoading means the app handled the address itself, so the page
		// does not load it.
		if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
			page.loadUrl(url);
		}
		// Only when the page now shows this address is it reported as loaded, so an address the
		// app took over fires no page events.
		if (url.equals(shadowOf(page).getLastLoadedUrl())) {
			loaded(page);
		}
	}
}
