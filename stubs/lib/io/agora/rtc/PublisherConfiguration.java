// Stand-in for Agora RTC SDK (1.x/2.0 API): the settings for pushing a channel's stream to a URL.
package io.agora.rtc;

public class PublisherConfiguration {
    public boolean owner;
    public int width, height, framerate, bitrate;
    public String publishUrl;

    public static class Builder {
        private final PublisherConfiguration c = new PublisherConfiguration();

        public Builder owner(boolean owner) { c.owner = owner; return this; }

        public Builder size(int width, int height) { c.width = width; c.height = height; return this; }

        public Builder frameRate(int fps) { c.framerate = fps; return this; }

        public Builder biteRate(int kbps) { c.bitrate = kbps; return this; }

        public Builder publishUrl(String url) { c.publishUrl = url; return this; }

        public PublisherConfiguration build() { return c; }
    }
}
