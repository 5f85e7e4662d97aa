package com.tencent.a.a.a.a;

/**
 * A MID value: built from the text a store keeps, and written back as that text.
 */
public class c {

    private final String value;

    private c(String value) {
        this.value = value;
    }

    /**
     * Package-private, and the constructor is private, so only this package creates values; the
     * text is kept as given.
     */
    static c g(String text) {
        return new c(text);
    }

    @Override
    public String toString() {
        return value;
    }
}
