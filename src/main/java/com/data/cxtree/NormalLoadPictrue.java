/*
 * Downloads an image on a fresh thread per call and hands the decoded bitmap back to the view's UI
 * thread via post. Any failure is only logged with the address.
 */
package com.data.cxtree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.utils.cxtree.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程中下载网络图片，显示到 ImageView
 */
public class NormalLoadPictrue {

	public void getPicture(final String uri, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(5000);
					InputStream in = conn.getInputStream();
					// decodeStream gives null for data it cannot decode, and that null then clears
					// the view's image.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					LogUtil.e("图片加载失败：" + uri);
				}
			}
		}).start();
	}
}
