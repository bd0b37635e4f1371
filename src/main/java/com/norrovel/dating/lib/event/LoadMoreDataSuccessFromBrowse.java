/*
 * Stateless class with a no-argument constructor and nothing else.
 */
package com.norrovel.dating.lib.event;

public class LoadMoreDataSuccessFromBrowse {
    public LoadMoreDataSuccessFromBrowse() {
    }
}
