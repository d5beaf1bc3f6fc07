// Stand-in for React Native's host (see README): a JS array.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mBacking;

    private JavaOnlyArray(List<Object> backing) {
        mBacking = backing;
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(new ArrayList<>(Arrays.asList(values)));
    }

    public static JavaOnlyArray from(List<Object> list) {
        return new JavaOnlyArray(new ArrayList<>(list));
    }

    @Override
    public int size() {
        return mBacking.size();
    }

    @Override
    public Object get(int index) {
        return mBacking.get(index);
    }

    @Override
    public String toString() {
        return mBacking.toString();
    }
}
