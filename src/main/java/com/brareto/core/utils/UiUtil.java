package com.brareto.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UiUtil {

    /**
     * The two codes differ, so the permission answer and the started screen's result can be told
     * apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static final int START_REQUEST_CODE = 1002;

    /**
     * Asks the user through the Activity; a context that is no Activity cannot ask.
     */
    public static void requestSelfPermission(Context context, String[] permissions) {
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            LogUtil.w("requestSelfPermission needs an Activity");
        }
    }

    public static void showShortToastOnUiThread(final Context context, final String msg) {
        // Posting to the main looper lets callers on any thread show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * From an Activity the screen is started for a result, so the caller learns when it ends
     * with RESULT_OK (a login made there).
     */
    public static void startActivity(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, START_REQUEST_CODE);
        } else {
            // Without an Activity no result comes back, so the caller is not told when the screen
            // ends.
            context.startActivity(intent);
        }
    }
}
