package com.norrovel.dating.imagepicker.util;

/**
 * Picker grid settings.
 */
public class Utils {
    /** Columns of the photo grids. */
    public static int spanCount = 3;
}
