package com.huawei.hms.ads;

import java.util.List;

/**
 * Stand-in for the HMS ad request (the ad service is not rebuilt).
 */
public class AdParam {

    public static class Builder {

        /**
         * Ignores the types, which the real builder adds to the request.
         */
        public Builder setDetailedCreativeTypeList(List<Integer> types) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
