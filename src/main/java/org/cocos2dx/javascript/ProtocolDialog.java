/*
 * Two-button dialog. The positive button, labelled agree, reports okCallback(true) and closes
 * through AlertDialog's default handling. The negative button's listener is replaced once the
 * dialog is shown, so pressing it calls cancelCallback without dismissing. Any dismissal tells
 * closeDlgListener.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The user agreement and privacy dialog. Agreeing closes it and tells the callback; refusing tells
 * the callback and keeps the dialog open, since the game needs the agreement.
 */
public class ProtocolDialog extends AlertDialog {
    private ProtocalDialogCallback callback;
    private ICloseDlgListener closeDlgListener;

    public interface ProtocalDialogCallback {
        void okCallback(boolean isAgree);

        void cancelCallback();
    }

    public ProtocolDialog(Context context, String title, View content) {
        super(context);
        setTitle(title);
        setView(content);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> callback.okCallback(true));
        setButton(BUTTON_NEGATIVE, "不同意", (DialogInterface.OnClickListener) null);
        // Set in the show listener because the button view exists only after show. Overwriting its
        // click listener removes AlertDialog's own handler, which would dismiss the dialog.
        setOnShowListener(dialog -> getButton(BUTTON_NEGATIVE).setOnClickListener(v -> callback.cancelCallback()));
        setOnDismissListener(dialog -> closeDlgListener.onCloseDlg());
    }

    public void setCallback(ProtocalDialogCallback callback) {
        this.callback = callback;
    }

    public void setICloseDlgListener(ICloseDlgListener closeDlgListener) {
        this.closeDlgListener = closeDlgListener;
    }
}
