/*
 * AdIds and its nested AdId declare no members, so AdId carries no data.
 */
package org.cocos2dx.javascript;

/**
 * The game's ad slots; an AdId names one of them.
 */
public class AdIds {

    public static class AdId {
    }
}
