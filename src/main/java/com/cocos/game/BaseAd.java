/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.cocos.game;

public abstract class BaseAd {

}
