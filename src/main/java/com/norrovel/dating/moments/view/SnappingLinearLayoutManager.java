/*
 * Only forwards its constructor arguments to LinearLayoutManager, so layout and scrolling are that
 * class's own.
 */
package com.norrovel.dating.moments.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The layout of a moment's detail list. */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
