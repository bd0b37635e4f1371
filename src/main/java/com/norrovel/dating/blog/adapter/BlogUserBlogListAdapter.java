/*
 * Shows one user's blog posts in a RecyclerView, with an optional header view, an empty-state row,
 * and an optional footer row at the end. getItemCount and getItemViewType decide which kind of row
 * sits at each position, and getRealPosition maps a post row back to its index in blogList.
 * onBindViewHolder fills each post row through initPicture, initLikeList and initCommentList. Taps
 * are handled by BlogViewHolder, which can open the details, like-list or publish screens, like a
 * post, delete or report it, or edit it. The edit path shares loadingDialog1 and handler:
 * UploadPhoto2SaveLocal creates the dialog, downloads the picture on a worker thread, and returns
 * through DownLoadHandler to Switch2PublicBlog, which cancels the dialog and opens the editor.
 * setUserId must run before the owner-only menu and empty row appear.
 */
package com.norrovel.dating.blog.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.blog.activity.DetailsActivity;
import com.norrovel.dating.blog.activity.LikeListActivity;
import com.norrovel.dating.blog.activity.PublishActivity;
import com.norrovel.dating.blog.dialog.BlogGalleryDialog;
import com.norrovel.dating.blog.event.BlogDeleteEvent;
import com.norrovel.dating.blog.event.BlogLikeEvent;
import com.norrovel.dating.blog.http.HttpApiClient;
import com.norrovel.dating.blog.interfaces.BlogsPictureListener;
import com.norrovel.dating.blog.interfaces.OnUserOperBlogListener;
import com.norrovel.dating.blog.interfaces.onPostBlogListener;
import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogCommentBean;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.blog.model.BlogUserListBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.FileUtil;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.utils.WebInterceptLinkUtils;
import com.norrovel.dating.lib.view.CustomTypeFace;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.EllipsizeTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements OnReportListener so that showReportPage() can pass the adapter itself to ReportUtil.
 * A successful report then ends in onReportSuccess, which shows the shared reportSuccessDialog.
 */
public class BlogUserBlogListAdapter extends RecyclerView.Adapter implements ActivityIntentConfig, IntentExtraDataKeyConfig, OnReportListener {

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_FOOTER = 3;

    /**
     * Public and not read anywhere in this class.
     */
    public FragmentManager mFragmentManager;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * When true, getItemCount adds one row at the end and getItemViewType reports the last
     * position as TYPE_FOOTER. It only has an effect while mHeaderView is set.
     */
    private boolean isNeedFooter = false;

    /**
     * Replaced in the constructor by the list from blogUserList.getRes(). getItemCount calls
     * size() on it, so that list must not be null.
     */
    private List<BlogBean> blogList = new ArrayList<>();
    /**
     * Source of the blog owner's user item. Report, comment and doComment read that item through
     * getBlog_info().getUser_item().
     */
    private BlogUserListBean mBlogUserList;
    public OnUserOperBlogListener mOnUserOperBlogListener;

    /**
     * Turned on only by setUserId and never set back to false, so it stays true for the life of
     * the adapter once set. It chooses Delete/Edit over Report in the menu, "my_blog" as the
     * details origin, and the owner's empty-state row.
     */
    private boolean isMyOwnBlog = false;
    /**
     * Shared across the edit flow: UploadPhoto2SaveLocal creates and shows it, and
     * Switch2PublicBlog cancels it and sets it to null. Switch2PublicBlog therefore needs it to be
     * non-null when it runs.
     */
    private CustomProgressDialog loadingDialog1;
    private String userId;
    /**
     * While this is null every position is a post row, the index maps directly to blogList, and no
     * empty or footer row is produced.
     */
    private View mHeaderView = null;

    private int limitCommentCnt = 1;
    private String mUserGender;
    /**
     * Rebuilt each time the action sheet opens. The item callback reads the tapped label from this
     * same list by index and compares it with the string resources.
     */
    private List<String> reportTypeList = new ArrayList<>();

    private onPostBlogListener emptyListener;

    /**
     * Built once in the constructor and reused. onReportSuccess shows it and
     * closeCustomeAlertDialog dismisses it.
     */
    private CustomAlertDialog reportSuccessDialog;
    /**
     * Replaced with a new DownLoadHandler each time an edit starts for a post that has a picture.
     */
    private DownLoadHandler handler;
    private boolean isPreviewMyProfile = false;
    private String username;

    public void setPreviewMyProfile(boolean previewMyProfile) {
        isPreviewMyProfile = previewMyProfile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Compares the id with the logged-in user's id. A null or empty id leaves isMyOwnBlog
        // unchanged.
        if (!TextUtils.isEmpty(userId) && userId.equals(App.getUser_2().getUsr_id())) {
            isMyOwnBlog = true;
        }
    }


    public BlogUserBlogListAdapter(Context context, BlogUserListBean blogUserList) {
        this.mContext = context;
        this.mBlogUserList = blogUserList;

        blogList = blogUserList.getRes();


        mLayoutInflater = LayoutInflater.from(context);

        // The confirmation dialog is built here once, so that the adapter's onReportSuccess only
        // has to show it.
        reportSuccessDialog = new CustomAlertDialog(mContext).builder().setTitle(ViewUtils.getString(R.string.Reported_common_words)).setPositiveButton(R.string.label_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // Sums the post rows, one header row and one footer row. Example: a header, 3 posts and a
        // footer give 3 + 1 + 1 = 5.
        int count = blogList.size();
        if (mHeaderView != null) {
            ++count;
        }

        // For the owner with no posts, the count is forced to 2 (header slot plus empty-state row)
        // before the footer is added, so with a footer it is 3.
        if (isMyOwnBlog && blogList.size() == 0) {
            count = 2;
        }
        if (isNeedFooter) {
            ++count;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header, every position is a post row, even if isNeedFooter is true.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }

        // The empty check runs before the footer check. Example: a non-owner with no posts, a
        // header and a footer has 2 rows, and row 1 is still TYPE_EMPTY.
        if (position == 1 && blogList.size() == 0) {
            return TYPE_EMPTY;
        }
        if (isNeedFooter) {
            // The footer is whatever row is last by getItemCount. Example: 5 rows puts the footer
            // at 4 and posts at 1 to 3.
            if (position == (getItemCount() - 1)) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it names a slot rather than a particular post.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the same mHeaderView instance that was passed to setHeaderView.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new BlogViewHolder(mHeaderView);
        }
        if (viewType == TYPE_EMPTY) {
            // Inflating with a null parent drops the layout's root params, so width and height are
            // set explicitly afterwards.
            View view = mLayoutInflater.inflate(com.norrovel.dating.blog.R.layout.layout_empty_blog, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new EmptyHolder(view);
        }
        if (isNeedFooter && viewType == TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(com.norrovel.dating.blog.R.layout.blog_footer_view, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new BlogViewHolder(view);
        }

        View view = mLayoutInflater.inflate(com.norrovel.dating.blog.R.layout.item_blog_user_blog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header, empty and footer rows carry no post data, so only post rows go on to be bound.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // Takes away the header slot. Example: position 3 with a header reads blogList index 2.
        int realPosition = getRealPosition(position);
        BlogBean blogBean = blogList.get(realPosition);
        BlogViewHolder blogHolder = (BlogViewHolder) holder;
        // The holder keeps the bound post so that its click handlers act on the post shown right
        // now, even after the holder is recycled.
        blogHolder.blogBean = blogBean;
        blogHolder.tvTime.setText(blogBean.getDate_posted());
        // The ",###" pattern groups thousands, so 12345 views shows as "12,345 " with a trailing
        // space.
        blogHolder.tvViewCounts.setText(String.format("%s ", new DecimalFormat(",###").format(blogBean.views)));
        blogHolder.tvTitle.setText(blogBean.getTopic());
        // Only the visibility set in this block lasts. The text it sets is replaced by the
        // span-processed version below.
        if (blogBean.getText() != null && !"".equals(blogBean.getText())) {
            blogHolder.tvContent.setVisibility(View.VISIBLE);
            blogHolder.tvContent.setText(blogBean.getText());
        } else {
            blogHolder.tvContent.setVisibility(View.GONE);
        }

        // Carriage returns become newlines. A null text becomes "" so that replace is never called
        // on null.
        String strBlogText = blogBean.text == null ? "" : blogBean.text.replace("\r", "\n");
        // Without LinkMovementMethod, the clickable spans built by WebInterceptLinkUtils would not
        // react to taps.
        blogHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(strBlogText)) {
            WebInterceptLinkUtils WebInterceptLinkUtils = new WebInterceptLinkUtils(mContext, strBlogText);
            SpannableString spannedText = WebInterceptLinkUtils.makeSpanText(blogBean.author_id);
            blogHolder.tvContent.setText(spannedText);
        } else {
            blogHolder.tvContent.setText(strBlogText);
        }


        // String.valueOf of the vote value never gives an empty string, so the like button is
        // selected exactly when the value prints as "1".
        if (TextUtils.isEmpty(String.valueOf(blogBean.getVoted())) || !"1".equals(String.valueOf(blogBean.getVoted()))) {
            blogHolder.lv_like.setSelected(false);
        } else {
            blogHolder.lv_like.setSelected(true);
        }

        // The menu/report button is hidden while the user previews their own profile.
        if (isPreviewMyProfile) {
            blogHolder.ivReport.setVisibility(View.GONE);
        } else {
            blogHolder.ivReport.setVisibility(View.VISIBLE);
        }

        //picture
        initPicture(blogBean, blogHolder);

        //likes
        initLikeList(blogBean, blogHolder);

        //comments
        initCommentList(blogBean, blogHolder);


    }

    private void initPicture(BlogBean blogBean, BlogViewHolder blogHolder) {


        // Three cases in order: a remote picture URL, then a bitmap held on the bean, then
        // nothing, in which case the view is hidden.
        if (!TextUtils.isEmpty(blogBean.getBlog_pic())) {

            blogHolder.ivPicture.setVisibility(View.VISIBLE);

            ImageLoadListener listener = new ImageLoadListener();
            listener.draweeView = blogHolder.ivPicture;

            int ix = 0;
            int iy = 0;

            // An empty string leaves 0. A non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(blogBean.getIx())) {
                ix = Integer.parseInt(blogBean.getIx());
            }

            if (!TextUtils.isEmpty(blogBean.getIy())) {
                iy = Integer.parseInt(blogBean.getIy());
            }

            PhotoLoader.adjustMomentAndBlogImageView(mContext, ix, iy, blogHolder.ivPicture, blogBean.blog_pic, 36.0F);
        } else if (blogBean.bitmap != null) {
            blogHolder.ivPicture.setVisibility(View.VISIBLE);
            blogHolder.ivPicture.setImageBitmap(blogBean.bitmap);
        } else {
            blogHolder.ivPicture.setVisibility(View.GONE);
        }

    }

    private void initCommentList(BlogBean blogBean, BlogViewHolder blogHolder) {
        // Shows only the first comment inline. The comment icon is selected when any comment
        // belongs to the logged-in user.
        List<BlogCommentBean> comment_list = blogBean.getComment_list();

        //comment not null
        if (comment_list != null && comment_list.size() > 0) {
            // Reset before the search, because a recycled holder may still show the state of an
            // earlier post.
            blogHolder.tvComment.setSelected(false);
            for (BlogCommentBean bean : comment_list) {
                // Comments with no user item are skipped in this ownership check.
                if (bean.getUser_item() != null && bean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                    blogHolder.tvComment.setSelected(true);
                    break;
                }
            }

            blogHolder.tvFirstComment.setVisibility(View.VISIBLE);

            BlogCommentBean firstComment = comment_list.get(0);

            // A missing author gives an empty name, so the prefix becomes just ": ".
            String fromUsername = firstComment.getUser_item() != null ? firstComment.getUser_item().getUsername() : "";

            if (!TextUtils.isEmpty(firstComment.getReply_to())) {
                String toUsername = firstComment.getReply_to();
                String content = firstComment.getText().replace("\r", "\n");
                // Example: author "Ann", reply_to "Bob", text "hi" produces "Ann: @Bob hi", with
                // "@Bob " in the theme color.
                initCommentContent(blogHolder.tvFirstComment, fromUsername + ": ", "@" + toUsername + " ", content);
            } else {
                String content = firstComment.getText().replace("\r", "\n");
                initCommentContent(blogHolder.tvFirstComment, fromUsername + ": ", "", content);
            }

            // The "view more" link appears only when there are comments beyond the one shown.
            if (comment_list.size() > 1) {
                blogHolder.viewMoreComments.setVisibility(View.VISIBLE);
            } else {
                blogHolder.viewMoreComments.setVisibility(View.GONE);
            }
        }
        //commentBeans null
        else {
            // All three views are reset so that a recycled holder does not keep another post's
            // comment.
            blogHolder.tvComment.setSelected(false);
            blogHolder.tvFirstComment.setVisibility(View.GONE);
            blogHolder.viewMoreComments.setVisibility(View.GONE);
        }
    }

    //comment content
    private void initCommentContent(TextView textView, String username, String nextName, String content) {
        // Builds "name: " + optional "@target " + text. The name gets a custom typeface and the
        // reply target gets the theme color.
        String s = username + nextName + content;
        SpannableString spannableString = new SpannableString(s);
        // The name is at index 0 because s starts with it. Example: "Ann: " spans 0 to 5.
        int indexStart = s.indexOf(username);
        int indexEnd = s.indexOf(username) + username.length();
        // indexOf finds the first match. Example: in "Ann: @Bob hi", "@Bob " spans 5 to 10. For an
        // empty nextName, indexOf returns 0 and the span covers no characters.
        int nextStart = s.indexOf(nextName);
        int nextEnd = s.indexOf(nextName) + nextName.length();

        spannableString.setSpan(new CustomTypeFace(ViewUtils.getTypeface(mContext, 9)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ViewUtils.getColor(com.norrovel.dating.blog.R.color.text_theme)), nextStart, nextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the base color for the whole text. The spans above only override their own ranges.
        textView.setTextColor(ContextCompat.getColor(mContext, com.norrovel.dating.blog.R.color.beautiful_edit_text_content_text_color));
        textView.setText(spannableString);
    }

    //likes
    private void initLikeList(BlogBean blogBean, BlogViewHolder blogHolder) {

        // Keeps the voter list on the holder for this bind.
        blogHolder.likeList = blogBean.getVoter_list();

        if (blogHolder.likeList != null && blogHolder.likeList.size() > 0) {
            blogHolder.tvLikesCount.setVisibility(View.VISIBLE);
            // With more than one voter, tapping the count opens LikeListActivity. The label uses
            // getVote_cnt rather than the list size, so the two can differ.
            if (blogBean.getVoter_list().size() > 1) {
                blogHolder.tvLikesCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("blog_id", blogHolder.blogBean.getBlog_id());
                        bundle.putSerializable("blog_like_list", (Serializable) blogHolder.blogBean.getVoter_list());
                        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
                    }
                });
                // Example: a vote count of 1500 shows "1,500 likes".
                blogHolder.tvLikesCount.setText(String.format("%s likes", new DecimalFormat(",###").format(blogBean.getVote_cnt())));
            } else {
                // Single voter: a singular label with no thousands grouping.
                blogHolder.tvLikesCount.setText(String.format("%d like", blogBean.getVote_cnt()));
            }

        }

        //view gone
        else {
            // Hidden whenever the voter list is null or empty, whatever getVote_cnt holds.
            blogHolder.tvLikesCount.setVisibility(View.GONE);
        }
    }


    private int getRealPosition(int position) {
        // Undoes the header offset applied in getItemCount.
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Only changes where owner details are read from. blogList is not updated and no refresh is
     * triggered.
     */
    public void setBlogUserList(BlogUserListBean blogUserList) {
        mBlogUserList = blogUserList;
    }


    /**
     * Notifies an insert at 0 because the header takes the first slot and shifts every post down
     * by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Holder used for post rows and also for the header and footer rows. Its fields and handlers
     * are tagged by view id name, and every handler works on the blogBean set during the last
     * bind.
     */
    class BlogViewHolder extends RecycleBaseViewHolder {

        /**
         * Set in onBindViewHolder for post rows only. Header and footer holders leave it null.
         */
        public BlogBean blogBean;

        List<BlogLikeBean> likeList;

        @BindViewById(id = "tvTime")
        public TextView tvTime;

        @BindViewById(id = "ivPicture")
        public SimpleDraweeView ivPicture;

        @BindViewById(id = "tvContent")
        public EllipsizeTextView tvContent;

        @BindViewById(id = "tvComment")
        public ImageView tvComment;

        @BindViewById(id = "lv_like")
        public ImageView lv_like;

        @BindViewById(id = "tvLikesCount")
        public TextView tvLikesCount;

        @BindViewById(id = "tvFirstComment")
        public TextView tvFirstComment;

        @BindViewById(id = "view_more_comments")
        public TextView viewMoreComments;

        @BindViewById(id = "ibReportMoments")
        private ImageButton ivReport;

        @BindViewById(id = "tvViewCounts")
        public TextView tvViewCounts;
        @BindViewById(id = "tvTitle")
        private TextView tvTitle;


        BlogViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }

        }

        /**
         * Opens the details screen in comment mode with the keyboard open. Putting
         * "extra_open_from" a second time overwrites "all" with "my_blog" for the owner.
         */
        @OnClickEvent(ids = "tvComment")
        public void onCommentClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            if (isMyOwnBlog) {
                bundle.putString("extra_open_from", "my_blog");
            }
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_is_comment", 1);
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putInt("extra_comment_cnt", blogBean.comments);
            bundle.putString("extra_user_gender", mUserGender);
            bundle.putBoolean("open_keyboard", true);
            bundle.putBoolean("extra_enter_details", true);
            bundle.putBoolean("extra_is_preview_my_profile", isPreviewMyProfile);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }

        /**
         * Same details launch as the comment tap, but without the comment flag, gender or
         * keyboard.
         */
        @OnClickEvent(ids = "tvContent")
        public void onTvContentClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            if (isMyOwnBlog) {
                bundle.putString("extra_open_from", "my_blog");
            }
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putInt("extra_comment_cnt", blogBean.comments);
            bundle.putBoolean("extra_enter_details", true);
            bundle.putBoolean("extra_is_preview_my_profile", isPreviewMyProfile);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }

        //open the like list
        @OnClickEvent(ids = "tvLikesCount")
        public void onLikesCountClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("blog_id", blogBean.getBlog_id());
            bundle.putSerializable("blog_like_list", (Serializable) blogBean.getVoter_list());
            ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
        }

        /**
         * Goes through doLike, which ignores taps while a vote request is still pending.
         */
        @OnClickEvent(ids = "lv_like")
        public void onFavoriteClick(View view) {
            doLike();
        }

        @OnClickEvent(ids = "ibReportMoments")
        public void onDeleteClick(View view) {
            reportTypeList.clear();

            if (isMyOwnBlog) {
                reportTypeList.add(ViewUtils.getString(com.norrovel.dating.blog.R.string.btn_delete));
                reportTypeList.add(ViewUtils.getString(com.norrovel.dating.blog.R.string.btn_edit));
            } else {
                reportTypeList.add(ViewUtils.getString(com.norrovel.dating.blog.R.string.blog_menu_report));
            }


            new ActionSheetDialog(mContext).setCancelableOnTouchMenuOutside(true).setCancelButtonTitle(ViewUtils.getString(com.norrovel.dating.blog.R.string.blog_cancel)).setNeedTitle(false).addItems(reportTypeList.toArray(new String[]{})).setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {


                @Override
                public void onItemClick(int position) {
                    // Drops a tap that comes too soon after the previous one, so that one action
                    // does not fire twice.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    String str = reportTypeList.get(position);
                    // Delete needs a confirmation dialog first. The request is sent only from its
                    // positive button.
                    if (str.equals(ViewUtils.getString(com.norrovel.dating.blog.R.string.btn_delete))) {
                        new CustomAlertDialog(mContext).builder().setMsg(com.norrovel.dating.blog.R.string.blog_my_blog_confirm_deletion).setPositiveButton("Delete", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteBlog();
                            }
                        }).setNegativeButton(com.norrovel.dating.blog.R.string.Cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

                    } else if (str.equals(ViewUtils.getString(com.norrovel.dating.blog.R.string.btn_edit))) {
                        ((BaseActivity) mContext).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BasePermissionListener(mContext) {

                            @Override
                            public void onGranted() {
                                UploadPhoto2SaveLocal();
                            }

                            @Override
                            public void onLessTarget() {
                                UploadPhoto2SaveLocal();
                            }

                        }, PermissionEnum.PHOTO);
                    } else if (str.equals(ViewUtils.getString(com.norrovel.dating.blog.R.string.blog_menu_report))) {
                        showReportPage("blog");
                    }
                }
            }).showMenu();
            // The cast requires mContext to be an Activity.
            ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
        }


        /**
         * Reports the post against the owner's user item from mBlogUserList. On success it builds
         * and shows a new confirmation dialog instead of the shared reportSuccessDialog.
         */
        void showReportPage(String form) {

            ReportUtil.openReport("blog", mContext, mBlogUserList.getBlog_info().getUser_item(), blogBean.getBlog_id(), new OnReportListener() {
                @Override
                public void onReportSuccess() {
                    CustomAlertDialog reportSuccessDialog = new CustomAlertDialog(mContext).builder();
                    reportSuccessDialog.setCanceledOnTouchOutside(true)
                            .setTitle(ViewUtils.getString(R.string.Reported_common_words))
                            .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            });
        }


        /**
         * Shows loadingDialog1, then either saves the picture locally or goes straight to the
         * editor. Either way, Switch2PublicBlog ends up cancelling the dialog.
         */
        private void UploadPhoto2SaveLocal() {
            loadingDialog1 = ProgressDialogUtil.getCustomProgressDialog(mContext);
            loadingDialog1.show();
            if (blogBean.getBlog_pic() != null) {
                // The Handler is created on the calling thread, which is the UI thread in this
                // click path, so handleMessage later runs there.
                handler = new DownLoadHandler(mContext);
                new Thread(new Runnable() {
                    public void run() {
                        // The download and file write run on a worker thread because Android does
                        // not allow network access on the main thread. The saved path is stored on
                        // the bean before the message is sent.
                        String imgPath = FileUtil.saveFile(HttpUtils.getBitmap(blogBean.getBlog_pic()));
                        blogBean.setImgPath(imgPath);
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = blogBean;
                        handler.sendMessage(message);
                    }
                }).start();
            } else {
                // With no picture URL, the editor opens at once on the current thread.
                Switch2PublicBlog(blogBean, mContext);
            }
        }

        /**
         * Deletes the post on the server behind a progress dialog and announces success with a
         * BlogDeleteEvent. blogList itself is not changed here.
         */
        private void deleteBlog() {

            final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            loadingDialog.show();
            HttpApiClient.deleteBlog(blogBean.getBlog_id()).enqueue(new CustomCallBack<BaseBean>() {

                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    EventUtils.post(new BlogDeleteEvent(blogBean.getBlog_id()));
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                    // The dialog is cancelled in onFinish, not in the success or failure
                    // callbacks.
                    loadingDialog.cancel();
                }

                @Override
                public void onError(BaseBean response) {
                    // Shows the server's message only when one is present.
                    if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                        ToastUtils.textToast(App.getInstance(), response.errmsg);
                    }
                }

            });
        }

        @OnClickEvent(ids = "ivPicture")
        public void showBigPic(View view) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.setPicture(blogBean.getBlog_pic());
            BlogGalleryDialog dialog = new BlogGalleryDialog(mContext, pictureBean, userId, blogBean);
            dialog.setPictureListener(new BlogsPictureListener() {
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
            dialog.show();
        }

        @OnClickEvent(ids = "lnlRootView")
        public void onItemClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");

            if (isMyOwnBlog) {
                bundle.putString("extra_open_from", "my_blog");
            }
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putInt("extra_comment_cnt", blogBean.comments);
            bundle.putBoolean("extra_enter_details", true);
            bundle.putBoolean("extra_is_preview_my_profile", isPreviewMyProfile);
            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }

        /**
         * Flips the like button at once and disables it until the request ends, so a second tap
         * during the request returns early.
         */
        private void doLike() {

            if (!lv_like.isEnabled()) {
                return;
            }
            lv_like.setEnabled(false);
            // The state before the tap is kept so that the error and failure callbacks can restore
            // it.
            final boolean isVoted = lv_like.isSelected();
            if (!isVoted) {
                lv_like.setSelected(true);
            } else {
                lv_like.setSelected(false);
            }

            HttpApiClient.blogVote(blogBean.blog_id, "1").enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    BlogLikeBean bean = new BlogLikeBean();
                    bean.setBlog_id(blogBean.getBlog_id());
                    bean.setUsr_id(App.getUser_2().getUsr_id());
                    bean.setGender(App.getUser_2().getGender());
                    bean.setUsername(App.getUser_2().getUsername());
                    // Uses the stored age string when present. Otherwise it computes the age from
                    // birth year, month and day, and parseInt throws if any of those is empty or
                    // non-numeric.
                    if (!TextUtils.isEmpty(App.getUser_2().getAge())) {
                        bean.setAge(App.getUser_2().getAge());
                    } else {
                        bean.setAge(String.valueOf(Utils.calculateAge(Integer.parseInt(App.getUser_2().getAge_year()), Integer.parseInt(App.getUser_2().getAge_month()), Integer.parseInt(App.getUser_2().getAge_day()))));
                    }

                    // Uses the first profile picture, or null when the profile info or its
                    // pictures are missing or empty.
                    LinkedList<PictureBean> pictures = App.getUser_2().getComplete_profile_info() == null ? null : App.getUser_2().getComplete_profile_info().getPictures();
                    if (pictures == null || pictures.size() == 0) {
                        bean.setPicture(null);
                    } else {
                        PictureBean pictureBean = pictures.get(0);

                        bean.setPicture(pictureBean);
                    }
                    lv_like.setEnabled(true);
                    // Broadcasts a like record for the current user so that listeners can update
                    // their counts and lists.
                    EventUtils.post(new BlogLikeEvent(bean));

                }

                @Override
                public void onError(BaseBean response) {
                    // Server-reported error: the button goes back to its earlier state and a
                    // null-bean BlogLikeEvent is posted.
                    lv_like.setSelected(isVoted);
                    lv_like.setEnabled(true);
                    EventUtils.post(new BlogLikeEvent(null));

                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);

                    // Chooses one of two message resources depending on
                    // NetworkUtil.isNetworkAvaliable. textToastOnce is used for either one.
                    if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                        ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline);
                    } else {
                        ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
                    }

                    // Unlike the error path, a transport failure also writes the earlier vote
                    // state back into the bean.
                    blogBean.setVoted(isVoted);
                    lv_like.setSelected(isVoted);
                    lv_like.setEnabled(true);
                    EventUtils.post(new BlogLikeEvent(null));
                }
            });
        }

        /**
         * Passes the adapter as the listener, so a successful report shows the shared
         * reportSuccessDialog.
         */
        void showReportPage() {
            ReportUtil.openReport("blogUser", mContext, mBlogUserList.getBlog_info().getUser_item(), blogBean.getBlog_id(), BlogUserBlogListAdapter.this);
        }

    }

    /**
     * Brings the edit flow back from the download thread. The context is read through a
     * WeakReference, and the switch to the editor is skipped if it has been cleared.
     */
    private class DownLoadHandler extends Handler {

        private WeakReference<Context> weakRefActivity;


        DownLoadHandler(Context context) {
            this.weakRefActivity = new WeakReference<Context>(context);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, sent by UploadPhoto2SaveLocal, is handled.
            switch (msg.what) {
                case 0:
                    BlogBean blogBean = (BlogBean) msg.obj;
                    if (weakRefActivity.get() != null) {
                        Switch2PublicBlog(blogBean, weakRefActivity.get());
                    }
                    break;
            }
        }
    }

    /**
     * Opens the blog details page with the keyboard shown for commenting.
     *
     * @param blogBean
     */

    private void doComment(BlogBean blogBean) {
        if (blogBean != null) {

            Bundle bundle = new Bundle();
            bundle.putString("extra_open_from", "all");
            bundle.putString("extra_blog_id", blogBean.getBlog_id());
            bundle.putString("extra_user_name", mBlogUserList.getBlog_info().getUser_item().getUsername());
            bundle.putInt("extra_voted", blogBean.getVoted());
            bundle.putInt("extra_user_on_hold", mBlogUserList.getBlog_info().getUser_item().getAuthor_onhold());
            bundle.putInt("extra_like_cnt", blogBean.getVote_cnt());
            bundle.putString("extra_user_gender", mBlogUserList.getBlog_info().getUser_item().getGender());
            bundle.putInt("extra_comment_cnt", blogBean.comments);
            bundle.putBoolean("open_keyboard", true);
            bundle.putBoolean("extra_enter_details", true);
            bundle.putBoolean("extra_is_preview_my_profile", isPreviewMyProfile);

            ActivityUtils.getInstance().switchActivity(mContext, DetailsActivity.class, bundle);
        }
    }

    /**
     * Holder for the empty-state row. Its post button passes the tap to emptyListener.
     */
    class EmptyHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "blog_post")
        private Button blog_post;

        EmptyHolder(View itemView) {
            super(itemView);
        }

        @OnClickEvent(ids = "blog_post")
        public void onPostBlog(View view) {
            // setClickEmptyLisener must have been called before this tap, or emptyListener is null
            // here.
            emptyListener.onClickPost();
        }
    }

    public void setClickEmptyLisener(onPostBlogListener postBlogListener) {
        this.emptyListener = postBlogListener;
    }

    @Override
    public void onReportSuccess() {
        reportSuccessDialog.show();
    }

    /**
     * Dismisses the shared report dialog only when it exists and is showing.
     */
    public void closeCustomeAlertDialog() {
        if (reportSuccessDialog != null && reportSuccessDialog.isShowing()) {
            reportSuccessDialog.dismiss();
        }
    }

    /**
     * Does not refresh the list. The caller has to notify the adapter for the footer row to appear
     * or disappear.
     */
    public void setNeedFooter(boolean needFooter) {
        isNeedFooter = needFooter;
    }

    private void Switch2PublicBlog(BlogBean beans, Context context) {
        // Requires loadingDialog1 to have been set by UploadPhoto2SaveLocal, and clears it so the
        // next edit creates a new one.
        loadingDialog1.cancel();
        loadingDialog1 = null;
        // Copies the editable fields into an EditBlogBean, including the local picture path saved
        // by the download thread when there was one.
        EditBlogBean editBlogBean = new EditBlogBean();
        editBlogBean.setBlog_id(beans.getBlog_id());
        editBlogBean.setComment_id(beans.getComment_id());
        editBlogBean.setImgPath(beans.getImgPath());
        editBlogBean.setText(beans.getText());
        editBlogBean.setTopic(beans.getTopic());
        editBlogBean.setDate_posted(beans.getDate_posted());

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_blog_bean", editBlogBean);
        bundle.putBoolean("extra_from_editblog", true);
        bundle.putBoolean("extra_from_profile", true);
        ActivityUtils.getInstance().switchActivity(context, PublishActivity.class, bundle);
    }

    /**
     * Sets a drawee view's aspect ratio from the size of the image once it has loaded.
     */
    private class ImageLoadListener extends BaseControllerListener<ImageInfo> {

        SimpleDraweeView draweeView;

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (imageInfo != null) {
                //once loaded, use the image's width and height to set the view's aspect ratio
                rePosition(imageInfo.getWidth(), imageInfo.getHeight());
            }
        }

        private void rePosition(int width, int height) {
            // Float division: 1200x800 gives 1.5. A height of 0 gives Infinity, or NaN when the
            // width is also 0.
            float rationHW = (float) width / height;//width to height ratio
            draweeView.setAspectRatio(rationHW);
        }
    }

    /**
     * The gender passed to the details screen when the comment icon is tapped.
     */
    public void setmUserGender(String mUserGender) {
        this.mUserGender = mUserGender;
    }


    public void setUsername(String username) {
        this.username = username;
    }

}
