/*
 * Pairs an icebreaker id with its text; both are set only in the constructor and there are no
 * setters, so an instance never changes.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** One icebreaker line: its id and its text. */
public class LcebreakerBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public LcebreakerBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
