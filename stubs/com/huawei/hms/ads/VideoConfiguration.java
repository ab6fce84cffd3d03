package com.huawei.hms.ads;

/**
 * Stand-in for the ad video options (the ad service is not rebuilt).
 */
public class VideoConfiguration {

    public static class Builder {

        /**
         * Ignores muted, which the real builder keeps.
         */
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
