/*
 * Draws twelve 30-degree translucent wedges around a centre on the view's left edge, one wedge
 * more opaque than the others, and reports presses that land on no wedge. onDraw builds a bounding
 * square around the centre (0, width) with radius equal to the width, and drawSectors fills the
 * wedges starting from rotationOffset. onTouchEvent moves the ACTION_DOWN point into that centre's
 * frame. findSector then returns a wedge index, -1 or -2, and ACTION_UP checks it to call the
 * empty-area listener.
 */
package com.tormedor.main.circlelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RoundMenuView extends ImageView implements
	GestureDetector.OnGestureListener {
	private float rotationOffset = 0;
	private Paint paint;
	private static final int SECTOR_COUNT = 12;
	/**
	 * Each wedge spans 360 / 12 = 30 degrees. findSector uses the same width to map an angle back
	 * to an index.
	 */
	private static final float SECTOR_ANGLE = 360.0f / SECTOR_COUNT;
	private int selectedSector = -1;
	private GestureDetector gestureDetector;
	private EmptyAreaListener emptyAreaListener;

	public RoundMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setColor(Color.BLACK);
		this.paint.setAntiAlias(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.gestureDetector = new GestureDetector(this);
	}

	private void drawSectors(Canvas canvas, RectF rectF) {
		for (int arcIndex = 0; arcIndex < 12; arcIndex++) {
			// Index 10 is filled with a higher alpha than the other eleven wedges.
			if (arcIndex == SECTOR_COUNT - 2) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0x68ffffff);
				// drawArc measures angles clockwise from three o'clock. Wedge i starts at i*30 +
				// rotationOffset and sweeps 30 degrees toward the centre, because useCenter is
				// true.
				canvas.drawArc(rectF, arcIndex * SECTOR_ANGLE + rotationOffset, SECTOR_ANGLE, true,
					paint);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0x3dffffff);
				canvas.drawArc(rectF, arcIndex * SECTOR_ANGLE + rotationOffset, SECTOR_ANGLE, true,
					paint);
			}

			double x = cosPoint(133.33333f, arcIndex, SECTOR_COUNT, rotationOffset
				+ SECTOR_ANGLE / 2) + 200.0;
			double y = sinPoint(133.33333f, arcIndex, SECTOR_COUNT, rotationOffset
				+ SECTOR_ANGLE / 2) + 200.0;

		}
	}

	private double sinPoint(float r, int i, int count, float alpha) {
		return r * Math.sin((i * 2 * Math.PI) / count + Math.PI / 180 * alpha);

	}

	private double cosPoint(float r, int i, int count, float alpha) {
		return r * Math.cos((i * 2 * Math.PI) / count + Math.PI / 180 * alpha);
	}

	private boolean isInSector(double angle, int value, double alphaOffset) {
		// Both bounds are strict, so an angle exactly on a wedge edge matches no wedge. With
		// rotationOffset 0, a rounded angle of 30 falls in neither wedge 0 nor wedge 1.
		return angle > ((value * SECTOR_ANGLE) + (alphaOffset % 360.0f))
			&& angle < (((value + 1) * SECTOR_ANGLE) + (alphaOffset % 360.0f));
	}

	public void setOnEmptyAreaClickListener(EmptyAreaListener listener) {
		this.emptyAreaListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Subtracting the width moves the point into the frame of the circle centre (0,
				// width) used in onDraw. The width is also passed as the radius beyond which a
				// press counts as outside.
				selectedSector = this.findSector(event.getX(),
					event.getY() - getMeasuredWidth(), getMeasuredWidth());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (emptyAreaListener != null) {
					// -2 means the press was outside the circle. -1 means it was inside but on a
					// wedge edge. Both are treated as empty area.
					if (selectedSector == -1 || selectedSector == -2)
						emptyAreaListener.onClick();
				}
				break;
		}
		// Every event is consumed, so the view keeps receiving the whole gesture through
		// ACTION_UP.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A square from (-w, 0) to (w, 2w) is the bounding box of a circle of radius w centred at
		// (0, w). Only its right half lies inside the view.
		RectF rect = new RectF(-getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredWidth() * 2);
		drawSectors(canvas, rect);
	}

	private double angleBetween(float startX, float startY, float endX, float endY) {
		double angle1 = Math.atan2(startY, startX);
		double angle2 = Math.atan2(endY, endX);
		return Math.round((angle2 - angle1) / Math.PI * 180);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	/**
	 * @param startX  触摸点横坐标
	 * @param startY  触摸点纵坐标
	 * @param shrinkRadius 收缩后半径
	 * @return 位置
	 */
	private int findSector(double startX, double startY, double shrinkRadius) {
		// 计算当前触点距离圆心的距离
		double radius = Math.sqrt(startX * startX + startY * startY);
		// Screen y grows downward, so atan2(y, x) grows clockwise from three o'clock, the same
		// direction drawArc uses. The result is rounded to whole degrees and then moved into
		// 0–360.
		double degrees = Math.atan2(startY, startX);
		degrees = Math.round(degrees / Math.PI * 180.0);
		if (degrees < 0.0D) {
			degrees = 360.0D + degrees;
		}
		// Java's % keeps the sign, so a negative offset is brought into 0–360 here. For example,
		// -30 becomes 330.
		double alphaOffset = rotationOffset % 360.0f;
		if (alphaOffset < 0.0D) {
			alphaOffset = 360.0f + rotationOffset % 360.0f;
		} else {
			alphaOffset = rotationOffset % 360.0f;
		}
		// Points farther than shrinkRadius from the centre are outside every wedge.
		if (radius > shrinkRadius) {
			return -2;
		} else {
			for (int arcIndex = 0; arcIndex < SECTOR_COUNT; arcIndex++) {
				// The second test, at angle + 360, catches wedges that the offset pushes past 360.
				// For example, with offset 20, a press at 5 degrees fails wedge 11's range of
				// (350, 380), but 365 falls inside it, so the result is 11.
				if (isInSector(degrees, arcIndex, alphaOffset)
					|| isInSector(degrees + 360.0D, arcIndex, alphaOffset)) {
					return arcIndex;
				}
			}
			return -1;
		}
	}
}
