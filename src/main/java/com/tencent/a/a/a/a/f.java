/*
 * Saves and restores a c object through a subclass's storage. a(c) converts the object to a
 * string, passes it through h.l and writes it with a(String), while r() reads with b(), passes the
 * text through h.k and rebuilds the object with c.g.
 */
package com.tencent.a.a.a.a;

import android.content.Context;

public abstract class f {
    protected Context a_3 = null;

    protected f(Context context) {
        this.a_3 = context;
    }

    public final void a(c mid) {
        // A null argument is ignored, and nothing is written when a() is false.
        if (mid != null) {
            String midStr = mid.toString();
            if (a()) {
                a(h.l(midStr));
            }
        }
    }

    protected abstract boolean a();

    protected abstract String b();

    protected abstract void a(String str);

    public final c r() {
        String value = null;
        if (a()) {
            value = h.k(b());
        }
        // r returns null when a() is false or when h.k gives null.
        if (value != null) {
            return c.g(value);
        }
        return null;
    }
}
