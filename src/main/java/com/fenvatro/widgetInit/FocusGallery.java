/*
 * Gallery that turns every fling into a move of exactly one item, whatever the velocity.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告图片 Gallery：一次滑动只切换一张
 */
public class FocusGallery extends Gallery {

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 手指向右滑为上一张，向左滑为下一张
		int next = getSelectedItemPosition() + (e2.getX() > e1.getX() ? -1 : 1);
		// At either end the move is dropped, and returning true still consumes the fling, so the
		// base Gallery does not scroll.
		if (next >= 0 && next < getCount()) {
			setSelection(next);
		}
		return true;
	}
}
