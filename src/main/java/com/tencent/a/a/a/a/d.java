/*
 * Storage backend for f that keeps the value in the app's default SharedPreferences, under a key
 * computed by h.k from a fixed string. Reads and writes both lock the instance, and a() returns
 * true, so f's read and write paths always use this backend.
 */
package com.tencent.a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class d extends f {
    public d(Context context) {
        super(context);
    }

    @Override
    protected final void a(String value) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.a_3).edit();
            editor.putString(h.k("4kU71lN96TJUomD1vOU9lgj9Tw=="), value);
            // commit writes synchronously, so the value is on disk before the lock is released.
            editor.commit();
        }
    }

    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    protected final String b() {
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            // Returns null when nothing has been stored under the key.
            return PreferenceManager.getDefaultSharedPreferences(this.a_3).getString(h.k("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
    }
}
