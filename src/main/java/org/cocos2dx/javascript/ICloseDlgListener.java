/*
 * Callback interface with a single method; ProtocolDialog calls onCloseDlg from its dismiss
 * listener.
 */
package org.cocos2dx.javascript;

/**
 * Told when a dialog of the game has closed.
 */
public interface ICloseDlgListener {
    void onCloseDlg();
}
