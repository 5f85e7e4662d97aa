/*
 * Keeps at most one loading dialog for the whole process, in a static field.
 */
package com.evdelix.h5microdalanshell.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class UiUtils {

    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        // Any dialog still showing is dismissed first, so a second call does not leave the first
        // dialog open.
        hideProgressDialog();
        // The dialog is indeterminate and not cancelable, so it stays until hideProgressDialog is
        // called.
        sProgressDialog = ProgressDialog.show(activity, null, "游戏加载中...", true, false);
    }

    public static void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
