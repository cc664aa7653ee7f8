/*
 * Shows timed lyrics for recording. It loads LyricLine lists off the main thread, sorts them and
 * wraps them to the view width, then draws the current line bold and centred, with the lines
 * before and after it above and below. Callers load with loadLrcFile or loadLrcPath, then drive
 * the view with highlightAtTime as time moves forward, or with highlightFromStart to jump
 * anywhere. currentIndex and nextLineTime track the highlighted line and when it changes,
 * scrollAnimator slides the canvas by scrollOffset on each change, and flag marks which load is
 * still wanted.
 */
package com.tormedor.guesssong.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tormedor.R;
import com.tormedor.utils.DensityUtils;
import com.tormedor.widget.LyricLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录歌Activity显示歌词
 */
public class RecordLrcView extends View {
    // 所有的歌词
    private List<LyricLine> lrcLines = new ArrayList<>();
    private TextPaint textPaint = new TextPaint();
    // 标准TextSize
    private float lrcTextSize;
    private float highlightTextSize;
    // 普通歌词颜色
    private int normalTextColor;
    // 当前歌词
    private int highlightTextColor;
    // 横向padding
    private float horizontalPadding;
    // 行距
    private float lineSpacing;
    // 每行时间
    private long lineDuration;
    // 下一行的时间
    private long nextLineTime = 0;
    // 当前高亮行
    private int currentIndex = 0;
    // 歌词偏移量
    private float scrollOffset;
    // 歌词当前该跳到那一句
    private ValueAnimator scrollAnimator;
    /**
     * Holds the File or String of the latest load. A result whose source is no longer this same
     * object is dropped, and flag is reset to null once a result is applied.
     */
    private Object flag;

    public RecordLrcView(Context context) {
        this(context,null);
    }

    public RecordLrcView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RecordLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 属性值
        readAttributes(attrs);
        // Set after the attributes, so the highlight size is always 20dp whatever the XML says.
        highlightTextSize = DensityUtils.dp2px(context, 20.0F);
    }

    private void readAttributes(AttributeSet attrs) {
        // 拿到自定义属性的值的集合
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);
        lrcTextSize = ta.getDimension(R.styleable.LrcView_lrcTextSize,DensityUtils.sp2px(getContext(),12));
        lineSpacing = ta.getDimension(R.styleable.LrcView_lrcLineSpacing,DensityUtils.dp2px(getContext(),16));
        lineDuration = ta.getInt(R.styleable.LrcView_lrcAnimationDuration,1000);
        // 默认时间1000毫秒
        lineDuration = lineDuration < 0?1000:lineDuration;
        normalTextColor = ta.getColor(R.styleable.LrcView_lrcNormalTextColor,0xffffffff);
        highlightTextColor = ta.getColor(R.styleable.LrcView_lrcCurrentTextColor,0xffff4081);
        horizontalPadding = ta.getDimension(R.styleable.LrcView_lrcPadding,0);
        ta.recycle();

        // 默认配置，可以由代码配置
        // 文本画笔的抗锯齿，
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(lrcTextSize);
        // 歌词对齐方式：论左侧还是居中
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(5,0,1,getResources().getColor(R.color.color_80000000));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-wraps every line on each layout pass, which is how lyrics set before the view had a
        // width get laid out.
        layoutLyrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole canvas is shifted down by scrollOffset, which startLineAnimation runs from one
        // line height plus spacing down to 0, so the lines slide up into place.
        canvas.translate(0,scrollOffset);
        if(!hasLyrics()){
            return;
        }
        float centerY = getHeight()/2;
        // 绘高亮一行
        {
            textPaint.setColor(highlightTextColor);
            textPaint.setTextSize(highlightTextSize);
            Typeface bloldTypeface = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
            textPaint.setTypeface(bloldTypeface);
            // Wrapped again at the highlight size, since its layout was made at the normal size.
            lrcLines.get(currentIndex).rebuildLayout();
            float highlightLineTopY = centerY-lrcLines.get(currentIndex).getHeight()/2;
            drawLine(canvas,lrcLines.get(currentIndex).getLayout(),highlightLineTopY);

            textPaint.setColor(normalTextColor);
            textPaint.setTextSize(lrcTextSize);
            Typeface nomalTypeface = Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
            textPaint.setTypeface(nomalTypeface);
            float drawY = highlightLineTopY;

            // Walks upward, placing each line lineSpacing plus its own height above the last top,
            // and stops after drawing the first line whose top reaches 0. With a highlight top of
            // 300, spacing 48 and line heights of 60, the tops are 192, 84 and -24, so three lines
            // are drawn.
            for(int i =currentIndex-1;i>=0;i--){
                // 上面一句
                drawY -= lineSpacing + lrcLines.get(i).getHeight();
                drawLine(canvas,lrcLines.get(i).getLayout(),drawY);
                if (drawY <= 0) {
                    break;
                }
            }
            drawY = highlightLineTopY + lrcLines.get(currentIndex).getHeight() + lineSpacing;
            for (int i = currentIndex + 1; i < lrcLines.size(); i++) {
               drawLine(canvas,lrcLines.get(i).getLayout(),drawY);
               // The position only advances while this line's bottom is above the view's bottom,
               // so the last line drawn may be cut off.
               if(drawY+lrcLines.get(i).getHeight()<getHeight()){
                   drawY +=lrcLines.get(i).getHeight()+lineSpacing;
               }else{
                   break;
               }
            }

        }
    }

    //drawLine：共用代码
    private void drawLine(Canvas canvas, StaticLayout staticLayout, float drawY) {

        // save and restore keep each line's translation from adding to the next one.
        canvas.save();
        // 移动到当前这一行的
        canvas.translate(horizontalPadding,drawY);
        staticLayout.draw(canvas);
        canvas.restore();
    }


    private float getLrcWidth(){
        return getWidth()-horizontalPadding*2;
    }

       /** 提供公共API */

    /**
     * 重要 加载歌词
     */
    public void loadLrcFile(final File file){

        // Wrapped so that clearing, setting the flag and creating the AsyncTask happen on the main
        // thread, as AsyncTask requires, whichever thread calls.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearLrc();
                setFlag(file);
                new AsyncTask<File,Void,List<LyricLine>>(){

                    @Override
                    protected List<LyricLine> doInBackground(File... params) {
                        return LyricLine.loadLyrics(params[0]);
                    }

                    @Override
                    protected void onPostExecute(List<LyricLine> lrcLines) {
                        /** 放歌词 */
                        applyLrc(lrcLines);
                     }
                    private void applyLrc(List<LyricLine> lrcLines) {
                        // Reference comparison: a newer load has replaced flag with its own
                        // source, so this older result is discarded.
                        if(getFlag()==file){
                            setLrc(lrcLines);
                            setFlag(null);
                        }
                    }
                }.execute(file);
            }
        });
    }


    public void loadLrcPath(final String path) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearLrc();
                setFlag(path);
                new AsyncTask<String, Void, List<LyricLine>>() {

                    @Override
                    protected List<LyricLine> doInBackground(String... strings) {
                        return LyricLine.parseLyrics(strings[0]);
                    }

                    @Override
                    protected void onPostExecute(List<LyricLine> lrcLines) {
                        applyLrc(lrcLines);
                    }

                    private void applyLrc(List<LyricLine> lrcLines) {
                        if (getFlag() == path) {
                            setLrc(lrcLines);
                            setFlag(null);
                        }
                    }
                }.execute(path);
            }
        });
    }

    public void setLrc(List<LyricLine> lrcLines){
        // Appends rather than replaces; the loaders clear the list first, and a null or empty list
        // leaves it unchanged.
        if(lrcLines!=null&&!lrcLines.isEmpty()){
            this.lrcLines.addAll(lrcLines);
        }
        if(hasLyrics()){
            layoutLyrics();
            updateNextLineTime();
        }
        invalidate();
    }

    /**
     * 高亮
     */
    public void highlightAtTime(final long time){
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Nothing changes until time reaches the next line's time. Long.MAX_VALUE after
                // the last line stops all further moves, so this method only goes forward.
                if(time<nextLineTime){
                    return;
                }
                for(int i =currentIndex;i<lrcLines.size();i++){
                    if(lrcLines.get(i).getTimeMillis()>time){
                        nextLineTime=lrcLines.get(i).getTimeMillis();
                        currentIndex = i<1?0:i-1;
                        startLineAnimation(i);
                        break;
                    }else if (i == lrcLines.size() - 1) {
                        currentIndex = lrcLines.size() - 1;
                        nextLineTime = Long.MAX_VALUE;
                        startLineAnimation(i);
                        break;
                    }
                }
            }
        });
    }

    public void highlightFromStart(final long time){
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for(int i =0;i<lrcLines.size();i++){
                    if(lrcLines.get(i).getTimeMillis()>time){
                        if (i == 0) {
                            currentIndex = i;
                            updateNextLineTime();
                        } else {
                            currentIndex = i - 1;
                            nextLineTime = lrcLines.get(i).getTimeMillis();
                        }
                        startLineAnimation(i);
                        break;
                    } else if (i == lrcLines.size() - 1) {
                        currentIndex = i;
                        nextLineTime = Long.MAX_VALUE;
                        startLineAnimation(i);
                        break;
                    }
                }
            }
        });
    }


    public boolean hasLyrics() {
        return !lrcLines.isEmpty();
    }

    /** 内部操作 */

    private void clearLrc(){
        // Zeroing nextLineTime lets the first highlightAtTime call after a reload run its scan.
        lrcLines.clear();
        currentIndex=0;
        nextLineTime=0;
        cancelAnimation();
        invalidate();
    }

    private void layoutLyrics() {
        if (getWidth() == 0) {
            // 未初始化完成，还没有宽度
            return;
        }
        // Sorted by LyricLine's own ordering so index order matches drawing order.
        Collections.sort(lrcLines);// 排序
        for (LyricLine line : lrcLines) {
            line.layoutWithPaint(textPaint, (int) getLrcWidth());
        }
    }

    private void updateNextLineTime() {
        // With one line or none there is no next time, so Long.MAX_VALUE stops highlightAtTime
        // from scanning.
        if(lrcLines.size()>1)
            nextLineTime =lrcLines.get(1).getTimeMillis();
        else
            nextLineTime=Long.MAX_VALUE;
    }

    private void startLineAnimation(int index) {
        cancelAnimation();
        scrollAnimator = ValueAnimator.ofFloat(lrcLines.get(index).getHeight()+lineSpacing,0);
        scrollAnimator.setDuration(lineDuration*lrcLines.get(index).getLayout().getLineCount());
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset =(float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scrollAnimator.start();

    }

    /**
     * 取消跳到下一句歌词的动画
     */
    private void cancelAnimation(){
        if(scrollAnimator!=null&&scrollAnimator.isRunning()){
            // end() rather than cancel() jumps to the final value, so the update listener leaves
            // scrollOffset at 0 rather than half-way.
            scrollAnimator.end();
        }
    }
    private void runOnMainThread(Runnable runnable){
        // Runs inline on the main thread; from other threads it is posted to this view's queue.
        if(Looper.myLooper()==Looper.getMainLooper()){
            runnable.run();
        }else {
            post(runnable);
        }
    }

    private Object getFlag() {
        return flag;
    }

    private void setFlag(Object flag) {
        this.flag = flag;
    }

}
