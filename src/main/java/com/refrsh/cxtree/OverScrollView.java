package com.refrsh.cxtree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports a pull past its top or its bottom. The whole gesture is watched in
 * dispatchTouchEvent, so pulls that start on a child (a button) count too.
 */
public class OverScrollView extends ScrollView {
	/** Distance in dp a pull must go to count. */
	private static final int PULL_DP = 40;
	private OverScrollListener listener;
	private float downY;
	private boolean atTop, atBottom;

	public interface OverScrollListener {
		void headerScroll();

		void footerScroll();
	}

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverScrollListener(OverScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			atTop = getScrollY() <= 0;
			atBottom = getChildCount() == 0
					|| getScrollY() + getHeight() >= getChildAt(0).getHeight();
			break;
		case MotionEvent.ACTION_UP:
			float pull = PULL_DP * getResources().getDisplayMetrics().density;
			float dy = ev.getY() - downY;
			if (listener != null && atTop && dy > pull) {
				listener.headerScroll();
			} else if (listener != null && atBottom && -dy > pull) {
				listener.footerScroll();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
