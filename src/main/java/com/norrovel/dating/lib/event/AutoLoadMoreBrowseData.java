/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.norrovel.dating.lib.event;

public class AutoLoadMoreBrowseData {
    public AutoLoadMoreBrowseData() {
    }
}
