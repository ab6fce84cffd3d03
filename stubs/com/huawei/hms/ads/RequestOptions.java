/*
 * Keeps only consent and non-personalized-ad settings, without getters, unlike the public class,
 * which has more settings.
 */
package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ad request options (the ad service is not rebuilt).
 */
public class RequestOptions {
    final String consent;
    final Integer nonPersonalizedAd;

    RequestOptions(String consent, Integer nonPersonalizedAd) {
        this.consent = consent;
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private String consent;
        private Integer nonPersonalizedAd;

        Builder(RequestOptions options) {
            consent = options.consent;
            nonPersonalizedAd = options.nonPersonalizedAd;
        }

        public Builder setConsent(String consent) {
            this.consent = consent;
            return this;
        }

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(consent, nonPersonalizedAd);
        }
    }
}
