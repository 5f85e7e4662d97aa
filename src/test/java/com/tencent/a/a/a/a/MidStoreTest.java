/*
 * Under a Robolectric application context, expects r() on a fresh d to give null before any write.
 * It also expects a value passed through a() on one instance to come back from r() on a new
 * instance.
 */
package com.tencent.a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MidStoreTest {

    @Test
    public void writesAMidAndReadsItBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new d(context).r());
        new d(context).a(c.g("mid-0123"));
        assertEquals("mid-0123", new d(context).r().toString());
    }
}
