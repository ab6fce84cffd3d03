/*
 * Turns a loaded native ad into a view. createNativeView asks createTemplateView for the layout
 * that fits the ad's creative type. Each create method inflates its layout through inflate, which
 * binds the title and images, and the download template also fills its action button with the ad's
 * call to action. Only createNativeView wires the close button, to
 * ad_interstitial.closeNativeInterstitial, and it returns null when the type has no template.
 */
package com.cocos.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamgame.fruitbubble.huawei.R;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Builds the view of a native ad from one template per creative type. Each template has a close
 * button, btn_close.
 */
public class NativeViewFactory {
    /**
     * Image views filled in this order from the ad's images; a template that lacks the second or
     * third view is skipped by the null check in inflate.
     */
    private static final int[] IMAGE_IDS = {R.id.ad_image, R.id.ad_image2, R.id.ad_image3};

    // Builds the interstitial's view; its close button closes the interstitial.
    public static View createNativeView(NativeAd nativeAd, ViewGroup parent) {
        // A null view is passed back unchanged, so the caller sees when the creative type has no
        // template.
        View view = createTemplateView(nativeAd, parent);
        if (view != null) {
            view.findViewById(R.id.btn_close).setOnClickListener(v -> ad_interstitial.closeNativeInterstitial());
        }
        return view;
    }

    // Picks the template by the ad's creative type; any other type has no template and gets null.
    private static View createTemplateView(NativeAd nativeAd, ViewGroup parent) {
        // Each template serves a pair of type codes; for example, 103 and 106 both get the app
        // download layout.
        switch (nativeAd.getCreativeType()) {
            case 2:
            case 102:
                return createImageOnlyAdView(nativeAd, parent);
            case 3:
            case 6:
                return createMediumAdView(nativeAd, parent);
            case 103:
            case 106:
                return createAppDownloadButtonAdView(nativeAd, parent);
            case 7:
            case 107:
                return createSmallImageAdView(nativeAd, parent);
            case 8:
            case 108:
                return createThreeImagesAdView(nativeAd, parent);
            default:
                return null;
        }
    }

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parent) {
        return inflate(R.layout.native_image_only, nativeAd, parent);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parent) {
        return inflate(R.layout.native_medium, nativeAd, parent);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent) {
        View view = inflate(R.layout.native_app_download, nativeAd, parent);
        ((Button) view.findViewById(R.id.ad_action)).setText(nativeAd.getCallToAction());
        return view;
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parent) {
        return inflate(R.layout.native_small_image, nativeAd, parent);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parent) {
        return inflate(R.layout.native_three_images, nativeAd, parent);
    }

    // Inflates the template and binds the ad's title and as many images as the template holds.
    private static View inflate(int layout, NativeAd nativeAd, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.ad_title)).setText(nativeAd.getTitle());
        List<Image> images = nativeAd.getImages();
        // Bounded by both lengths: an ad with five images fills three views, and one with a single
        // image fills only ad_image.
        for (int i = 0; i < IMAGE_IDS.length && i < images.size(); i++) {
            ImageView imageView = view.findViewById(IMAGE_IDS[i]);
            if (imageView != null) {
                imageView.setImageDrawable(images.get(i).getDrawable());
            }
        }
        return view;
    }
}
