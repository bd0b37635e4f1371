/*
 * Binds a feed of moment items into a RecyclerView, with an optional header view at position 0 and
 * an optional footer at the last position, so data indices shift down by one when a header is
 * present. Each bind fills an ItemViewHolder with the user name, age and region, avatar,
 * description, like count, first comment and timestamp. It also shows either one picture or, for
 * type "2" items, a swipeable album. Clicks on a holder lead to the detail page, like requests,
 * the user's profile, report or delete sheets, and the like list. Like and delete results are
 * posted as events instead of editing activityList here. The block flag, the latest album pager
 * adapter and the latest gallery dialog are shared by all rows.
 */
package com.norrovel.dating.moments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.norrovel.dating.lib.event.MomentsNotificationDeleteEvent;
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
import com.norrovel.dating.lib.view.CustomTypeFace;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Adapter for moment rows; the view type decides between the single header, the single footer and
 * ordinary moment rows built from item_list_moment.
 */
public class MomentAdapter extends RecyclerView.Adapter implements IntentExtraDataKeyConfig {

    /**
     * Picture of the row most recently bound through initPicture; adjustPicture reads this field
     * instead of taking a parameter, so it only holds the right picture right after initPicture
     * assigns it.
     */
    private PictureBean pictureBean = null;
    /**
     * The footer view is inflated once and the same instance is wrapped by every footer holder.
     */
    private View mFooterView = null;
    /**
     * Holds the labels of whichever action sheet was built last; report and delete sheets clear
     * and refill it, and their click handlers compare the chosen label against its contents.
     */
    private List<String> reportTypeList = new ArrayList<>();
    /**
     * Image list of the last bound type "2" row.
     */
    private List<PictureBean> listPictures = new ArrayList<>();
    /**
     * Backing data; each index equals the adapter position, minus one when a header view is set.
     */
    private List<ActivityItemBean> activityList = new ArrayList<ActivityItemBean>();
    private Context mContext;
    private LayoutInflater layoutInflater;
    private String profileID;
    /**
     * Block state shared by every row; it decides whether like taps are sent to the server or
     * handed to the block listener, and it is passed to detail, report, gallery and pager screens.
     */
    private boolean isBlock;
    private boolean needFooter = false;
    /**
     * When non-null, position 0 is the header and every data row sits one position lower in
     * activityList than in the adapter.
     */
    public View mHeaderView = null;
    private ClickBlockUserListener mOnclickBlockUserListener;
    /**
     * Only the latest gallery dialog is kept; setBlock and doComment act on this one alone.
     */
    private MomentsGalleryDialog galleryDialogFragment;
    /**
     * Replaced on every album bind, so setBlock reaches only the pager of the row bound last.
     */
    private MomentsPicturePagerAdapter mMomentsPicturePagerAdapter;
    /**
     * Optional handler; when set, comment taps go to it instead of doComment, and it is told once
     * a report is confirmed.
     */
    public OnActivityItemOperateListener mListener;
    /**
     * When non-empty, a successful delete also posts a notification delete event carrying this id.
     */
    public String notificationId;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_HEADER = 3;

    /**
     * profileID is compared with each row's owner when the avatar is tapped; rows of that user are
     * ignored unless it is the signed-in user.
     */
    public MomentAdapter(Context context, List<ActivityItemBean> list, String profileID, boolean needFooter) {
        // With a null context nothing is stored, so the list stays the empty default, profileID
        // stays null and needFooter stays false.
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.profileID = profileID;
        this.activityList = list;
        this.needFooter = needFooter;

        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the flag and rebinds every row, then passes it on to the stored pager adapter and
     * gallery dialog so any open album or gallery follows the new state.
     */
    public void setBlock(boolean block) {
        this.isBlock = block;
        notifyDataSetChanged();

        if (mMomentsPicturePagerAdapter != null) {
            mMomentsPicturePagerAdapter.setBlock(isBlock);
        }

        if (galleryDialogFragment != null) {
            galleryDialogFragment.setBlock(isBlock);
        }
    }

    public boolean isBlock() {
        return isBlock;
    }

    /**
     * A footer holder is built only when needFooter is set, and a header holder only when
     * mHeaderView exists; any other case, including a TYPE_HEADER request with no header view,
     * gets a freshly inflated moment row.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (needFooter && viewType == TYPE_FOOTER) {

            if (mFooterView == null) {
                mFooterView = LayoutInflater.from(mContext).inflate(R.layout.moments_footer_view, parent, false);
            }
            // The shared footer gets match-parent width and wrap-content height each time it is
            // handed out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mFooterView.setLayoutParams(params);
            return getItemViewHolder(mFooterView);
        } else if (viewType == TYPE_HEADER) {
            if (mHeaderView != null) {
                return getItemViewHolder(mHeaderView);
            }
        }

        // Inflated without a parent, so explicit match-parent width params are set right after to
        // keep the row full width.
        View view = layoutInflater.inflate(R.layout.item_list_moment, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return getItemViewHolder(view);
    }

    private ItemViewHolder getItemViewHolder(View view) {
        ItemViewHolder viewHolder = new ItemViewHolder(view);

        return viewHolder;
    }

    /**
     * Footer and header rows carry no data and are left as created. For data rows with a header
     * present, adapter position 3 maps to activityList index 2; without a header the index equals
     * the position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderNew, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        int dataPosition = position;
        if (mHeaderView != null) {
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }

            dataPosition = position - 1;
        }

        final ItemViewHolder holder = (ItemViewHolder) viewHolderNew;
        final ActivityItemBean activityBean = activityList.get(dataPosition);
        // The holder remembers its current item so click handlers act on the row as bound now, not
        // as first created.
        holder.mActivityItemBean = activityBean;

        // The context is cast to BaseActivity once per holder and kept for the report and delete
        // sheets.
        if (holder.activity == null) {
            holder.activity = (BaseActivity) mContext;
        }

        holder.tvUserName.setText(activityBean.getUsername());

        String title = activityBean.getActivity_title();

        holder.ibReportMoments.setVisibility(View.VISIBLE);

        // Titles containing "new photo" become a counted text when there are two or more images,
        // e.g. 3 images gives Uploaded_new_photos filled with 3; with fewer the single-photo text
        // is used. Any other title gets its first letter upper-cased.
        if (title != null && title.contains("new photo")) {
            if (activityBean.getNew_images() != null && activityBean.getNew_images().size() >= 2) {
                String photosTitle = ViewUtils.getString(R.string.Uploaded_new_photos, activityBean.getNew_images().size());
                holder.tvTitle.setText(photosTitle);
            } else {
                holder.tvTitle.setText(R.string.Upload_a_new_photo_activity_lower);
            }
        } else {
            holder.tvTitle.setText(StringUtils.firstUpperCase(title));
        }
        // The title text is filled in but the view is hidden on every bind.
        holder.tvTitle.setVisibility(View.GONE);

        // A description is shown only for titles without "new photo". Text wrapped in one
        // paragraph is unwrapped: "<p>Hi</p>" splits on "<p>" into "" and "Hi</p>", and removing
        // "</p>" leaves "Hi"; any other shape is shown as is.
        if (!TextUtils.isEmpty(activityBean.getActivity_desc()) && (title == null || !title.contains("new photo"))) {
            holder.tvDesc.setVisibility(View.VISIBLE);
            String[] split = activityBean.getActivity_desc().split("<p>");
            if (split.length == 2) {
                String str = split[1];
                String newStr = str.replace("</p>", "");
                holder.tvDesc.setText(newStr);
            } else {
                holder.tvDesc.setText(activityBean.getActivity_desc());
            }

        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }

        // Carriage returns become newlines before link spans are built; when this text is
        // non-empty, the span text set below replaces the text set above.
        String tempDesc = "";
        if (!TextUtils.isEmpty(activityBean.getActivity_desc())) {
            tempDesc = activityBean.getActivity_desc().replace("\r", "\n");
        }

        // LinkMovementMethod lets taps on the link spans reach their handlers instead of only the
        // view's own click.
        holder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());

        if (!TextUtils.isEmpty(tempDesc)) {
            // Spans are built from the raw description with the owner's user id, so the unwrapped
            // paragraph text is not what ends up shown when links are made.
            WebInterceptLinkUtils utils = new WebInterceptLinkUtils(mContext, tempDesc);
            SpannableString spanText = utils.makeSpanText(activityBean.getUsr_id());
            holder.tvDesc.setText(spanText);
        } else {
            holder.tvDesc.setText(tempDesc);
        }

        if (holder.lv_like != null) {
            // The liked state arrives as the string "1"; any other value, null included, shows the
            // heart unselected.
            if ("1".equals(activityBean.getLiked())) {
                holder.lv_like.setSelected(true);
            } else {
                holder.lv_like.setSelected(false);
            }
        }

        if (holder.tvComment != null) {
            // The comment icon is selected when the signed-in user has already commented on this
            // item.
            if (activityBean.isCommented()) {
                holder.tvComment.setSelected(true);
            } else {
                holder.tvComment.setSelected(false);
            }
        }

        // 初始化年龄和地区数据：
        initAgeAndRegionData(holder, activityBean);
        // 初始化头像:
        initAvatar(holder, activityBean);

        // Type "2" rows show the album pager and hide the single picture; all other rows show at
        // most the first image and hide the album container.
        if ("2".equals(activityBean.getActivity_type())) {
            // 显示ViewPage
            initViewPage(position, holder, activityBean);
        } else {
            initPicture(holder, activityBean);
        }

        // 初始化LIKE 内容数据：
        // 初始化评论的列表：
        initLikeGridViewData(holder, activityBean);
        // Comments are filled after likes; both read only the lists already carried by the item,
        // with no request made.
        initCommentListViewData(holder, activityBean);

        // The description is limited to four lines; its more link only logs an analytics event,
        // while a tap on the text itself opens the detail page through the holder.
        holder.tvDesc.setEllipsize(true);
        holder.tvDesc.setMaxLines(4);
        holder.tvDesc.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Blogs_Moments_Content_More");
            }
        });

        showTime(holder, activityBean);
    }

    /**
     * Both timestamp views get the same text; each is checked for null so a layout that lacks one
     * still binds.
     */
    private void showTime(ItemViewHolder holder, ActivityItemBean item) {
        if (holder.tvPublishTime != null) {
            holder.tvPublishTime.setText(item.getTimestamp());
        }

        if (holder.tvTime != null) {
            holder.tvTime.setText(item.getTimestamp());
            holder.tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Own moments use the signed-in user's current profile, preferring the state short name and
     * taking the city from the account. Other users' moments show their stored age, gender and
     * place only when hide_profile is 0; otherwise the line is cleared and hidden. With a gender
     * the text reads age · gender · address, without it age · address.
     */
    private void initAgeAndRegionData(ItemViewHolder holder, ActivityItemBean activity_bean) {

        String age = activity_bean.getAge();
        // The owner id must be non-null here, since equals is called on it.
        if (App.getUser_2() != null && activity_bean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
            String city = "";
            if (App.getUser_2() != null && App.getUser_2().getComplete_profile_info() != null
                    && App.getUser_2().getComplete_profile_info().getAccount() != null) {
                city = App.getUser_2().getComplete_profile_info().getAccount().getCity();
            }

            String address = StringUtils.getAddressString(App.getUser_2().getCountry_name(),
                    TextUtils.isEmpty(App.getUser_2().getState_short_name()) ? App.getUser_2().getState_name()
                            : App.getUser_2().getState_short_name(),
                    city);

            if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                holder.tvAgeAndRegion.setText(String.format("%s · %s", age, address));
            } else {
                // Gender codes are turned into display text through the shared Mustache gender
                // table, falling back to an empty string.
                String gender = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                holder.tvAgeAndRegion.setText(String.format("%s · %s · %s", age, gender, address));
            }
            holder.tvAgeAndRegion.setVisibility(View.VISIBLE);
        } else if (activity_bean.getHide_profile() == 0) {
            String address = StringUtils.getAddressString(activity_bean.getCountry(),
                    activity_bean.getState(),
                    activity_bean.getCity());

            if (TextUtils.isEmpty(activity_bean.getGender())) {
                holder.tvAgeAndRegion.setText(String.format("%s · %s", age, address));
            } else {
                String gender = MustacheManager.getInstance().getGender().getData(activity_bean.getGender(), "");
                holder.tvAgeAndRegion.setText(String.format("%s · %s · %s", age, gender, address));
            }
            holder.tvAgeAndRegion.setVisibility(View.VISIBLE);
        } else {
            holder.tvAgeAndRegion.setText("");
            holder.tvAgeAndRegion.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first comment is shown, as the commenter's name, a colon and the text; the
     * more-comments link appears once there are two or more comments, and both hide when the list
     * is null or empty.
     */
    private void initCommentListViewData(ItemViewHolder holder, final ActivityItemBean activityBean) {
        List<MomentCommentBean> commentList = activityBean.getComment_list();
        if (commentList != null && commentList.size() > 0) {
            holder.tvFirstComment.setVisibility(View.VISIBLE);
            // The first comment must carry a user item, since its username is read without a
            // check.
            initCommentContent(holder.tvFirstComment, commentList.get(0).getUser_item().getUsername() + ": ", commentList.get(0).getText());

            if (commentList.size() > 1) {
                holder.viewMoreComments.setVisibility(View.VISIBLE);
            } else {
                holder.viewMoreComments.setVisibility(View.GONE);
            }
        } else {
            holder.tvFirstComment.setVisibility(View.GONE);
            holder.viewMoreComments.setVisibility(View.GONE);
        }
    }

    /**
     * The name prefix gets its own typeface. The joined text starts with the name, so start is 0
     * and end is the name length: for "Ann: " plus "hi" the span covers 0 to 5.
     */
    private void initCommentContent(TextView textView, String userName, String commentContent) {
        SpannableString userSpan = new SpannableString(userName + commentContent);
        int start = (userName + commentContent).indexOf(userName);
        int end = (userName + commentContent).indexOf(userName) + userName.length();
        Typeface type = ViewUtils.getTypeface(mContext, 9);
        userSpan.setSpan(new CustomTypeFace(type), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The text color is set on every call, so every comment line looks the same whatever the
        // view held before.
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.beautiful_edit_text_content_text_color));
        textView.setText(userSpan);
    }

    /**
     * The number shown is like_cnt, while like_list only picks the wording. More than one entry
     * gives a grouped plural, e.g. "12345" becomes "12,345 likes"; exactly one gives the raw count
     * with "like"; an empty or null list hides the view. like_cnt must parse as an int in the
     * plural case or parseInt throws.
     */
    private void initLikeGridViewData(ItemViewHolder holder, ActivityItemBean activityBean) {
        if (activityBean.getLike_list() != null) {
            if (activityBean.getLike_list().size() > 1) {
                holder.tvLikesCount.setVisibility(View.VISIBLE);
                holder.tvLikesCount.setText(String.format("%s likes", new DecimalFormat("#,###").format(Integer.parseInt(activityBean.getLike_cnt()))));
            } else if (activityBean.getLike_list().size() == 1) {
                holder.tvLikesCount.setVisibility(View.VISIBLE);
                holder.tvLikesCount.setText(String.format("%s like", activityBean.getLike_cnt()));
            } else {
                holder.tvLikesCount.setVisibility(View.GONE);
            }
        } else {
            holder.tvLikesCount.setVisibility(View.GONE);
        }
    }

    /**
     * A new circular hierarchy is set on each bind; PhotoLoader gets the gender and whether the
     * profile is hidden, along with the picture, to choose what to show.
     */
    private void initAvatar(ItemViewHolder holder, ActivityItemBean activityBean) {

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setRoundingParams(roundingParams).build();
        holder.ivAvatar.setHierarchy(hierarchy);

        PhotoLoader.setUserAvatar(holder.ivAvatar, activityBean.getGender(), 1 == activityBean.getHide_profile(), activityBean.getPicture());
    }

    /**
     * Shows the first image only when its URL is valid and sizes the view from the image's ix and
     * iy. The click listener reads images from holder.mActivityItemBean, the row bound at click
     * time, and opens a gallery at page 0 whose report, like and comment actions match the album
     * pager's.
     */
    private void initPicture(final ItemViewHolder holder, final ActivityItemBean activityBean) {

        holder.rl_vp.setVisibility(View.GONE);
        if (activityBean.getNew_images() != null && activityBean.getNew_images().size() > 0) {
            pictureBean = activityBean.getNew_images().get(0);
        } else {
            pictureBean = null;
        }

        // pictureBean must be assigned before adjustPicture runs, since adjustPicture reads the
        // field.
        if (pictureBean != null && URLUtil.isValidUrl(pictureBean.getPicture())) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            // 调整图
            adjustPicture(holder, pictureBean.getIx(), pictureBean.getIy());
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }

        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity to hide the keyboard before the gallery opens.
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                if (holder.mActivityItemBean.getNew_images() != null && holder.mActivityItemBean.getNew_images().size() > 0) {
                    // The new dialog replaces the stored one, so later setBlock and doComment
                    // calls reach this gallery.
                    galleryDialogFragment = new MomentsGalleryDialog(mContext, 0, holder.mActivityItemBean, isBlock, new MomentsPictureListener() {
                        @Override
                        public void reportPic(boolean isBlock) {

                            showReportPage(activityBean, isBlock);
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
                            // Paging in the gallery moves this row's album pager to the same page
                            // so both stay in step.
                            holder.vpAlbum.setCurrentItem(index);
                        }
                    });
                    galleryDialogFragment.setOnclickBlockUserListener(mOnclickBlockUserListener);
                    galleryDialogFragment.show();
                }
                AnalyticsHelper.logEvent("Blogs_Moments_Content_Photo");
            }
        });
    }

    /**
     * Sizes ivPicture from the given width and height and loads the URL of the pictureBean field
     * set by initPicture.
     */
    private void adjustPicture(ItemViewHolder holder, int width, int height) {
        int X = width;
        int Y = height;
        PhotoLoader.adjustMomentAndBlogImageView(mContext, X, Y, holder.ivPicture, pictureBean.getPicture(), 36.f);
    }

    /**
     * Builds one page view per image and hands them all to a new pager adapter. rl_vp visibility
     * is reset for each image, so the last image decides it: with three images whose last has an
     * empty URL, the album stays hidden.
     */
    private void initViewPage(final int position, final ItemViewHolder holder, final ActivityItemBean activityBean) {
        List<View> listViews = new ArrayList<View>();
        holder.ivPicture.setVisibility(View.GONE);
        listPictures = activityBean.getNew_images();
        int count = listPictures == null ? 0 : listPictures.size();

        if (count > 0) {

            holder.rl_vp.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_moments_picture_viewpager, null);
                SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.ivPicture);
                final PictureBean pictureBean = listPictures.get(i);

                if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getPicture())) {
                    holder.rl_vp.setVisibility(View.VISIBLE);
                    PhotoLoader.setCropPictureMedium(iv, pictureBean, null);
                } else {
                    holder.rl_vp.setVisibility(View.GONE);
                }

                listViews.add(view);
            }

            setViewPagerAdapter(holder, activityBean, listViews);

            // position is the adapter position captured at bind time; when a header exists one is
            // subtracted to reach the data item. The selected page is saved on that item so a
            // later rebind restores it.
            holder.vpAlbum.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int index) {

                    if (activityList.size() > 0) {
                        if (mHeaderView != null) {
                            // Selecting page index 1 of 3 images shows "2/3".
                            holder.tvIndex.setText(String.format("%d/%d", index + 1, activityList.get(position - 1).getNew_images().size()));
                            activityList.get(position - 1).setPictureIndex(index);
                        } else {
                            holder.tvIndex.setText(String.format("%d/%d", index + 1, activityList.get(position).getNew_images().size()));
                            activityList.get(position).setPictureIndex(index);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The counter is hidden for one image or fewer; otherwise it shows the saved page plus
            // one over the image count, and the pager jumps back to that saved page.
            if (listViews.size() <= 1 || activityList.size() <= 0) {
                holder.tvIndex.setVisibility(View.GONE);
            } else {
                if (mHeaderView != null) {
                    holder.tvIndex.setVisibility(View.VISIBLE);
                    holder.tvIndex.setText(String.format("%d/%d", activityList.get(position - 1).getPictureIndex() + 1, activityList.get(position - 1).getNew_images().size()));
                    holder.vpAlbum.setCurrentItem(activityList.get(position - 1).getPictureIndex());
                } else {
                    holder.tvIndex.setVisibility(View.VISIBLE);
                    holder.tvIndex.setText(String.format("%d/%d", activityList.get(position).getPictureIndex() + 1, activityList.get(position).getNew_images().size()));
                    holder.vpAlbum.setCurrentItem(activityList.get(position).getPictureIndex());
                }
            }
        } else {
            holder.rl_vp.setVisibility(View.GONE);
        }
    }

    /**
     * Each bind creates a new pager adapter and stores it in the shared field, replacing the one
     * from the row bound before; it is built with the current block flag and block listener.
     */
    private void setViewPagerAdapter(final ItemViewHolder holder, final ActivityItemBean activityBean, List<View> listViews) {
        mMomentsPicturePagerAdapter = new MomentsPicturePagerAdapter(mContext,
                new MomentsGalleryDialog.MomentPageChangeListener() {
                    @Override
                    public void onPageSelected(int index) {
                        holder.vpAlbum.setCurrentItem(index);
                    }
                }, listViews, activityBean, isBlock, mOnclickBlockUserListener);

        // Picture actions match the gallery dialog: report opens the report screen, like toggles
        // the heart and may prompt for a profile photo, and comment goes to doComment.
        mMomentsPicturePagerAdapter.setPictrueListener(new MomentsPictureListener() {
            @Override
            public void reportPic(boolean isBlock) {
                showReportPage(activityBean, isBlock);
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
        });


        holder.vpAlbum.setAdapter(mMomentsPicturePagerAdapter);
    }

    /**
     * Opens the keyboard first. On the detail screen it dismisses any open gallery and focuses
     * that screen's input; elsewhere it opens the detail page with the item, the block flag and
     * open_keyboard set to true.
     */
    private void doComment(ActivityItemBean activityItemBean) {
        ScreenUtils.showSoftKeyboard(mContext);
        if (mContext instanceof MomentDetailActivity) {
            if (galleryDialogFragment != null) {
                galleryDialogFragment.dismiss();
            }
            ((MomentDetailActivity) mContext).showFocus();
        } else {
            if (activityItemBean != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("user_is_block", isBlock);
                bundle.putSerializable("activity_item_bean", activityItemBean);
                bundle.putBoolean("open_keyboard", true);
                ActivityUtils.getInstance().openPage(mContext, "MomentDetails", bundle);
            }
        }
    }

    /**
     * The like list screen receives only the moment's activity id.
     */
    private void openLikeList(ActivityItemBean activityBean) {
        Bundle mBundle = new Bundle();
        mBundle.putString("activity_id", activityBean.getActivity_id());
        ActivityUtils.getInstance().switchActivity(mContext, LikeListActivity.class, mBundle);
    }

    /**
     * Data count plus one each for footer and header: three items with both give five.
     */
    @Override
    public int getItemCount() {
        int count = activityList.size();
        if (needFooter) {
            count++;
        }

        if (mHeaderView != null) {
            count++;
        }

        return count;
    }

    /**
     * The footer is tested first, so the last position is the footer even when it is position 0;
     * with needFooter, no header and no data, the only row is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (needFooter) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }

        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    /**
     * Ids are adapter positions, so an item's id changes when rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are bound by id name through the annotations; the item reference is set on every bind,
     * so clicks always use the row's current item.
     */
    public class ItemViewHolder extends RecycleBaseViewHolder {

        @BindViewById(id = "tvUserName")
        public TextView tvUserName;
        @BindViewById(id = "tvTitle")
        public TextView tvTitle;
        @BindViewById(id = "tvTime")
        public TextView tvTime;
        @BindViewById(id = "tvDesc")
        public EllipsizeTextView tvDesc;
        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;
        @BindViewById(id = "ivAvatar")
        public SimpleDraweeView ivAvatar;
        @BindViewById(id = "ivPicture")
        public SimpleDraweeView ivPicture;
        @BindViewById(id = "tvLikesCount")
        public TextView tvLikesCount;

        @BindViewById(id = "view_more_comments")
        public TextView viewMoreComments;
        @BindViewById(id = "tvPublishTime")
        public TextView tvPublishTime;
        @BindViewById(id = "tvComment")
        public ImageView tvComment;
        @BindViewById(id = "ibReportMoments")
        public ImageView ibReportMoments;
        @BindViewById(id = "lv_like")
        public ImageView lv_like;
        @BindViewById(id = "tvFirstComment")
        public TextView tvFirstComment;
        ActivityItemBean mActivityItemBean;
        public BaseActivity activity;
        @BindViewById(id = "rl_vp")
        public RelativeLayout rl_vp;
        @BindViewById(id = "vpAlbum")
        public ViewPager vpAlbum;
        @BindViewById(id = "tvIndex")
        public TextView tvIndex;

        ItemViewHolder(View view) {
            super(view);
        }

        /**
         * Root and description taps open the detail page; the other ids go to like, profile,
         * comment, report or delete, and the like list.
         */
        @OnClickEvent(ids = {"lnlRootView", "lv_like", "tvComment", "ivAvatar", "ibReportMoments", "tvMore", "tvLikesCount", "tvDesc"})
        public void onClickEvent(View v) {
            int id = v.getId();
            if (id == R.id.lnlRootView) {
                openDetail();
            } else if (id == R.id.lv_like) {//Like
                // While blocked, like taps go to the block listener, if one is set, instead of
                // reaching the server.
                if (!isBlock) {
                    doLike(mActivityItemBean);
                    showUpLoadPictureDialog();
                } else {
                    if (mOnclickBlockUserListener != null) {
                        mOnclickBlockUserListener.onClickBlockUser();
                    }
                }
            } else if (id == R.id.ivAvatar) {//ivAvatar
                // Skipped when the list belongs to a profile, this row is that profile's user, and
                // that user is not the signed-in one; rows of the official account id are skipped
                // too.
                if (!TextUtils.isEmpty(profileID)
                        && profileID.equals(mActivityItemBean.getUsr_id())
                        && !profileID.equals(App.getUser_2().getUsr_id())) {
                    return;
                }
                //official user 屏蔽
                if (!TextUtils.isEmpty(mActivityItemBean.getUsr_id())
                        && mActivityItemBean.getUsr_id().equals(ViewUtils.getString(R.string.official_user_id))) {
                    return;
                }
                UserProfileItemBean itemBean = new UserProfileItemBean();
                itemBean.setUsername(mActivityItemBean.getUsername());
                itemBean.setUsr_id(mActivityItemBean.getUsr_id());
                // For hidden profiles only name and id are passed, leaving gender and picture
                // unset.
                if (1 != mActivityItemBean.getHide_profile()) {
                    itemBean.setGender(mActivityItemBean.getGender());
                    itemBean.setPicture(mActivityItemBean.getPicture());
                }
                IntentUtils.toUserProfile(mContext, itemBean, true, Intent.FLAG_ACTIVITY_SINGLE_TOP, "OPEN_FROM_BLOGS_MOMENTS_LIST_DETAILS");
                ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                AnalyticsHelper.logEvent("Blogs_Moments_User_avatar");
            } else if (id == R.id.tvComment) {// 评论
                if (mListener != null) {
                    mListener.onActivityComment(v, mActivityItemBean);
                } else {
                    doComment(mActivityItemBean);
                }
            } else if (id == R.id.ibReportMoments) {
                // Own moments get a delete sheet, others a report sheet; the owner id must be
                // non-null and a user must be signed in.
                if (mActivityItemBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                    showDeletePage(mActivityItemBean, activity);
                } else {
                    showReportPage(mActivityItemBean, activity);
                }
            } else if (id == R.id.tvLikesCount) {// 点赞列表
                openLikeList(mActivityItemBean);
            } else if (id == R.id.tvDesc) {// 描述
                openDetail();
            }
        }

        /**
         * Opens the detail page with the item, the block flag and FLAG_ACTIVITY_CLEAR_TOP.
         */
        void openDetail() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity_item_bean", mActivityItemBean);
            bundle.putBoolean("user_is_block", isBlock);
            ActivityUtils.getInstance().openPage(mContext, "MomentDetails", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        /**
         * Placeholder items whose activity id is "temp_id" are never sent. The button is disabled
         * until the request ends, which blocks repeat taps. An unselected heart is marked selected
         * at once and a selected one stays selected; the prior state goes to postLikeBtn so a
         * failure can restore it.
         */
        void doLike(ActivityItemBean mActivityItemBean) {
            if ("temp_id".equals(mActivityItemBean.getActivity_id())) {
                return;
            }

            if (lv_like.isEnabled()) {
                lv_like.setEnabled(false);
                boolean isSelected = lv_like.isSelected();
                if (!isSelected) {
                    lv_like.setSelected(!isSelected);
                } else {
                    lv_like.setSelected(isSelected);
                }
                postLikeBtn(mActivityItemBean, isSelected, lv_like);
            }
        }

        /**
         * On success it posts an ActivityLikeEvent with a like by the signed-in user, hides the
         * keyboard and re-enables the button. Failure and error both restore the prior selection,
         * re-enable the button and post an event carrying null.
         */
        void postLikeBtn(final ActivityItemBean mActivityItemBean, final boolean isSelected, final View view) {
            RestClient.postActivityLike(mActivityItemBean.getActivity_id()).enqueue(new CustomCallBack<BaseBean>() {

                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    MomentLikeBean momentLikeBean = new MomentLikeBean();
                    UserItemBean ownUserItemBean = OwnUserUtils.getOwnUserItem();
                    momentLikeBean.setActivity_id(mActivityItemBean.getActivity_id());
                    momentLikeBean.setUsr_id(ownUserItemBean.getUsr_id());
                    momentLikeBean.setUser_item(ownUserItemBean);

                    EventUtils.post(new ActivityLikeEvent(momentLikeBean));
                    ScreenUtils.hideSoftKeyboardIfShow((Activity) mContext);
                    view.setEnabled(true);
                    AnalyticsHelper.logEvent("Blogs_Moments_Like");
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    view.setSelected(isSelected);
                    view.setEnabled(true);
                    EventUtils.post(new ActivityLikeEvent(null));
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onError(BaseBean errorResponse) {

                    view.setSelected(isSelected);
                    view.setEnabled(true);
                    EventUtils.post(new ActivityLikeEvent(null));
                }
            });
        }
    }

    /**
     * The listener goes to gallery dialogs and pager adapters created after this call; ones
     * already built keep the listener they were given.
     */
    public void setOnclickBlockUserListener(ClickBlockUserListener onclickBlockUserListener) {
        this.mOnclickBlockUserListener = onclickBlockUserListener;
    }

    /**
     * Prompts for a profile photo at most once per user. It runs only when the signed-in user's
     * picture list exists and is empty, and the cache flag written right after showing it stops
     * later prompts.
     */
    private void showUpLoadPictureDialog() {
        UserBean mUserBean = App.getUser_2();
        if (null != mUserBean) {
            if (CacheUtils.getInstance().getIsUpLoadProfilePicture(mUserBean.getUsr_id())) {
                return;
            }

            UserProfileBean mUserProfileBean = mUserBean.getComplete_profile_info();
            if (mUserProfileBean != null) {
                LinkedList<PictureBean> pictureList = mUserProfileBean.getPictures();
                if (pictureList != null && pictureList.size() == 0) {
                    final CustomAlertDialog mDialog = new CustomAlertDialog(mContext);
                    mDialog.builder()
                            .setCanceledOnTouchOutside(true)
                            .setTitle(R.string.title_pop_upload_profile_picture)
                            .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK opens the signed-in user's own profile with their name,
                                    // id, picture, gender and guest state.
                                    UserProfileItemBean itemBean = new UserProfileItemBean();
                                    itemBean.setUsername(App.getUser_2().getUsername());
                                    itemBean.setUsr_id(App.getUser_2().getUsr_id());
                                    itemBean.setPicture(App.getUser_2().getPicture());
                                    itemBean.setGender(App.getUser_2().getGender());
                                    itemBean.setIsGuest(""+App.getUser_2().getIsGuest());

                                    IntentUtils.toUserProfile(mContext, itemBean,
                                            true, Intent.FLAG_ACTIVITY_SINGLE_TOP, "OPEN_FROM_BLOGS_MOMENTS_LIST_DETAILS");
                                }
                            })
                            .setNegativeButton(R.string.Cancel_all_caps, null);
                    mDialog.show();
                    CacheUtils.getInstance().putIsUpLoadProfilePicture(mUserBean.getUsr_id());
                }
            }
        }
    }

    /**
     * The sheet has one Report entry. Choosing it opens the report screen unless the click is too
     * fast or a report is already in progress. The Activity argument is used only to hide the
     * keyboard.
     */
    private void showReportPage(final ActivityItemBean mActivityItemBean, Activity context) {
        reportTypeList.clear();
        reportTypeList.add(ViewUtils.getString(R.string.profile_menu_report));

        new ActionSheetDialog(mContext)
                .setCancelableOnTouchMenuOutside(true)
                .setCancelButtonTitle(ViewUtils.getString(R.string.Cancel_all_caps))
                .setNeedTitle(false)
                .addItems(reportTypeList.toArray(new String[0]))
                .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (!ViewUtils.isFastClick() && reportTypeList.get(position).equals(ViewUtils.getString(R.string.profile_menu_report))) {//Report

                            if (Utils.isReportingConcern) {
                                return;
                            }

                            showReportPage(mActivityItemBean, isBlock);
                        }

                    }
                })
                .showMenu();
        ScreenUtils.hideSoftKeyboardIfShow(context);
    }

    /**
     * Needs an item with a non-empty activity type. Delete is confirmed in an alert before
     * deleteMoments runs; Cancel closes the alert and does nothing more.
     */
    private void showDeletePage(final ActivityItemBean mActivityItemBean, Activity context) {
        if (mActivityItemBean == null || TextUtils.isEmpty(mActivityItemBean.getActivity_type())) {
            return;
        }

        int resMsgId = R.string.activity_my_activity_confirm_deletion;

        reportTypeList.clear();
        reportTypeList.add(ViewUtils.getString(R.string.btn_delete));

        new ActionSheetDialog(mContext)
                .setCancelableOnTouchMenuOutside(true)
                .setCancelButtonTitle(ViewUtils.getString(R.string.Cancel_all_caps))
                .setNeedTitle(false)
                .addItems(reportTypeList.toArray(new String[0]))
                .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (!ViewUtils.isFastClick() && reportTypeList.get(position).equals(ViewUtils.getString(R.string.btn_delete))) {

                            new CustomAlertDialog(mContext).builder()
                                    .setMsg(resMsgId).setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteMoments(mActivityItemBean);
                                }
                            }).setNegativeButton(R.string.Cancel_all_caps, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }

                    }
                })
                .showMenu();
        ScreenUtils.hideSoftKeyboardIfShow(context);
    }


    /**
     * Opens the report flow for moments with the adapter's current block flag; after a report
     * succeeds an alert is shown, and its OK tells mListener and logs the event.
     */
    public void showReportPage(ActivityItemBean activityItemBean, boolean block) {
        ReportUtil.openReport("moments", isBlock(), mContext, activityItemBean, new OnReportListener() {
            @Override
            public void onReportSuccess() {
                new CustomAlertDialog(mContext).builder()
                        .setTitle(ViewUtils.getString(R.string.Reported_common_words))
                        .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onReport();
                                }

                                AnalyticsHelper.logEvent("Blogs_Moments_Report_Successful");
                            }
                        }).show();
            }
        });
    }

    /**
     * A progress dialog stays up until onFinish cancels it. On success the deletion is posted as
     * an event so screens holding the item can drop it. Server errors carrying a message are shown
     * as a toast.
     */
    private void deleteMoments(final ActivityItemBean mActivityItemBean) {
        final CustomProgressDialog loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        loadingDialog.show();
        Call<BaseBean> call = HttpApiClient.deleteMoments(mActivityItemBean.getActivity_id());
        call.enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                EventUtils.post(new MomentsDeleteEvent(mActivityItemBean.getActivity_id()));
                // The notification delete event is posted only when this adapter was given a
                // notification id.
                if (!TextUtils.isEmpty(notificationId)) {
                    EventBus.getDefault().post(new MomentsNotificationDeleteEvent(notificationId, "0"));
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
            public void onError(BaseBean errorResponse) {

                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.errmsg)) {
                    ToastUtils.textToast(App.getInstance(), errorResponse.errmsg);
                }
            }
        });
    }

    /**
     * No notify call is made here, so the footer row appears or disappears only after the caller
     * refreshes the adapter.
     */
    public void setNeedFooter(boolean needFooter) {
        this.needFooter = needFooter;
    }
}
