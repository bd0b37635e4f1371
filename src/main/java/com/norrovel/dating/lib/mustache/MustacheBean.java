/*
 * A mutable id-and-label pair that can be used wherever a Map.Entry<String, String> is expected,
 * and can be serialized. setKey exists because Map.Entry has no key setter.
 */
package com.norrovel.dating.lib.mustache;

import java.io.Serializable;
import java.util.Map;

/** One option: its key (an id) and its label. */
public class MustacheBean implements Map.Entry<String, String>, Serializable {
    private String key;
    private String value;

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String setValue(String value) {
        // Returns the label it replaced, as Map.Entry.setValue requires, so the first call on a
        // fresh bean returns null.
        String old = this.value;
        this.value = value;
        return old;
    }
}
