package com.norrovel.dating.lib.mustache.listener;

import java.util.Map;
import java.util.Set;

/** Told what was picked in a mustache picker (keys and labels joined), or that the user went back. */
public interface OnMustacheDataPickedListener {
    void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position);

    void back();
}
