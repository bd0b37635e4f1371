/*
 * Binds a full-width list of users who liked a moment, one row per MomentLikeBean in the list it
 * is given. Each row shows avatar, name, a badge for non-guests and an age·gender·region line
 * whose source and visibility depend on whether the liker is the signed-in user or has a hidden
 * profile. Tapping a row opens that user's profile with a trimmed profile bean, leaving out
 * picture and gender for hidden profiles.
 */
package com.norrovel.dating.moments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.MomentLikeBean;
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
import com.norrovel.dating.moments.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ActivityLikeListAdapter extends RecyclerView.Adapter {

    private List<MomentLikeBean> likeBeanList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public ActivityLikeListAdapter(final Context c, List<MomentLikeBean> likeBeanList) {
        mContext = c;
        // The caller's list is kept as given, so getItemCount reflects that list's current size.
        this.likeBeanList = likeBeanList;
        mLayoutInflater = LayoutInflater.from(c);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.activity_item_like_list, null);
        // Inflating with a null parent drops the layout's root params, so width and height are set
        // here to stretch rows across the list.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;


        MomentLikeBean liker = likeBeanList.get(position);
        // Stored on the holder so the click handler acts on the row currently bound, not the one
        // it was first created for.
        viewHolder.mMomentLikeBean = liker;

        String age = viewHolder.mMomentLikeBean.getUser_item().getAge();
        // For the signed-in user's own row, region and gender come from the current user's account
        // data instead of the like item; other likers use their own item fields.
        if (liker.getUser_item().getUsr_id().equals(App.getUser_2().getUsr_id())) {
            viewHolder.tvAgeAndRegion.setVisibility(View.VISIBLE);
            UserProfileAccountBean accountBean = App.getUser_2().getComplete_profile_info().
                    getAccount();
            String region = StringUtils.getAddressString(accountBean.getCountry_name(), accountBean.
                    getState_name(), accountBean.getCity());
            if (TextUtils.isEmpty(App.getUser_2().getGender())) {
                // Separator is the middle dot; with age 25 and region "Lyon" this gives "25·Lyon",
                // and with a gender label it becomes "25·<gender>·Lyon".
                viewHolder.tvAgeAndRegion.setText(String.format("%s\u00B7%s", age, region));
            } else {
                String gender = MustacheManager.getInstance().getGender().
                        getData(App.getUser_2().getGender(), "");
                viewHolder.tvAgeAndRegion.setText(String.format("%s\u00B7%s\u00B7%s", age, gender, region));
            }
        } else {
            if (liker.getUser_item().getIs_profile_hidden() == 0) {
                viewHolder.tvAgeAndRegion.setVisibility(View.VISIBLE);
                String region = StringUtils.getAddressString(liker.getUser_item().getCountry(), liker.getUser_item().getState(), liker.getUser_item().getCity());
                if (TextUtils.isEmpty(liker.getUser_item().getGender())) {
                    viewHolder.tvAgeAndRegion.setText(age + "·" + region);
                } else {
                    String gender = MustacheManager.getInstance().getGender().
                            getData(liker.getUser_item().getGender(), "");
                    viewHolder.tvAgeAndRegion.setText(String.format("%s\u00B7%s\u00B7%s", age, gender, region));
                }

            } else {
                // Text is cleared as well as hidden so a recycled row cannot keep a previous
                // liker's details.
                viewHolder.tvAgeAndRegion.setText("");
                viewHolder.tvAgeAndRegion.setVisibility(View.GONE);
            }
        }


        viewHolder.tvUserName.setText(liker.getUser_item().getUsername());


        // Badge shows for any value other than "1", including null.
        if (!"1".equals(liker.getUser_item().getIsGuest())) {
            viewHolder.ivGold.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivGold.setVisibility(View.GONE);
        }

        // The hidden flag is passed so the avatar loader can treat hidden profiles differently
        // from the picture URL alone.
        PhotoLoader.setUserAvatar(viewHolder.ivHeader, liker.getUser_item().getGender(), liker.getUser_item().getIs_profile_hidden() == 1, liker.getUser_item().getPicture());
    }


    @Override
    public int getItemCount() {
        return likeBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    public class ViewHolder extends RecycleBaseViewHolder {
        public MomentLikeBean mMomentLikeBean;

        @BindViewById(id = "ivHeader")
        public SimpleDraweeView ivHeader;
        @BindViewById(id = "tvUserName")
        public TextView tvUserName;

        @BindViewById(id = "tvAgeAndRegion")
        public TextView tvAgeAndRegion;

        /**
         * No id given, unlike the other bindings; the field name is relied on to locate the view.
         */
        @BindViewById
        public ImageView ivGold;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @OnClickEvent(ids = "lnlRootView")
        public void onItemClick(View v) {
            // Ignores taps before binding and rapid repeat taps as judged by isFastClick.
            if (null != mMomentLikeBean && !ViewUtils.isFastClick()) {
                UserProfileItemBean mUserProfileItemBean = new UserProfileItemBean();
                mUserProfileItemBean.setUsr_id(mMomentLikeBean.getUser_item().getUsr_id());
                mUserProfileItemBean.setUsername(mMomentLikeBean.getUser_item().getUsername());

                // Picture and gender are copied only for visible profiles; for hidden ones the
                // profile screen receives just id and name.
                if (mMomentLikeBean.getUser_item().getIs_profile_hidden() != 1) {
                    mUserProfileItemBean.setPicture(mMomentLikeBean.getUser_item().getPicture());
                    mUserProfileItemBean.setGender(mMomentLikeBean.getUser_item().getGender());
                }
                IntentUtils.toUserProfile(mContext, mUserProfileItemBean, "OPEN_FROM_ACTIVITY_LIKE_LIST");
            }
        }
    }

}
