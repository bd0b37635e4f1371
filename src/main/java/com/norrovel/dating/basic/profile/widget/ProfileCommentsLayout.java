/*
 * Shows a one-comment preview of a user profile's comments, with a count label, or a hint when
 * there are none. setCommentsData stores the profile and calls initViewAll, which rebuilds the
 * preview list in initCommentList from the first comment in the profile's list and creates the
 * adapter the first time it is needed. The view registers on the default EventBus when it is
 * built. Its event handlers change the stored profile in place (comment list and count) and then
 * render again. cancel must be called to unregister. Taps on the preview areas and on list items
 * all reach the same listener callback.
 */
package com.norrovel.dating.basic.profile.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.listener.ProfileCommentLayoutListener;
import com.norrovel.dating.basic.model.DeleteCommentEvent;
import com.norrovel.dating.basic.profile.adapter.ProfileCommentsPreviewAdapter;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.profile.ProfileCommentBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.ProfileCommentEvent;
import com.norrovel.dating.lib.event.ProfileCommentHideEvent;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.NoScrollLayoutManager;
import com.norrovel.dating.lib.widget.NoScrollRecyclerView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * profile 评论预览的view
 *
 */

public class ProfileCommentsLayout extends LinearLayout {
    private ProfileCommentLayoutListener commentLayoutListener = null;
    private Context mContext;


    @BindViewById
    private LinearLayout lnPreviewCommentField;
    @BindViewById
    private NoScrollRecyclerView rvComments;
    @BindViewById
    private TextView tvCommentsHint;
    @BindViewById
    private TextView btnViewAll;
    @BindViewById
    private LinearLayout llViewAll;
    @BindViewById
    private TextView tvTitle,tvTotalComments;
    private ProfileCommentsPreviewAdapter previewAdapter;
    /**
     * The list the adapter shows, holding at most one comment; initCommentList replaces it with a
     * new list each time it runs.
     */
    private LinkedList<ProfileCommentBean> commentBeanList;
    /**
     * Held by reference, so count and list changes made by the event handlers also show up in the
     * caller's profile object.
     */
    private UserProfileBean userProfileBean;

    public void setCommentLayoutListener(ProfileCommentLayoutListener commentLayoutListener) {
        this.commentLayoutListener = commentLayoutListener;
    }

    public ProfileCommentsLayout(Context context) {
        this(context, null);
    }

    public ProfileCommentsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileCommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Registration happens before any data is set, so each handler has to cope with
        // userProfileBean or commentBeanList still being null.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_userprofile_comments, this);
        MasonViewUtils.getInstance(getContext()).inject(this, view);
        // setFlags replaces every paint flag with just the underline flag, which also clears
        // anti-aliasing; the next line turns it back on.
        btnViewAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 加下划线，不加正斜体什么的
        btnViewAll.getPaint().setAntiAlias(true);// 去掉锯齿
    }

    public void setCommentsData(UserProfileBean userProfileBean) {
        if (userProfileBean == null) {
            return;
        }
        this.userProfileBean = userProfileBean;
        initViewAll();

    }

    /**
     * The old list is cleared before it is replaced, so the adapter never shows stale items
     * through the old reference. If the profile has no comments, the adapter gets an empty list.
     */
    private void initCommentList(){
        if(userProfileBean==null){return;}
        if (previewAdapter == null) {
            // The adapter is built while commentBeanList still holds its old value, which may be
            // null; setCommentList below then hands it the new list.
            initAdapter();
        }
        if (commentBeanList != null) {
            commentBeanList.clear();
        }
        commentBeanList = new LinkedList<>();
        //部头显示最新一条
        if (userProfileBean.getProfile_comments() != null && userProfileBean.getProfile_comments().size() > 0) {
            ProfileCommentBean profileCommentBean = userProfileBean.getProfile_comments().get(0);
            if (profileCommentBean != null) {
                commentBeanList.add(profileCommentBean);
            }
        }
        previewAdapter.setCommentList(commentBeanList);
        previewAdapter.notifyDataSetChanged();

    }
    private void initAdapter() {
        NoScrollLayoutManager linearLayoutManager = new NoScrollLayoutManager(mContext);
        linearLayoutManager.setOrientation(NoScrollLayoutManager.VERTICAL);
        // Scrolling is turned off so the single preview row lays out inside the parent instead of
        // scrolling on its own.
        linearLayoutManager.setEnableScroll(false);
        rvComments.setLayoutManager(linearLayoutManager);

        previewAdapter = new ProfileCommentsPreviewAdapter(mContext, commentBeanList, false);
        previewAdapter.setListener(new ProfileCommentsPreviewAdapter.OnItemClickListener() {
            @Override
            public void onOnclick(int position) {
                if (commentLayoutListener != null) {
                    commentLayoutListener.onCommentItemClick();
                }
            }
        });
        rvComments.setAdapter(previewAdapter);
    }

    /**
     * View All comments
     */
    private void initViewAll() {
        // Example: a count of 1 shows "1 Comment" and a count of 5 shows "5 Comments". A count of
        // 0 or less hides the list, shows the hint and uses the view_comment string instead.
        if (userProfileBean != null && userProfileBean.getProfile_comments_cnt() > 0) {
            initCommentList();
            rvComments.setVisibility(VISIBLE);
            tvCommentsHint.setVisibility(GONE);
            if(userProfileBean.getProfile_comments_cnt()==1) {
                btnViewAll.setText("1 Comment");
            }else if(userProfileBean.getProfile_comments_cnt()>1){
                btnViewAll.setText(userProfileBean.getProfile_comments_cnt() + " "+"Comments");
            }
        } else {
            rvComments.setVisibility(GONE);
            tvCommentsHint.setVisibility(VISIBLE);
            btnViewAll.setText(ViewUtils.getString(R.string.view_comment));
        }
    }

    /**
     * The ids are view id names and must match the ids in the inflated layout. Each of them runs
     * the same callback.
     */
    @OnClickEvent(ids = {"lnlComments", "rvComments", "lnPreviewCommentField","llComments"})
    public void onClickEvent(View view) {
        // isFastClick drops repeated taps that come close together, so the listener does not open
        // its target twice.
        if (mContext == null || ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.lnlComments || id == R.id.rvComments || id == R.id.lnPreviewCommentField
                || id == R.id.llComments) {
            if (commentLayoutListener != null) {
                commentLayoutListener.onCommentItemClick();
            }
        }
    }

    @Subscribe
    public void onProfileCommentHideEvent(ProfileCommentHideEvent event) {
        // Runs only after a preview has been built. The event's comment is put in the list first,
        // but initViewAll then rebuilds the list from the profile's first comment when the count
        // is above zero.
        if(commentBeanList!=null && !commentBeanList.isEmpty() && event!=null) {
            if (commentBeanList == null) {
                commentBeanList = new LinkedList<>();
            }
            commentBeanList.clear();
            commentBeanList.add(event.commentBean);
            previewAdapter.notifyDataSetChanged();
            rvComments.setVisibility(VISIBLE);
            tvCommentsHint.setVisibility(GONE);
            initViewAll();
        }
    }

    @Subscribe
    public void onCommentDelete(DeleteCommentEvent event) {
        if (userProfileBean == null) {
            return;
        }
        List<ProfileCommentBean> profileCommentBeans = userProfileBean.getProfile_comments();
        if (profileCommentBeans == null || profileCommentBeans.size() <= 0) {
            return;
        }
        // Only the first comment with a matching id is removed. The return right after remove ends
        // the loop before the iterator advances again, which would otherwise throw a
        // ConcurrentModificationException. An empty event id matches nothing.
        Iterator<ProfileCommentBean> iterator = profileCommentBeans.iterator();
        while (iterator.hasNext()) {
            ProfileCommentBean bean = iterator.next();
            if (!TextUtils.isEmpty(event.getComment_id()) && event.getComment_id().equals(bean.getComment_id())) {
                profileCommentBeans.remove(bean);
                // Example: a count of 2 drops to 1, and setCommentsData then renders "1 Comment"
                // with the next comment in the list as the preview.
                userProfileBean.setProfile_comments_cnt(userProfileBean.getProfile_comments_cnt() - 1);
                setCommentsData(userProfileBean);
                return;
            }

        }
    }

    @Subscribe
    public void onProfileCommentEvent(ProfileCommentEvent event) {
        if (event.commentBean != null) {
            addNewComment(event.commentBean);
        }
    }


    /**
     * Does nothing while userProfileBean is unset; a comment list, when present, must be mutable.
     */
    private void addNewComment(ProfileCommentBean commentBean) {
        if (userProfileBean == null) {
            return;
        }
        if (commentBeanList == null) {
            commentBeanList = new LinkedList<>();
        }
        commentBeanList.clear();
        commentBeanList.add(commentBean);
        List<ProfileCommentBean> profileComments = userProfileBean.getProfile_comments();
        if (profileComments != null) {
            // The new comment goes in at index 0 because initCommentList previews the first
            // element. Example: a count of 1 becomes 2 and the label reads "2 Comments".
            profileComments.add(0, commentBean);
        }
        userProfileBean.setProfile_comments_cnt(userProfileBean.getProfile_comments_cnt() + 1);
        rvComments.setVisibility(VISIBLE);
        tvCommentsHint.setVisibility(GONE);
        // initViewAll swaps in a new commentBeanList. When the profile has no comment list, that
        // new list is empty, so the next check adds the new comment to keep it visible.
        initViewAll();
        if (commentBeanList.isEmpty()) {
            commentBeanList.add(commentBean);
        }
        if (previewAdapter == null) {
            initAdapter();
        }
        previewAdapter.notifyDataSetChanged();
        AnalyticsHelper.logEvent("User profile_Post comments successful");
    }

    public void setPreviewCommentStr(boolean isPreview){
        tvTitle.setText(ViewUtils.getString(isPreview? R.string.comments_preview_str:R.string.comments_add));
    }

    /**
     * Undoes the registration made in the constructor. Until this runs, the default EventBus keeps
     * a reference to this view and keeps sending it events.
     */
    public void cancel() {
        EventBus.getDefault().unregister(this);
    }
}
