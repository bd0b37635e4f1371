/*
 * Shows one moment and its comments in a RecyclerView. Position 0 is a header row with the author,
 * the text, the pictures, the likes and the action buttons, and each later position is one
 * comment. Both row types read the same activityItemBean, so its comment_list sets the row count,
 * and deleting a comment removes it from that list and redraws every row. Taps on like, comment,
 * report, delete and the pictures open dialogs or send requests through RestClient and
 * HttpApiClient, and results go out as bus events or listener callbacks. setBlock and
 * setClickBlockUserListener should be called before binding, because the picture pager receives
 * their values when it is built.
 */
package com.norrovel.dating.moments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentCommentBean;
import com.norrovel.dating.lib.bean.MomentLikeBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.UserItemBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.ActivityLikeEvent;
import com.norrovel.dating.lib.event.MomentsDeleteEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.listener.OnActivityItemOperateListener;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.utils.WebInterceptLinkUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ClickableGridView;
import com.norrovel.dating.lib.widget.EllipsizeTextView;
import com.norrovel.dating.moments.R;
import com.norrovel.dating.moments.activity.LikeListActivity;
import com.norrovel.dating.moments.activity.MomentDetailActivity;
import com.norrovel.dating.moments.dialog.MomentsGalleryDialog;
import com.norrovel.dating.moments.http.HttpApiClient;
import com.norrovel.dating.moments.interfaces.ClickBlockUserListener;
import com.norrovel.dating.moments.interfaces.MomentsPictureListener;
import com.norrovel.dating.moments.utils.OwnUserUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * Adapter with two view types. Row 0 uses MomentViewHolder and every other row uses
 * CommentViewHolder.
 */
public class MomentDetailAdapter extends RecyclerView.Adapter implements IntentExtraDataKeyConfig {

    /**
     * getItemViewType returns this only for position 0. Every other position gets
     * ITEM_TYPE_MESSAGE.
     */
    private static final int ITEM_TYPE_PROFILE = 1;
    private static final int ITEM_TYPE_MESSAGE = 2;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The one moment on screen. Its comment_list supplies rows 1..n and is changed in place when a
     * comment is deleted.
     */
    private ActivityItemBean activityItemBean;
    /**
     * Holds the most recent gallery opened from the single-picture view, so doComment can dismiss
     * it before moving focus to the input.
     */
    private MomentsGalleryDialog galleryDialogFragment;
    /**
     * The first image of the moment, for the single-picture layout. initPicture sets it and
     * adjustPicture reads it, so adjustPicture must not run before initPicture.
     */
    private PictureBean pictureBean = null;
    /**
     * When set, comment taps are routed here instead of doComment. It also gets onReport after the
     * user confirms a successful report.
     */
    public OnActivityItemOperateListener mListener;
    /**
     * Shared item list for every action sheet. Each menu clears and refills it, and each click
     * handler looks up the tapped label in it by index.
     */
    private List<String> reportTypeList = new ArrayList<>();
    private MomentCommentDeleteListener momentCommentDeleteListener;
    /**
     * When true, the header like button calls clickBlockUserListener instead of liking. The value
     * is also passed to the gallery, the pager adapter and the report flow.
     */
    private boolean isBlock = false;
    private ClickBlockUserListener clickBlockUserListener;

    /**
     * A null context returns before any assignment, so mContext, activityItemBean and
     * layoutInflater all stay null.
     */
    public MomentDetailAdapter(Context context, ActivityItemBean activityItem) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.activityItemBean = activityItem;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the bean. Rows keep the old data until the caller notifies the adapter.
     */
    public void setActivityItemBean(ActivityItemBean activityItemBean){
        this.activityItemBean = activityItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE_PROFILE){
            view = layoutInflater.inflate(R.layout.head_view_moment_detail, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else {
            view = layoutInflater.inflate(R.layout.item_moment_detail_comment, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The holder class must match the inflated layout, because each holder binds views by the
        // ids of its own layout.
        if (viewType == ITEM_TYPE_PROFILE){
            return new MomentViewHolder(view);
        }else {
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFather, int position) {
        if (holderFather instanceof MomentViewHolder){
            MomentViewHolder holder = (MomentViewHolder) holderFather;
            // The bean is stored on the holder so click handlers and the like grid read it at tap
            // time, not at bind time.
            holder.mActivityItemBean = activityItemBean;
            holder.tvUserName.setText(activityItemBean.getUsername());
            String activityTitle = activityItemBean.getActivity_title();
            holder.ibReportMoments.setVisibility(View.VISIBLE);
            // For a "new photo" activity, no images or one image gives the singular string. Three
            // images give Uploaded_new_photos formatted with 3.
            if (activityTitle != null && activityTitle.contains("new photo")){
                if (activityItemBean.getNew_images() == null || activityItemBean.getNew_images().size() < 2) {
                    holder.tvTitle.setText(R.string.Upload_a_new_photo_activity_lower);
                }else {
                    String uploaded = ViewUtils.getString(R.string.Uploaded_new_photos, activityItemBean.getNew_images().size());
                    holder.tvTitle.setText(uploaded);
                }
            }else {
                holder.tvTitle.setText(StringUtils.firstUpperCase(activityTitle));
            }
            // The description row is hidden when the text is empty and for photo-upload
            // activities.
            if (TextUtils.isEmpty(activityItemBean.getActivity_desc()) || (activityTitle != null && activityTitle.contains("new photo"))){
                holder.tvDesc.setVisibility(View.GONE);
            }else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                // Splits on "<p>". "<p>Hello</p>" gives ["", "Hello</p>"], so "Hello" is shown.
                // "a<p>b<p>c" gives three parts and is shown unchanged.
                String[] str = activityItemBean.getActivity_desc().split("<p>");
                if (str.length == 2){
                    String str2 = str[1].replace("</p>", "");
                    holder.tvDesc.setText(str2);
                }else {
                    holder.tvDesc.setText(activityItemBean.getActivity_desc());
                }
            }

            // Carriage returns become newlines before the text is scanned for links.
            String content = "";
            if (!TextUtils.isEmpty(activityItemBean.getActivity_desc())) {
                content = activityItemBean.getActivity_desc().replace("\r", "\n");
            }

            //添加html标识, 加载网页 webPage
            holder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());

            // WebInterceptLinkUtils turns links in the text into spans, given the author's usr_id.
            // The LinkMovementMethod set above lets those spans receive taps.
            if (!TextUtils.isEmpty(content)) {
                WebInterceptLinkUtils webSiteLink = new WebInterceptLinkUtils(mContext, content);
                SpannableString spanText = webSiteLink.makeSpanText(activityItemBean.getUsr_id());
                holder.tvDesc.setText(spanText);
            } else {
                holder.tvDesc.setText(content);
            }

            if (holder.lv_like != null){
                // A liked value of "1" selects the heart. doLike later reads this selection to
                // decide which way to toggle.
                if ("1".equals(activityItemBean.getLiked())) {
                    holder.lv_like.setSelected(true);
                } else {
                    holder.lv_like.setSelected(false);
                }
            }


            if (holder.tvComment != null) {
                if (activityItemBean.isCommented()) {
                    holder.tvComment.setSelected(true);
                } else {
                    holder.tvComment.setSelected(false);
                }
            }
            initAgeAndRegionData(holder,activityItemBean);
            initAvatar(holder,activityItemBean);
            // Activity type "2" pages through all images. Any other type shows only the first
            // image.
            if ("2".equals(activityItemBean.getActivity_type())) {
                initViewPage(position,holder,activityItemBean);
            } else {
                initPicture(holder,activityItemBean);
            }
            initLikeGridViewData(holder,activityItemBean);

            // Ellipsizing is off and the line limit is lifted so the full text shows here. The
            // "more" listener only logs an analytics event.
            holder.tvDesc.setEllipsize(false);
            holder.tvDesc.setMaxLines(Integer.MAX_VALUE);
            holder.tvDesc.requestLayout();

            holder.tvDesc.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.logEvent("Blogs_Moments_Content_More");
                }
            });

            showTime(holder,activityItemBean);


            // The header shows its no-comments placeholder when comment_list is null or empty.
            if (activityItemBean.getComment_list() != null && activityItemBean.getComment_list().size() >= 1){
                holder.lnlNoData.setVisibility(View.GONE);
            }else {
                holder.lnlNoData.setVisibility(View.VISIBLE);
            }
        }else {
            CommentViewHolder holder = (CommentViewHolder) holderFather;
            // The header takes position 0, so comment i sits at position i + 1.
            MomentCommentBean momentCommentBean = activityItemBean.getComment_list().get(position - 1);
            holder.mMomentCommentBean = momentCommentBean;
            String username = momentCommentBean.getUser_item().getUsername();
            holder.tvNameDetail.setText(username);
            holder.tvCommentDetail.setText(momentCommentBean.getText());
            // Each bind builds a new circular hierarchy for the commenter's avatar.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            holder.ivAvatar.setHierarchy(hierarchy);
            // The avatar is drawn as hidden when is_profile_hidden equals 1. Gender and picture
            // are passed along for the loader to choose from.
            PhotoLoader.setUserAvatar(holder.ivAvatar, momentCommentBean.getUser_item().getGender(), 1 == momentCommentBean.getUser_item().getIs_profile_hidden(), momentCommentBean.getUser_item().getPicture());
            // The delete button shows only on comments whose author id matches App.getUser_2().
            if (momentCommentBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())){
                holder.ib_delet_comment.setVisibility(View.VISIBLE);
            }else {
                holder.ib_delet_comment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both time views get the same timestamp string. Each is null-checked, so a layout may leave
     * either one out.
     */
    private void showTime(MomentViewHolder holder, ActivityItemBean activityItemBean) {
        if (holder.tvPublishTime != null) {
            holder.tvPublishTime.setText(activityItemBean.getTimestamp());
        }
        if (holder.tvTime != null) {
            holder.tvTime.setText(activityItemBean.getTimestamp());
            holder.tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the user's own moment, gender and region come from App.getUser_2() rather than from the
     * moment. The text reads "age · gender · region", or "age · region" when gender is empty.
     */
    private void initAgeAndRegionData(MomentViewHolder holder, ActivityItemBean activityItemBean) {
        String age = activityItemBean.getAge();
        if (activityItemBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
            String city = "";
            // The city comes from the nested account info only when the whole chain is non-null.
            // Otherwise it stays "".
            if (App.getUser_2() != null && App.getUser_2().getComplete_profile_info() != null && App.getUser_2().getComplete_profile_info().getAccount() != null) {
                city = App.getUser_2().getComplete_profile_info().getAccount().getCity();
            }
            // The short state name is preferred. The full state name is used only when the short
            // one is empty.
            String regionData = StringUtils.getAddressString(App.getUser_2().getCountry_name(),(TextUtils.isEmpty(App.getUser_2().getState_short_name()) ? App.getUser_2().getState_name() : App.getUser_2().getState_short_name()), city);
            if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                holder.tvAgeAndRegion.setText(String.format("%s \u00b7 %s", age, regionData));
            } else {
                // The gender key maps to display text through MustacheManager, with "" as the
                // fallback.
                String s = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                holder.tvAgeAndRegion.setText(String.format("%s \u00b7 %s \u00b7 %s", age, s, regionData));
            }
            holder.tvAgeAndRegion.setVisibility(View.VISIBLE);
        } else {
            // Other users' details show only when hide_profile is 0. Any other value clears and
            // hides the line.
            if (activityItemBean.getHide_profile() == 0) {
                String addressString = StringUtils.getAddressString(activityItemBean.getCountry(), activityItemBean.getState(),activityItemBean.getCity());
                if (TextUtils.isEmpty(activityItemBean.getGender())) {
                    holder.tvAgeAndRegion.setText(String.format("%s \u00b7 %s", age, addressString));
                } else {
                    String s = MustacheManager.getInstance().getGender().getData(activityItemBean.getGender(), "");
                    holder.tvAgeAndRegion.setText(String.format("%s \u00b7 %s \u00b7 %s", age, s, addressString));
                }
                holder.tvAgeAndRegion.setVisibility(View.VISIBLE);
            } else {
                holder.tvAgeAndRegion.setText("");
                holder.tvAgeAndRegion.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each bind builds a new LikeAdapter over the holder's like list. A tap on blank grid space
     * opens the full like list.
     */
    private void initLikeGridViewData(MomentViewHolder holder, ActivityItemBean activityBean) {
        if (activityBean.getLike_list() != null && activityBean.getLike_list().size() > 0) {
            holder.lnlLikeList.setVisibility(View.VISIBLE);
            holder.gvLike.setFocusable(false);
            LikeAdapter adapter = new LikeAdapter(mContext, holder.mActivityItemBean.getLike_list());
            holder.gvLike.setAdapter(adapter);
            holder.gvLike.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlank(MotionEvent event) {
                    openLikeList(activityBean);
                }
            });
            holder.gvLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Cells 0 to 6 open that liker's profile, so i = 3 opens like_list[3]. Index 7
                    // or higher opens LikeListActivity with the moment's activity_id.
                    if (i < 7) {
                        MomentLikeBean data = holder.mActivityItemBean.getLike_list().get(i);
                        UserProfileItemBean itemBean = new UserProfileItemBean();
                        itemBean.setUsername(data.getUser_item().getUsername());
                        itemBean.setUsr_id(data.getUser_item().getUsr_id());
                        itemBean.setPicture(data.getUser_item().getPicture());
                        itemBean.setGender(data.getUser_item().getGender());
                        itemBean.setIsGuest(data.getUser_item().getIsGuest());
                        IntentUtils.toUserProfile(mContext, itemBean,true, Intent.FLAG_ACTIVITY_CLEAR_TASK,"OPEN_FROM_BLOGS_MOMENTS_LIST_LIKES");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_id", activityBean.getActivity_id());
                        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
                    }
                }
            });
            // Singular or plural depends on the list size, but the number comes from like_cnt. For
            // example, like_cnt "1234" gives "1,234 likes". Integer.parseInt throws if like_cnt is
            // not a whole number.
            if (activityBean.getLike_list().size() > 1) {
                holder.tvLikesCount.setText(String.format("%s likes", new DecimalFormat("#,###").format(Integer.parseInt(activityBean.getLike_cnt()))));
            } else {
                holder.tvLikesCount.setText(String.format("%s like",activityBean.getLike_cnt()));
            }
        } else {
            holder.lnlLikeList.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the author's avatar as a circle. It is drawn as hidden when hide_profile equals 1.
     */
    private void initAvatar(MomentViewHolder holder, ActivityItemBean activityItemBean) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundingParams)
                .build();
        holder.ivAvatar.setHierarchy(hierarchy);
        PhotoLoader.setUserAvatar(holder.ivAvatar,activityItemBean.getGender(), 1 == activityItemBean.getHide_profile(),activityItemBean.getPicture());
    }

    /**
     * Hides the pager. The first image is shown only when its URL passes URLUtil.isValidUrl.
     */
    private void initPicture(MomentViewHolder holder, ActivityItemBean activityBean) {
        holder.rl_vp.setVisibility(View.GONE);
        if (activityBean.getNew_images() != null && activityBean.getNew_images().size() > 0) {
            pictureBean = activityBean.getNew_images().get(0);
        } else {
            pictureBean = null;
        }

        if (pictureBean != null && URLUtil.isValidUrl(pictureBean.getPicture())) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            adjustPicture(holder,pictureBean.getIx(), pictureBean.getIy());
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }
        // The click listener is attached even when the picture is hidden. Analytics is logged on
        // every tap, but the gallery opens only when images exist.
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts mContext to Activity, so this adapter needs an Activity context or the tap
                // throws ClassCastException.
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                    if (holder.mActivityItemBean.getNew_images() != null && holder.mActivityItemBean.getNew_images().size() > 0) {
                        // The gallery opens at index 0. Its likes go through holder.doLike so the
                        // header heart stays in sync, and its page changes move vpAlbum.
                        galleryDialogFragment = new MomentsGalleryDialog(mContext, 0, holder.mActivityItemBean,isBlock, new MomentsPictureListener() {
                            @Override
                            public void reportPic(boolean isBlock) {
                                showReportPage(activityBean,isBlock);
                            }

                            @Override
                            public void likePic() {
                                holder.doLike(activityBean);
                                showUpLoadPictureDialog();
                            }

                            @Override
                            public void commentPic() {
                                doComment(activityBean);
                            }
                        }, new MomentsGalleryDialog.MomentPageChangeListener() {
                            @Override
                            public void onPageSelected(int index) {
                                holder.vpAlbum.setCurrentItem(index);
                            }
                        });
                        galleryDialogFragment.setOnclickBlockUserListener(clickBlockUserListener);
                        galleryDialogFragment.show();
                    }
                AnalyticsHelper.logEvent("Blogs_Moments_Content_Photo");
            }
        });
    }

    /**
     * 调整图片显示大小问题
     *
     * @param ix 宽度
     * @param iy 高度
     */
    private void adjustPicture(MomentViewHolder holder, int ix, int iy) {
        // Uses the pictureBean field rather than a parameter, so initPicture must assign it first.
        PhotoLoader.adjustMomentAndBlogImageView(mContext, ix, iy, holder.ivPicture, pictureBean.getPicture(), 36f);
    }

    /**
     * @param position 位置
     * @param holder   holder
     */
    private void initViewPage(final int position, MomentViewHolder holder, ActivityItemBean activityItem) {
        List<View> mViews = new ArrayList<>();
        holder.ivPicture.setVisibility(View.GONE);
        List<PictureBean> pictureBeanList = activityItem.getNew_images();
        // A null image list counts as zero images, which hides the pager.
        int count = pictureBeanList == null ? 0 : pictureBeanList.size();
        if (count > 0) {
            holder.rl_vp.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_moments_picture_viewpager, null);
                SimpleDraweeView ivPicture = (SimpleDraweeView) view.findViewById(R.id.ivPicture);
                PictureBean amazonPicture = pictureBeanList.get(i);
                if (amazonPicture != null && !TextUtils.isEmpty(amazonPicture.getPicture())) {
                    holder.rl_vp.setVisibility(View.VISIBLE);
                    PhotoLoader.setCropPictureMedium(ivPicture, amazonPicture, null);
                } else {
                    holder.rl_vp.setVisibility(View.GONE);
                }
                mViews.add(view);
            }

            // The adapter is attached before the saved index is restored below, so setCurrentItem
            // has pages to move to.
            setViewPagerAdapter(holder, activityItem, mViews, pictureBeanList);

            // The selected page is written back into the bean, so the next bind restores it.
            // Position 1 of 5 images shows "2/5".
            holder.vpAlbum.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (activityItemBean != null) {
                        holder.tvIndex.setText(String.format("%d/%d", (position + 1), activityItemBean.getNew_images().size()));
                        activityItemBean.setPictureIndex(position);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // The counter shows only when there is more than one page. For example, pictureIndex 2
            // with 4 images shows "3/4" and moves the pager to the third page.
            if (mViews.size() > 1 && activityItemBean != null) {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(activityItemBean.getPictureIndex() + 1 + "/" + activityItemBean.getNew_images().size());
                holder.vpAlbum.setCurrentItem(activityItemBean.getPictureIndex());
            } else {
                holder.tvIndex.setVisibility(View.GONE);
            }
        } else {
            holder.rl_vp.setVisibility(View.GONE);
        }
    }

    /**
     * Like, comment and report taps inside the pager route back here. isBlock and
     * clickBlockUserListener are copied into the adapter when it is built.
     */
    private void setViewPagerAdapter(MomentViewHolder holder, ActivityItemBean activityItem, List<View> mViews, List<PictureBean> pictureBeanList) {
        MomentsPicturePagerAdapter adapter = new MomentsPicturePagerAdapter(mContext, new MomentsGalleryDialog.MomentPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                holder.vpAlbum.setCurrentItem(index);
            }
        }, mViews, activityItem,isBlock,clickBlockUserListener);
        adapter.setPictrueListener(new MomentsPictureListener() {
            @Override
            public void reportPic(boolean isBlock) {
                showReportPage(activityItem,isBlock);
            }

            @Override
            public void likePic() {
                holder.doLike(activityItem);
                showUpLoadPictureDialog();
            }

            @Override
            public void commentPic() {
                doComment(activityItem);
            }
        });
        holder.vpAlbum.setAdapter(adapter);
    }

    /**
     * The keyboard is always requested. Only inside MomentDetailActivity is the gallery closed and
     * focus moved to the input.
     */
    private void doComment(ActivityItemBean activityBean) {
        ScreenUtils.showSoftKeyboard(mContext);
        if (mContext instanceof MomentDetailActivity){
            if (galleryDialogFragment != null){
                galleryDialogFragment.dismiss();
            }
            ((MomentDetailActivity)mContext).showFocus();
        }
    }

    /**
     * Opens LikeListActivity with the moment's activity_id under the key "activity_id".
     */
    private void openLikeList(ActivityItemBean activityBean) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", activityBean.getActivity_id());
        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
    }

    @Override
    public int getItemCount() {
        if (activityItemBean != null && activityItemBean.getComment_list() != null){
            return activityItemBean.getComment_list().size() + 1;
        }else if (activityItemBean == null){
            return 0;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_PROFILE: ITEM_TYPE_MESSAGE;
    }

    class MomentViewHolder extends RecycleBaseViewHolder {
        MomentViewHolder(View convertView) {
            super(convertView);
        }

        @BindViewById(id = "lnlNoData")
        private LinearLayout lnlNoData;

        @BindViewById(id = "ivAvatar")
        public SimpleDraweeView ivAvatar;
        @BindViewById(id = "tvUserName")
        public TextView tvUserName;
        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;
        @BindViewById(id = "ibReportMoments")
        public ImageView ibReportMoments;
        @BindViewById(id = "lnlLikeList")
        public LinearLayout lnlLikeList;
        @BindViewById(id = "gvLike")
        public ClickableGridView gvLike;
        @BindViewById(id = "tvLikesCount")
        public TextView tvLikesCount;
        @BindViewById(id = "tvTitle")
        public TextView tvTitle;
        @BindViewById(id = "tvDesc")
        public EllipsizeTextView tvDesc;
        @BindViewById(id = "ivPicture")
        public SimpleDraweeView ivPicture;
        @BindViewById(id = "rl_vp")
        public RelativeLayout rl_vp;
        @BindViewById(id = "vpAlbum")
        public ViewPager vpAlbum;
        @BindViewById(id = "tvIndex")
        public TextView tvIndex;
        @BindViewById(id = "tvPublishTime")
        public TextView tvPublishTime;
        @BindViewById(id = "lv_like")
        public ImageView lv_like;
        @BindViewById(id = "tvComment")
        public ImageView tvComment;
        @BindViewById(id = "tvTime")
        public TextView tvTime;

        /**
         * Set on each bind. The click handlers read from it.
         */
        ActivityItemBean mActivityItemBean;
        public BaseActivity activity;

        /**
         * Dispatches header taps by view id.
         */
        @OnClickEvent(ids = {"lv_like", "tvComment", "ivAvatar", "lnlInfo", "ibReportMoments", "tvLikesCount", "tvDesc"})
        public void onClickEvent(View view) {
            int id = view.getId();
            if (id == R.id.lv_like) {
                    // While blocked, the like tap does not send a request and only calls
                    // clickBlockUserListener, if one is set.
                    if (!isBlock){
                        doLike(mActivityItemBean);
                        showUpLoadPictureDialog();
                    }else {
                        if (clickBlockUserListener != null){
                            clickBlockUserListener.onClickBlockUser();
                        }
                    }
            } else if (id == R.id.tvComment) {
                    // The comment tap goes to mListener when one is set, and to doComment
                    // otherwise.
                    if (mListener != null) {
                        mListener.onActivityComment(view, mActivityItemBean);
                    } else {
                        doComment(mActivityItemBean);
                    }
            } else if (id == R.id.ivAvatar) {
                    // The profile opens unless usr_id equals the official_user_id string. An empty
                    // usr_id still opens it.
                    if (TextUtils.isEmpty(mActivityItemBean.getUsr_id()) || !mActivityItemBean.getUsr_id().equals(ViewUtils.getString(R.string.official_user_id))){
                        UserProfileItemBean itemBean = new UserProfileItemBean();
                        itemBean.setUsername(mActivityItemBean.getUsername());
                        itemBean.setUsr_id(mActivityItemBean.getUsr_id());
                        // For a hidden profile, gender and picture are not passed to the profile
                        // screen.
                        if (1 != mActivityItemBean.getHide_profile()) {
                            itemBean.setGender(mActivityItemBean.getGender());
                            itemBean.setPicture(mActivityItemBean.getPicture());
                        }
                        IntentUtils.toUserProfile(mContext, itemBean,true, Intent.FLAG_ACTIVITY_SINGLE_TOP,"OPEN_FROM_BLOGS_MOMENTS_LIST_DETAILS");
                        ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                        AnalyticsHelper.logEvent("Blogs_Moments_User_avatar");
                    }
            } else if (id == R.id.ibReportMoments) {
                    // The author gets the delete menu. Everyone else gets the report menu.
                    if (mActivityItemBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                        showDeletePage(mActivityItemBean, (Activity) mContext);
                    } else {
                        showReportPage(mActivityItemBean, (Activity) mContext);
                    }
            } else if (id == R.id.tvLikesCount) {
                    openLikeList(mActivityItemBean);
            } else if (id == R.id.tvLikesCount) {
                    openLikeList(mActivityItemBean);
            }
        }

        /**
         * A moment whose id is the literal "temp_id" is ignored. The button is disabled until the
         * request returns, so repeated taps are dropped while it is in flight.
         */
        void doLike(ActivityItemBean activityBean) {
            if (!"temp_id".equals(activityBean.getActivity_id())) {
                if (lv_like.isEnabled()) {
                    lv_like.setEnabled(false);
                    boolean isSelected = lv_like.isSelected();
                    if (!isSelected) {
                        lv_like.setSelected(true);
                    } else {
                        lv_like.setSelected(false);
                    }
                    // isSelected is the state before the toggle, so the failure paths can restore
                    // the icon to it.
                    postLikeBtn(activityBean, isSelected,lv_like);
                }
            }
        }

        /**
         * The same endpoint is called for both like and unlike. On success it posts an
         * ActivityLikeEvent carrying the user's own like, and on failure or error it posts one
         * with null.
         */
        void postLikeBtn(final ActivityItemBean activityBean, final boolean isLike, final View view) {
            RestClient.postActivityLike(activityBean.getActivity_id()).enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    MomentLikeBean momentLikeBean = new MomentLikeBean();
                    UserItemBean itemBean = OwnUserUtils.getOwnUserItem();
                    momentLikeBean.setActivity_id(activityBean.getActivity_id());
                    momentLikeBean.setUsr_id(itemBean.getUsr_id());
                    momentLikeBean.setUser_item(itemBean);
                    EventUtils.post(new ActivityLikeEvent(momentLikeBean));
                    view.setEnabled(true);
                    AnalyticsHelper.logEvent("Blogs_Moments_Like");
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    // Restores the pre-tap selection and re-enables the button. onError below does
                    // the same.
                    view.setSelected(isLike);
                    view.setEnabled(true);
                    EventUtils.post(new ActivityLikeEvent(null));
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onError(BaseBean baseResponse) {
                    view.setSelected(isLike);
                    view.setEnabled(true);
                    EventUtils.post(new ActivityLikeEvent(null));
                }
            });
        }
    }

    /**
     * ivAvatar is read right after super(). Because these fields have no initializers, values set
     * during the base constructor stay in place.
     */
    class CommentViewHolder extends RecycleBaseViewHolder {
        CommentViewHolder(View convertView) {
            super(convertView);
            ivAvatar.setVisibility(View.VISIBLE);
        }

        @BindViewById(id = "tvNameDetail")
        public TextView tvNameDetail;
        @BindViewById(id = "tvCommentDetail")
        public TextView tvCommentDetail;
        @BindViewById(id = "ivAvatar")
        public SimpleDraweeView ivAvatar;
        @BindViewById(id = "ib_delet_comment")
        public ImageButton ib_delet_comment;

        MomentCommentBean mMomentCommentBean;

        /**
         * Opens the commenter's profile. Gender is passed only when the profile is not hidden, and
         * the picture is never passed.
         */
        @OnClickEvent(ids = {"ivAvatar","tvName","tvNameDetail"})
        public void openUserProfile(View view){
            UserProfileItemBean itemBean = new UserProfileItemBean();
            itemBean.setUsername(mMomentCommentBean.getUser_item().getUsername());
            itemBean.setUsr_id(mMomentCommentBean.getUser_item().getUsr_id());
            if (1 != mMomentCommentBean.getUser_item().getIs_profile_hidden()) {
                itemBean.setGender(mMomentCommentBean.getUser_item().getGender());
            }
            IntentUtils.toUserProfile(mContext, itemBean,true, "OPEN_FROM_MOMENTS_COMMENT");
        }

        @OnClickEvent(ids = {"ib_delet_comment"})
        public void onCommentDelete(View view){
            // The fast-click guard drops repeated taps that would otherwise open a second sheet.
            if (ViewUtils.isFastClick()){
                return;
            }
            // The sheet holds one item, Delete. The click handler compares the tapped label with
            // it before deleting.
            reportTypeList.clear();
            reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
            new ActionSheetDialog(mContext)
                    .setCancelableOnTouchMenuOutside(true).setCancelButtonTitle
                    (ViewUtils.getString(R.string.label_CANCEL))
                    .setNeedTitle(false).addItems(reportTypeList.toArray(new String[0]))
                    .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            String tag=reportTypeList.get(index);
                            if (tag.equals(ViewUtils.getString(R.string.btn_delete))){
                               deleteMomentComment(mMomentCommentBean.getId());
                            }
                        }
                    }).showMenu();
            ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
        }
    }

    public void setMomentCommentDeleteListener(MomentCommentDeleteListener momentCommentDeleteListener){
        this.momentCommentDeleteListener = momentCommentDeleteListener;
    }

    /**
     * onDelete is called after a comment is removed from the list on a successful delete.
     */
    public interface MomentCommentDeleteListener {
        public void onDelete();
    }

    /**
     * After a like, asks the user once to upload a profile picture. The prompt shows only when the
     * picture list is non-null and empty, and a per-usr_id cache flag stops it from repeating.
     */
    private void showUpLoadPictureDialog() {
        UserBean userBean = App.getUser_2();
        if (userBean != null) {
            if (CacheUtils.getInstance().getIsUpLoadProfilePicture(userBean.getUsr_id())) {
                return;
            }
            UserProfileBean profileBean = userBean.getComplete_profile_info();
            if (profileBean != null) {
                LinkedList<PictureBean> linkedList = profileBean.getPictures();
                if (linkedList != null && linkedList.size() == 0) {
                    CustomAlertDialog  dialog = new CustomAlertDialog(mContext);
                    dialog.builder().setCanceledOnTouchOutside(true).setTitle(R.string.title_pop_upload_profile_picture)
                            .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserProfileItemBean itemBean = new UserProfileItemBean();
                                    itemBean.setUsername(App.getUser_2().getUsername());
                                    itemBean.setUsr_id(App.getUser_2().getUsr_id());
                                    itemBean.setPicture(App.getUser_2().getPicture());
                                    itemBean.setGender(App.getUser_2().getGender());
                                    itemBean.setIsGuest(""+App.getUser_2().getIsGuest());
                                    IntentUtils.toUserProfile(mContext, itemBean,true,
                                             Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                            "OPEN_FROM_BLOGS_MOMENTS_LIST_DETAILS");
                                }
                            })
                            .setNegativeButton(R.string.Cancel_all_caps, null);
                    dialog.show();
                    // The flag is stored as soon as the dialog shows, whichever button is pressed.
                    CacheUtils.getInstance().putIsUpLoadProfilePicture(userBean.getUsr_id());
                }
            }
        }

    }

    /**
     * A one-item sheet. Choosing Report opens the report flow with the current isBlock, unless
     * Utils.isReportingConcern is true.
     */
    private void showReportPage(final ActivityItemBean mActivityItemBean, final Activity activity) {
        reportTypeList.clear();
        reportTypeList.add(ViewUtils.getString(R.string.profile_menu_report));
        new ActionSheetDialog(mContext)
                .setCancelableOnTouchMenuOutside(true).setCancelButtonTitle
                (ViewUtils.getString(R.string.Cancel_all_caps))
                .setNeedTitle(false).addItems(reportTypeList.toArray(new String[0]))
                .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        String tag = reportTypeList.get(index);
                        if (tag.equals(ViewUtils.getString(R.string.profile_menu_report))) {
                            if (Utils.isReportingConcern){
                                return;
                            }
                            showReportPage(mActivityItemBean, isBlock);
                        }
                    }
                }).showMenu();
        ScreenUtils.hideSoftKeyboardIfShow(activity);
    }

    /**
     * 删除页面
     */
    private void showDeletePage(final ActivityItemBean mActivityItemBean, Activity activity) {
        if (mActivityItemBean == null || TextUtils.isEmpty(mActivityItemBean.getActivity_type())) {
            return;
        }
        int activityTipContent = R.string.activity_my_activity_confirm_deletion;
        reportTypeList.clear();
        reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
        new ActionSheetDialog(mContext)
                .setCancelableOnTouchMenuOutside(true).setCancelButtonTitle
                (ViewUtils.getString(R.string.Cancel_all_caps))
                .setNeedTitle(false).addItems(reportTypeList.toArray(new String[0]))
                .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        String tag = reportTypeList.get(index);
                        if (tag.equals(ViewUtils.getString(R.string.btn_delete))) {
                            new CustomAlertDialog(mContext)
                                    .builder()
                                    .setMsg(activityTipContent)
                                    .setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteMoments(mActivityItemBean);
                                        }
                                    })
                                    .setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .show();
                        }
                    }
                }).showMenu();
        ScreenUtils.hideSoftKeyboardIfShow(activity);
    }

    /**
     * Opens the report flow under the "moments" type. On success it shows a dialog whose OK button
     * notifies mListener and logs analytics.
     */
    private void showReportPage(final ActivityItemBean activityBean,boolean isBlock) {

        ReportUtil.openReport("moments",isBlock,mContext, activityBean, new OnReportListener() {
            @Override
            public void onReportSuccess() {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext).builder();
                dialog.setTitle(ViewUtils.getString(R.string.Reported_common_words));
                dialog.setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onReport();
                        }
                        AnalyticsHelper.logEvent("Blogs_Moments_Report_Successful");
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * The progress dialog is shown before the request and cancelled in onFinish. On success it
     * posts a MomentsDeleteEvent and closes the detail screen.
     */
    private void deleteMoments(final ActivityItemBean mActivityItemBean) {

        final CustomProgressDialog progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        progressDialog.show();

        HttpApiClient.deleteMoments(mActivityItemBean.getActivity_id()).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                EventUtils.post(new MomentsDeleteEvent(mActivityItemBean.getActivity_id()));
                if (mContext instanceof MomentDetailActivity){
                    ((MomentDetailActivity) mContext).finish();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                progressDialog.cancel();
            }

            @Override
            public void onError(BaseBean baseResponse) {
                // A server error message, if present, is shown as a toast.
                if (baseResponse != null && !TextUtils.isEmpty(baseResponse.errmsg)){
                    ToastUtils.textToast(App.getInstance(), baseResponse.errmsg);
                }
            }
        });
    }

    /**
     * Deletes one comment on the server. On success it updates the shared list and the listener.
     */
    private void deleteMomentComment(final String commentId){
        final CustomProgressDialog progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        progressDialog.show();

        HttpApiClient.deleteMomentComments(commentId).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // Removes the first comment whose id matches. The break right after the removal
                // ends the for-each before it can hit a ConcurrentModificationException.
                for (MomentCommentBean item : activityItemBean.getComment_list()) {
                    if (commentId.equals(item.getId())) {
                        activityItemBean.getComment_list().remove(item);
                        MomentDetailAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
                if (momentCommentDeleteListener != null){
                    momentCommentDeleteListener.onDelete();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                // The failure toast is shown in addition to the base callback's own handling.
                showFailureToast();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                progressDialog.cancel();
            }

            @Override
            public void onError(BaseBean baseResponse) {
                if (baseResponse != null && !TextUtils.isEmpty(baseResponse.errmsg)){
                    ToastUtils.textToast(App.getInstance(), baseResponse.errmsg);
                }
            }
        });

    }

    /**
     * textToastOnce shows one of two strings, chosen by NetworkUtil.isNetworkAvaliable.
     */
    private void showFailureToast() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(com.norrovel.dating.lib.R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(com.norrovel.dating.lib.R.string.network_offline_msg);
        }
    }

    /**
     * Read at tap time by the like button and the gallery. A pager adapter that is already built
     * keeps the value it was given until the row is bound again.
     */
    public void setBlock(boolean block){
        isBlock = block;
    }

    /**
     * Passed to the gallery dialog and the pager adapter, and called by the header like button
     * while blocked.
     */
    public void setClickBlockUserListener(ClickBlockUserListener clickBlockUserListener){
        this.clickBlockUserListener = clickBlockUserListener;
    }
}
