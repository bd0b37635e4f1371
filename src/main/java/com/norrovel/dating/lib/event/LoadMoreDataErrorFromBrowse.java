/*
 * Stateless class; its type alone tells it apart from the empty and success variants.
 */
package com.norrovel.dating.lib.event;

public class LoadMoreDataErrorFromBrowse {
    public LoadMoreDataErrorFromBrowse() {
    }
}
