// Stand-in for Agora RTC SDK (1.x/2.0 API): how the users' videos are laid out on the pushed
// stream's canvas. Region coordinates are fractions of the canvas.
package io.agora.rtc.video;

public class VideoCompositingLayout {
    public int canvasWidth;
    public int canvasHeight;
    public Region[] regions;

    public static class Region {
        public int uid;
        public double x, y, width, height;
        public double alpha;
        public int zOrder;
        public int renderMode;
    }
}
