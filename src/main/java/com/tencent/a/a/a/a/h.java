/*
 * The stores pass their keys and values through k and l, which hide them in the original build.
 * This replacement hides nothing: both hand the text on unchanged, and nothing here decodes.
 */
package com.tencent.a.a.a.a;

/**
 * Both methods are static and keep no state.
 */
final class h {

    static String k(String text) {
        return text;
    }

    static String l(String text) {
        return text;
    }
}
