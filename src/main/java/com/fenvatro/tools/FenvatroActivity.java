/*
 * Base activity that, once doubleBackToggle(true) has been called, consumes the back key: the
 * first press shows a toast, and a second press within two seconds finishes the activity.
 */
package com.fenvatro.tools;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenvatro.e12112811101896.R;

/**
 * 界面基类：doubleBackToggle(true) 后按两次返回键才退出
 */
public class FenvatroActivity extends Activity {
	private static final long EXIT_WINDOW = 2000; //两次按键的间隔
	private boolean doubleBack = false;
	/**
	 * Starting at minus the window means now - lastBack is never under two seconds on the first
	 * press, so the first press always only shows the toast.
	 */
	private long lastBack = -EXIT_WINDOW;

	public void doubleBackToggle(boolean on) {
		doubleBack = on;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (doubleBack && keyCode == KeyEvent.KEYCODE_BACK) {
			long now = SystemClock.uptimeMillis();
			if (now - lastBack < EXIT_WINDOW) {
				finish();
			} else {
				lastBack = now;
				Toast.makeText(this, R.string.fenvatro_back_exit, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
