package com.adapter.cxtree;

import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图: the shop banner pages; the screen's timer turns them.
 */
public class RollabilityAdapter extends ImageAdapter {

	public RollabilityAdapter(List<ImageView> list) {
		super(list);
	}
}
