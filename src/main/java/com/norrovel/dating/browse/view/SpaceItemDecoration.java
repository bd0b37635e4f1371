package com.norrovel.dating.browse.view;

/** Space (px) around each item of a browse list: one value for every side, or each side's own. */
public class SpaceItemDecoration extends com.norrovel.dating.lib.widget.SpaceItemDecoration {
    public SpaceItemDecoration(int space) {
        this(space, space, space, space);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
