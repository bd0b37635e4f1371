/*
 * Moment list for one user, where the notification menu slot becomes a post-add button on the
 * user's own list and is hidden on anyone else's. Taps on the action view and selection of the
 * menu item both call publishMoments. viewCreated reads the own-list flag from the arguments and
 * turns off showAdd.
 */
package com.norrovel.dating.moments.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.moments.R;

public class UserMomentsFragment extends MomentFragment {

    /**
     * Set from the EXTRA_FROM_ME argument in viewCreated; it stays false when there are no
     * arguments.
     */
    private boolean isFromMe;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_moment_list, menu);
        MenuItem filterMenuItem = menu.findItem(R.id.action_moment_notification);
        View filterView = MenuItemCompat.getActionView(filterMenuItem);
        if (isFromMe) {
            filterView.setVisibility(View.VISIBLE);
            ((ImageView) filterView.findViewById(R.id.image)).setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_post_add));
            // The first child takes the tap, because clicks on a custom action view do not reach
            // onOptionsItemSelected.
            View redPointView = ((ViewGroup) filterView).getChildAt(0);
            redPointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    publishMoments();
                }
            });
        } else {
            // The whole item is hidden when viewing someone else's moments.
            filterMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_moment_notification) {
            publishMoments();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            isFromMe = getArguments().getBoolean("EXTRA_FROM_ME", false);
        }
        // Set after super.viewCreated, so this value wins over any set during that call.
        showAdd = false;
    }
}
