/*
 * Shows a list of blog posts in a RecyclerView, with an optional header row at position 0 and an
 * optional footer row at the end. getItemViewType and getItemCount set out the rows, and
 * onBindViewHolder removes the header offset before it reads blogList. Helper methods then fill
 * each row's avatar, age and region, like count and first comment. BlogViewHolder handles the
 * row's clicks: it opens the details, profile, like-list and gallery screens, votes, deletes,
 * reports, and edits the post. Results go out as BlogLikeEvent and BlogDeleteEvent, or as a switch
 * to PublishActivity. Editing a post that has a picture first saves the picture to a local file on
 * a worker thread, then comes back through MyHandler to Switch2PublicBlog.
 */
package com.norrovel.dating.blog.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.activity.DetailsActivity;
import com.norrovel.dating.blog.activity.LikeListActivity;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.dialog.BlogGalleryDialog;
import com.norrovel.dating.blog.event.BlogDeleteEvent;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.interfaces.BlogsPictureListener;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.utils.WebInterceptLinkUtils;
import com.norrovel.dating.lib.view.CustomTypeFace;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.EllipsizeTextView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * Row view types are 0 for a blog post, 1 for the header and 2 for the footer, as set by
 * getItemViewType. onCreateViewHolder and onBindViewHolder both branch on these same codes, so the
 * three methods must be changed together.
 */
public class BlogAdapter extends BaseAdapter implements ActivityIntentConfig, IntentExtraDataKeyConfig {
    /**
     * Number of comments shown inline in each row. When a post's comment list is longer than this,
     * the "view more comments" link is shown. For example, 3 comments gives 3 > 1, so the link is
     * visible.
     */
    private final int limitCommentCnt = 1;
    private Context mContext;
    /**
     * Stored as the reference passed in, so changes the caller makes to this list show up once the
     * adapter is notified. getItemCount and onBindViewHolder read it directly.
     */
    private List<BlogBean> blogList;
    private LayoutInflater mLayoutInflater;
    /**
     * A new handler is created on each edit of a post that has a picture. It receives the worker
     * thread's "picture saved" message on the thread that created it.
     */
    private MyHandler handler;
    /**
     * Overwritten with each item view inflated, so it only ever holds the most recently created
     * row.
     */
    private View rootView;
    /**
     * One adapter-wide dialog shared by all holders. UploadPhoto2SaveLocal shows it, and
     * Switch2PublicBlog cancels it and sets it to null before opening the editor.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * Rebuilt each time a row's menu opens. The menu click finds the chosen action by reading this
     * list at the clicked position, so the list must keep its contents while the menu is showing.
     */
    private List<String> reportTypeList = new ArrayList<>();

    public BlogAdapter(Context context, List<BlogBean> blogList) {
        mContext = context;
        this.blogList = blogList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The footer view is cached and reused while it is not attached; a new one is inflated
        // when the cached view already has a parent. Its layout params are replaced on each call.
        if (needFooter && i == 2) {
            // A cached footer that is already attached to a parent cannot be added again, so a
            // fresh one is inflated in that case.
            if (mFooterView == null || mFooterView.getParent() != null) {
                mFooterView = LayoutInflater.from(mContext).inflate(R.layout.blog_footer_view, viewGroup, false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mFooterView.setLayoutParams(params);
            return new BlogViewHolder(mFooterView);
        }
        // The header is only requested as type 1 when mHeaderView is set. The same View instance
        // is wrapped each time.
        if (i == 1 && mHeaderView != null) {
            return new BlogViewHolder(mHeaderView);
        }
        // Inflated with no parent, so the item root's XML layout params are not applied. The
        // explicit MATCH_PARENT by WRAP_CONTENT params set next make the row fill the list width.
        rootView = mLayoutInflater.inflate(R.layout.item_blog_list, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        return new BlogViewHolder(rootView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has no data to bind.
        if (getItemViewType(position) == 2) {
            return;
        }
        // With a header, adapter positions are one ahead of blogList indexes. For example, adapter
        // position 3 binds blogList.get(2). The header row itself binds nothing.
        if (mHeaderView != null) {
            if (getItemViewType(position) == 1) {
                return;
            }
            position -= 1;
        }
        final BlogBean blogBean = blogList.get(position);
        BlogViewHolder blogViewHolder = ((BlogViewHolder) holder);
        // Every click handler in the holder reads this field, so recycled holders act on the post
        // they were last bound to.
        blogViewHolder.blogBean = blogBean;
        blogViewHolder.tvUserName.setText(blogBean.getUser_item().getUsername());
        // Relative times containing "H", "D" or "Min" get an " ago" suffix, so "5Min" becomes
        // "5Min ago". Any other non-empty value is shown as it is, and an empty value shows the
        // default post-time string.
        if (blogBean.getDate_posted().contains("H") || blogBean.getDate_posted().contains("D") || blogBean.getDate_posted().contains("Min")) {
            blogViewHolder.tvTime.setText(String.format("%s ago", blogBean.getDate_posted()));
        } else {
            blogViewHolder.tvTime.setText(TextUtils.isEmpty(blogBean.getDate_posted()) ? ViewUtils.getString(R.string.blog_publish_post_time) : blogBean.getDate_posted());
        }
        blogViewHolder.tvTitle.setText(blogBean.getTopic());

        // Carriage returns become newlines so the text view breaks lines where the post did.
        String content = blogBean.getText().replace("\r", "\n");
        blogViewHolder.tvContent.setText(content);
        // The movement method lets the link spans built below respond to taps.
        blogViewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Non-empty text is replaced by the spannable that WebInterceptLinkUtils builds, which is
        // passed the author id. Empty text is set as plain text.
        if (!TextUtils.isEmpty(content)) {
            WebInterceptLinkUtils webInterceptLinkUtils = new WebInterceptLinkUtils(mContext, content);
            SpannableString spannable = webInterceptLinkUtils.makeSpanText(blogBean.getAuthor_id());
            blogViewHolder.tvContent.setText(spannable);
        } else {
            blogViewHolder.tvContent.setText(content);
        }
        // Tapping the "more" control of the ellipsized text only logs an analytics event here.
        blogViewHolder.tvContent.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.logEvent("Blogs_Content_More");
            }
        });

        // The ",###" pattern adds thousands separators, so 12345 views shows as "12,345".
        blogViewHolder.tvViewCounts.setText(new DecimalFormat(",###").format(blogBean.getViews()));

        // Shown on every post. Whether it offers delete and edit or report is decided when it is
        // tapped, in onReportBlogs.
        blogViewHolder.ibReportMoments.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(blogBean.getBlog_pic())) {
            blogViewHolder.ivPicture.setVisibility(View.VISIBLE);
            // Empty image dimensions default to 0. Non-empty values are parsed as integers and
            // passed, together with 36, to PhotoLoader, which sizes the image view.
            int ix = TextUtils.isEmpty(blogBean.getIx()) ? 0 : Integer.parseInt(blogBean.getIx());
            int iy = TextUtils.isEmpty(blogBean.getIy()) ? 0 : Integer.parseInt(blogBean.getIy());
            PhotoLoader.adjustMomentAndBlogImageView(mContext, ix, iy,
                    blogViewHolder.ivPicture, blogBean.getBlog_pic(), 36);
        } else {
            blogViewHolder.ivPicture.setVisibility(View.GONE);
        }
        // The like icon is selected only when the voted value is 1.
        if (TextUtils.isEmpty(String.valueOf(blogBean.getVoted()))) {
            blogViewHolder.lv_like.setSelected(false);
        } else {
            if ("1".equals(String.valueOf(blogBean.getVoted()))) {
                blogViewHolder.lv_like.setSelected(true);
            } else {
                blogViewHolder.lv_like.setSelected(false);
            }
        }

        if (blogBean.getCommented()) {
            blogViewHolder.tvComment.setSelected(true);
        } else {
            blogViewHolder.tvComment.setSelected(false);
        }

        // These helpers run after the holder's blogBean is set, and initAgeAndRegion reads that
        // field.
        initAvatar(blogBean, blogViewHolder);
        initAgeAndRegion(blogBean, blogViewHolder);
        initLikeList(blogBean, blogViewHolder);
        initCommentList(blogBean, blogViewHolder);

    }

    /**
     * 展示用户头像
     */
    private void initAvatar(BlogBean blogBean, BlogViewHolder blogViewHolder) {
        // A circular hierarchy is built on every bind, so recycled avatar views are always round.
        RoundingParams roundParams = new RoundingParams();
        roundParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundParams)
                .build();
        blogViewHolder.ivAvatar.setHierarchy(hierarchy);
        // PhotoLoader chooses the avatar from the author's gender, a hidden-profile flag
        // (is_profile_hidden == 1) and the picture.
        PhotoLoader.setUserAvatar(blogViewHolder.ivAvatar, blogBean.getUser_item().getGender(), blogBean.getUser_item().getIs_profile_hidden() == 1, blogBean.getUser_item().getPicture());
    }

    /**
     * 用户年龄、性别、地区
     */
    private void initAgeAndRegion(BlogBean blogBean, BlogViewHolder blogViewHolder){
        // Read through the holder's bean, which onBindViewHolder has already set to this same
        // post.
        String ageStr = blogViewHolder.blogBean.getUser_item().getAge();
        String city = "";
        // For the signed-in user's own post, the location comes from the App user: country and
        // state names, plus the city from the complete profile info when present, otherwise "".
        // Other authors' posts use the fields on the post's user item.
        if (blogBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
            if (App.getUser_2() != null && App.getUser_2().getComplete_profile_info() != null && App.getUser_2().getComplete_profile_info().getAccount() != null) {
                city = App.getUser_2().getComplete_profile_info().getAccount().getCity();
            }
            String addressString = StringUtils.getAddressString(App.getUser_2().getCountry_name(), App.getUser_2().getState_name(), city);
            if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                // Parts are joined with "·", giving "age·address", or "age·gender·address" when a
                // gender is set.
                blogViewHolder.tvAgeAndRegion.setText(String.format("%s·%s", ageStr, addressString));
            } else {
                // The raw gender value is mapped to display text through MustacheManager's gender
                // data, with "" as the default.
                String gender = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                blogViewHolder.tvAgeAndRegion.setText(String.format("%s·%s·%s", ageStr, gender, addressString));
            }
        } else {
            // Authors whose profile is hidden (is_profile_hidden other than 0) get an empty line,
            // which the visibility check below then hides.
            if (blogBean.getUser_item().getIs_profile_hidden() == 0) {
                String addressString = StringUtils.getAddressString(blogBean.getUser_item().getCountry(), blogBean.getUser_item().getState(), blogBean.getUser_item().getCity());
                if (TextUtils.isEmpty(blogBean.getUser_item().getGender())) {
                    blogViewHolder.tvAgeAndRegion.setText(String.format("%s·%s", ageStr, addressString));
                } else {
                    String gender = MustacheManager.getInstance().getGender().getData(blogBean.getUser_item().getGender(), "");
                    blogViewHolder.tvAgeAndRegion.setText(String.format("%s·%s·%s", ageStr, gender, addressString));
                }
            } else {
                blogViewHolder.tvAgeAndRegion.setText("");
            }
        }
        // The line is hidden whenever the branches above left it empty.
        blogViewHolder.tvAgeAndRegion.setVisibility(TextUtils.isEmpty(blogViewHolder.tvAgeAndRegion.getText().toString()) ? View.GONE : View.VISIBLE);

    }

    /**
     * 初始化点赞
     */
    private void initLikeList(BlogBean blogBean, BlogViewHolder blogViewHolder){
        // Saved on the holder so it matches the post currently bound.
        blogViewHolder.likeList = blogBean.getVoter_list();
        if (blogViewHolder.likeList != null && blogViewHolder.likeList.size() > 0) {
            blogViewHolder.tvLikesCount.setVisibility(View.VISIBLE);
            // Singular or plural is chosen by the size of the voter list, but the number shown is
            // vote_cnt. For example, 2 voters with vote_cnt 1234 gives "1,234 likes", and 1 voter
            // gives "1 like" with no separator formatting.
            if (blogBean.getVoter_list().size() > 1) {
                blogViewHolder.tvLikesCount.setText(String.format("%s likes", new DecimalFormat(",###").format(blogBean.getVote_cnt())));
            } else {
                blogViewHolder.tvLikesCount.setText(String.format("%d like", blogBean.getVote_cnt()));
            }
        } else {
            // A null or empty voter list hides the count.
            blogViewHolder.tvLikesCount.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化评论
     */
    private void initCommentList(BlogBean blogBean, BlogViewHolder blogViewHolder) {
        List<BlogCommentBean> commentList = blogBean.getComment_list();
        if (commentList != null && commentList.size() > 0) {
            blogViewHolder.tvFirstComment.setVisibility(View.VISIBLE);
            // Only the first comment is rendered. A reply adds "@target " between the author
            // prefix and the text.
            BlogCommentBean commentBean = commentList.get(0);
            String name = commentBean.getUser_item().getUsername();
            if (!TextUtils.isEmpty(commentBean.getReply_to())) {
                initCommentContent(blogViewHolder.tvFirstComment, name + ": ", "@" + commentBean.getReply_to() + " ", commentBean.getText().replace("\r", "\n"));
            } else {
                initCommentContent(blogViewHolder.tvFirstComment, name + ": ", "", commentBean.getText().replace("\r", "\n"));
            }
            // Compared against limitCommentCnt, so with 2 or more comments the "view more" link
            // appears.
            if (commentList.size() > limitCommentCnt) {
                blogViewHolder.viewMoreComments.setVisibility(View.VISIBLE);
            } else {
                blogViewHolder.viewMoreComments.setVisibility(View.GONE);
            }
        } else {
            blogViewHolder.tvFirstComment.setVisibility(View.GONE);
            blogViewHolder.viewMoreComments.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化评论数据
     */
    private void initCommentContent(TextView view, String name, String replyTo, String content) {
        // Builds "name: @reply text". For example, "Ann: " + "@Bob " + "hi" gives "Ann: @Bob hi".
        String tmpStr = name + replyTo + content;
        SpannableString spannableString = new SpannableString(tmpStr);
        // The name range gets the custom typeface, and the reply range gets the theme colour. In
        // the example, the name covers 0–5 and the reply covers 5–10. An empty replyTo gives
        // indexOf of 0 and a zero-length colour span, so no text is coloured.
        int startBold = tmpStr.indexOf(name);
        int endBold = tmpStr.indexOf(name) + name.length();
        int startTheme = tmpStr.indexOf(replyTo);
        int endTheme = tmpStr.indexOf(replyTo) + replyTo.length();
        spannableString.setSpan(new CustomTypeFace(ViewUtils.getTypeface(mContext, 9)), startBold, endBold, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.text_theme)), startTheme, endTheme, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The base text colour is set on each call so recycled views do not keep an earlier
        // colour.
        view.setTextColor(ContextCompat.getColor(mContext, R.color.beautiful_edit_text_content_text_color));
        view.setText(spannableString);

    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The footer is checked first. For example, 3 posts with a header and a footer give a
        // count of 5: position 0 is the header, 4 is the footer, and 1 to 3 are posts.
        if (needFooter && position == getItemCount() - 1) {
            type = 2;
        } else if (mHeaderView != null && position == 0) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One row per post, plus one for the header when set and one for the footer when
        // isNeedFooter() is true.
        int begin = blogList.size();
        if (mHeaderView != null) {
            begin += 1;
        }
        return isNeedFooter() ? begin + 1 : begin;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so an id follows the row's place in the list rather
        // than the post.
        return position;
    }

    /**
     * Holds one row's views and its click handlers. Views and click methods are matched to layout
     * views by the id names in the annotations.
     */
    class BlogViewHolder extends RecycleBaseViewHolder {
        public BlogBean blogBean;
        /**
         * Set by initLikeList on each bind.
         */
        List<BlogLikeBean> likeList;
        @BindViewById(id = "lnlRootView")
        public ConstraintLayout lnlRootView;
        @BindViewById(id = "tvUserName")
        public TextView tvUserName;
        @BindViewById(id = "ivAvatar")
        public SimpleDraweeView ivAvatar;
        @BindViewById(id = "tvTime")
        public TextView tvTime;
        @BindViewById(id = "tvTitle")
        public TextView tvTitle;
        @BindViewById(id = "tvContent")
        public EllipsizeTextView tvContent;
        @BindViewById(id = "tvViewCounts")
        public TextView tvViewCounts;
        @BindViewById(id = "ivPicture")
        public SimpleDraweeView ivPicture;
        @BindViewById(id = "ibReportMoments")
        public ImageButton ibReportMoments;
        @BindViewById(id = "tvLikesCount")
        public TextView tvLikesCount;
        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;
        @BindViewById(id = "tvFirstComment")
        public TextView tvFirstComment;
        @BindViewById(id = "view_more_comments")
        public TextView viewMoreComments;
        @BindViewById(id = "lv_like")
        public ImageView lv_like;
        @BindViewById(id = "tvComment")
        public ImageView tvComment;


        public BlogViewHolder(View itemView) {
            super(itemView);
        }

        @OnClickEvent(ids = "ivAvatar")
        public void onAvatarClick(View view) {
            // No action is taken when the author is on hold (flag 1) or when the author id matches
            // the official user id string.
            if (1 == blogBean.getUser_item().getAuthor_onhold()) {
                return;
            }
            if (!TextUtils.isEmpty(blogBean.getUser_item().getUsr_id()) && blogBean.getUser_item().getUsr_id().equals(ViewUtils.getString(R.string.official_user_id))) {
                return;
            }
            // A profile with is_profile_hidden equal to 1 passes only the username and id.
            // Otherwise age, picture, gender, location and guest flag are also copied.
            UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
            userProfileItemBean.setUsername(blogBean.getUser_item().getUsername());
            userProfileItemBean.setUsr_id(blogBean.getUser_item().getUsr_id());
            if (blogBean.getUser_item().getIs_profile_hidden() != 1) {
                userProfileItemBean.setAge(blogBean.getUser_item().age);
                userProfileItemBean.setPicture(blogBean.getUser_item().getPicture());
                userProfileItemBean.setGender(blogBean.getUser_item().getGender());
                userProfileItemBean.setCity(blogBean.getUser_item().city);
                userProfileItemBean.setState(blogBean.getUser_item().state);
                userProfileItemBean.setCountry(blogBean.getUser_item().country);
                userProfileItemBean.setGender(blogBean.getUser_item().gender);
                userProfileItemBean.setIsGuest(blogBean.getUser_item().getIsGuest());
            }
            // The trailing string tells the profile screen where it was opened from.
            IntentUtils.toUserProfile(mContext, userProfileItemBean, true, "OPEN_FROM_BLOGS_LIST_AVATAR");
            AnalyticsHelper.logEvent("Blogs_User_avatar");
        }

        @OnClickEvent(ids = "tvLikesCount")
        public void onLikesCountClick(View view) {
            openLikeList(blogBean);
        }

        @OnClickEvent(ids = "tvComment")
        public void onCommentClick(View view) {
            // Opens the details screen with the keyboard raised. extra_is_comment is 2 when the
            // post already has comments and 1 when it has none.
            AnalyticsHelper.logEvent("Blogs_Like_Comment_Successful");
            Bundle mBundle = new Bundle();
            mBundle.putString("extra_blog_id", blogBean.getBlog_id());
            mBundle.putString("extra_user_name", blogBean.getUser_item().getUsername());
            mBundle.putString("extra_user_gender", blogBean.getUser_item().getGender());
            mBundle.putInt("extra_voted", blogBean.getVoted());
            mBundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            mBundle.putInt("extra_comment_cnt", blogBean.getComments());
            mBundle.putBoolean("open_keyboard", true);
            mBundle.putBoolean("extra_enter_details", true);
            mBundle.putInt("extra_is_comment", blogBean.getComments() != 0 ? 2 : 1);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, mBundle);

        }

        @OnClickEvent(ids = "lv_like")
        public void onFavoriteClick(View view) {
            // Shared with the gallery dialog's like action, so both update this row's like icon.
            doLike();
        }


        /**
         * Opens the post details with the current vote, like and comment counts and the author's
         * on-hold flag, without raising the keyboard.
         */
        @OnClickEvent(ids = "lnlRootView")
        public void onItemClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putString("extra_user_name", blogBean.getUser_item().getUsername());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_user_on_hold", blogBean.getUser_item().getAuthor_onhold());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putString("extra_user_gender", blogBean.getUser_item().getGender());
            bundle.putInt("extra_comment_cnt", blogBean.getComments());
            bundle.putBoolean("extra_enter_details", true);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);

        }

        @OnClickEvent(ids = "ivPicture")
        public void showBigPic(View view) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.setPicture(blogBean.getBlog_pic());
            // The dialog gets the picture, the author id and the post. Its listener sends report,
            // like and comment actions back to this holder's methods.
            BlogGalleryDialog blogGalleryDialog = new BlogGalleryDialog(mContext, pictureBean, blogBean.getUser_item().getUsr_id(), blogBean);
            blogGalleryDialog.setPictureListener(new BlogsPictureListener() {
                @Override
                public void reportPic() {
                    showReportPage();
                }

                @Override
                public void likePic() {
                    doLike();
                }

                @Override
                public void commentPic() {
                    doComment(blogBean);
                }
            });
            AnalyticsHelper.logEvent("Blogs_Content_Photo");
            blogGalleryDialog.show();
        }

        @OnClickEvent(ids = "lnlRootView")
        public void onCvRootViewClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putString("extra_user_name", blogBean.getUser_item().getUsername());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_user_on_hold", blogBean.getUser_item().getAuthor_onhold());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putString("extra_user_gender", blogBean.getUser_item().getGender());
            bundle.putInt("extra_comment_cnt", blogBean.getComments());
            bundle.putBoolean("extra_enter_details", true);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }

        /**
         * A tap on the post text opens the same details screen as a tap on the row.
         */
        @OnClickEvent(ids = "tvContent")
        public void onTvContentClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putString("extra_user_name", blogBean.getUser_item().getUsername());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_user_on_hold", blogBean.getUser_item().getAuthor_onhold());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putString("extra_user_gender", blogBean.getUser_item().getGender());
            bundle.putInt("extra_comment_cnt", blogBean.getComments());
            bundle.putBoolean("extra_enter_details", true);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }

        @OnClickEvent(ids = "ibReportMoments")
        public void onReportBlogs(View view) {
            // Own posts (author id equal to the signed-in user's id) offer Delete and Edit. Any
            // other post offers Report only.
            reportTypeList.clear();
            if (blogBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
                reportTypeList.add(ViewUtils.getString(R.string.btn_edit));
                new ActionSheetDialog(mContext).setCancelableOnTouchMenuOutside(true)
                        .setCancelButtonTitle(ViewUtils.getString(R.string.Cancel_all_caps))
                        .setNeedTitle(false)
                        .addItems(reportTypeList.toArray(new String[]{}))
                        .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Fast repeated taps are dropped before an action runs.
                                if (ViewUtils.isFastClick()) {
                                    return;
                                }
                                // The chosen label is looked up by position in reportTypeList,
                                // then compared with the resource strings to pick the action.
                                String click = reportTypeList.get(position);
                                if (click.equals(ViewUtils.getString(R.string.btn_delete))) {
                                        // Deletion runs only after the confirm dialog's delete
                                        // button is pressed. Cancel does nothing.
                                        new CustomAlertDialog(mContext)
                                                .builder()
                                                .setMsg(R.string.blog_my_blog_confirm_deletion)
                                                .setPositiveButton(ViewUtils.getString(R.string.btn_delete), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        deleteBlog();
                                                    }
                                                })
                                                .setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                })
                                                .show();

                                } else if (click.equals(ViewUtils.getString(R.string.btn_edit))) {
                                    ((BaseActivity) mContext).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BasePermissionListener(mContext) {

                                        @Override
                                        public void onLessTarget() {
                                            UploadPhoto2SaveLocal();
                                        }

                                        @Override
                                        public void onGranted() {
                                            UploadPhoto2SaveLocal();
                                        }
                                    }, PermissionEnum.PHOTO);
                                }
                            }
                        })
                        .showMenu();
                // Casts mContext to Activity, so this adapter must be built with an Activity
                // context.
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
            } else {
                reportTypeList.add(ViewUtils.getString(R.string.label_report_upcase));
                new ActionSheetDialog(mContext).setCancelableOnTouchMenuOutside(true)
                        .setCancelButtonTitle(ViewUtils.getString(R.string.label_CANCEL))
                        .setNeedTitle(false)
                        .addItems(reportTypeList.toArray(new String[]{}))
                        .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (ViewUtils.isFastClick()) {
                                    return;
                                }
                                String click = reportTypeList.get(position);
                                // The label is matched without regard to case. No report page
                                // opens while Utils.isReportingConcern is set.
                                if (click.equalsIgnoreCase(ViewUtils.getString(R.string.blog_menu_report))) {
                                    if (Utils.isReportingConcern) {
                                        return;
                                    }
                                    showReportPage();
                                }
                            }
                        }).showMenu();
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
            }
        }

        /**
         * Shows the shared loading dialog. With a picture URL, a new thread downloads the bitmap,
         * saves it through FileUtil, and stores the path on the post. It then sends message 0 to a
         * Handler created on this calling thread, which opens the editor there. Without a picture,
         * the editor opens at once.
         */
        private void UploadPhoto2SaveLocal() {
            loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            loadingDialog.show();
            if (blogBean.getBlog_pic() != null) {
                handler = new MyHandler(mContext);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String imgPath = FileUtil.saveFile(HttpUtils.getBitmap(blogBean.getBlog_pic()));
                        blogBean.setImgPath(imgPath);
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = blogBean;
                        handler.sendMessage(message);
                    }
                }).start();
            } else {
                Switch2PublicBlog(blogBean, mContext);
            }
        }

        private void doLike() {
            // The disabled state blocks a second tap until the current vote request ends, since
            // every callback below enables the button again.
            if (!lv_like.isEnabled()) {
                return;
            }
            lv_like.setEnabled(false);

            // The previous state is kept so a failed request can restore it. The icon is toggled
            // at once, before the server answers.
            final boolean isSelected = lv_like.isSelected();

            if (!isSelected) {
                lv_like.setSelected(true);
            } else {
                lv_like.setSelected(false);
            }

            // The vote request always sends "1" as its second argument.
            HttpApiClient.blogVote(blogBean.getBlog_id(), "1").enqueue(new CustomCallBack<BaseBean>() {

                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                    // On success, a like entry describing the signed-in user is built and posted
                    // in a BlogLikeEvent for screens showing this post's likers.
                    BlogLikeBean blogLikeBean = new BlogLikeBean();
                    blogLikeBean.setBlog_id(blogBean.getBlog_id());
                    blogLikeBean.setUsr_id(App.getUser_2().getUsr_id());
                    blogLikeBean.setGender(App.getUser_2().getGender());
                    blogLikeBean.setUsername(App.getUser_2().getUsername());
                    // The guest flag is "0" for golden users and "1" otherwise.
                    blogLikeBean.setIsGuest(App.getUser_2().isGolden() ? "0" : "1");
                    if(!TextUtils.isEmpty(App.getUser_2().getAge())){
                        blogLikeBean.setAge(App.getUser_2().getAge());
                    } else{
                        // With no stored age, the age is computed from the birth year, month and
                        // day strings, which must parse as integers.
                        blogLikeBean.setAge(String.valueOf(Integer.valueOf(Utils.calculateAge(Integer.parseInt(App.getUser_2().getAge_year()), Integer.parseInt(App.getUser_2().getAge_month()), Integer.parseInt(App.getUser_2().getAge_day())))));

                    }
                    LinkedList<PictureBean> pictures = App.getUser_2().getComplete_profile_info() == null ? null : App.getUser_2().getComplete_profile_info().getPictures();
                    // The first profile picture is used, or null when the profile info or picture
                    // list is missing or empty.
                    PictureBean pictureBean = pictures == null || pictures.size() == 0 ? null : pictures.get(0);
                    blogLikeBean.setPicture(pictureBean);

                    lv_like.setEnabled(true);

                    EventUtils.post(new BlogLikeEvent(blogLikeBean));

                    ScreenUtils.hideSoftKeyboardIfShow((Activity)mContext);

                    AnalyticsHelper.logEvent("Blogs_Like_Successful");
                }

                @Override
                public void onError(BaseBean bean) {
                    // A server error restores the icon and posts a BlogLikeEvent carrying null.
                    lv_like.setSelected(isSelected);
                    lv_like.setEnabled(true);

                    EventUtils.post(new BlogLikeEvent(null));
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    // Shows one of two network toasts, chosen by NetworkUtil's availability check,
                    // before restoring the icon and posting a null like event.
                    if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                        ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                    } else {
                        ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                    }
                    lv_like.setSelected(isSelected);
                    lv_like.setEnabled(true);

                    EventUtils.post(new BlogLikeEvent(null));
                }
            });
        }

        private void deleteBlog() {
            // The progress dialog is closed in onFinish, which runs after both success and
            // failure.
            final CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            dialog.show();
            HttpApiClient.deleteBlog(blogBean.getBlog_id()).enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                    // Only the post id is sent. Listeners of BlogDeleteEvent remove the post from
                    // their lists.
                    EventUtils.post(new BlogDeleteEvent(blogBean.getBlog_id()));
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                    dialog.cancel();

                }

                @Override
                public void onError(BaseBean bean) {
                    // The server's error message is shown only when the response exists and errmsg
                    // is non-empty.
                    if (bean != null && !TextUtils.isEmpty(bean.errmsg)) {
                        ToastUtils.textToast(App.getInstance(), bean.errmsg);
                    }
                }
            });
        }

        void showReportPage(){
            // Opens the report flow with type "blog", the author and the post id. A successful
            // report shows a dismissible "reported" alert and logs an analytics event.
            ReportUtil.openReport("blog", mContext, blogBean.getUser_item(), blogBean.getBlog_id(), new OnReportListener() {
                @Override
                public void onReportSuccess() {
                    new CustomAlertDialog(mContext).builder()
                            .setCanceledOnTouchOutside(true)
                            .setTitle(ViewUtils.getString(com.norrovel.dating.lib.R.string.Reported_common_words))
                            .setNegativeButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    AnalyticsHelper.logEvent("Blogs_Report_Successful");
                }
            });
        }

    }

    /**
     * 跳转编辑页
     */
    private void Switch2PublicBlog(BlogBean blogBean, Context activity) {
        // Closes the loading dialog from UploadPhoto2SaveLocal, when one is showing, before
        // leaving for the editor.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        // Only the fields the editor needs are copied, including the local image path saved by the
        // worker thread, which is null when the post has no picture.
        EditBlogBean editBlogBean = new EditBlogBean();
        editBlogBean.setBlog_id(blogBean.getBlog_id());
        editBlogBean.setComment_id(blogBean.getComment_id());
        editBlogBean.setImgPath(blogBean.getImgPath());
        editBlogBean.setText(blogBean.getText());
        editBlogBean.setTopic(blogBean.getTopic());
        editBlogBean.setDate_posted(blogBean.getDate_posted());

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_blog_bean", editBlogBean);
        // extra_from_editblog tells PublishActivity to edit an existing post rather than create
        // one.
        mBundle.putBoolean("extra_from_editblog", true);

        ActivityUtils.getInstance().switchActivity(activity, PublishActivity.class, mBundle);
    }

    /**
     * 以弱引用持有Context的handler
     */
    private class MyHandler extends Handler {
        /**
         * The context is held weakly, so a message that arrives after the context is released is
         * skipped instead of opening the editor.
         */
        private WeakReference<Context> weakRefActivity;

        MyHandler(Context activity) {
            this.weakRefActivity = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Only message 0, sent after the picture has been saved, is handled. Its obj is the
            // post with imgPath set.
            if (msg.what == 0) {
                BlogBean eb = (BlogBean) msg.obj;
                if (weakRefActivity.get() != null) {
                    Switch2PublicBlog(eb, weakRefActivity.get());
                }
            }
        }
    }

    /**
     * 进点赞列表
     */
    private void openLikeList(BlogBean blogBean) {
        Bundle bundle = new Bundle();
        bundle.putString("blog_id", blogBean.getBlog_id());
        // The voter list is cast to Serializable, so its runtime list type must implement
        // Serializable to go into the bundle.
        bundle.putSerializable("blog_like_list", (Serializable) blogBean.getVoter_list());
        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
    }

    private void doComment(BlogBean blogBean) {
        // A null post is ignored. Otherwise the details screen opens with the keyboard raised,
        // with the same extras a row tap sends.
        if (blogBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putString("extra_user_name", blogBean.getUser_item().getUsername());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_user_on_hold", blogBean.getUser_item().getAuthor_onhold());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putString("extra_user_gender", blogBean.getUser_item().getGender());
            bundle.putInt("extra_comment_cnt", blogBean.getComments());
            bundle.putBoolean("open_keyboard", true);
            bundle.putBoolean("extra_enter_details", true);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }
    }

}
