/*
 * A LinearLayout whose children are drawn shifted sideways by an offset from a curve formula, with
 * an optional icon drawn at the right edge above them. dispatchDraw works out that offset and
 * keeps it in curveOffset. onTouchEvent then uses curveOffset to hit-test a head strip, the icon
 * and the area left of the head. It decides on ACTION_DOWN whether to take the gesture and fires
 * the matching listener on ACTION_UP. setup must run before the first layout and draw, because it
 * creates the rect, paint and bitmap those steps use.
 */
package com.tormedor.main.circlelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tormedor.R;

public class MatrixView extends LinearLayout{
	private int itemCount = 0;
	private float curveSpan = 40;
	private int baseHeight = 0;
	float curvature = 0.0f;
	float curveLength = 0.0f;
	private float curveOffset;
	private float arcHeight;
	private int headWidth;
	private float headLeft;
	private float headRight;
	private int headOffset = 0;
	private float touchX, touchY;
	private boolean headShowing, maiShowing;
	private int iconSpacing;
	private Bitmap maiBitmap;
	private int edgeMargin;
	private Rect maiRect;
	private int iconSize;
	private Paint paint;

	public MatrixView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(int count, int baseHeight, float curveLength) {
		this.itemCount = count;
		this.baseHeight = baseHeight;
		this.curveLength = curveLength;
		// Both operands are ints, so this is whole-number division. computeCurveY replaces
		// curvature on every draw, so this value only lasts until the first frame.
		this.curvature = itemCount * itemCount / (this.baseHeight * 8); // 计算曲率
		this.maiBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_mai);
		this.paint = new Paint();
		this.iconSize = dpToPx(getContext(), 21);
		this.iconSpacing = dpToPx(getContext(), 15);
		this.edgeMargin = dpToPx(getContext(), 20);
		this.maiRect = new Rect();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 21 dp at density
	 * 1.5 gives 31.5 + 0.5 = 32 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Centres the icon vertically and puts it edgeMargin from the right edge. For example,
		// with w=1080, h=200, iconSize 63 and edgeMargin 60, this gives left 957, top 69, right
		// 1020, bottom 131 (63/2 truncates to 31).
		maiRect.set(w - edgeMargin - iconSize, h / 2 - iconSize / 2, w - edgeMargin,
			h / 2 + iconSize / 2);
	}

	@Override
	protected void onAttachedToWindow() {
		// The bitmap is decoded again only if it was recycled while the view was off screen, so
		// drawBitmap never gets a recycled bitmap.
		if (maiBitmap != null && maiBitmap.isRecycled()) {
			maiBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_mai);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (maiBitmap != null) {
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the curve shift to the children only. The icon drawn after restore
		// sits at maiRect in unshifted view coordinates, matching the hit test in onTouchEvent.
		canvas.save(); // 绘制子节点之前设置曲线偏移

		this.getMeasuredWidth();
		float offset = this.computeCurveY(this.getTop(), this.itemCount);

		Matrix matrix = new Matrix();
		matrix.preTranslate(this.getWidth() > 0 ? 2f / this.getWidth() : 0,
			this.getHeight() > 0 ? 2f / this.getHeight() : 0);
		// onTouchEvent reads this value to place the head strip, so hit-testing follows whatever
		// offset the latest draw used.
		curveOffset = offset;
		matrix.postTranslate(offset, 0);
		canvas.concat(matrix);

		super.dispatchDraw(canvas);
		canvas.restore();
		if (headShowing && maiShowing)
			canvas.drawBitmap(maiBitmap, null, maiRect, paint);
	}

	public void setOnCircleMaiClickListener(CircleMaiClickListener listener) {
		this.circleMaiListener = listener;

	}
	public void setOnEmptyAreaClickListener(EmptyAreaListener listener) {
		this.emptyAreaListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Returns the horizontal shift for the children from the view's top, the item count,
	 * baseHeight and curveLength. As a side effect it overwrites curvature and arcHeight. Because
	 * top feeds the result, the shift changes as the view moves vertically.
	 */
	private float computeCurveY(int top, int count) {
		curvature = (count * count) / (8 * curveLength);
		int centerScreenLine = top + 90;
		arcHeight = 4 * curveLength / count * count * (baseHeight - curveLength);
		float circleExceededTop = (centerScreenLine - count);
		float offsetY = arcHeight - circleExceededTop * (0.5f * circleExceededTop);
		return baseHeight - offsetY / (2 * curvature);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// A true return on ACTION_DOWN claims the gesture, so the ACTION_UP that fires the
			// listeners is delivered to this view. Any other return goes through
			// super.onTouchEvent.
			case MotionEvent.ACTION_DOWN:
				if (headShowing && headListener != null) {
					// The head strip starts headOffset plus the current curve shift from the left
					// and is headWidth wide.
					headLeft = headOffset + curveOffset;
					headRight = headOffset + curveOffset + headWidth;
					touchX = event.getX();
					if (touchX >= headLeft && touchX <= headRight)
						return true;
				} else {
					touchX = event.getX();
					// With no head active, headLeft and headRight both sit at the curve shift, so
					// every point left of the shifted content counts as empty area.
					headLeft = curveOffset;
					headRight = curveOffset;
				}
				if (headShowing && maiShowing && circleMaiListener != null) {
					touchX = event.getX();
					// touchY is written only in this branch. The icon test on ACTION_UP relies on
					// ACTION_DOWN having passed through here.
					touchY = event.getY();
					if (touchX >= maiRect.left && touchX <= maiRect.right && touchY >= maiRect.top
						&& touchY <= maiRect.bottom)
						return true;
				}
				if (touchX < headLeft)
					return true;
				break;
			// The listeners are tested against the coordinates stored at ACTION_DOWN, not where
			// the finger is lifted. A press inside a target that drifts out still fires that
			// target.
			case MotionEvent.ACTION_UP:
				if (headShowing && headListener != null) {
					if (touchX >= headLeft && touchX <= headRight)
						headListener.onClick();
				}
				if (touchX < headLeft && emptyAreaListener != null)
					emptyAreaListener.onClick();
				if (headShowing && maiShowing && circleMaiListener != null) {
					if (maiRect == null)
						break;
					if (touchX >= maiRect.left && touchX <= maiRect.right && touchY >= maiRect.top
						&& touchY <= maiRect.bottom)
						circleMaiListener.onClick();
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setHeadWidth(int headWidth){
		this.headWidth = headWidth;
	}

	public void setHeadShowing(boolean showing){
		this.headShowing = showing;
	}

	public void setMaiShowing(boolean showing){
		this.maiShowing = showing;
	}

	/**
	 * Writes the same headShowing flag as setHeadShowing.
	 */
	public void set(boolean showing){
		this.headShowing = showing;
	}

	public interface HeadClickListener{
		void onClick();
	}

	private HeadClickListener headListener;

	CircleMaiClickListener circleMaiListener;

	private EmptyAreaListener emptyAreaListener;

	public interface CircleMaiClickListener{
		void onClick();
	}

	public void setOnHeadClickListener(HeadClickListener listener){
		this.headListener = listener;
	}
}
