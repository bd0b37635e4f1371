package com.norrovel.dating.lib.view;

import android.content.Context;

/**
 * Divider of the option picker dialog's list: lines between the options only, none above the first.
 */
public class MustacheDialogRecyclerViewDivider extends RecyclerViewDivider {

    public MustacheDialogRecyclerViewDivider(Context context, int orientation, int colorRes) {
        super(context, orientation, colorRes);
        setShowHeaderDividerLine(false);
    }
}
