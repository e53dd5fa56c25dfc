// Stand-in for xUtils 2: BitmapUtils, handing image loading and its caches on to Glide 3.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

public class BitmapUtils {
	private Context context;
	private int loadingImage;
	private int failedImage;
	private DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;

	/** Glide keeps its own disk cache folder; diskCachePath is not used. */
	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
	}

	public void display(ImageView container, String uri) {
		Glide.with(context).load(uri).asBitmap().format(format)
				.placeholder(loadingImage).error(failedImage).into(container);
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	/** Glide 3 clears the disk cache only off the main thread. */
	public void clearDiskCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	public void clearMemoryCache() {
		Glide.get(context).clearMemory();
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		format = config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
	}
}
