package com.tormedor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormedor.utils.DensityUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Lyrics of a duet. The line at the current time is centred and highlighted. Time slices (switch
 * points in seconds) split the song into turns that alternate between the first and the second
 * singer; the current line takes that singer's colour, with the singer's avatar (or name) beside
 * it. While started, each change of turn goes to the main handler as message 0 or 1.
 */
public class LrcView extends View {
    private static final int COLOR_NORMAL = 0xB3FFFFFF;
    private static final int COLOR_FIRST = 0xFFFF4055;
    private static final int COLOR_SECOND = 0xFF40C4FF;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF avatarRect = new RectF();
    private final float lineSpace;
    private final int sideWidth;
    private List<LyricLine> lines;
    private int laidOutWidth;
    private long[] slices;
    private String firstName = "";
    private String secondName = "";
    private Bitmap firstAvatar;
    private Bitmap secondAvatar;
    private volatile long time;
    private Handler turnHandler;
    private volatile boolean started;
    private int lastTurn;
    /** Every line, not only the current one, in the colour of the turn it falls in. */
    protected boolean colourAllLines;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtils.sp2px(context, 16));
        namePaint.setTextSize(DensityUtils.sp2px(context, 11));
        lineSpace = DensityUtils.dp2px(context, 12);
        sideWidth = DensityUtils.dp2px(context, 40);
    }

    /**
     * A missing or unreadable file leaves the view empty.
     */
    public void loadLrc(File file) {
        lines = LyricLine.loadLyrics(file);
        laidOutWidth = 0;
        postInvalidate();
    }

    /**
     * Pieces that are not whole seconds are skipped.
     */
    public void setTimeSlices(String firstName, String secondName, String[] timeSlices) {
        this.firstName = firstName == null ? "" : firstName;
        this.secondName = secondName == null ? "" : secondName;
        long[] ms = new long[timeSlices.length];
        int n = 0;
        for (String s : timeSlices) {
            try {
                ms[n] = Long.parseLong(s.trim()) * 1000L;
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        slices = Arrays.copyOf(ms, n);
        postInvalidate();
    }

    /**
     * Time slices as in setTimeSlices, keeping the names; chorus false drops them.
     */
    public void setChorusTimes(boolean chorus, String[] times) {
        setTimeSlices(firstName, secondName, chorus ? times : new String[0]);
    }

    public boolean hasLrc() {
        List<LyricLine> ls = lines;
        return ls != null && !ls.isEmpty();
    }

    public void setHandlerMain(Handler handler) {
        turnHandler = handler;
    }

    /**
     * Starting counts the first singer's turn as already announced.
     */
    public void setIsStart(boolean start) {
        lastTurn = 0;
        started = start;
    }

    public void setAvatars(Bitmap first, Bitmap second) {
        firstAvatar = first;
        secondAvatar = second;
        postInvalidate();
    }

    /**
     * Moves to the given play position in milliseconds. Safe to call from any thread.
     */
    public void updateTime(long timeMillis) {
        time = timeMillis;
        int turn = turnAt(timeMillis);
        Handler h = turnHandler;
        if (started && h != null && turn >= 0 && turn != lastTurn) {
            lastTurn = turn;
            h.sendEmptyMessage(turn);
        }
        postInvalidate();
    }

    public void reset() {
        lines = null;
        slices = null;
        firstName = "";
        secondName = "";
        firstAvatar = null;
        secondAvatar = null;
        time = 0;
        postInvalidate();
    }

    /**
     * Start of the line the given number of lines away from the one at time t, kept within the
     * lyrics; t itself without lyrics.
     */
    protected long lineTime(long t, int steps) {
        List<LyricLine> ls = lines;
        if (ls == null || ls.isEmpty()) return t;
        int cur = 0;
        while (cur + 1 < ls.size() && ls.get(cur + 1).getTimeMillis() <= t) cur++;
        return ls.get(Math.max(0, Math.min(ls.size() - 1, cur + steps))).getTimeMillis();
    }

    protected long getTime() {
        return time;
    }

    /**
     * 0 in the first singer's turns, 1 in the second's, -1 without slices.
     */
    private int turnAt(long t) {
        long[] s = slices;
        if (s == null || s.length == 0) return -1;
        int k = 0;
        while (k < s.length && t >= s[k]) k++;
        return k % 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LyricLine> ls = lines;
        if (ls == null || ls.isEmpty()) return;
        int left = getPaddingLeft() + sideWidth;
        int width = getWidth() - getPaddingRight() - sideWidth - left;
        if (width <= 0) return;
        if (laidOutWidth != width) {
            for (LyricLine line : ls) {
                line.layoutWithPaint(paint, width);
            }
            laidOutWidth = width;
        }
        long t = time;
        int cur = 0;
        while (cur + 1 < ls.size() && ls.get(cur + 1).getTimeMillis() <= t) cur++;
        int turn = turnAt(t);

        float y = getHeight() / 2f - ls.get(cur).getHeight() / 2f;
        for (int i = 0; i < cur; i++) {
            y -= ls.get(i).getHeight() + lineSpace;
        }
        for (int i = 0; i < ls.size(); i++) {
            LyricLine line = ls.get(i);
            int h = line.getHeight();
            if (y + h >= 0 && y <= getHeight()) {
                int lineTurn = i == cur ? turn : colourAllLines ? turnAt(line.getTimeMillis()) : -1;
                paint.setColor(i != cur && lineTurn < 0 ? COLOR_NORMAL : lineTurn == 1 ? COLOR_SECOND : COLOR_FIRST);
                canvas.save();
                canvas.translate(left, y);
                line.getLayout().draw(canvas);
                canvas.restore();
                if (i == cur && turn >= 0) {
                    drawSinger(canvas, turn, y + h / 2f);
                }
            }
            y += h + lineSpace;
        }
    }

    private void drawSinger(Canvas canvas, int turn, float centreY) {
        Bitmap avatar = turn == 0 ? firstAvatar : secondAvatar;
        float x = getPaddingLeft();
        if (avatar != null && !avatar.isRecycled()) {
            float size = sideWidth * 0.8f;
            avatarRect.set(x, centreY - size / 2f, x + size, centreY + size / 2f);
            canvas.drawBitmap(avatar, null, avatarRect, null);
        } else {
            String name = turn == 0 ? firstName : secondName;
            if (TextUtils.isEmpty(name)) return;
            namePaint.setColor(turn == 1 ? COLOR_SECOND : COLOR_FIRST);
            CharSequence shown = TextUtils.ellipsize(name, namePaint, sideWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), x, centreY - (namePaint.descent() + namePaint.ascent()) / 2f, namePaint);
        }
    }
}
