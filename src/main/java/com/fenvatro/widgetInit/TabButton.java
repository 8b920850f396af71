/*
 * A bottom-menu button built in code: a vertical, centred LinearLayout with the icon resource
 * above the title text, both at their default sizes.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部菜单按钮：图标和栏目名称
 */
public class TabButton extends LinearLayout {

	public TabButton(Context context, int iconId, String title) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconId);
		addView(icon);
		TextView text = new TextView(context);
		text.setText(title);
		addView(text);
	}
}
