/*
 * Lists share targets as TextView rows built in code: the name comes from names and a left icon
 * from the resource id at the same index in icons, and the item id is the position.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 分享列表：每行一个名称和图标，id 为位置
 */
public class MoreAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] icons;

	public MoreAdapter(Context context, String[] names, int[] icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setText(names[position]);
		row.setTextSize(18);
		row.setPadding(16, 24, 16, 24);
		row.setCompoundDrawablePadding(16);
		// icons must have at least as many entries as names, because the count comes from names
		// and every position reads icons.
		row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		return row;
	}
}
