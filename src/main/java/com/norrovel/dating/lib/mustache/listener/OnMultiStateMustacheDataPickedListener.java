package com.norrovel.dating.lib.mustache.listener;

import java.util.Map;
import java.util.Set;

/** Told what was picked and what was excluded in a three-state mustache picker. */
public interface OnMultiStateMustacheDataPickedListener {
    void onMultiStateMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int selectedSum,
                                        Set<Map.Entry<String, String>> excludedData, String excludedKeys, String excludedValues, int excludedSum);
}
