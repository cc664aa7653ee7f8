/*
 * Extracts evenly spaced frames from a local video on a new thread and delivers them one at a time
 * through a Handler. start() spawns the worker, which opens the source with MediaMetadataRetriever
 * and creates outDir. For each time step the worker grabs, scales and writes a JPEG before posting
 * a message. cancel() sets a volatile flag that the loop checks before each frame and again before
 * each post.
 */
package com.tormedor.guesssong.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.tormedor.guesssong.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cuts count frames, evenly spread between start and end (ms), out of a video on a worker
 * thread. Each frame is scaled to width x height, saved as a JPEG in outDir and sent to the
 * handler as message 0 with a VideoEditInfo.
 */
public class VideoCutter {
    private final int width;
    private final int height;
    private final Handler handler;
    private final String source;
    private final String outDir;
    private final long start;
    private final long end;
    private final int count;
    /**
     * volatile so the worker thread sees a cancel() made on another thread without locking.
     */
    private volatile boolean cancelled;

    public VideoCutter(int width, int height, Handler handler, String source, String outDir, long start, long end, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.source = source;
        this.outDir = outDir;
        this.start = start;
        this.end = end;
        this.count = count;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(source);
                    new File(outDir).mkdirs();
                    // With a count of 1 or less the step is 0. Otherwise the first frame falls on
                    // start and the last near end. Example: start 1000, end 5000 and count 5 give
                    // a step of 1000 and times 1000, 2000, 3000, 4000, 5000. Integer division can
                    // leave the last time short of end.
                    long step = count > 1 ? (end - start) / (count - 1) : 0;
                    for (int i = 0; i < count && !cancelled; i++) {
                        long time = start + i * step;
                        // getFrameAtTime takes microseconds, hence the factor 1000. CLOSEST_SYNC
                        // picks the nearest sync frame, which may lie off the requested time.
                        Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // A time with no decodable frame is skipped, so the handler may receive
                        // fewer than count messages.
                        if (frame == null) {
                            continue;
                        }
                        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                        // The frame time names the file, so two steps with the same time write to
                        // the same file.
                        File file = new File(outDir, "frame_" + time + ".jpg");
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                        // A cancel that arrives during decoding or writing leaves the file on disk
                        // but suppresses its message.
                        if (!cancelled) {
                            Message.obtain(handler, 0, new VideoEditInfo(file.getPath(), time)).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the whole loop; messages already sent stay delivered.
                    e.printStackTrace();
                } finally {
                    try {
                        // release runs in finally, so the retriever is freed whether the loop
                        // finished, was cancelled or threw.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }
}
