/*
 * Shows a list of user profiles in a RecyclerView, using a detailed unlocked row for the first
 * position and an avatar-only locked row for every later one. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the profile
 * at that position. The constructor decides once whether a "more likes" banner is allowed, and
 * bind then places that banner at fixed intervals. Each row stores its position as a tag on its
 * root view, and a root click is forwarded to the inherited itemClickListener.
 */
package com.norrovel.dating.spark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.adapter.UpgradeLockLayoutAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.spark.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UpgradeLayoutAdapter extends UpgradeLockLayoutAdapter {
    private Context mContext;
    /**
     * Replaced in the constructor by the caller's own list reference, so the caller's later
     * changes to that list show up in getItemCount and binding.
     */
    private List<UserProfileItemBean> profileItemList = new ArrayList<>();
    /**
     * Computed only in the constructor and never refreshed, so a change in membership or like
     * count needs a new adapter.
     */
    private boolean hasCard = false;
    /**
     * The dot resource with one space on each side, used to join age and gender to the address.
     */
    private String strDot;

    public UpgradeLayoutAdapter(Context context, List<UserProfileItemBean> list) {
        this.mContext = context;
        this.profileItemList = list;
        // The banner is allowed only for a non-golden user whose cached meet-like-me count is
        // nonzero.
        if (!App.getUser_2().isGolden() && App.getInstance().cache_noticeBean.getMeet_like_me_count() != 0) {
            hasCard = true;
        }
        strDot = " " + ViewUtils.getString(R.string.dot) + " ";
    }

    @Override
    public int getItemCount() {
        return profileItemList.size();
    }

    @Override
    public RecycleBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0 in getItemViewType, and any other value falls through
        // to the locked layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sprak_unlock, parent, false);
            return new UnlockItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spark_lock, parent, false);
            return new LockedItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecycleBaseViewHolder holder, int position) {
        // Throws if position is outside the list, so getItemCount must match the list the adapter
        // holds.
        UserProfileItemBean profileItemBean = profileItemList.get(position);
        // The root tag carries the position into the click callback, which receives only the view.
        if (holder instanceof UnlockItemViewHolder) {
            ((UnlockItemViewHolder) holder).lnlRootView.setTag(position);
            ((UnlockItemViewHolder) holder).sdvAvatar.setTag(position);
            ((UnlockItemViewHolder) holder).sdvAvatar.setClickable(false);
            //显示头像
            if (profileItemBean.isPhotoHidden()) {
                // A hidden photo shows the gender's default avatar instead of the user's picture.
                PhotoLoader.setDefaultAvatar(((UnlockItemViewHolder) holder).sdvAvatar, profileItemBean.getGender());
            } else {
                PhotoLoader.setUserAvatar(((UnlockItemViewHolder) holder).sdvAvatar, profileItemBean.getGender(), profileItemBean.getPicture());
            }

            //显示新访客
            if (!profileItemBean.isSeen()) {
                ((UnlockItemViewHolder) holder).vNewVisitor.setVisibility(View.VISIBLE);
            } else {
                ((UnlockItemViewHolder) holder).vNewVisitor.setVisibility(View.GONE);
            }

            //显示用户名
            ((UnlockItemViewHolder) holder).tvUserName.setText(profileItemBean.getUsername());

            //显示高薪认证
            if (ViewUtils.getBoolean(R.bool.app_is_mm) && "1".equals(profileItemBean.getIncome_verify())) {
                ((UnlockItemViewHolder) holder).ivIncomeVerify.setVisibility(View.VISIBLE);
            } else {
                ((UnlockItemViewHolder) holder).ivIncomeVerify.setVisibility(View.GONE);
            }

            //显示 年龄+地址
            if (profileItemBean.getProfileHidden()) {
                ((UnlockItemViewHolder) holder).tvAgeAndRegion.setVisibility(View.GONE);
            } else {
                ((UnlockItemViewHolder) holder).tvAgeAndRegion.setVisibility(View.VISIBLE);
                // Builds the address from country, state and city, which may come out empty.
                StringBuilder localBuilder = new StringBuilder();
                localBuilder.append(StringUtils.getAddressString(profileItemBean.getCountry(), profileItemBean.getState(), profileItemBean.getCity()));
                // Both age and address must be non-empty, or the line is hidden; with age "28", an
                // empty gender label and address "Oslo" the text is "28" + strDot + "Oslo".
                if (!TextUtils.isEmpty(profileItemBean.getAge()) && !TextUtils.isEmpty(localBuilder.toString())) {
                    // Looks up a display label for the gender code, with "" as the default, so a
                    // missing label drops the ", gender" part.
                    String gender = MustacheManager.getInstance().getGender().getData(profileItemBean.getGender(), "");
                    if (!TextUtils.isEmpty(gender)) {
                        ((UnlockItemViewHolder) holder).tvAgeAndRegion.setText(profileItemBean.getAge() + ", " + gender + strDot + localBuilder.toString());
                    } else {
                        ((UnlockItemViewHolder) holder).tvAgeAndRegion.setText(profileItemBean.getAge() + strDot + localBuilder.toString());
                    }
                } else {
                    ((UnlockItemViewHolder) holder).tvAgeAndRegion.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(profileItemBean.getAge()) && !TextUtils.isEmpty(localBuilder.toString())) {
                    String gender = MustacheManager.getInstance().getGender().getData(profileItemBean.getGender(), "");
                    if (!TextUtils.isEmpty(gender)) {
                        ((UnlockItemViewHolder) holder).tvAgeAndRegion.setText(profileItemBean.getAge() + ", " + gender + strDot + localBuilder.toString());
                    } else {
                        ((UnlockItemViewHolder) holder).tvAgeAndRegion.setText(profileItemBean.getAge() + strDot + localBuilder.toString());
                    }
                } else {
                    ((UnlockItemViewHolder) holder).tvAgeAndRegion.setVisibility(View.GONE);
                }

            }
            // Shown only when the app enables this profile field and the profile is not hidden.
            if (ViewUtils.getBoolean(R.bool.profile_living_with) && !profileItemBean.getProfileHidden()) {
                ((UnlockItemViewHolder) holder).tvDisability.setVisibility(View.VISIBLE);
                // Joins the abbreviations of the disability codes with ","; an empty result hides
                // the view, and the empty text is still set.
                String str = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(profileItemBean.getDisability(), ",", "");

                if (TextUtils.isEmpty(str)) {
                    ((UnlockItemViewHolder) holder).tvDisability.setVisibility(View.GONE);
                }
                ((UnlockItemViewHolder) holder).tvDisability.setText(str);
            } else {
                ((UnlockItemViewHolder) holder).tvDisability.setVisibility(View.GONE);
            }

            ((UnlockItemViewHolder) holder).ivLike.setVisibility(View.GONE);


            // The banner needs more than three items, hasCard, and (position - 2) % 30 == 0; this
            // holder only binds position 0, where (0 - 2) % 30 is -2, so here it stays hidden.
            if (profileItemList.size() > 3 && (position - 2) % 30 == 0 && hasCard) {
                ((UnlockItemViewHolder) holder).lnlMoreLikes.setVisibility(View.VISIBLE);
            } else {
                ((UnlockItemViewHolder) holder).lnlMoreLikes.setVisibility(View.GONE);
            }
        } else if (holder instanceof LockedItemViewHolder) {
            ((LockedItemViewHolder) holder).lnlRootView.setTag(position);
            ((LockedItemViewHolder) holder).sdvAvatar.setClickable(false);
            // Same avatar rule as the unlocked row.
            if (profileItemBean.isPhotoHidden()) {
                PhotoLoader.setDefaultAvatar(((LockedItemViewHolder) holder).sdvAvatar, profileItemBean.getGender());
            } else {
                PhotoLoader.setUserAvatar(((LockedItemViewHolder) holder).sdvAvatar, profileItemBean.getGender(), profileItemBean.getPicture());
            }

            if (profileItemBean.getProfileHidden()) {
                ((LockedItemViewHolder) holder).vAgeAndRegion.setVisibility(View.GONE);
            } else {
                ((LockedItemViewHolder) holder).vAgeAndRegion.setVisibility(View.GONE);
            }
            ((LockedItemViewHolder) holder).vLiveWith.setVisibility(View.VISIBLE);

            // A mutually_like value of 1 picks the "like each other" badge, and any other value
            // picks "they like you"; the icon is then set INVISIBLE, so it keeps its space in the
            // layout.
            if (profileItemBean.getMutually_like() == 1) {
                ((LockedItemViewHolder) holder).ivLike.setImageResource(R.drawable.you_like_each_other);
            } else {
                ((LockedItemViewHolder) holder).ivLike.setImageResource(R.drawable.they_like_you);
            }
            ((LockedItemViewHolder) holder).ivLike.setVisibility(View.INVISIBLE);

            // Java's % keeps the sign, so positions 0 and 1 give -2 and -1 and never match; with
            // 40 items and hasCard the banner appears at positions 2 and 32.
            if (profileItemList.size() > 3 && (position - 2) % 30 == 0 && hasCard) {
                ((LockedItemViewHolder) holder).lnlMoreLikes.setVisibility(View.VISIBLE);
            } else {
                ((LockedItemViewHolder) holder).lnlMoreLikes.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // the first item uses the unlocked layout, all others the locked one
        if (position == 0) {
            // These numbers must stay in step with the viewType check in onCreateViewHolder.
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * The full row: name, avatar, income badge, age and region, disability text, new-visitor mark
     * and the banner, bound through the annotations.
     */
    public class UnlockItemViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        public View lnlRootView;
        @BindViewById
        public SimpleDraweeView sdvAvatar;
        @BindViewById
        public ImageView ivLike;
        @BindViewById
        public ImageView ivIncomeVerify;
        @BindViewById
        public TextView tvUserName;
        @BindViewById
        public TextView tvAgeAndRegion;
        @BindViewById
        public TextView tvDisability;
        @BindViewById
        private View vNewVisitor;
        @BindViewById
        public LinearLayout lnlMoreLikes;

        public UnlockItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing until an itemClickListener is set.
         */
        @OnClickEvent(ids = "lnlRootView")
        public void onItemClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }

    /**
     * The locked row holds only the avatar, placeholder views, the like badge and the banner, with
     * no name or age text.
     */
    public class LockedItemViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        public View lnlRootView;
        @BindViewById
        public SimpleDraweeView sdvAvatar;
        @BindViewById
        public View vAgeAndRegion;
        @BindViewById
        public View vLiveWith;
        @BindViewById
        public ImageView ivLike;
        @BindViewById
        public View lnlMoreLikes;

        public LockedItemViewHolder(View itemView) {
            super(itemView);
        }

        @OnClickEvent(ids = "lnlRootView")
        public void onItemClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }
}
