/*
 * Polls the server for push messages and posts a notification for each message id this service
 * instance has not seen yet. onStartCommand reads the app id, icon and default title from the
 * intent, creates the channel and restarts the poll loop on the main-thread handler. Each poll
 * starts a worker thread for the network call, and the worker posts the parsed array back to the
 * main thread, where show runs. The shown set lives only in memory, so a new service instance
 * notifies again for ids that were already shown.
 */
package com.fenvatro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatro.AppConfig.MyApp;
import com.fenvatro.function.GetList;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息推送：启动时和之后每隔一段时间向服务器取推送消息，每条只通知一次
 */
public class PushService extends Service {
	public static final long INTERVAL = 60 * 1000; //轮询间隔
	private static final String CHANNEL = "push";
	private final Handler handler = new Handler();
	private final Set<Integer> shown = new HashSet<Integer>(); //已通知的消息
	private String appId;
	private int appIcon;
	private String defaultTitle;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appId = intent.getStringExtra("app_id");
		appIcon = intent.getIntExtra("app_icon", android.R.drawable.ic_dialog_info);
		defaultTitle = intent.getStringExtra("default_title");
		getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL, defaultTitle, NotificationManager.IMPORTANCE_DEFAULT));
		// Removing before posting keeps a single loop per service, even when the service is
		// started several times.
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_STICKY;
	}

	private final Runnable poll = new Runnable() {
		public void run() {
			// Read on the main thread at every poll, so a changed server address takes effect on
			// the next round; the cast requires the application class to be MyApp.
			final String serverUrl = ((MyApp) getApplicationContext()).getServerUrl();
			new Thread() {
				public void run() {
					try {
						final JSONArray messages = GetList.GetPushMessages(serverUrl, appId);
						handler.post(new Runnable() {
							public void run() {
								show(messages);
							}
						});
					} catch (Exception e) {
						// 连不上服务器时下次再取
					}
				}
			}.start();
			// Rescheduled right after the thread starts rather than after it ends, so polls come
			// every INTERVAL even when a request is slow or fails.
			handler.postDelayed(this, INTERVAL);
		}
	};

	private void show(JSONArray messages) {
		NotificationManager nm = getSystemService(NotificationManager.class);
		for (int i = 0; i < messages.size(); i++) {
			JSONObject m = messages.getJSONObject(i);
			int id = m.getIntValue("id");
			// add returns false for an id already in the set, so each id is notified once. The id
			// is also the notification id, and a message without one counts as id 0.
			if (shown.add(id)) {
				String title = m.getString("title");
				nm.notify(id, new Notification.Builder(this, CHANNEL)
						.setSmallIcon(appIcon)
						.setContentTitle(title == null || title.isEmpty() ? defaultTitle : title)
						.setContentText(m.getString("content"))
						.setAutoCancel(true)
						.build());
			}
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
