/*
 * Draws the view's bitmap inside a circle: getShaderPaint builds a paint that fills any shape with
 * the bitmap, scaled to cover the view and centred, and onDraw fills the inscribed circle with it.
 * Subclasses reuse that paint for other shapes, and without a bitmap the plain ImageView drawing
 * runs.
 */
package com.view.cxtree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn as a circle. Other drawables than bitmaps draw as a plain ImageView.
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A paint that fills with the bitmap, centre-cropped to the view, or null without a bitmap.
	 */
	protected Paint getShaderPaint() {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)
				|| ((BitmapDrawable) drawable).getBitmap() == null) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// Taking the larger ratio makes the image cover the view: a 200x100 bitmap in a 100x100
		// view gives max(0.5, 1.0) = 1, so its height fits and its width overflows by 100 px.
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(),
				getHeight() / (float) bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Centres the overflow: in that example x moves by (100 - 200) / 2 = -50, cropping 50 px
		// on each side.
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getShaderPaint();
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
