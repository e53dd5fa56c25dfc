/*
 * Keeps one lazily created BitmapUtils image loader that caches in the app's image cache path. On
 * first creation it clears every cache, sets a single placeholder for both loading and failure,
 * and decodes as RGB_565.
 */
package com.utils.cxtree;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;
	
	private BitmapHelp() {}
	
	public static BitmapUtils getBitmapUtils(Context appContext) {
		  if (bitmapUtils == null) {
			  bitmapUtils = new BitmapUtils(appContext, ConstantParser.getImageCachePath(appContext));
			  // bitmapInit calls back into getBitmapUtils, which now returns the instance just
			  // stored instead of building another.
			  bitmapInit(appContext);
		  }
		  return bitmapUtils;
	 }
	
	public static void bitmapInit(Context appContext) {
		bitmapUtils = BitmapHelp.getBitmapUtils(appContext);
		setBitmapConfig(R.drawable.goods_img_default);
	}
	
	/**
	 * Needs bitmapUtils already set, so getBitmapUtils must have run first.
	 */
	public static void setBitmapConfig(int drawable){
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearMemoryCache();
		bitmapUtils.configDefaultLoadingImage(drawable);
		bitmapUtils.configDefaultLoadFailedImage(drawable);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
}
