// Stand-in for LrcView (me.wcy:lrcview): reads an .lrc file ("[mm:ss.xx]text" lines) and draws,
// centred, the line due at the time last given to updateTime.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private final List<Long> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 0, 1, Color.BLACK);
    }

    public void loadLrc(File file) {
        final List<long[]> order = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("\uFEFF")) line = line.substring(1);
                Matcher m = TIME.matcher(line);
                int end = 0;
                List<Long> stamps = new ArrayList<>();
                while (m.find(end) && m.start() == end) {
                    String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    stamps.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(frac));
                    end = m.end();
                }
                String text = line.substring(end).trim();
                for (Long t : stamps) {
                    order.add(new long[]{t, lines.size()});
                    lines.add(text);
                }
            }
        } catch (IOException e) {
            order.clear();
        }
        Collections.sort(order, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        times.clear();
        texts.clear();
        for (long[] o : order) {
            times.add(o[0]);
            texts.add(lines.get((int) o[1]));
        }
        current = -1;
        invalidate();
    }

    public void updateTime(long time) {
        int line = -1;
        while (line + 1 < times.size() && times.get(line + 1) <= time) line++;
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (current < 0) return;
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // Only the current line is drawn; the library draws the lines around it too, scrolling
        // them with the current one highlighted.
        canvas.drawText(texts.get(current), getWidth() / 2f, y, paint);
    }
}
