/*
 * Stateless class whose meaning lies only in its type; it has no fields or arguments.
 */
package com.norrovel.dating.lib.event;

public class LoadMoreDataEmptyFromBrowse {
    public LoadMoreDataEmptyFromBrowse() {
    }
}
