/*
 * An abstract FrameLayout base for menu views that copies cached notice counts into protected
 * counters and draws badges on child views. Construction registers the view with the event bus,
 * fills the counters through getNewNoticeNum, then calls the subclass hooks setContextView and
 * initUI in that order, so a subclass can build its layout and read counters that are already set.
 * Both showRedPoint overloads keep their BadgeView in the target view's tag and reuse it on later
 * calls. recycle undoes the event bus registration made in the constructor.
 */
package com.norrovel.dating.basic.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MenuView extends FrameLayout {

    /**
     * Matches an optional sign followed by digits only; it tells whether a badge's current text is
     * a plain number before that text is parsed.
     */
    private static Pattern pattern = Pattern.compile("^[-+]?[\\d]*$");
    protected int redPointPos = 16;

    /**
     * Counters filled by getNewNoticeNum; they stay 0 if no notice data is cached when it runs.
     */
    protected int profileNoticeNum = 0;
    protected int connectionNum = 0;
    protected int interestedNum = 0;
    protected int viewedNum = 0;
    protected int matchNum = 0;
    protected int momentNewNoticeNum = 0;
    protected int blogNewCommentNum = 0;
    protected int newMessageNum = 0;
    protected int mPrivateRequestNum = 0;
    protected Context mContext;

    /**
     * setContextView and initUI run inside this super constructor, so a subclass's own field
     * initializers have not run yet when they execute.
     */
    public MenuView(Context context) {
        super(context);
        this.mContext = context;
        EventUtils.registerEventBus(this);
        getNewNoticeNum();
        setContextView();
        initUI();
    }

    public MenuView(Context context, int pos) {
        this(context);
        // This assignment runs only after the chained constructor has already called initUI, so
        // initUI still sees the default 16.
        redPointPos = pos;
    }

    protected abstract void setContextView();

    protected abstract void initUI();

    public abstract void onStateChanged();


    /**
     * 获取新通知数量等
     */
    protected void getNewNoticeNum() {
        // Without cached notice data the method returns before touching any counter, so every
        // counter keeps its earlier value.
        NoticeBean noticeBean = App.getInstance().cache_noticeBean;
        if (noticeBean == null)
            return;
        mPrivateRequestNum = noticeBean.getRequested_private_album_count();
        UserBean userBean = App.getUser_2();
        if (null != userBean) {
            UserProfileBean profileBean = userBean.getComplete_profile_info();
            if (null != profileBean) {
                LinkedList<PictureBean> privatePictureBeanList = profileBean.getPrivate_pictures();
                if (null != privatePictureBeanList) {
                    int privatePhotosNumber = privatePictureBeanList.size();
                }
            }
        }
        // The profile badge total adds private album requests, new profile comments (only when the
        // profile_comment flag is on) and new interested entries; for example 2 + 1 + 4 gives 7.
        int profileNum = ViewUtils.getBoolean(R.bool.profile_comment) ? noticeBean
                .getProfile_comments_cnt_new() : 0;
        int favoriteNum = App.getInstance().cache_noticeBean.getInterested_count()
                .getNew_count();
        profileNoticeNum = mPrivateRequestNum + profileNum + favoriteNum;

        // Golden users get the meet_like_me count and others get the meet likes total; when the
        // spark flag is off, matchNum is forced to 0 whatever was read.
        if (null != userBean && userBean.isGolden()) {
            matchNum = App.getInstance().cache_noticeBean.getMeet_like_me_count();
        } else {
            matchNum = App.getInstance().cache_noticeBean.getMeet_likes_me_count_total();
        }
        if (!ViewUtils.getBoolean(R.bool.app_have_spark)) {
            matchNum = 0;
        }
        // Reset first so that repeated calls rebuild the sum instead of adding to the last result.
        // For a non-golden user with the who-like-me flag on, a likes total of 5, a viewed total
        // of 3 and a meet_like_me_count of 2 give 5 + 3 + 2 = 10.
        connectionNum = 0;
        if (null != userBean && userBean.isGolden()) {
            connectionNum += App.getInstance().cache_noticeBean.getMeet_like_me_count();
        } else {
            connectionNum += App.getInstance().cache_noticeBean.getMeet_likes_me_count_total();
        }

        // The viewed count is added only when the viewed object exists; golden users count new
        // views, others count the total.
        if (null != noticeBean.viewed_count) {
            if (null != userBean && userBean.isGolden()) {
                viewedNum = noticeBean.viewed_count.getNew_count();
            } else {
                viewedNum = noticeBean.viewed_count.getTotal();
            }
            connectionNum += viewedNum;
        }
        // Golden users already have the new-like count above.
        if (ViewUtils.getBoolean(R.bool.connection_has_who_like_me) && !(null != userBean && userBean.isGolden())) {
            if (noticeBean.meet_like_me_count > 0) {
                connectionNum += noticeBean.meet_like_me_count;
            }
        }
        momentNewNoticeNum = noticeBean.moment_new_notification_count;
        blogNewCommentNum = noticeBean.new_blog_comment_count;
        MessageManager messageManager = Utils.getMessageManager();
        // When no message manager is available, newMessageNum keeps its earlier value.
        if (null != messageManager) {
            newMessageNum = messageManager.getUnreadNumer();
        }
    }

    /**
     * 显示新消息红点
     *
     * @param parentView
     * @param newMessageNum
     * @param badgePosition
     */
    protected void showRedPoint(View parentView, int newMessageNum, int badgePosition) {
        if (parentView == null) {
            return;
        }
        int messageNum = newMessageNum;
        int visible = (newMessageNum > 0 ? View.VISIBLE : View.GONE);

        // The badge is kept in the parent view's tag, so each target gets one BadgeView that later
        // calls reuse.
        BadgeView badgeView = (BadgeView) parentView.getTag();
        if (badgeView == null)
            badgeView = createBadgeView(getContext(), parentView, badgePosition);

        if (visible == View.VISIBLE) {
            String string = "0";
            int previousNum;
            // previousNum is the number the badge showed before: text with "+" counts as 99, and
            // empty or non-numeric text counts as 0.
            if (!TextUtils.isEmpty(badgeView.getText())) {
                if (badgeView.getText().toString().contains("+")) {
                    previousNum = 99;
                } else {
                    string = badgeView.getText().toString();
                    Matcher matcher = pattern.matcher(string);
                    if (matcher.matches()) {
                        previousNum = Integer.parseInt(string);
                    } else {
                        previousNum = 0;
                    }
                }
            } else {
                previousNum = 0;
            }
            // Counts under 10 get a fixed 16dp square size.
            if (newMessageNum < 10) {
                int w = ScreenUtils.dip2px(getContext(), 16);
                badgeView.setWidth(w);
                badgeView.setHeight(w);
            }
            // Going from a one-digit to a two-digit count hides the old badge and builds a new one
            // on the same target, which also replaces the tag; previous text "7" with a new count
            // of 12 takes this path, while "15" with 20 does not.
            if (previousNum < 10 && newMessageNum >= 10) {
                badgeView.hide();
                badgeView = createBadgeView(getContext(), badgeView.getTarget(), badgePosition);
            }
            badgeView.show();
        } else {
            badgeView.hide();
        }
        // The text is set even when the badge was just hidden; counts above 99 show the
        // message_number_max string, and a later call reads that back as 99 when it contains "+".
        if (messageNum > 99) {
            badgeView.setText(R.string.message_number_max);
        } else {
            badgeView.setText(messageNum + "");
        }
    }

    /**
     * 显示新消息红点
     */
    protected void showRedPoint(View parentView, int newMessageNum) {
        // Draws a plain 5dp dot at badge position 2 with no count text; 0 hides it, and any other
        // count, including a negative one, shows it.
        BadgeView badgeView = (BadgeView) parentView.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(mContext, parentView);
            parentView.setTag(badgeView);
            badgeView.setBadgePosition(2);
            badgeView.setBadgeMargin(0);
            int w = (int) ViewUtil.dip2px(mContext, 5);
            badgeView.setWidth(w);
            badgeView.setHeight(w);
        }
        if (newMessageNum == 0) {
            badgeView.hide();
        } else {
            badgeView.show();
        }
    }

    /**
     * Stores the new badge as the target's tag and styles it by position: 16 gets a horizontal
     * margin of 20; 2 and 4 become a small circle with centered size-8 text and a final margin of
     * zero; 17 is handed to setBadgeViewCenterLeftInfo; any other position keeps only the 13dp
     * height.
     */
    private BadgeView createBadgeView(Context context, final View parentView, int badgePosition) {
        BadgeView bv = new BadgeView(context, parentView);
        parentView.setTag(bv);
        bv.setBadgePosition(badgePosition);
        bv.setHeight(ScreenUtils.dip2px(context, 13));
        if (badgePosition == 16) {
            bv.setBadgeMargin(20, 0);
        } else if (badgePosition == 2 || badgePosition == 4) {
            bv.setBadgeMargin(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
            bv.setTextSize(8);
            bv.setGravity(Gravity.CENTER);
            bv.setText("");
            bv.setBadgeMargin(0, 0);
            bv.setHasCircle(true);
        } else if (badgePosition == 17) {
            setBadgeViewCenterLeftInfo(bv);
        }
        return bv;
    }

    /**
     * Empty hook for badge position 17; a subclass can override it to style that badge.
     */
    public void setBadgeViewCenterLeftInfo(BadgeView badgeView) {
    }

    /**
     * Pairs with the registration in the constructor so that this view no longer receives events.
     */
    public void recycle() {
        EventUtils.unregisterEventBus(this);
    }

}
