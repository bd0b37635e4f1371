/*
 * Binds the users who liked a blog to rows showing an avatar, a name, a gold badge and an age,
 * gender and region line, and opens the tapped user's profile. The caller's list is kept by
 * reference and read on every bind and count, so changes to it show after a notify call. For the
 * current user's own like, gender and address come from App.getUser_2()'s profile. For any other
 * user, the whole info line is hidden unless their hidden flag is "0".
 */
package com.norrovel.dating.blog.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileAccountBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 博客点赞列表适配器
 */
public class BlogLikeListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty default is replaced by the constructor argument, so a null list passed in makes
     * getItemCount throw.
     */
    private List<BlogLikeBean> likeBeanList = new ArrayList<>();

    public BlogLikeListAdapter(Context context, List<BlogLikeBean> likeBeanList) {
        this.mContext = context;
        this.likeBeanList = likeBeanList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its root layout params are dropped; the next
        // line sets full width and wrapped height explicitly so the row still fills the list.
        View v = mLayoutInflater.inflate(R.layout.blog_item_like_list, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder itemHolder = (ViewHolder) holder;
        BlogLikeBean likeBean = likeBeanList.get(position);
        // The bean is stored on the holder so the click handler opens the user this row shows now;
        // a recycled holder gets its bean replaced on each bind.
        itemHolder.blogLikeBean = likeBean;
        String age = itemHolder.blogLikeBean.getAge();
        // 针对于本人的数据处理
        if (likeBean.getUsr_id().equals(App.getUser_2().getUsr_id())) {
            itemHolder.tvAgeAndRegion.setVisibility(View.VISIBLE);
            UserProfileAccountBean accountBean = App.getUser_2().getComplete_profile_info().getAccount();
            String addressString = StringUtils.getAddressString(accountBean.getCountry_name(),
                    accountBean.getState_name(), accountBean.getCity());
            // Four combinations of empty and present age and gender give the text, joined by " ·
            // ". Age still comes from the like record. Gender becomes a label through
            // MustacheManager. For example, age "25" with no gender gives "25 · " followed by the
            // address.
            if (TextUtils.isEmpty(age)) {
                if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                    itemHolder.tvAgeAndRegion.setText(addressString);
                } else {
                    String gender = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                    itemHolder.tvAgeAndRegion.setText(gender + " · " + addressString);
                }
            } else {
                if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                    itemHolder.tvAgeAndRegion.setText(age + " · " + addressString);
                } else {
                    String gender = MustacheManager.getInstance().getGender().getData(App.getUser_2().getGender(), "");
                    itemHolder.tvAgeAndRegion.setText(age + " · " + gender + " · " + addressString);
                }
            }
        } else {
            // 针对于其他用户数据的处理
            if ("0".equals(likeBean.getIs_profile_hidden())) {
                itemHolder.tvAgeAndRegion.setVisibility(View.VISIBLE);
                String addressString = StringUtils.getAddressString(likeBean.getCountry(),
                        likeBean.getState(), likeBean.getCity());
                if (TextUtils.isEmpty(age)) {
                    if (TextUtils.isEmpty(likeBean.getGender())) {
                        itemHolder.tvAgeAndRegion.setText(addressString);
                    } else {
                        String gender = MustacheManager.getInstance().getGender().getData(likeBean.getGender(), "");
                        itemHolder.tvAgeAndRegion.setText(gender + " · " + addressString);
                    }
                } else {
                    if (TextUtils.isEmpty(likeBean.getGender())) {
                        itemHolder.tvAgeAndRegion.setText(age + " · " + addressString);
                    } else {
                        String gender = MustacheManager.getInstance().getGender().getData(likeBean.getGender(), "");
                        itemHolder.tvAgeAndRegion.setText(age + " · " + gender + " · " + addressString);
                    }
                }
            } else {
                itemHolder.tvAgeAndRegion.setText("");
                itemHolder.tvAgeAndRegion.setVisibility(View.GONE);
            }

        }
        itemHolder.tvUserName.setText(likeBean.getUsername());

        // The badge is hidden only when isGuest is exactly "1"; null or any other value shows it.
        if (!"1".equals(likeBean.getIsGuest())) {
            itemHolder.ivGold.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ivGold.setVisibility(View.GONE);
        }
        // A new circular hierarchy is built on every bind and set before the avatar load.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        Resources resources = mContext.getResources();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                .build();
        hierarchy.setRoundingParams(roundingParams);
        // 头像
        itemHolder.ivHeader.setHierarchy(hierarchy);
        // The hidden flag is passed as a boolean that is true only for "1", together with gender
        // and picture.
        PhotoLoader.setUserAvatar(itemHolder.ivHeader,
                likeBean.getGender(),
                "1".equals(likeBean.getIs_profile_hidden()),
                likeBean.getPicture());
    }

    @Override
    public int getItemCount() {
        return likeBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when items move.
        return position;
    }

    /**
     * Views are bound by the annotation from the id names given; ivGold's annotation names no id.
     */
    class ViewHolder extends RecycleBaseViewHolder {
        @BindViewById(id = "ivHeader")
        public SimpleDraweeView ivHeader;
        @BindViewById
        ImageView ivGold;
        @BindViewById(id = "tvUserName")
        public TextView tvUserName;
        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;
        public BlogLikeBean blogLikeBean;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Bound to the row root. Does nothing when no bean is bound yet or when the tap follows
         * another too quickly.
         */
        @OnClickEvent(ids = {"lnlRootView"})
        public void onItemClick(View v) {
            if (blogLikeBean == null) {
                return;
            }
            if (ViewUtils.isFastClick()) {
                return;
            }
            UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
            userProfileItemBean.setUsername(blogLikeBean.getUsername());
            userProfileItemBean.setUsr_id(blogLikeBean.getUsr_id());
            // Profiles flagged "1" pass only name and id; picture, gender and guest flag are
            // withheld.
            if (!"1".equals(blogLikeBean.getIs_profile_hidden())) {
                userProfileItemBean.setPicture(blogLikeBean.getPicture());
                userProfileItemBean.setGender(blogLikeBean.getGender());
                userProfileItemBean.setIsGuest(blogLikeBean.getIsGuest());
                userProfileItemBean.setPicture(blogLikeBean.getPicture());
            }

            // The tag string tells the profile screen which entry point opened it.
            IntentUtils.toUserProfile(mContext, userProfileItemBean,
                    "OPEN_FROM_BLOGS_LIKES_LIST_AVATAR");
        }

    }
}
