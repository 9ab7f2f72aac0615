/*
 * Builds and shows AlertDialogs with a title, a message and up to two buttons. The platform
 * version is read once in a static block. On API 11 and up, the right-hand text goes to the
 * positive button and the left to the negative; below that the mapping is reversed. Shown dialogs
 * ignore the back key and outside touches.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialog辅助工具类
 */
public final class DialogUtils {

    /**
     * Computed once at class load; true from API 11 on.
     */
    private static boolean isHoneycombOrAbove;

    static{
        isHoneycombOrAbove = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns a builder carrying only the buttons, leaving title, message and dialog flags to the
     * caller.
     */
    private static AlertDialog.Builder createButtonBuilder(Context context, String buttonLeftTex, DialogInterface.OnClickListener leftListener,
                                                           String buttonRightText, DialogInterface.OnClickListener rightListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (isHoneycombOrAbove) {
            if ((!TextUtils.isEmpty(buttonRightText)) && (rightListener != null)){
                builder.setPositiveButton(buttonRightText, rightListener);
            }
            if ((!TextUtils.isEmpty(buttonLeftTex)) && (leftListener != null)){
                builder.setNegativeButton(buttonLeftTex, leftListener);
            }

        } else {
            if ((!TextUtils.isEmpty(buttonLeftTex)) && (leftListener != null)) {
                builder.setPositiveButton(buttonLeftTex, leftListener);
            }
            if ((!TextUtils.isEmpty(buttonRightText)) && (rightListener != null)) {
                builder.setNegativeButton(buttonRightText, rightListener);
            }
        }
        return builder;
    }

    /**
     * 显示AlertDialog
     */
    public static Dialog showDialog(Context context, String title,
                                    String message, String buttonLeftTex, DialogInterface.OnClickListener leftListener,
                                    String buttonRightText, DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // High API
        if (isHoneycombOrAbove) {
            // A button is added only when its text is non-empty and its listener non-null. Passing
            // nothing for both sides yields a dialog with no buttons, which back and outside touch
            // can't close.
            if ((!TextUtils.isEmpty(buttonRightText)) && (rightListener != null)){
                builder.setPositiveButton(buttonRightText, rightListener);
            }
            if ((!TextUtils.isEmpty(buttonLeftTex)) && (leftListener != null)){
                builder.setNegativeButton(buttonLeftTex, leftListener);
            }

        } else {
            // Below API 11 the left text takes the positive slot, e.g. left "Cancel" and right
            // "OK" become positive Cancel and negative OK.
            if ((!TextUtils.isEmpty(buttonLeftTex)) && (leftListener != null)) {
                builder.setPositiveButton(buttonLeftTex, leftListener);
            }
            if ((!TextUtils.isEmpty(buttonRightText)) && (rightListener != null)) {
                builder.setNegativeButton(buttonRightText, rightListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(message);
        final Dialog dialog = builder.create();
        // With outside touch and the back key both blocked, the dialog closes only through a
        // button or through the returned Dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // Shown before returning, so callers get a live dialog they can dismiss later.
        dialog.show();
        return dialog;
    }

}
