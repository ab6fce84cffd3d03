package com.huawei.hms.ads.nativead;

import android.graphics.drawable.ColorDrawable;

import com.huawei.hms.ads.Image;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a loaded native ad (the ad service is not rebuilt): a placeholder with a title,
 * an action and three solid images. A test may have the viewer dislike it.
 */
public class NativeAd {
    private final int creativeType;
    private DislikeAdListener dislikeListener;

    NativeAd(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    /**
     * Fixed title, action and images, where a real ad carries its own.
     */
    public String getTitle() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public List<Image> getImages() {
        return Arrays.asList(new Image(new ColorDrawable(0xFF4CAF50)), new Image(new ColorDrawable(0xFF2196F3)),
                new Image(new ColorDrawable(0xFF9C27B0)));
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeListener = listener;
    }

    /** The viewer dislikes the ad on screen. */
    public void dislike() {
        dislikeListener.onAdDisliked();
    }

    public void destroy() {
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
