/*
 * Adds two more shapes to the circle view, filling the view's whole rectangle with the inherited
 * shader paint either as an oval or with rounded corners; each setter stores its value and
 * requests a redraw.
 */
package com.view.cxtree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An image drawn round (type 0), with round corners of the given radius (type 1) or as an oval
 * (type 2).
 */
public class ZQImageViewRoundOval extends CircleImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;
	public static final int TYPE_OVAL = 2;
	/**
	 * Starts as rounded corners with a 10 px radius; any type other than 0 or 2 also draws rounded
	 * corners.
	 */
	private int type = TYPE_ROUND;
	private int roundRadius = 10;

	public ZQImageViewRoundOval(Context context) {
		super(context);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getShaderPaint();
		// Type 0 and a drawable without a bitmap both go to the parent, which draws the circle or
		// the plain image.
		if (type == TYPE_CIRCLE || paint == null) {
			super.onDraw(canvas);
			return;
		}
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		if (type == TYPE_OVAL) {
			canvas.drawOval(rect, paint);
		} else {
			canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
		}
	}
}
