/*
 * Drives the RecyclerView on one blog post's detail screen. Position 0 is a header showing the
 * post, its author, like and comment state, view count and likers, and each later position shows
 * one comment from blogMessageList, offset by one. Both view holders bind views and clicks through
 * annotations, then call back into adapter methods that open activities, dialogs and network
 * requests. Liking, deleting the post, deleting a comment and editing the post each go through
 * HttpApiClient. Results are posted as events or applied to the shared comment list followed by
 * notifyDataSetChanged. The caller must set mBlogTopicBean before the header can show the post;
 * until then the header shows a placeholder.
 */
package com.norrovel.dating.blog.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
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
import com.norrovel.dating.blog.interfaces.onReplyListener;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.blog.model.BlogMessageBean;
import com.norrovel.dating.blog.model.BlogTopicBean;
import com.norrovel.dating.blog.model.EditBlogBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.clickable.MasonClickableSpan;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.MomentsNotificationDeleteEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.listener.OnActivityItemOperateListener;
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
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ClickableGridView;
import com.norrovel.dating.lib.widget.EllipsizeTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The adapter implements OnReportListener so that openReport can pass the adapter itself to
 * ReportUtil, and a successful report then lands in onReportSuccess.
 */
public class BlogDetailAdapter extends RecyclerView.Adapter implements ActivityIntentConfig, IntentExtraDataKeyConfig, OnReportListener {
    /**
     * getItemViewType returns the profile type only for position 0 and the message type for every
     * other position, so the header is always the first row.
     */
    private final static int ITEM_TYPE_PROFILE = 1;
    private final static int ITEM_TYPE_MESSAGE = 2;
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the row most recently inflated; it is reassigned on every onCreateViewHolder call, so
     * its value only matters inside that call.
     */
    private View rootView;
    /**
     * Public and set by the host; while it is null or has no user item, onBindViewHolder draws the
     * header as a placeholder.
     */
    public BlogTopicBean mBlogTopicBean;
    /**
     * The constructor replaces this initial list with the caller's list, so the host and the
     * adapter share one list; deleteBlogComment removes entries from it directly.
     */
    private ArrayList<BlogMessageBean> blogMessageList = new ArrayList<>();
    public OnActivityItemOperateListener mListener;
    /**
     * A single listener shared by the adapter; initContentAndPicture repoints its draweeView at
     * the header picture each time the header binds.
     */
    ImageLoadListener listener = new ImageLoadListener();
    public FragmentManager mFragmentManager;
    /**
     * Found in the hosting Activity's layout, not in a row, so the activity must already have a
     * view with id etComment when the adapter is built; doComment focuses it.
     */
    private EditText evComment;
    /**
     * Used only by the edit flow: UploadPhoto2SaveLocal creates and shows it, and
     * Switch2PublicBlog cancels it and sets it to null. The post and comment delete requests use
     * their own local dialogs instead.
     */
    private CustomProgressDialog loadingDialog;
    protected String blogId;
    public boolean can_comment;
    private onReplyListener mReplyListener;
    /**
     * Shared by every action menu and cleared and refilled each time a menu opens. A menu's click
     * handler maps the tapped index back to a label through this list, so the list must not change
     * between showing a menu and tapping it.
     */
    private List<String> reportTypeList = new ArrayList<>();

    CustomAlertDialog reportSuccessDialog;
    /**
     * When non-empty, a successful post deletion also posts a MomentsNotificationDeleteEvent
     * carrying this id.
     */
    private String notificationId;

    /**
     * ctx is used for inflation, dialogs and navigation, while activity is used only to find the
     * comment input. The report-success dialog is built once here and reused by both report paths.
     */
    public BlogDetailAdapter(Context ctx, ArrayList<BlogMessageBean> blogMessageList, String blogId,Activity activity) {
        this.mContext = ctx;
        this.mActivity = activity;
        this.blogMessageList = blogMessageList;
        this.blogId = blogId;

        mLayoutInflater = LayoutInflater.from(ctx);
        evComment = (EditText) mActivity.findViewById(R.id.etComment);
        reportSuccessDialog = new CustomAlertDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setTitle(ViewUtils.getString(com.norrovel.dating.lib.R.string.Reported_common_words))
                .setPositiveButton(com.norrovel.dating.lib.R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    public void setOnReplyListener(onReplyListener replyListener) {
        this.mReplyListener = replyListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_PROFILE) {
            rootView = mLayoutInflater.inflate(R.layout.head_view_blog_message, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
        } else {
            rootView = mLayoutInflater.inflate(R.layout.item_blog_message_comment, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
        }

        // The holder class matches the view type, and onBindViewHolder depends on this when it
        // dispatches with instanceof.
        return viewType == ITEM_TYPE_PROFILE ? new BlogProfileViewHolder(rootView) : new BlogMessageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BlogProfileViewHolder) {
            BlogProfileViewHolder profileHolder = (BlogProfileViewHolder) holder;
            if (mBlogTopicBean == null || mBlogTopicBean.getUser_item() == null) {
                profileHolder.ivPicture.setVisibility(View.GONE);
                profileHolder.ivAvatar.setImageURI(Uri.parse("res://" + profileHolder.ivAvatar.getContext().getPackageName() + "/" + R.drawable.main_avartar_failed));
                profileHolder.tvTitle.setVisibility(View.GONE);
                profileHolder.tvContent.setVisibility(View.GONE);
                return;
            }
            // The holder keeps its own reference for its click handlers, which run later and read
            // the post through it.
            profileHolder.mBlogTopicBean = mBlogTopicBean;
            profileHolder.tvName.setText(mBlogTopicBean.getUser_item().getUsername());
            profileHolder.tvTitle.setText(mBlogTopicBean.topic);
            // Relative times containing "H", "D" or "Min" get the localized "ago" word appended,
            // so "3 H" becomes "3 H" plus a space and that word. Any other value, such as a full
            // date, is shown unchanged. A null date_posted would throw here.
            if (mBlogTopicBean.date_posted.contains("H") || mBlogTopicBean.date_posted.contains("D") || mBlogTopicBean.date_posted.contains("Min")) {
                profileHolder.tvTime.setText(String.format("%s %s", mBlogTopicBean.date_posted, ViewUtils.getString(R.string.blog_message_time_tips_ago)));
            } else {
                profileHolder.tvTime.setText(mBlogTopicBean.date_posted);
            }
            // The report button is shown whoever wrote the post; onReportBlogs later chooses
            // between the owner's menu and the report menu.
            if (mBlogTopicBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                profileHolder.ibReportMoments.setVisibility(View.VISIBLE);
            } else {
                profileHolder.ibReportMoments.setVisibility(View.VISIBLE);
            }
            // The like button is selected only when the vote's string form is exactly "1". A vote
            // of 1 or "1" selects it; 0, "0" or a null vote, whose string form is "null", leaves
            // it unselected.
            if (TextUtils.isEmpty(String.valueOf(mBlogTopicBean.getVoted())) || !"1".equals(String.valueOf(mBlogTopicBean.getVoted())))
                profileHolder.lv_like.setSelected(false);
            else
                profileHolder.lv_like.setSelected(true);
            if (mBlogTopicBean.isCommented())
                profileHolder.tvComment.setSelected(true);
            else
                profileHolder.tvComment.setSelected(false);
            profileHolder.tvViewCounts.setText(String.valueOf(mBlogTopicBean.getViews()));

            // The header's no-data panel shows when the comment list is null or empty, which
            // matches getItemCount returning just 1 for the header.
            if (blogMessageList != null && blogMessageList.size() >= 1) {
                profileHolder.lnlNoData.setVisibility(View.GONE);
            } else {
                profileHolder.lnlNoData.setVisibility(View.VISIBLE);
            }
            // These helpers all read mBlogTopicBean.getUser_item() without checking it, which is
            // safe only because the placeholder check above has already returned when it was null.
            initAvatar(profileHolder);
            initContentAndPicture(profileHolder);
            initAgeAndRegion(profileHolder);
            initLikeList(profileHolder);
        } else if (holder instanceof BlogMessageViewHolder) {
            BlogMessageViewHolder messageViewHolder = (BlogMessageViewHolder) holder;
            // Subtracts one because the header takes position 0, so position 1 binds the first
            // comment.
            messageViewHolder.mBlogMessageBean = blogMessageList.get(position - 1);
            initCommentItemData(messageViewHolder, messageViewHolder.mBlogMessageBean);
        }
    }

    //content and picture
    private void initContentAndPicture(BlogProfileViewHolder holder) {
        // LinkMovementMethod lets the clickable spans built below respond to taps. The unlimited
        // max lines and disabled ellipsis make the detail page show the whole text.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvContent.setMaxLines(Integer.MAX_VALUE);
        holder.tvContent.setEllipsize(false);
        // Carriage returns become newlines, so "a\r\nb" turns into "a\n\nb" with a blank line
        // between. A null text would throw here.
        String text = mBlogTopicBean.getText().replace("\r", "\n");
        if (!TextUtils.isEmpty(text)) {
            // The text is converted into spanned text with links, keyed by the author id;
            // prepending "" turns author_id into a String whatever its type.
            WebInterceptLinkUtils linkUtils = new WebInterceptLinkUtils(mContext, text);
            SpannableString str = linkUtils.makeSpanText("" + mBlogTopicBean.author_id);
            holder.tvContent.setText(str);
        } else {
            holder.tvContent.setText(text);
        }
        if (!TextUtils.isEmpty(mBlogTopicBean.getPic())) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            // Points the shared image listener at this header picture view.
            listener.draweeView = holder.ivPicture;
            // The picture's stored width and height arrive as strings; empty strings become 0 and
            // a non-numeric value would throw NumberFormatException. PhotoLoader then sizes the
            // header view from them.
            int ix = TextUtils.isEmpty(mBlogTopicBean.getIx()) ? 0 : Integer.parseInt(mBlogTopicBean.getIx());
            int iy = TextUtils.isEmpty(mBlogTopicBean.getIy()) ? 0 : Integer.parseInt(mBlogTopicBean.getIy());
            PhotoLoader.adjustMomentAndBlogImageView(mContext, ix, iy, holder.ivPicture, mBlogTopicBean.getPic(), 36);
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one comment row. Nothing is bound when the comment has no user item, so a recycled row
     * keeps whatever it showed before.
     */
    private void initCommentItemData(BlogMessageViewHolder holder, BlogMessageBean blogMessageBean) {
        String text = blogMessageBean.getText().replace("\r", "\n");
        if (blogMessageBean.getUser_item() != null) {
            holder.tvCommentUserName.setText(blogMessageBean.getUser_item().getUsername());
            if (!TextUtils.isEmpty(blogMessageBean.getReply_to())) {
                // For a reply the row reads "@name " followed by the text. With reply_to "Sam" the
                // prefix "@Sam " is 5 characters long, so both spans cover indices 0 to 5.
                String replyName = "@" + blogMessageBean.getReply_to() + " ";
                SpannableStringBuilder builder = new SpannableStringBuilder(replyName + text);
                // Tapping the prefix opens the replied-to user's profile, built from reply_to,
                // reply_to_id and the comment's user_pic.
                builder.setSpan(new MasonClickableSpan(ViewUtils.getColor(R.color.text_orange), false, new MasonClickableSpan.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileItemBean bean = new UserProfileItemBean();
                        bean.setUsername(blogMessageBean.getReply_to());
                        bean.setUsr_id(blogMessageBean.getReply_to_id());
                        bean.setPicture(blogMessageBean.getUser_pic());
                        IntentUtils.toUserProfile(mContext, bean, "OPEN_FROM_BLOGS_DETAILS");
                    }
                }), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Colors the same prefix range, so the link looks the same as the clickable span's
                // color.
                builder.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.text_orange)), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvComment.setText(builder);
                // The movement method is set here so that taps on the reply link are delivered.
                holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tvComment.setText(text);
            }
            // A fresh circular hierarchy is built on every bind, so recycled avatar views always
            // draw round.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setRoundingParams(roundingParams).build();
            holder.ivCommentAvatar.setHierarchy(hierarchy);
            // author_id is turned into a string before the comparison. The current user's own
            // comments show their own avatar and the delete button, while other users' comments
            // hide the button.
            if (App.getUser_2().getUsr_id().equals(blogMessageBean.author_id + "")) {
                PhotoLoader.setMyAvatar(holder.ivCommentAvatar);
                holder.ib_delet_comment.setVisibility(View.VISIBLE);
            } else {
                holder.ib_delet_comment.setVisibility(View.GONE);
                // A hide_profile of "0" shows the author's real avatar chosen by gender and
                // picture; any other value shows the default avatar.
                if ("0".equals(blogMessageBean.getUser_item().getHide_profile())) {
                    PhotoLoader.setUserAvatar(holder.ivCommentAvatar, blogMessageBean.getUser_item().getGender(), blogMessageBean.getUser_item().getPicture());
                } else {
                    PhotoLoader.setDefaultAvatar(holder.ivCommentAvatar, null, blogMessageBean.getUser_item().isHide_profile());
                }
            }
            // A comment picture shows only when user_pic is non-null.
            if (blogMessageBean.getUser_pic() != null) {
                holder.ivCommentPicture.setVisibility(View.VISIBLE);
                PhotoLoader.setCropPictureMedium(holder.ivCommentPicture, blogMessageBean.getUser_pic(), null);
            } else {
                holder.ivCommentPicture.setVisibility(View.GONE);
            }

        }
    }

    private void initLikeList(BlogProfileViewHolder holder) {
        // Stored on the holder so the grid's item-click handler can index the same list that the
        // grid adapter shows.
        holder.likeList = mBlogTopicBean.getVoter_list();
        if (holder.likeList != null && holder.likeList.size() > 0) {
            holder.lnlLikeList.setVisibility(View.VISIBLE);
            LikeAdapter adapter = new LikeAdapter(mContext, holder.likeList);
            // Keeps the grid from taking focus.
            holder.gvLike.setFocusable(false);
            holder.gvLike.setAdapter(adapter);
            // Tapping empty space in the grid opens the full like list. The voter list is cast to
            // Serializable for the Bundle, so its runtime class must be serializable or the cast
            // throws ClassCastException.
            holder.gvLike.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {

                @Override
                public void onTouchBlank(MotionEvent event) {
                    Bundle bundle = new Bundle();
                    bundle.putString("blog_id", blogId);
                    bundle.putSerializable("blog_like_list", (Serializable) mBlogTopicBean.getVoter_list());
                    ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
                }
            });
            holder.gvLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions 0 to 6 open that liker's profile from fields copied out of
                    // the BlogLikeBean; position 7 and beyond open the full like list.
                    if (position < 7) {
                        BlogLikeBean likeBean = holder.likeList.get(position);
                        UserProfileItemBean profileItemBean = new UserProfileItemBean();
                        profileItemBean.setUsername(likeBean.getUsername());
                        profileItemBean.setUsr_id(likeBean.getUsr_id());
                        profileItemBean.setPicture(likeBean.getPicture());
                        profileItemBean.setGender(likeBean.getGender());
                        profileItemBean.setIsGuest(likeBean.getIsGuest());
                        IntentUtils.toUserProfile(mContext, profileItemBean, "OPEN_FROM_BLOGS_DETAILS_LIKE_LIST_AVATAR");
                    } else {
                        openLikeList();
                    }
                }
            });
            // The count text is pluralized by list size: 3 voters gives "3 likes" and 1 voter
            // gives "1 like". The extra click listener that opens the list is attached only when
            // there is more than one voter.
            if (mBlogTopicBean.getVoter_list().size() > 1) {
                holder.tvLikesCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("blog_id", blogId);
                        bundle.putSerializable("blog_like_list", (Serializable) mBlogTopicBean.getVoter_list());
                        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
                    }
                });
                holder.tvLikesCount.setText(String.format("%d likes", mBlogTopicBean.getVoter_list().size()));
            } else {
                holder.tvLikesCount.setText(String.format("%d like", mBlogTopicBean.getVoter_list().size()));
            }
        } else {
            // The whole likes section is hidden when there are no voters.
            holder.lnlLikeList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the header's "age·gender·place" line in one of three ways. For the viewer's own post
     * it uses the logged-in user's country and state names plus the account city. For another user
     * with hide_profile "0" it uses the author's own fields. For a hidden profile it leaves the
     * line empty.
     */
    private void initAgeAndRegion(BlogProfileViewHolder holder) {
        String age = mBlogTopicBean.getUser_item().getAge();
        if (mBlogTopicBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
            String city = "";
            // The account city is read through a null-checked chain and stays "" when any link in
            // the chain is missing.
            if (App.getUser_2() != null && App.getUser_2().getComplete_profile_info() != null && App.getUser_2().getComplete_profile_info().getAccount() != null) {
                city = App.getUser_2().getComplete_profile_info().getAccount().getCity();
            }
            String country = StringUtils.getAddressString(App.getUser_2().getCountry_name(), App.getUser_2().getState_name(), city);
            // Without a gender the gender part is dropped, giving "age·place". With one,
            // MustacheManager maps the gender value to a label, falling back to "".
            if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                holder.tvAgeAndRegion.setText(String.format("%s·%s", age, country));
            } else {
                String gender = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                holder.tvAgeAndRegion.setText(String.format("%s·%s·%s", age, gender, country));
            }
        } else if ("0".equals(mBlogTopicBean.getUser_item().getHide_profile())) {
            String country = StringUtils.getAddressString(mBlogTopicBean.getUser_item().getCountry(), mBlogTopicBean.getUser_item().getState(), mBlogTopicBean.getUser_item().getCity());
            if (TextUtils.isEmpty(mBlogTopicBean.getUser_item().getGender())) {
                holder.tvAgeAndRegion.setText(String.format("%s·%s", age, country));
            } else {
                String gender = MustacheManager.getInstance().getGender().getData(mBlogTopicBean.getUser_item().getGender(), "");
                holder.tvAgeAndRegion.setText(String.format("%s·%s·%s", age, gender, country));
            }
        } else {
            holder.tvAgeAndRegion.setText("");
        }
        // Hides the line when it ended up empty, which always happens for hidden profiles.
        holder.tvAgeAndRegion.setVisibility(TextUtils.isEmpty(holder.tvAgeAndRegion.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Draws the author avatar in a circle; the hide_profile flag is passed so PhotoLoader can
     * choose between the real picture and a default.
     */
    private void initAvatar(BlogProfileViewHolder holder) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setRoundingParams(roundingParams).build();
        holder.ivAvatar.setHierarchy(hierarchy);
        PhotoLoader.setUserAvatar(holder.ivAvatar, mBlogTopicBean.getUser_item().getGender(),
                mBlogTopicBean.getUser_item().isHide_profile(), mBlogTopicBean.getUser_item().getPicture());
    }


    /**
     * Views are bound by BindViewById ids that match the layout names, and the annotated
     * OnClickEvent methods are wired to those same ids. Its mBlogTopicBean is assigned only on the
     * non-placeholder bind path.
     */
    class BlogProfileViewHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "ivAvatar")
        private SimpleDraweeView ivAvatar;
        @BindViewById(id = "ibReportMoments")
        public ImageButton ibReportMoments;
        @BindViewById(id = "tvName")
        private TextView tvName;
        @BindViewById(id = "tvTime")
        private TextView tvTime;
        @BindViewById(id = "tvTitle")
        private TextView tvTitle;
        @BindViewById(id = "tvContent")
        private EllipsizeTextView tvContent;
        @BindViewById(id = "tvViewCounts")
        private TextView tvViewCounts;
        @BindViewById(id = "ivPicture")
        private SimpleDraweeView ivPicture;
        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;
        @BindViewById(id = "lv_like")
        public ImageView lv_like;
        @BindViewById(id = "tvComment")
        public ImageView tvComment;
        @BindViewById(id = "lnlLikeList")
        public LinearLayout lnlLikeList;
        @BindViewById(id = "tvLikesCount")
        public TextView tvLikesCount;
        @BindViewById(id = "gvLike")
        public ClickableGridView gvLike;
        @BindViewById(id = "lnlNoData")
        private LinearLayout lnlNoData;
        BlogTopicBean mBlogTopicBean;
        List<BlogLikeBean> likeList;

        BlogProfileViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Opens the full-size gallery for the post picture. Its report, like and comment callbacks
         * route back to openReport, doLike and doComment. ivPicture is hidden on the placeholder
         * path, so mBlogTopicBean is set whenever this can be tapped.
         */
        @OnClickEvent(ids = "ivPicture")
        public void showBigPic(View view) {
            PictureBean pictureBean = new PictureBean();
            pictureBean.setPicture(mBlogTopicBean.getPic());
            BlogGalleryDialog galleryDialog = new BlogGalleryDialog(mContext, pictureBean, mBlogTopicBean.getUser_item().getUsr_id(), mBlogTopicBean);
            galleryDialog.setPictureListener(new BlogsPictureListener() {
                @Override
                public void reportPic() {
                    openReport();
                }

                @Override
                public void likePic() {
                    doLike();
                }

                @Override
                public void commentPic() {
                    doComment();
                }
            });
            galleryDialog.show();
            AnalyticsHelper.logEvent("Blogs_Content_Photo");
        }

        @OnClickEvent(ids = "tvLikesCount")
        public void onLikesCountClick(View v) {
            openLikeList();
        }

        @OnClickEvent(ids = "ivAvatar")
        public void onAvatarClick(View v) {
            if (mBlogTopicBean == null) {
                return;
            }
            // page2Profile applies the remaining checks, for unavailable and official users,
            // before opening the profile.
            page2Profile(mBlogTopicBean.getUser_item(), v);
            AnalyticsHelper.logEvent("Blogs_User_avatar");
        }

        /**
         * The enabled flag works as a lock: it is cleared here and set again in every postLikeBtn
         * callback, so taps made while a request is in flight are ignored. The selected state is
         * flipped at once, and the state from before the tap is passed on so a failure can restore
         * it.
         */
        private void doLike() {
            if (!lv_like.isEnabled()) {
                return;
            }
            lv_like.setEnabled(false);
            boolean selected = lv_like.isSelected();
            if (!selected) {
                lv_like.setSelected(true);
            } else {
                lv_like.setSelected(false);
            }
            postLikeBtn(selected, lv_like);
        }

        @OnClickEvent(ids = "lv_like")
        public void onFavoriteClick(View v) {
            doLike();
        }

        /**
         * Comment clicks are handed to the host through mListener with a null item; nothing
         * happens when no listener is set.
         */
        @OnClickEvent(ids = "tvComment")
        public void onbtnCommentClick(View v) {
            AnalyticsHelper.logEvent("Blogs_Like_Comment_Successful");
            if (mListener != null)
                mListener.onActivityComment(v, null);
        }

        @OnClickEvent(ids = "ibReportMoments")
        public void onReportBlogs(View view) {
            if (mBlogTopicBean == null) {
                return;
            }
            // The menu labels are rebuilt for this header: Delete and Edit for the post's owner,
            // Report for everyone else.
            reportTypeList.clear();
            if (mBlogTopicBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
                reportTypeList.add(ViewUtils.getString(R.string.btn_edit));

                ActionSheetDialog sheetDialog = new ActionSheetDialog(mContext)
                        .setCancelableOnTouchMenuOutside(true)
                        .setCancelButtonTitle(ViewUtils.getString(R.string.blog_cancel))
                        .setNeedTitle(false)
                        .addItems(reportTypeList.toArray(new String[]{}));
                sheetDialog.setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // isFastClick drops a repeated tap that follows too quickly.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        // The tapped index is mapped back to its label and compared with the
                        // string resource, so the branch chosen depends on reportTypeList being
                        // unchanged since the menu opened.
                        String type = reportTypeList.get(index);
                        if (type.equals(ViewUtils.getString(R.string.btn_delete))) {
                            CustomAlertDialog deleteDialog = new CustomAlertDialog(mContext).builder().setMsg(R.string.blog_my_blog_confirm_deletion)
                                    .setPositiveButton("Delete", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteBlog();
                                        }
                                    }).setNegativeButton(R.string.Cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                            deleteDialog.show();
                        } else if (type.equals(ViewUtils.getString(R.string.btn_edit))) {
                            ((BaseActivity) mContext).requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BasePermissionListener(mContext) {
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
                });
                sheetDialog.showMenu();
                // Hides any open soft keyboard once the menu is showing; the cast requires
                // mContext to be an Activity.
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
            } else {
                reportTypeList.add(ViewUtils.getString(R.string.blog_menu_report));
                ActionSheetDialog sheetDialog = new ActionSheetDialog(mContext)
                        .setCancelableOnTouchMenuOutside(true)
                        .setCancelButtonTitle(ViewUtils.getString(R.string.blog_cancel))
                        .setNeedTitle(false)
                        .addItems(reportTypeList.toArray(new String[]{}));
                sheetDialog.setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        String type = reportTypeList.get(index);
                        if (type.equals(ViewUtils.getString(R.string.blog_menu_report))) {
                            // Returns without opening the report page while
                            // Utils.isReportingConcern is set.
                            if (Utils.isReportingConcern) {
                                return;
                            }
                            showReportPage("blog");
                        }
                    }
                });
                sheetDialog.showMenu();
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
            }
        }

        /**
         * Reports the post with blogId as the "blog" type; on success it shows the shared report
         * dialog and logs an analytics event.
         */
        void showReportPage(String type) {
            ReportUtil.openReport("blog", mContext, mBlogTopicBean.getUser_item(), blogId, new OnReportListener() {
                @Override
                public void onReportSuccess() {
                    reportSuccessDialog.show();
                    AnalyticsHelper.logEvent("Blogs_Report_Successful");
                }
            });
        }

        /**
         * The progress dialog is local to this call and is cancelled in onFinish. On success the
         * adapter posts a BlogDeleteEvent for the post id, also posts a notification-delete event
         * when notificationId is set, and finishes the host when it is a DetailsActivity.
         */
        private void deleteBlog() {
            final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
            loadingDialog.show();
            Call<BaseBean> call = HttpApiClient.deleteBlog(mBlogTopicBean.getBlog_id());
            call.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    EventUtils.post(new BlogDeleteEvent(mBlogTopicBean.getBlog_id()));
                    if (!TextUtils.isEmpty(notificationId)) {
                        EventBus.getDefault().post(new MomentsNotificationDeleteEvent(notificationId, "0"));
                    }
                    if (mContext instanceof DetailsActivity) {
                        ((DetailsActivity) mContext).finish();
                    }

                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                    loadingDialog.cancel();
                }

                @Override
                public void onError(BaseBean response) {
                    // A server error shows its errmsg as a toast only when one is present.
                    if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                        ToastUtils.textToast(App.getInstance(), response.errmsg);
                    }
                }
            });
        }

        /**
         * Reports as "blogMessage" and passes the adapter as the listener, so success reaches
         * onReportSuccess rather than the per-holder callback that showReportPage uses.
         */
        private void openReport() {
            ReportUtil.openReport("blogMessage", mContext, mBlogTopicBean.getUser_item(), blogId, BlogDetailAdapter.this);
        }


    }

    /**
     * A comment row's holder; mBlogMessageBean is replaced on every bind, so each click handler
     * acts on the comment currently shown in that row.
     */
    class BlogMessageViewHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "ivCommentAvatar")
        private SimpleDraweeView ivCommentAvatar;
        @BindViewById(id = "ivCommentPicture")
        private SimpleDraweeView ivCommentPicture;
        @BindViewById(id = "tvCommentUserName")
        private TextView tvCommentUserName;
        @BindViewById(id = "tvComment")
        private TextView tvComment;
        @BindViewById(id = "lnlCommentRootView")
        private LinearLayout lnlCommentRootView;
        @BindViewById(id = "ib_delet_comment")
        private android.widget.ImageButton ib_delet_comment;
        BlogMessageBean mBlogMessageBean;

        BlogMessageViewHolder(View itemView) {
            super(itemView);
        }


        @OnClickEvent(ids = {"ivCommentAvatar", "tvCommentUserName"})
        public void onAvatarClick(View v) {
            // Avatar and name taps do nothing for a comment with no user item or whose username
            // carries the "(This user is not available)" marker.
            if (mBlogMessageBean.getUser_item() == null || mBlogMessageBean.getUser_item().getUsername().contains("(This user is not available)")) {
                return;
            }
            page2Profile(mBlogMessageBean.getUser_item(), v);
        }

        @OnClickEvent(ids = "lnlCommentRootView")
        public void onCommentClick(View v) {
            // Tapping a comment written by someone else asks mReplyListener to start a reply to
            // it; taps on the viewer's own comments are ignored.
            if (mBlogMessageBean != null && mBlogMessageBean.getUser_item() != null) {
                if (!mBlogMessageBean.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                    if (mReplyListener != null)
                        mReplyListener.replyMessage(mBlogMessageBean);
                }
            }
        }

        @OnClickEvent(ids = "ib_delet_comment")
        public void onCommentDelete(View v) {
            if (ViewUtils.isFastClick()) {
                return;
            }

            // Refills the shared label list with a single Delete entry, and the handler below
            // checks the tapped label against it.
            reportTypeList.clear();
            reportTypeList.add(ViewUtils.getString(R.string.btn_delete));
            ActionSheetDialog sheetDialog = new ActionSheetDialog(mContext)
                    .setCancelableOnTouchMenuOutside(true)
                    .setCancelButtonTitle(ViewUtils.getString(R.string.blog_cancel))
                    .setNeedTitle(false)
                    .addItems(reportTypeList.toArray(new String[]{}));
            sheetDialog.setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    String type = reportTypeList.get(index);
                    if (type.equals(ViewUtils.getString(R.string.btn_delete))) {
                        // Passes the id of the comment currently bound to this row.
                        deleteBlogComment(mBlogMessageBean.getComment_id());
                    }
                }
            });
            sheetDialog.showMenu();
            ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
        }
    }

    @Override
    public int getItemCount() {
        // One row for the header plus one per comment: 3 comments give 4 rows, and a null or empty
        // list gives just the header.
        if (blogMessageList != null && blogMessageList.size() > 0) {
            return blogMessageList.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever items shift, for example
        // after a comment is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return ITEM_TYPE_PROFILE;
        else
            return ITEM_TYPE_MESSAGE;
    }

    /**
     * The input is made focusable before requestFocus so that the focus request can take effect,
     * then the soft keyboard is shown; mContext must be an Activity.
     */
    private void doComment() {
        evComment.setFocusable(true);
        evComment.setFocusableInTouchMode(true);
        evComment.requestFocus();
        ScreenUtils.showSoftKeyboard((Activity) mContext);
    }

    /**
     * Opening stops early when the post author's name carries the unavailable marker or when the
     * target id equals the official user id string resource. The age, picture, gender, location
     * and guest fields are copied only when the post author's profile is not hidden; otherwise
     * only the name and id are passed.
     */
    private void page2Profile(BlogUserItemBean userItemBean, View view) {
        if (mBlogTopicBean.getUser_item().getUsername().contains("(This user is not available)")) {
            return;
        }
        if (!TextUtils.isEmpty(userItemBean.getUsr_id()) && userItemBean.getUsr_id().equals(
                ViewUtils.getString(R.string.official_user_id))) {
            return;
        }
        UserProfileItemBean bean = new UserProfileItemBean();
        bean.setUsername(userItemBean.getUsername());
        bean.setUsr_id(userItemBean.getUsr_id());
        if (!mBlogTopicBean.getUser_item().isHide_profile()) {
            bean.setAge(userItemBean.getAge());
            bean.setPicture(userItemBean.getPicture());
            bean.setGender(userItemBean.getGender());
            bean.setCity(userItemBean.getCity());
            bean.setState(userItemBean.getState());
            bean.setCountry(userItemBean.getCountry());
            bean.setGender(userItemBean.getGender());
            bean.setIsGuest(userItemBean.getIsGuest());
        }

        IntentUtils.toUserProfile(mContext, bean, true, "OPEN_FROM_BLOGS_DETAILS_LIKE_LIST_AVATAR");
        // After the profile opens, the detail screen is finished when the target is the current
        // user; this cast requires mContext to be a DetailsActivity.
        if (App.getUser_2().getUsr_id().equals(bean.getUsr_id())) {
            DetailsActivity detailsActivity = (DetailsActivity) mContext;
            detailsActivity.finish();
        }
    }

    /**
     * Opens the full like list with the post id and the voter list, which must be serializable for
     * the cast to succeed.
     */
    private void openLikeList() {
        Bundle bundle = new Bundle();
        bundle.putString("blog_id", blogId);
        bundle.putSerializable("blog_like_list", (Serializable) mBlogTopicBean.getVoter_list());
        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, bundle);
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * The adapter's report callback, reached from openReport, reuses the one success dialog built
     * in the constructor.
     */
    @Override
    public void onReportSuccess() {
        reportSuccessDialog.show();
    }

    /**
     * Lets the host dismiss the report-success dialog, doing nothing unless the dialog exists and
     * is showing.
     */
    public void closeCustomeAlertDialog(){
        if (reportSuccessDialog!=null&&reportSuccessDialog.isShowing()){
            reportSuccessDialog.dismiss();
        }

    }

    /**
     * Called after every successful comment-delete response.
     */
    public interface BlogCommentDeleteListener {
        void onDelete();
    }

    /**
     * On success the first comment with a matching id is removed and the whole list is refreshed.
     * The loop breaks right after the remove, because continuing a for-each loop over an ArrayList
     * after removing from it would throw ConcurrentModificationException. The delete listener is
     * notified even when no comment matched.
     */
    private void deleteBlogComment(final String commentId) {
        final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        loadingDialog.show();
        Call<BaseBean> call = HttpApiClient.deleteBlogComment(commentId);
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                for (BlogMessageBean blogMessageBean : blogMessageList) {
                    if (commentId.equals(blogMessageBean.getComment_id())) {
                        blogMessageList.remove(blogMessageBean);
                        notifyDataSetChanged();
                        break;
                    }
                }
                if (blogCommentDeleteListener != null) {
                    blogCommentDeleteListener.onDelete();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                super.onFailure(call, t);
                // Network failures show an offline toast, and onFinish still cancels the progress
                // dialog afterwards.
                showFailureToast();
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                loadingDialog.cancel();
            }

            @Override
            public void onError(BaseBean response) {
                if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                    ToastUtils.textToast(App.getInstance(), response.errmsg);
                }
            }
        });
    }

    /**
     * The id replaced here is the one used by like requests, like-list bundles, reports and
     * comment replies' context.
     */
    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    /**
     * Starts the edit flow. With a picture, the image is downloaded and saved on a background
     * thread, its path is stored in the bean, and a what = 0 message is sent to the handler.
     * Because the handler is created here, on the calling thread, Switch2PublicBlog then runs on
     * that thread. Without a picture the flow goes straight to Switch2PublicBlog.
     */
    private void UploadPhoto2SaveLocal() {
        loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        loadingDialog.show();
        if (mBlogTopicBean.getPic() != null) {
            handler = new MyHandler(mContext);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = HttpUtils.getBitmap(mBlogTopicBean.getPic());
                    String path = FileUtil.saveFile(bitmap);
                    mBlogTopicBean.setImgPath(path);
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = mBlogTopicBean;
                    handler.sendMessage(message);

                }
            }).start();
        } else {
            Switch2PublicBlog(mBlogTopicBean, mContext);
        }
    }

    private void Switch2PublicBlog(BlogTopicBean blogBean, Context mContext) {
        // Cancels and clears the dialog that UploadPhoto2SaveLocal showed, so this method must
        // only run after that method.
        loadingDialog.cancel();
        loadingDialog = null;
        // Copies the fields needed for editing into an EditBlogBean and opens PublishActivity for
        // a result with request code 0. The extra_from_editblog flag is set true for
        // PublishActivity to read.
        EditBlogBean editBlogBean = new EditBlogBean();
        editBlogBean.setBlog_id(blogBean.getBlog_id());
        editBlogBean.setComment_id(blogBean.getComment_id());
        editBlogBean.setImgPath(blogBean.getImgPath());
        editBlogBean.setText(blogBean.getText());
        editBlogBean.setTopic(blogBean.getTopic());
        editBlogBean.setDate_posted(blogBean.getDate_posted());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_blog_bean", editBlogBean);
        bundle.putBoolean("extra_from_editblog", true);
        ActivityUtils.getInstance().switchActivityforResult(mContext, PublishActivity.class, bundle, 0);
    }

    private MyHandler handler;

    /**
     * Holds the context through a WeakReference so that a pending message does not keep the screen
     * alive. If the context has already been collected, the message is dropped and
     * Switch2PublicBlog is not called.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> weakRefActivity;

        public MyHandler(Context context) {
            this.weakRefActivity = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message code 0, the saved-image result from UploadPhoto2SaveLocal, is handled;
            // any other code is ignored.
            switch (message.what) {
                case 0:
                    BlogTopicBean blogBean = (BlogTopicBean) message.obj;
                    if (weakRefActivity.get() != null) {
                        Switch2PublicBlog(blogBean, weakRefActivity.get());
                    }
                    break;
            }
        }
    }

    /**
     * Always sends a vote of "1" for blogId. Success builds a like entry for the current user and
     * posts it as a BlogLikeEvent. Failure or a server error restores the selected state from
     * before the tap and posts a BlogLikeEvent with null.
     */
    private void postLikeBtn(final boolean selected, final ImageView imageView) {
        Call<BaseBean> call = HttpApiClient.blogVote(blogId, "1");
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                BlogLikeBean likeBean = new BlogLikeBean();
                likeBean.setBlog_id(blogId);
                // Golden users are recorded with isGuest "0" and all other users with "1".
                likeBean.setIsGuest(App.getUser_2().isGolden() ? "0" : "1");
                likeBean.setUsr_id(App.getUser_2().getUsr_id());
                likeBean.setGender(App.getUser_2().getGender());
                likeBean.setUsername(App.getUser_2().getUsername());
                // No profile info, no pictures or an empty list gives a null picture, otherwise
                // the first picture is used.
                LinkedList<PictureBean> dataList = App.getUser_2().getComplete_profile_info() == null ? null : App.getUser_2().getComplete_profile_info().getPictures();
                if (dataList == null || dataList.size() == 0) {
                    likeBean.setPicture(null);
                } else {
                    PictureBean bean = dataList.get(0);
                    likeBean.setPicture(bean);
                }

                // Re-enabling the button releases the lock taken in doLike; each callback path
                // does this.
                imageView.setEnabled(true);
                EventUtils.post(new BlogLikeEvent(likeBean));
                AnalyticsHelper.logEvent("Blogs_Like_Successful");
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                imageView.setEnabled(true);
                imageView.setSelected(selected);
                EventUtils.post(new BlogLikeEvent(null));
            }

            @Override
            public void onError(BaseBean response) {
                imageView.setEnabled(true);
                imageView.setSelected(selected);
                EventUtils.post(new BlogLikeEvent(null));
            }
        });
    }

    private BlogCommentDeleteListener blogCommentDeleteListener;

    public void setBlogCommentDeleteListener(BlogCommentDeleteListener blogCommentDeleteListener) {
        this.blogCommentDeleteListener = blogCommentDeleteListener;
    }

    /**
     * Picks one of two offline string resources depending on what NetworkUtil.isNetworkAvaliable
     * returns, and textToastOnce shows the chosen message.
     */
    private void showFailureToast() {
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(com.norrovel.dating.lib.R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(com.norrovel.dating.lib.R.string.network_offline_msg);
        }
    }

    /**
     * When the final image arrives, sets the target view's aspect ratio to the image's width over
     * height; an 800 by 600 image gives about 1.333. A null imageInfo leaves the ratio unchanged.
     */
    private class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        SimpleDraweeView draweeView;

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            if (imageInfo != null) {
                draweeView.setAspectRatio(imageInfo.getWidth() / (float) imageInfo.getHeight());
            }
        }
    }
}
