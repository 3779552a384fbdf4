// Stand-in for Google Mobile Ads (not served here): the stand-in ads hold no video, so the options are not kept.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {}

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
