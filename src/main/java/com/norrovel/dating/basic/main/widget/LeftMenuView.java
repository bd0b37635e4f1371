/*
 * Builds the menu bar from a layout, tags each item with the menu entry it opens and posts a
 * MainMenuItemClickEvent on a tap. setItemFocus records which item is selected, and onClick
 * compares the tapped view with it to choose between opening that entry and posting NONE. Badge
 * counts live in fields of MenuView: onStateChanged draws them, and two main-thread event handlers
 * refresh them from notice and unread-message events.
 */
package com.norrovel.dating.basic.main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.MessageAllUnReadCountEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main page's menu bar: Browse, Moments (Blog when the app has one), Messages, Connections
 * and Me, each with its badge. A tap opens the item (MainMenuItemClickEvent); a tap on the item
 * already open sends NONE, which takes its list back to the top.
 */
public class LeftMenuView extends MenuView implements View.OnClickListener {
    // set in initUI, which the super constructor calls: no initialisers here
    private TextView tvMenuBrowse;
    private TextView tvMenuActivity;
    private TextView tvMenuMessage;
    private TextView tvMenuConnection;
    private TextView tvMenuProfile;
    private View focusView;

    public LeftMenuView(Context context, int pos) {
        super(context, pos);
        // Runs after the super constructor has built the items, so the badges show the starting
        // counts at once.
        onStateChanged();
    }

    @Override
    protected void setContextView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_left_menu_basic_main, this);
    }

    @Override
    protected void initUI() {
        tvMenuBrowse = item(R.id.tvMenuBrowse, MainMenuItemEnum.MATCH);
        // The same view stands for the blog or the moments entry, chosen by a boolean resource;
        // the next line switches the label to match.
        tvMenuActivity = item(R.id.tvMenuActivity, ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)
                ? MainMenuItemEnum.BLOG : MainMenuItemEnum.ACTIVITY);
        if (ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)) tvMenuActivity.setText(R.string.left_menu_label_blog_basic_main);
        tvMenuMessage = item(R.id.tvMenuMessage, MainMenuItemEnum.MESSAGE);
        tvMenuConnection = item(R.id.tvMenuConnection, MainMenuItemEnum.CONNECTION);
        tvMenuProfile = item(R.id.tvMenuProfile, MainMenuItemEnum.PROFILE);
    }

    /**
     * Stores the entry in the view's tag under toolbarTabTag, which onClick reads back to build
     * its event.
     */
    private TextView item(int id, MainMenuItemEnum menuItem) {
        TextView view = findViewById(id);
        view.setTag(R.id.toolbarTabTag, menuItem);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // focusView is null until setItemFocus runs, so before then every tap opens its own entry.
        if (v == focusView) {
            EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.NONE));
        } else {
            EventUtils.post(new MainMenuItemClickEvent((MainMenuItemEnum) v.getTag(R.id.toolbarTabTag)));
        }
    }

    /** Marks the bar item of the page being opened. */
    public void setItemFocus(MainMenuItemEnum menuItem) {
        View target;
        // Several entries share one bar item; for example MESSAGE_RESET and CHAT_ROOM both select
        // the Messages view.
        switch (menuItem) {
            case MATCH:
            case MATCH_RESET:
            case LET_MEET:
                target = tvMenuBrowse;
                break;
            case MESSAGE:
            case MESSAGE_RESET:
            case CHAT_ROOM:
                target = tvMenuMessage;
                break;
            case CONNECTION:
            case CONNECTION_VISITORS:
                target = tvMenuConnection;
                break;
            case PROFILE:
            case PROFILE_WITH_SCROLL:
                target = tvMenuProfile;
                break;
            case ACTIVITY:
            case BLOG:
            case BLOG_TO_MY_BLOG:
            case BLOG_COMMENTS:
            case BLOG_MOST_ACTIVIE_POSTS:
            case BLOG_MOST_RECENT_POSTS:
            case BLOG_RECOMMEND:
            case BLOG_MY_BLOG:
            case BLOG_ALL:
                target = tvMenuActivity;
                break;
            default:
                // Entries without a bar item, NONE among them, return here and leave the current
                // selection unchanged.
                return;
        }
        // Clearing the old item first keeps at most one item selected.
        if (focusView != null) focusView.setSelected(false);
        focusView = target;
        focusView.setSelected(true);
    }

    /** Shows the counts as badges. */
    @Override
    public void onStateChanged() {
        showRedPoint(tvMenuBrowse, matchNum, redPointPos);
        // The Moments item shows either the blog comment count or the moment notice count, chosen
        // by the same resource that chose its entry.
        showRedPoint(tvMenuActivity, ViewUtils.getBoolean(R.bool.left_menu_has_blog_item) ? blogNewCommentNum : momentNewNoticeNum, redPointPos);
        showRedPoint(tvMenuMessage, newMessageNum, redPointPos);
        showRedPoint(tvMenuConnection, connectionNum, redPointPos);
        showRedPoint(tvMenuProfile, profileNoticeNum, redPointPos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NoticeEvent event) {
        // The counts are reloaded before drawing, so the badges show the new values.
        getNewNoticeNum();
        onStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMessages(MessageAllUnReadCountEvent event) {
        // The event's sum count replaces the stored message count rather than adding to it.
        newMessageNum = event.getSumCount();
        onStateChanged();
    }
}
