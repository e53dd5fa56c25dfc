/*
 * Draws seven label-bearing buttons on a ring around a center image and lets the user spin the
 * ring by dragging anywhere in the view. Setup is deferred to the first pre-draw pass of the
 * center image: it finds the ring center from the drawable size plus the margins, fills the
 * labels, paints each label onto its icon, spaces the points evenly and computes their positions.
 * Each move event becomes an angle delta around the center that shifts every point before the view
 * is redrawn. On release the point under the finger is looked up, and its label goes to the
 * listener, or a toast is shown for the CUSTOM label.
 */
package com.view.cxtree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cxtree.R;

/**
 * Shows seven status buttons at once, arranged on a circle around a center image.
 */
public class PathMenuViewTwo extends FrameLayout implements View.OnTouchListener {

	// Log tag
	private static final String THIS_FILE = "PathMenuView";
	private Context mContext;
	// Center of the home image
	private int mPointX = 0;
	private int mPointY = 0;
	// Center image
	private ImageView mHome;

	// Angle between buttons and radius of the circle
	private int mDegreeDelta;
	/**
	 * Default only; loadBitmaps replaces it from the last icon's height, which is why loadIcons
	 * must run before computeCoordinates.
	 */
	private int mRadius = 100;
	// Last touch angle while moving
	private int tempDegree = Integer.MIN_VALUE;
	// Flag of the touched button, 999 if none
	private int chooseBtn = 999;
	// Number of buttons
	private static final int POINT_NUM = 7;
	/**
	 * Indexed like point flags; loadIcons fills it and initPoints reads it, so that order is
	 * required.
	 */
	private Bitmap[] icons = new Bitmap[POINT_NUM];
	private Point[] points;
	private Paint textPaint = new Paint();

	private OnTouchStatusListener onTurnplateListener;
	private String currentStatus;
	/**
	 * Button labels by point flag; settingAllStatus must fill them before loadBitmaps reads
	 * pointStatus[key].
	 */
	private String[] pointStatus = new String[POINT_NUM];
	private float density;
	/**
	 * Write cursor into pointStatus, kept at -1 between calls to settingAllStatus.
	 */
	private int nonius = -1;
	private static final String CUSTOM = "\u81ea\u5b9a\ufffd?";

	/**
	 * When CUSTOM is met a second time while this is set, that occurrence is skipped and the flag
	 * cleared.
	 */
	private boolean customFlag = false;
	/**
	 * Makes the pre-draw setup run once even if the listener fires again.
	 */
	private boolean hasMeasured = false;

	public void setOnTurnplateListener(
			OnTouchStatusListener onTurnplateListener) {
		this.onTurnplateListener = onTurnplateListener;
	}

	public PathMenuViewTwo(Context context) {
		super(context);
		setupViews();
	}

	public PathMenuViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	public interface OnTouchStatusListener {
		void onStatusTouch(String status);
	}

	private void setupViews() {

		mContext = getContext();
		// A layout skips onDraw unless told otherwise, and onDraw draws the buttons
		setWillNotDraw(false);
		getDensity();

		// Center image
		mHome = new ImageView(mContext);
		mHome.setImageResource(R.drawable.a_show_status_picture);
		addView(mHome);

		// addView gave the child default FrameLayout params, so this cast and the edits below
		// apply to the live params object.
		FrameLayout.LayoutParams mHomeparams = (FrameLayout.LayoutParams) mHome
				.getLayoutParams();
		mHomeparams.width = LayoutParams.WRAP_CONTENT;
		mHomeparams.height = LayoutParams.WRAP_CONTENT;
		mHomeparams.topMargin = (int) (309 / density);
		// The later assignment is the one in effect: 309 pixels, not the density-scaled value.
		mHomeparams.topMargin = 309;
		Log.e(THIS_FILE, "mHomeparams.topMargin value is"
				+ mHomeparams.topMargin);
		mHomeparams.leftMargin = (int) (237 / density);
		mHomeparams.leftMargin = 237;
		mHome.setLayoutParams(mHomeparams);

		// Once the home image is measured, compute the center and build the buttons
		ViewTreeObserver vto = mHome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					int height = mHome.getDrawable().getMinimumHeight();
					int width = mHome.getDrawable().getMinimumWidth();
					// For a 100 by 100 drawable: mPointX = 50 + 237 = 287 and mPointY = 50 + 309 =
					// 359.
					mPointX = width / 2 + mHomeparams.leftMargin;
					mPointY = height / 2 + mHomeparams.topMargin;
					hasMeasured = true;
					String allStatus = "\u53a8\u7535,\u5065\u5eb7,\u4f53\u68c0,\u573a\u666f";
					settingAllStatus(allStatus, "\u6807\u51c6");
					// Order matters: the paint size feeds measureText in loadIcons, icons feed
					// initPoints, and points plus mRadius feed computeCoordinates.
					initTextPaint();
					loadIcons();
					initPoints();
					computeCoordinates();
					// the setup is done, so this listener is no longer needed
					mHome.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
	}

	private void getDensity() {
		density = mContext.getApplicationContext().getResources()
				.getDisplayMetrics().density;
	}

	// Whether this is the first draw
	boolean Isfirst = true;

	/**
	 * Starts 3 entries past the current label and walks backwards with wraparound. Example with 4
	 * labels and currentItem 0: i runs 3,2,1,0, then -1 wraps to 3, then 2,1, so the slots get
	 * s3,s2,s1,s0,s3,s2,s1. The loop then stops at the break when slot 6 is filled.
	 */
	public void settingAllStatus(String allStatus, String currentStatus) {
		this.currentStatus = currentStatus;
		String[] status = allStatus.split(",");
		int currentItem = 0;
		for (int i = 0; i < status.length; i++) {
			String tempStatus = status[i];
			if (this.currentStatus.equals(tempStatus)) {
				currentItem = i;
				break;
			}
		}

		int stand = 3;
		for (int i = currentItem + stand; i >= (currentItem - stand); i--) {
			// Negative indices wrap up into range; the modulo below handles indices at or past the
			// end.
			while (i < 0) {
				i = i + status.length;
			}
			i = i % (status.length);
			String label = status[i];
			if (customFlag && CUSTOM.equals(label)) {
				customFlag = false;
				continue;
			} else if (CUSTOM.equals(label)) {
				customFlag = true;
			}
			nonius++;
			pointStatus[nonius] = label;
			if (nonius == POINT_NUM - 1) {
				break;
			}
		}

		// Resets the cursor so the next call writes from slot 0 again.
		nonius = -1;
	}

	/**
	 * Copies the icon, stores it and then draws the label onto that same bitmap, so the label
	 * becomes part of the stored icon, tilted by -30 degrees.
	 */
	public void loadBitmaps(int key, BitmapDrawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getBitmap());
		Log.e(THIS_FILE, "key value is" + key + ",width value is"
				+ bitmap.getWidth() + ",height value is" + bitmap.getHeight());
		// With 0 degrees, rotate returns the bitmap unchanged.
		bitmap = rotate(bitmap, 0);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		icons[key] = bitmap;

		Rect rect = new Rect(5, 5, bitmap.getWidth() + 5,
				bitmap.getHeight() + 5);

		String writestr = pointStatus[key];

		// Text width
		int iWordWidth = (int) textPaint.measureText(writestr);
		float FWordWidth = textPaint.measureText("\u4f1a\u8bae");
		// x is the rect's horizontal center minus half the label width plus half a two-character
		// sample width. Example: an 80-wide bitmap gives a rect from 5 to 85 and a center of 45; a
		// 62-wide label gives 45 - 31 = 14, plus half the sample width.
		drawText(canvas, writestr,
				((rect.left + rect.right) / 2 - iWordWidth / 2)
				+ FWordWidth / 2, (rect.top + rect.bottom) / 2, textPaint, -30);

		if (key == 6) {
			// Example: a 60-pixel-high icon gives 30 + 106 = 136.
			mRadius = bitmap.getHeight() / 2 + 106;
			Log.e(THIS_FILE, "mRadius value is" + mRadius);
		}
	}

	void drawText(Canvas canvas, String text, float x, float y, Paint paint,
			float angle) {
		// The canvas is rotated back afterwards so later drawing on it is not tilted.
		if (angle != 0)
			canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, paint);
		if (angle != 0)
			canvas.rotate(-angle, x, y);
	}

	/**
	 * Each slot gets its own mutable decoded copy, so text painted on one icon does not appear on
	 * the others.
	 */
	public void loadIcons() {
		Resources res = getResources();

		for (int i = 0; i < POINT_NUM - 1; i++) {
			loadBitmaps(i,
					new BitmapDrawable(BitmapFactory.decodeResource(res,
							R.drawable.a_status_picture).copy(Bitmap.Config.ARGB_8888, true)));
		}
		loadBitmaps(
				POINT_NUM - 1,
				new BitmapDrawable(BitmapFactory.decodeResource(res,
						R.drawable.a_status_picture).copy(Bitmap.Config.ARGB_8888, true)));
	}

	/**
	 * Returns a rotated copy and recycles the input when the copy is a different object; on
	 * OutOfMemoryError the input is returned as is.
	 */
	private Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}

	private void initTextPaint() {
		textPaint.setTextSize(31);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	private void initPoints() {
		points = new Point[POINT_NUM];
		int angle = 0;
		// Integer division gives 51, so angles are 0, 51, ... 306, leaving a 54-degree gap between
		// the last and first point.
		mDegreeDelta = 360 / POINT_NUM;
		for (int i = 0; i < POINT_NUM; i++) {
			Point point = new Point();
			point.angle = angle;// angle on the circle
			angle += mDegreeDelta;
			point.bitmap = icons[i];
			point.flag = i;// index of the button
			points[i] = point;
		}
	}

	/**
	 * Last move delta; onDraw reuses it as the rotation of the chosen button.
	 */
	int degree = 0;

	// Rotate all points by the moved angle, keeping them within 0..360
	private void resetPointAngle(float x, float y) {
		degree = computeMigrationAngle(x, y);
		for (int i = 0; i < POINT_NUM; i++) {
			points[i].angle += degree;
			// A single correction is enough because each delta lies within -360..360.
			if (points[i].angle > 360) {
				points[i].angle -= 360;
			} else if (points[i].angle < 0) {
				points[i].angle += 360;
			}
		}
	}

	// Compute the coordinates of each point

	private void computeCoordinates() {
		for (int i = 0; i < POINT_NUM; i++) {
			Point point = points[i];
			// The y axis points down, so angle 90 lies below the center. Example with mRadius 136:
			// angle 0 gives (mPointX + 136, mPointY).
			point.x = mPointX + (float) (mRadius * Math.cos(point.angle
					* Math.PI / 180));
			point.y = mPointY + (float) (mRadius * Math.sin(point.angle
					* Math.PI / 180));
		}
	}

	class Point {
		int angle;
		// coordinates
		float x;
		float y;
		Bitmap bitmap;
		int flag;
	}

	/**
	 * Returns the angle moved since the last touch position, around the center.
	 */
	private int computeMigrationAngle(float nowx, float nowy) {

		int delta = 0;
		// At the exact center h is 0, the float division gives NaN, and the int cast turns it into
		// 0 degrees.
		float h = (float) Math.sqrt((nowx - mPointX) * (nowx - mPointX)
				+ (nowy - mPointY) * (nowy - mPointY));// distance to the center
		// acos gives 0..180; the sign from y extends this to -180..180. A touch straight above the
		// center gives -90.
		int degree = (int) (Math.acos((nowx - mPointX) / h) * 180 / Math.PI);
		// above the center the angle is negative
		if (nowy < mPointY) {
			degree = -degree;
		}
		// Integer.MIN_VALUE means there is no previous position; a real previous angle of 0 counts.
		if (tempDegree != Integer.MIN_VALUE) {
			// Example: from 170 to -170 the delta is -340, which resetPointAngle applies as is.
			delta = degree - tempDegree;
		}
		tempDegree = degree;
		return delta;

	}

	/**
	 * Finds the point within 31 pixels of the touch position and stores its
	 * flag in chooseBtn, or 999 if none.
	 */
	private void computeCurrentDistance(float x, float y) {
		// The first point within 31 pixels wins; each miss resets chooseBtn to 999, so 999 remains
		// only if no point matches.
		for (Point point : points) {
			if ((float) Math.sqrt((x - point.x) * (x - point.x) + (y - point.y)
					* (y - point.y)) < 31) {
				chooseBtn = point.flag;
				break;
			} else {
				chooseBtn = 999;
			}
		}
	}

	/**
	 * Runs only on ACTION_UP, so a drag that ends on a button also counts as a tap on it.
	 */
	private void switchScreen(MotionEvent event) {
		computeCurrentDistance(event.getX(), event.getY());
		if (chooseBtn != 999) {
			String status = this.pointStatus[this.chooseBtn];
			if (CUSTOM.equals(status)) {
				Toast.makeText(mContext, "\u5f39\u51fa\u81ea\u5b9a\u4e49\u5bf9\u8bdd\u6846", Toast.LENGTH_SHORT).show();
			} else if (this.onTurnplateListener != null) {
				this.onTurnplateListener
						.onStatusTouch(this.pointStatus[this.chooseBtn]);
			}
		} else {
			return;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP:
			switchScreen(event);
			// Clears the previous angle so the next drag starts from a delta of 0.
			tempDegree = Integer.MIN_VALUE;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			resetPointAngle(event.getX(), event.getY());
			computeCoordinates();
			invalidate();
			break;
		}
		// Every event is consumed here and super is never called, so child views such as the
		// center image receive no touches.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw every button
		for (int i = 0; i < POINT_NUM; i++) {
			int ChangeAngle;
			// Only the first point of the very first draw gets 90; every other point uses the last
			// move delta.
			if (Isfirst) {
				ChangeAngle = i * 30 + 90;
				Isfirst = false;
			} else {
				ChangeAngle = degree;
			}
			drawInCenter(canvas, points[i].bitmap, points[i].x, points[i].y,
					points[i].flag, i, ChangeAngle);
			if (ChangeAngle > 360)
				break;
		}

	}

	/**
	 * Draws the bitmap centered on the given point; the chosen button is
	 * drawn rotated by ChangeAngle.
	 */
	void drawInCenter(Canvas canvas, Bitmap bitmap, float left, float top,
			int flag, int index, int ChangeAngle) {
		// The chosen button is rotated about its top-left corner, because drawBitmaps pivots at
		// the x and y it draws at.
		if (chooseBtn == flag) {
			points[index].bitmap = bitmap;
			drawBitmaps(canvas, points[index].bitmap, (left
					- points[index].bitmap.getWidth() / 2),
					(top - points[index].bitmap.getHeight() / 2), null,
					ChangeAngle);
		} else {
			canvas.drawBitmap(bitmap, left - (bitmap.getWidth() / 2), top
					- (bitmap.getHeight() / 2), null);
		}
	}

	void drawBitmaps(Canvas canvas, Bitmap bitmap, float x, float y,
			Paint paint, float angle) {
		if (angle != 0)
			canvas.rotate(angle, x, y);

		canvas.drawBitmap(bitmap, x, y, null);

		if (angle != 0)
			canvas.rotate(-angle, x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves handling to dispatchTouchEvent.
		return false;
	}

}
