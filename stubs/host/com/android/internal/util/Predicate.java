/*
 * Stand-in for an Android framework interface that Robolectric's android-all 15 lacks. Fresco 0.9
 * calls it from Fresco.initialize; on a device the framework supplies it. Test class path only.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
