/*
 * Moments list fragment that shows a centred activity title with no tabs, and always builds the
 * notification menu icon with an unread-count badge. The badge view is captured when the menu is
 * created and refreshed on menu preparation, on each NoticeEvent and after the notification page
 * is opened.
 */
package com.norrovel.dating.moments.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.moments.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentWithTitleFragment extends MomentFragment {

    private View redPointView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Starts from an empty menu, so only the items added by super and by this inflate remain,
        // with no duplicates.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_moment_list, menu);
        MenuItem filterMenuItem = menu.findItem(R.id.action_moment_notification);
        View filterView = MenuItemCompat.getActionView(filterMenuItem);
        redPointView = (ViewGroup) filterView;
        // Uses the first child of the action view as both the click target and the badge, because
        // action view taps bypass onOptionsItemSelected.
        redPointView = ((ViewGroup) redPointView).getChildAt(0);
        redPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) return;
                openPage("NotificationActivity");
                refreshReddot();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_moment_notification) {

            openPage("NotificationActivity");
            refreshReddot();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        refreshReddot();
    }

    @Override
    public void setToolBar() {
        // Uses the inherited mActivity field, which onHiddenChanged checks for null before calling
        // this.
        ToolbarActivity mActivity = ((ToolbarActivity) this.mActivity);
        // Removes tabs that another fragment may have added, then shows a plain centred title.
        mActivity.removeTab();
        mActivity.setCenterTitle(R.string.label_activity);

    }

    @Override
    public void onHiddenChanged() {

        if (mActivity == null) {
            return;
        }
        if (isVisible) {
            setToolBar();
        }
    }

    @Override
    protected void emptyMomentsStyle(boolean isCircle) {
        // The argument is ignored; false is always passed up.
        super.emptyMomentsStyle(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        refreshReddot();
    }

    /**
     * Protected so subclasses can change it; the badge shows the count only when it is positive
     * and the fragment is really visible, otherwise it gets 0.
     */
    protected void refreshReddot() {
        if (redPointView == null) return;
        if (App.getInstance().cache_noticeBean.getMoment_new_notification_count() > 0 && realVisible()) {
            showNumRedPoint(redPointView, App.getInstance().cache_noticeBean.getMoment_new_notification_count());
        } else {
            showNumRedPoint(redPointView, 0);
        }
    }
}
