/*
 * Draws a horizontal two-thumb range slider over values 10 to 60 and turns finger drags into a
 * start value and an end value. onTouchEvent picks the thumb whose horizontal band contains the
 * touch, moves it and converts its pixel position to a value with valueFromPixel.
 * clampAndInvalidate then keeps both thumbs inside the track and apart before redrawing. onDraw
 * paints the track, the tick dots, the thumbs with their bars and labels, recolors thumbs that sit
 * on exact tick values and reports the current pair to the listener. setRange restores saved
 * positions and values and stops onMeasure from resetting the end thumb.
 */
package com.tormedor.isme.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

public class RangeSelectionView extends View {

    private Paint trackPaint, activeTrackPaint, startBarPaint, endBarPaint, startThumbPaint, endThumbPaint, minTickPaint, textPaint, selectedTickPaint, tickPaintTwo, tickPaintThree, tickPaintFour, tickPaintFive, maxTickPaint;
    /**
     * Filled in onMeasure; until then both are 0, so every pixel calculation before the first
     * measure uses a zero width.
     */
    private int viewHeight = 0, viewWidth = 0;
    private float centerY = 0;

    private float strokeWidth = 5; // 双滑块进度条线宽
    private float horizontalPadding = 39, textBaseline = 70;
    /**
     * Thumb x positions in view pixels. The end default is evaluated while viewWidth is still 0,
     * so onMeasure sets the real right edge.
     */
    private float startX = horizontalPadding;                    // 开始滑块位置
    private float endX = viewWidth - horizontalPadding;          // 结束滑块位置
    /**
     * Overwritten in initPaints from a dimension resource; it is also the half-width of each
     * thumb's touch band in onTouchEvent.
     */
    private float thumbRadius = 30;   // 滑块半径，也是触摸判定范围

    /**
     * Values drawn beside the thumbs; during a drag, start is kept at 10 or more and end between
     * 13 and 60.
     */
    private int startValue = 10;   //开始默认值
    private int endValue = 60;    //结束默认值
    private int defaultEndValue = 45;
    private String valueSuffix = "";

    /**
     * Set on ACTION_DOWN; MOVE events change nothing unless a thumb was hit.
     */
    private boolean dragging = false;   // 是否点中滑块
    private boolean draggingStart = true;   // 是否是滑动开始位置的滑块

    private OnRangeChangeListener rangeListener;
    private int topThumbOffset;
    private int bottomThumbOffset;
    private int startTextOffset;
    private int endTextOffset;

    /**
     * Bounds of the value scale. Their difference, 50, divides the track into value units, so on a
     * 1000 px track one unit is 20 px.
     */
    float  minValue = 10;
    float  maxValue = 60;
    private int textXOffset;


    public RangeSelectionView(Context context) {
        super(context);
        initPaints();
    }

    public RangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RangeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken as they are, so the track spans the full width the parent offers,
        // minus the fixed 39 px padding on each side.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        centerY = viewHeight / 2;
        // The end thumb goes to the right end of the track only until setRange has run; after
        // that, a restored position survives re-measuring.
        if(!rangeInitialized){
            endX = viewWidth - horizontalPadding;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so the view keeps receiving MOVE and UP after any DOWN,
        // even one that missed both thumbs.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only x is tested. The start thumb is checked first, so it wins where the two
                // bands overlap.
                if ((event.getX() >= (startX - thumbRadius)) && (event.getX() <= (startX + thumbRadius))) { // 判断在不在start的拖动区域
                    dragging = true;
                    draggingStart = true;
                    startX = event.getX();

                } else if (event.getX() <= (endX + thumbRadius) && event.getX() >= (endX - thumbRadius)) {
                    dragging = true;
                    draggingStart = false;
                    endX = event.getX();

                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {

                    if (draggingStart) {
                       // 如果拖动开始位置,更新开始位置
                        startX = event.getX();

                        // Example: viewWidth 1078 with padding 39 gives a 1000 px track; a finger
                        // at x 539 is 500 px in, 500/1000*50 = 25, plus 10 gives 35.
                        startValue = (int) valueFromPixel(startX - horizontalPadding) + 10;  //更新textView 数据
                        if (startValue < 10) {
                            startValue = 10;
                        }
                    } else {
                        // 如果拖动结束位置,更新结束位置
                        endX = event.getX();
                        endValue = (int) valueFromPixel(endX - horizontalPadding) + 10;  //更新textView 数据
                        // With that width, a finger at the right edge gives 50 + 10 = 60; anything
                        // beyond is capped at 60, and the end value never falls below 13 while
                        // dragging.
                        if (endValue > 60) {
                            endValue = 60;
                        } else if (endValue < 13) {
                            endValue = 13;
                        }
                    }
                    // Clamps the positions and redraws; onDraw then reports the new values to the
                    // listener.
                    clampAndInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the positions are clamped again and a redraw is triggered, without
                // recomputing the values.
                clampAndInvalidate();
                break;
        }
        return true;
    }


    /**
     * The order matters. The edges are clamped first, then the start thumb is pushed left of the
     * end thumb, and last the end thumb is kept at least two radii from the left edge, which
     * resets start to that edge.
     */
    private void clampAndInvalidate(){

        //  最小不能小于padding长度
        if (startX < horizontalPadding) {
            startX = horizontalPadding;
        }
        // 最大不能大于 宽高-padding
        if (endX > viewWidth - horizontalPadding) {
            endX = viewWidth - horizontalPadding;
        }

        // Example with radius 10: end at 300 and start dragged to 295 gives 305 > 290, so start
        // moves to 280 and its value is recomputed from there.
        if (startX + thumbRadius > endX - thumbRadius) {
            // 防止拖动开始位置耦合滑动结束的位置分，在开始位置拖动太大时，整体向右移动拖动位置，并时刻保持开始位置+thumbRadius*2 < 结束位置-thumbRadius
            startX = endX - thumbRadius * 2;
            startValue = (int) valueFromPixel(startX - horizontalPadding) + 10;  //更新textView 数据
            if(startValue< 10){
                startValue = 10;
            }
        }

        // 防止拖动结束位置太靠左
        if (endX < (horizontalPadding + thumbRadius * 2)) { // 在结束位置拖动太小时，整体向左移动拖动位置
            // This branch moves positions only; startValue and endValue keep what they held.
            endX = horizontalPadding + thumbRadius * 2;
            startX = horizontalPadding;
        }
        // 更新画面
        invalidate();
    }


    // 输出像素对应SeekBar数值 px点击的位置
    private float valueFromPixel(float px) {
        // px is truncated to an int before dividing by the track width, then scaled by the 50-unit
        // span; callers add the minimum of 10. Example: px 250.7 on a 1000 px track gives
        // 250/1000*50 = 12.5.
        return ((int) px / (viewWidth - horizontalPadding*2.0f) * (maxValue - minValue));
    }



    /**
     * Called from every constructor. Besides the paints, it reads the thumb radius and the drawing
     * offsets from dimension resources, so they are set before the first measure or touch.
     */
    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        //开始点到线条的bar
        startBarPaint = new Paint();
        startBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
        startBarPaint.setStrokeWidth(strokeWidth);
        startBarPaint.setAntiAlias(true);

        //结束点到线条上的bar
        endBarPaint = new Paint();
        endBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));  //结束点到线条上的bar的颜色
        endBarPaint.setStrokeWidth(strokeWidth);
        endBarPaint.setAntiAlias(true);

        activeTrackPaint = new Paint();
        activeTrackPaint.setColor(getResources().getColor(R.color.colorPrimary));
        activeTrackPaint.setStrokeWidth(strokeWidth);
        activeTrackPaint.setAntiAlias(true);

        startThumbPaint = new Paint();
        startThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));   //开始滑块
        startThumbPaint.setStrokeWidth(strokeWidth);
        startThumbPaint.setAntiAlias(true);

        endThumbPaint = new Paint();
        endThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));   //结束滑块
        endThumbPaint.setStrokeWidth(strokeWidth);
        endThumbPaint.setAntiAlias(true);

        //起点刻度
        minTickPaint = new Paint();
        minTickPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
        minTickPaint.setAntiAlias(true);

        textPaint = new Paint();  //初始值与结束值
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 15));
        textPaint.setAntiAlias(true);

        selectedTickPaint = new Paint();
        selectedTickPaint.setColor(getResources().getColor(R.color.colorgreen));
        selectedTickPaint.setStrokeWidth(strokeWidth+5);
        selectedTickPaint.setAntiAlias(true);

        tickPaintTwo = new Paint();
        tickPaintTwo.setColor(getResources().getColor(R.color.colorTwos));
        tickPaintThree = new Paint();
        tickPaintThree.setColor(getResources().getColor(R.color.colorThirds));
        tickPaintFour = new Paint();
        tickPaintFour.setColor(getResources().getColor(R.color.colorFours));
        tickPaintFive = new Paint();
        tickPaintFive.setColor(getResources().getColor(R.color.colorFive));

        maxTickPaint = new Paint();
        maxTickPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));   //终点刻度

        topThumbOffset = (int) getResources().getDimension(R.dimen.distance_190);
        bottomThumbOffset = (int) getResources().getDimension(R.dimen.distance_66);
        startTextOffset = (int) getResources().getDimension(R.dimen.distance_200);
        endTextOffset = (int) getResources().getDimension(R.dimen.distance_20);
        // Replaces the 30 px field default; the touch bands in onTouchEvent use this value.
        thumbRadius =  (int) getResources().getDimension(R.dimen.distance_10); //滑块半径
        textXOffset = (int) getResources().getDimension(R.dimen.distance_13);
        textBaseline = (int) getResources().getDimension(R.dimen.distance_23);  //文字高度
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //绘制默认灰色线
        canvas.drawLine(horizontalPadding, centerY, viewWidth-horizontalPadding, centerY, trackPaint);

        //绘制线条上bar
       canvas.drawLine(startX, centerY,startX, getPaddingTop() +topThumbOffset, startBarPaint);
        canvas.drawLine(endX, centerY,endX, getPaddingBottom() + bottomThumbOffset, endBarPaint);

        canvas.drawCircle(startX, getPaddingTop() +topThumbOffset, thumbRadius, startThumbPaint); //开始滑块

        canvas.drawCircle(horizontalPadding, centerY, 10, minTickPaint);//起点圆点


        // The dots sit at trackWidth/50 * k + padding for k = 10, 20, 30, 40 and 50, which are the
        // positions of values 20, 30, 40, 50 and 60; the last one coincides with the end dot. On a
        // 1000 px track the first lies at 239.
        canvas.drawCircle(((viewWidth - horizontalPadding * 2.0f) / (maxValue - minValue)) * (10) + horizontalPadding, centerY, 10, selectedTickPaint);  // 刻度点

        canvas.drawCircle(((viewWidth - horizontalPadding * 2.0f) / (maxValue - minValue)) * (20) + horizontalPadding, centerY, 10, tickPaintTwo);

        canvas.drawCircle (((viewWidth - horizontalPadding * 2.0f) / (maxValue - minValue)) * (30) + horizontalPadding, centerY, 10, tickPaintThree);

        canvas.drawCircle (((viewWidth - horizontalPadding * 2.0f) / (maxValue - minValue)) * (40 ) + horizontalPadding, centerY, 10, tickPaintFour);

        canvas.drawCircle(((viewWidth - horizontalPadding * 2.0f) / (maxValue - minValue)) * (50) + horizontalPadding, centerY, 10, tickPaintFive);

        canvas.drawCircle (viewWidth - horizontalPadding, centerY, 10, maxTickPaint);  //终点圆点

        canvas.drawCircle(endX, getPaddingBottom() + bottomThumbOffset, thumbRadius, endThumbPaint);   //end结束点

        // 2. 绘制起始位置文字
        if (startValue >= 10) {

            // Colors change only on exact multiples of ten, so a value such as 25 leaves both
            // paints as an earlier draw set them. The start thumb and bar were already drawn
            // above, so a new color shows from the next draw.
            if (startValue >= 10 && startValue< 20) {
                startThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
                startBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
            } else if(startValue==20){
                startThumbPaint.setColor(getResources().getColor(R.color.colorgreen));
                startBarPaint.setColor(getResources().getColor(R.color.colorgreen));
            }else if(startValue==30){
                startThumbPaint.setColor(getResources().getColor(R.color.colorTwos));
                startBarPaint.setColor(getResources().getColor(R.color.colorTwos));
            }else if(startValue==40){
                startThumbPaint.setColor(getResources().getColor(R.color.colorThirds));
                startBarPaint.setColor(getResources().getColor(R.color.colorThirds));
            }else if(startValue==50){
                startThumbPaint.setColor(getResources().getColor(R.color.colorFours));
                startBarPaint.setColor(getResources().getColor(R.color.colorFours));
            }else if(startValue==60){
                startThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));

                startBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
            }

            if (startValue< 10) {
                startValue = 10;
            }
            if (startValue >= 10 && startValue<= 60) {
                valueSuffix = "";
                // The label is drawn 20 px left of the thumb's x, at a height built from two
                // dimension resources.
                canvas.drawText(startValue + valueSuffix, startX-20 , textBaseline + startTextOffset, textPaint);

            }
        }
        // 3. 绘制结束位置文字
        if (endValue >= 10) {
            // Same exact-value coloring as the start thumb; the end thumb was also drawn earlier,
            // so a change shows on the next draw.
            if(endValue==60){
                Log.d("numEnd","颜色");
                endThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
                endBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
            }else if(endValue==50){
                endThumbPaint.setColor(getResources().getColor(R.color.colorFours));
                endBarPaint.setColor(getResources().getColor(R.color.colorFours));
            }else if(endValue==40){
                endThumbPaint.setColor(getResources().getColor(R.color.colorThirds));
                endBarPaint.setColor(getResources().getColor(R.color.colorThirds));
            }else if(endValue==30) {
                endThumbPaint.setColor(getResources().getColor(R.color.colorTwos));
                endBarPaint.setColor(getResources().getColor(R.color.colorTwos));
            }else if(endValue==20) {
                endThumbPaint.setColor(getResources().getColor(R.color.colorgreen));
                endBarPaint.setColor(getResources().getColor(R.color.colorgreen));
            }else if(endValue==10) {
                endThumbPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
                endBarPaint.setColor(getResources().getColor(R.color.color_gray_d9d9d9));
            }
            if (endValue> 60) {
                endValue = 60;
            }
            // At 60 the label gets a "+" suffix and reads "60+"; any other value up to 60 is drawn
            // without a suffix.
            if (endValue<= 60 && endValue==60) {
                valueSuffix = "+";
                canvas.drawText(endValue + valueSuffix, endX -textXOffset, textBaseline + endTextOffset, textPaint);
            }else if(endValue<= 60 ){
                valueSuffix = "";
                canvas.drawText(endValue + valueSuffix, endX -textXOffset, textBaseline + endTextOffset, textPaint);
            }
        }

        // This runs on every draw, including redraws where nothing changed, so the listener can
        // receive the same pair more than once.
        if (rangeListener != null && startValue >= 0 && endValue >= 0) {
            rangeListener.onRangeChanged(this, startValue, endValue);
        }
    }

    /**
     * Truncated pixel positions, in the same units that setRange accepts.
     */
    public int getStartPostion(){
        return (int) startX;
    }

    public int getEndPostion() {
        return (int) endX;
    }

    /**
     * Set only by a setRange call whose positions are both non-zero; onMeasure reads it.
     */
    private boolean rangeInitialized = false;

    public void setRange(int startX, int endX, int startValue, int endValue){
        // A 0 for either position makes the whole call a no-op: the defaults stay, and onMeasure
        // still places the end thumb.
        if(startX == 0 || endX == 0){
            return;
        }
        rangeInitialized = true;
        this.startX = startX;
        this.endX = endX;
        this.startValue = startValue;
        this.endValue = endValue;
        // The values are taken as given, without the 10 to 60 drag limits or the clamping in
        // clampAndInvalidate.
        invalidate();
    }

    /**
     * Only one listener is held; each call replaces the previous one, and null stops the reports.
     */
    public void setOnSeekBarChangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    public interface OnRangeChangeListener {
        /**
         * min and max carry startValue and endValue, not pixel positions.
         */
        void onRangeChanged(RangeSelectionView view, int min, int max);
    }
}
