package com.adapter.cxtree;

import android.content.Context;

import com.bean.cxtree.WholeData;

import java.util.List;

/**
 * Grid cells of the second equipment type.
 */
public class WholeAdapterss extends WholeAdapter {

	public WholeAdapterss(Context context, List<WholeData.Data.Info> list) {
		super(context, list);
	}
}
