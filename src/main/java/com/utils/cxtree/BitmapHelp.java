package com.utils.cxtree;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.ScaleAnimation;

import com.example.cxtree.R;
import com.http.cxtree.ConstantParser;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;
	
	private BitmapHelp() {}
	
	public static BitmapUtils getBitmapUtils(Context appContext) {
		  if (bitmapUtils == null) {
			  // Assign the field before calling bitmapInit. bitmapInit calls back into this
			  // method, and the non-null field is what stops the recursion.
			  bitmapUtils = new BitmapUtils(appContext, ConstantParser.getImageCachePath(appContext));
			  bitmapInit(appContext);
		  }
		  return bitmapUtils;
	 }
	
	public static void bitmapInit(Context appContext) {
		bitmapUtils = BitmapHelp.getBitmapUtils(appContext);
		setBitmapConfig(R.drawable.goods_img_default);
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(800);
	}
	
	/**
	 * Wipes the memory and disk caches before setting the placeholder, so every image loads again.
	 * RGB_565 decodes at 2 bytes per pixel, with no alpha.
	 */
	public static void setBitmapConfig(int drwable){
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearMemoryCache();
		bitmapUtils.configDefaultLoadingImage(drwable);
		bitmapUtils.configDefaultLoadFailedImage(drwable);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
}
