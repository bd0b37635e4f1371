/*
 * Feeds a RecyclerView of nearby user profiles: each list entry becomes a card, and when the
 * inherited isHasBottom() is true one extra footer row is added after them. getItemCount and
 * getItemViewType decide where the footer sits, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills a card from the UserProfileItemBean at that position. Badges are
 * shown or hidden from the bean's fields, app resource flags and the adapter's three support
 * flags. The bound bean is stored on the holder so that a tap on the card opens that user's
 * profile, and the support setters affect only rows bound after they are called.
 */
package com.norrovel.dating.browse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class NearbyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Standard LayoutInflater
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so getItemCount works before any list is given; the constructor replaces it
     * with the caller's own list object, so later changes to that list show after a notify.
     */
    private List<UserProfileItemBean> userProfileItemList = Collections.emptyList();
    /**
     * Combined with the app_need_black_white_main_photo resource flag: the avatar loads in black
     * and white only when both are true.
     */
    private boolean supportBlackWhitePhoto = true;
    /**
     * Off by default; only after setSupportIncomeVerify(true) do income-verified users get the
     * verify and millionaire icons.
     */
    private boolean supportIncomeVerify = false;
    /**
     * Off by default; when on, the second line shows the distance in miles instead of the address.
     */
    private boolean supportDistance = false;

    public NearbyAdapter(Context context, List<UserProfileItemBean> list,
                         boolean supportBlackWhitePhoto) {
        mContext = context;
        userProfileItemList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.supportBlackWhitePhoto = supportBlackWhitePhoto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Type 0 is a profile card, and any other type (2 from getItemViewType) gets the scroll-up
        // footer, which is given full width and wrap-content height in code.
        if (viewType == 0) {
            View v = mLayoutInflater.inflate(R.layout.item_browse_nearby, parent, false);
            vh = new ItemViewHolder(v);
        } else {// footer
            View view = mLayoutInflater.inflate(R.layout.item_scroll_up_view, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            vh = new FooterViewHolder(view);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left untouched. Positions map straight to list indices because the
        // footer, when present, is always the last row.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            UserProfileItemBean userProfileItemBean = userProfileItemList.get(position);
            // Kept on the holder so the click handler opens the profile this row was last bound
            // to, not the one it was first created for.
            itemViewHolder.userProfileItemBean = userProfileItemBean;
            //头像
            PhotoLoader.setUserAvatar( itemViewHolder.sdvPhoto, userProfileItemBean.getGender(), userProfileItemBean.getPicture(),
                    300, false, ViewUtils.getBoolean(R.bool.app_need_black_white_main_photo)
                            && supportBlackWhitePhoto);
            //名字
            itemViewHolder.tvUserName.setText(userProfileItemBean.getUsername());
            //地区
            String address = StringUtils.getAddressString(userProfileItemBean.getCountry(),
                    userProfileItemBean.getState(), userProfileItemBean.getCity());
            //年龄
            String age = userProfileItemBean.getAge();
            //性别
            String relationshipStatus = MustacheManager.getInstance().getGender()
                    .getData(userProfileItemBean.getGender(), "");

            View view = (View) itemViewHolder.tv_distance.getParent();
            // The gender label is added only when the lookup returns text; for example, age "25"
            // with label G becomes "25, G".
            if (!TextUtils.isEmpty(relationshipStatus)) {
                age += ", " + relationshipStatus;
            }
            //显示位置信息危
            String distance;
            // With distance on, the address is left out: a value of 3 gives "25, G, 3 miles",
            // while 1 or less uses the singular "mile". Otherwise age and address are joined by a
            // middle dot, as "25, G · A" for address A.
            if (supportDistance) {
                if (userProfileItemBean.getDistance_miles() > 1) {
                    distance = age + ", " + userProfileItemBean.getDistance_miles() + " miles";
                } else {
                    distance = age + ", " + userProfileItemBean.getDistance_miles() + " mile";
                }
            } else {
                distance = age + " \u00b7 " + address;
            }

            itemViewHolder.tv_distance.setText(distance);

            //在线状态
            itemViewHolder.vOnline.setVisibility(View.GONE);
            itemViewHolder.vOnlineRecent.setVisibility(View.GONE);
            if ("1".equals(userProfileItemBean.getOnline())) {
                itemViewHolder.vOnline.setVisibility(View.VISIBLE);
            } else {
                if (ViewUtils.getBoolean(R.bool.show_online_recent) && !TextUtils.isEmpty(userProfileItemBean.getOnline_recently())
                        && "1".equals(userProfileItemBean.getOnline_recently())) {
                    itemViewHolder.vOnlineRecent.setVisibility(View.VISIBLE);
                }
            }
            //照片数量
            int pictureNum = 0;
            pictureNum += StringUtils.toInt(userProfileItemBean.getNumberofpictures());
            pictureNum += StringUtils.toInt(userProfileItemBean.getNumber_of_private_pictures());
            if (mContext.getResources().getBoolean(R.bool.app_support_luxury_show)) {
                pictureNum += StringUtils.toInt(userProfileItemBean.getNumber_of_luxury_pictures());
            }
            if (pictureNum > 1) {
                itemViewHolder.tvPhotoNum.setText(String.valueOf(pictureNum));
                itemViewHolder.tvPhotoNum.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tvPhotoNum.setVisibility(View.GONE);
            }
            //Mutually_like
            int isLikeEachOther = userProfileItemBean.getMutually_like();
            if (isLikeEachOther == 1) {
                itemViewHolder.ll_like_each_other.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ll_like_each_other.setVisibility(View.GONE);
            }
            //个性签名
            if (!TextUtils.isEmpty(userProfileItemBean.getHeadline())) {
                itemViewHolder.tvHeadline.setVisibility(View.VISIBLE);
                itemViewHolder.tvHeadline.setText(userProfileItemBean.getHeadline());
            } else {
                itemViewHolder.tvHeadline.setVisibility(View.GONE);
            }
            //距离
            itemViewHolder.tvDistance.setVisibility(View.GONE);
            //golden图标
            if (userProfileItemBean.isGolden()) {
                itemViewHolder.ivGold.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ivGold.setVisibility(View.GONE);
            }
            //百万富翁
            if ("1".equals(userProfileItemBean.getIncome_verify()) && supportIncomeVerify) {
                itemViewHolder.ivVerify.setVisibility(View.VISIBLE);
                itemViewHolder.iv_millionaire.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ivVerify.setVisibility(View.GONE);
                itemViewHolder.iv_millionaire.setVisibility(View.GONE);
            }
            //是否实名
            if ("1".equals(userProfileItemBean.getPhoto_verify())) {
                itemViewHolder.ivPhoto.setVisibility(View.VISIBLE);
            } else itemViewHolder.ivPhoto.setVisibility(View.GONE);
            //living with
            if (ViewUtils.getBoolean(R.bool.profile_living_with)) {
                String disabilityStr = MustacheManager.getInstance().getDisability().getMustacheDataAllAbbr(userProfileItemBean.getDisability(), ",", ViewUtils.getString(R.string.label_disability));
                if (disabilityStr.equals(ViewUtils.getString(R.string.label_disability)))
                    disabilityStr = "";
                if (TextUtils.isEmpty(disabilityStr)) {
                    itemViewHolder.llLivingWith.setVisibility(View.GONE);
                } else {
                    itemViewHolder.llLivingWith.setVisibility(View.VISIBLE);
                    itemViewHolder.tvLivingWith.setText(disabilityStr);
                }
            } else {
                itemViewHolder.llLivingWith.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer when the inherited isHasBottom() asks for one.
        int count = userProfileItemList.size();
        if (isHasBottom()) count = count + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on, the last position returns type 2; for example, 10 profiles give a
        // count of 11, and position 10 is the footer. Every other position, and an empty adapter,
        // gives type 0.
        if (getItemCount() <= 0)
            return 0;
        if (isHasBottom() && position == getItemCount() - 1)
            return 2;
        return 0;
    }

    /**
     * Holds the card's views, marked for injection with BindViewById, plus the bean last bound to
     * it, which the click handler reads.
     */
    public class ItemViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        private SimpleDraweeView sdvPhoto;
        @BindViewById
        private TextView tvUserName;
        @BindViewById
        private ImageView ivGold;
        @BindViewById
        private ImageView ivVerify;
        @BindViewById
        private TextView tvRegion;
        /**
         * Age, gender and distance or address
         */
        @BindViewById
        private TextView tv_distance;
        /**
         * 照片数量
         */
        @BindViewById
        private TextView tvPhotoNum;
        /**
         * like each other
         */
        @BindViewById
        private LinearLayout ll_like_each_other;

        @BindViewById
        private ImageView ivPhoto;
        @BindViewById
        private ImageView iv_millionaire;

        /**
         * Headline
         */
        @BindViewById
        private TextView tvHeadline;


        @BindViewById
        private LinearLayout llLivingWith;

        @BindViewById
        private TextView tvLivingWith;

        /**
         * Distance
         */
        @BindViewById
        private TextView tvDistance;

        @BindViewById
        private View vOnline;

        @BindViewById
        private View vOnlineRecent;

        public UserProfileItemBean userProfileItemBean;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Handles taps on lnlRootView. Rapid repeat taps are dropped by isFastClick, and the
         * profile screen opens for the bound bean with "NearByFragment" passed along as a string.
         */
        @OnClickEvent(ids = "lnlRootView")
        public void onClickEvent(View view) {
            if (ViewUtils.isFastClick())
                return;
            IntentUtils.toUserProfile(mContext, userProfileItemBean,
                    "NearByFragment");
        }

    }

    /**
     * Height of one line of text at the given font size in sp
     */
    private float getTextHeight(int fontSize) {
        // Converts sp to pixels with the screen's scaledDensity, then rounds the line height
        // (descent minus ascent) up; for example, 14 sp at a scaledDensity of 2 gives a 28 px text
        // size.
        TextPaint p = new TextPaint();
        p.setTextSize(fontSize * mContext.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their icons until they are
     * rebound.
     */
    public void setSupportIncomeVerify(boolean supportIncomeVerify) {
        this.supportIncomeVerify = supportIncomeVerify;
    }

    /**
     * Like the income flag, this changes rows already on screen only when they are rebound.
     */
    public void setSupportDistance(boolean supportDistance) {
        this.supportDistance = supportDistance;
    }
}
