/*
 * Returning true for KEYCODE_BACK marks both its down and up events handled, while any other key
 * returns false and gets the dialog's normal handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键的监听，如果是返回键则不允许Dialog消失
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
