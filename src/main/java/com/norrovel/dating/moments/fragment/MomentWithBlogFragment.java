/*
 * Moments list fragment with a two-tab toolbar (blogs, then activity) and a notification menu icon
 * whose badge shows the unread moment notification count. The badge view is captured when the menu
 * is created. It is refreshed when the menu is prepared, on every NoticeEvent, and after the
 * notification page is opened. Refreshing does nothing until the menu exists. The inherited
 * needMenu flag and menuValid decide whether the menu is built and refreshed at all.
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
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.moments.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentWithBlogFragment extends MomentFragment {


    private boolean menuValid = true;
    /**
     * First child of the menu item's action view; it is both the click target and the badge host,
     * and it stays null until onCreateOptionsMenu runs.
     */
    private View redPointView;
    private View filterView;
    private MenuItem filterMenuItem;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (needMenu && menuValid) {
            inflater.inflate(R.menu.menu_moment_list, menu);
            filterMenuItem = menu.findItem(R.id.action_moment_notification);
            filterView = MenuItemCompat.getActionView(filterMenuItem);
            // The action view is cast to a ViewGroup and its first child gets the listener,
            // because taps on a custom action view do not reach onOptionsItemSelected.
            redPointView = (ViewGroup) filterView;
            redPointView = ((ViewGroup) redPointView).getChildAt(0);
            redPointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated rapid taps are dropped so the notification page is not opened
                    // twice.
                    if (ViewUtils.isFastClick()) return;
                    openPage("NotificationActivity");
                    refreshReddot();
                }
            });

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (needMenu && menuValid) {
            refreshReddot();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Covers selection through the menu itself, for example from an overflow entry, where the
        // action view listener is not used.
        if (item.getItemId() == R.id.action_moment_notification) {

            openPage("NotificationActivity");
            refreshReddot();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolBar() {
        ToolbarActivity mActivity = ((ToolbarActivity) getActivity());
        mActivity.getToolBar().setTitle("");
        ToolBarTab blog_label = new ToolBarTab(R.string.label_blogs, MainMenuItemEnum.BLOG);
        ToolBarTab activity_label = new ToolBarTab(R.string.left_menu_label_activity, MainMenuItemEnum.ACTIVITY);
        List<ToolBarTab> tabList = new ArrayList<>();
        // Tab order is blogs first, then activity.
        tabList.add(blog_label);
        tabList.add(activity_label);
        mActivity.addToolBarTab(tabList, 2);
        mActivity.setCenterTitle("");

        showRedPoint(mActivity.getTab(0), 0);
        showRedPoint(mActivity.getTab(2), 0);
    }


    @Override
    public void onHiddenChanged() {
        // The toolbar is rebuilt only when the fragment becomes visible, since another fragment
        // may have replaced its tabs while it was hidden.
        if (isVisible) {
            setToolBar();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        refreshReddot();
    }

    private void refreshReddot() {
        if (redPointView == null) return;
        // The count is shown only when positive and the fragment is really visible; for example, 3
        // unread while visible shows 3, while 3 unread while hidden passes 0.
        if (App.getInstance().cache_noticeBean.getMoment_new_notification_count() > 0 && realVisible()) {
            showNumRedPoint(redPointView, App.getInstance().cache_noticeBean.getMoment_new_notification_count());
        } else {
            showNumRedPoint(redPointView, 0);
        }
    }

}
