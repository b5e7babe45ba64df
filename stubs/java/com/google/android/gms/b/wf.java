// Stand-in for the unserved Google Play services flag class com.google.android.gms.b.wf:
// a named flag with its default value.
package com.google.android.gms.b;

public class wf<T> {

    final String key;
    private final T value;

    private wf(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public static <T> wf<T> a(String key, T defaultValue) {
        return new wf<>(key, defaultValue);
    }

    public T get() {
        return value;
    }
}
