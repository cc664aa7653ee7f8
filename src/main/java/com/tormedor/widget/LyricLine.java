/*
 * Holds one timed lyric line and parses timestamped lyric text, from a file or a string, into a
 * time-sorted list of lines. parseLine matches a line of one or more [mm:ss.xx] stamps followed by
 * text and makes one LyricLine per stamp, all sharing that text. The loaders gather these lines
 * and sort them by time through compareTo. Each line is drawn from a centred StaticLayout built by
 * layoutWithPaint, which keeps the paint and width so that rebuildLayout can redo it after
 * setText.
 */
package com.tormedor.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricLine implements Comparable{
    private long timeMillis;
    private String text;
    /**
     * Starts at Float.MIN_VALUE, the smallest positive float, not a negative number.
     */
    private float progress = Float.MIN_VALUE;
    private StaticLayout layout;
    private TextPaint paint;
    private int width;
    @Override
    public int compareTo(Object another) {
        return compareByTime((LyricLine) another);
    }

    private LyricLine(long timeMillis, String text) {
        this.timeMillis = timeMillis;
        this.text = text;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Relies on layoutWithPaint having run first, because it reuses the paint and width stored
     * there.
     */
    public void rebuildLayout() {
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }
    public void layoutWithPaint(@NonNull TextPaint paint, int width) {
        this.paint = paint;
        this.width = width;
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }
    public long getTimeMillis() {
        return timeMillis;
    }
    public StaticLayout getLayout() {
        return layout;
    }
    /**
     * Zero until a layout has been built.
     */
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }
    public float getProgress() {
        return progress;
    }
    public void setProgress(float progress) {
        this.progress = progress;
    }
    public int compareByTime(@Nullable LyricLine another) {
        if (another == null) return -1;
        // A null line sorts after this one. The time difference is narrowed to int, so lines at
        // 3000 ms and 1000 ms give 2000.
        return (int)(timeMillis - another.getTimeMillis());
    }
     @Nullable
    public static List<LyricLine> loadLyrics(@Nullable File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        List<LyricLine> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                List<LyricLine> lls = parseLine(line);
                if (lls != null && !lls.isEmpty()) {
                    lines.addAll(lls);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Collections.sort is stable, so lines with equal times stay in the order they were read.
        Collections.sort(lines);
        return lines;
    }

    public static List<LyricLine> parseLyrics(final String lyric) {
        if (TextUtils.isEmpty(lyric)) {
            return null;
        }

        List<LyricLine> lines = new ArrayList<>();
        // Lines are split on \n alone; a trailing \r is removed later by the trim in parseLine.
        String[] ls = lyric.split("\\n");
        for (String line : ls) {
            List<LyricLine> lls = parseLine(line);
            if (lls != null && !lls.isEmpty()) {
                lines.addAll(lls);
            }
        }
        Collections.sort(lines);
        return lines;
    }

    @Nullable
    private static List<LyricLine> parseLine(final String line) {
        if (TextUtils.isEmpty(line)) return null;
        // Each field must be exactly two digits and the text after the stamps must be non-empty,
        // so [1:02.50]hi or a bare [01:02.50] is skipped.
        final String format = "((\\[\\d\\d:\\d\\d\\.\\d\\d\\])+)(.+)";
        String text = line.trim();
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(text);
        boolean isMatch = matcher.matches();
        if (!isMatch) return null;

        //时间戳
        final String time = matcher.group(1);
        //文字
        final String txt = matcher.group(3);
        List<LyricLine> lines = new ArrayList<>();

        pattern = Pattern.compile("\\[(\\d\\d):(\\d\\d)\\.(\\d\\d)\\]");
        matcher = pattern.matcher(time);
        while (matcher.find()) {
            long min = Long.parseLong(matcher.group(1));
            long sec = Long.parseLong(matcher.group(2));
            //百分之一秒
            long mil = Long.parseLong(matcher.group(3));
            // Example: [01:02.50] gives 1*60000 + 2*1000 + 50*10 = 62500 ms, the last field being
            // hundredths of a second.
            long timeInMillis = min * 60 * 1000 + sec * 1000 + mil * 10;
            LyricLine line1 = new LyricLine(timeInMillis, txt);
            lines.add(line1);
        }
        return lines;
    }
}
