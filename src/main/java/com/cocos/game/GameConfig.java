/*
 * Constants read across the game: the log tag, the analytics project and its collector, the
 * package name, the five ad slot ids with getters, and the key that purchase signatures are
 * checked against.
 */
package com.cocos.game;

/**
 * The game's settings: log tag, analytics project, package name, ad slots and the billing key.
 */
public class GameConfig {
    public static final String TAG = "FruitBubble";

    // Analytics project; the URL is the collector it reports to.
    public static final String TA_APP_ID = "fruitbubble-huawei";
    public static final String TA_SERVER_URL = "http://localhost";

    /**
     * Same string as the package of the generated R class that NativeViewFactory imports.
     */
    public static final String APP_NAME = "com.dreamgame.fruitbubble.huawei";

    // Ad slots (the ad service's test slots).
    public static final String Banner_ID = "testw6vs28auh3";
    public static final String Splash_ID = "testq6zq98hecj";
    public static final String Video_ID = "testx9dtjwj8hp";
    public static final String Native_ID = "testy63txaom86";
    public static final String Interstitial_ID = "testb4znbuh3n2";

    // Billing public key that purchase signatures are verified against (X.509, base64).
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsb020zWjDc81q35fGbbmng4TatUDrGJSMT25veKkyZgiHy8D6+PVph+kjD+0H5kKv6vHloZEIS8FAjBic2Aj7QDzgRSeAyactXZzc5jE4VY3QsYDrmlcCsu2EjSJ7hbPjZwFVT8gGIK/coNITkT/7LUH/21QGehjKuLsbNalbV17haiSN4E4iT03gFeqj2ZBXjrEYxVmxvrq662gIKlJN9ciOjcADe5CQv9DX+Nhe0KsT/bdkUms8zUgXwvRc0OHu4b7lNsv+mFYdPGkptfYRKoIwZjGoWFLXxZOqGOtg/ASbc6LSHC0HALEJJ/52j69XS2YfmkP++G5HV9+5AMrYwIDAQAB";

    /**
     * Each getter returns its public field unchanged, so the field and the getter always give the
     * same slot.
     */
    public static String getBannerID() {
        return Banner_ID;
    }

    public static String getSplashID() {
        return Splash_ID;
    }

    public static String getVideoID() {
        return Video_ID;
    }

    public static String getNativeID() {
        return Native_ID;
    }

    public static String getInterstitialID() {
        return Interstitial_ID;
    }
}
