/*
 * Serves ViewPager pages straight from a list of ImageViews. Each page's view doubles as its key
 * object, so isViewFromObject is a plain identity check. A null list yields zero pages.
 */
package com.adapter.cxtree;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the given image views, one view per page.
 */
public class ImageAdapter extends PagerAdapter {
	private List<ImageView> list;

	public ImageAdapter(List<ImageView> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so each list view must be detached before its page is
		// created.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
