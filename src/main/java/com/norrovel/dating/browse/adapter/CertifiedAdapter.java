/*
 * Shows verified users in a list whose first row is an upgrade tip rather than a user. Both row
 * kinds use the same ViewHolder class with different layouts: onBindViewHolder gives the tip only
 * a click handler and fills the other rows with a blurred photo and online markers. Taps open a
 * profile for golden users and the upgrade screen for everyone else. The context comes from the
 * parent view when holders are created.
 */
package com.norrovel.dating.browse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class CertifiedAdapter extends BaseAdapter {

    private final int TYPE_NORMAL = 0;
    private final int TYPE_TOP_TIP = 1;

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder exists; the
     * click handlers read it.
     */
    private Context mContext;
    private List<UserProfileItemBean> userProfileItemList = Collections.emptyList();

    /**
     * The list must not be null, because getItemCount calls size() on it directly.
     */
    public CertifiedAdapter(List<UserProfileItemBean> userProfileItemList) {
        this.userProfileItemList = userProfileItemList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(
                viewType == TYPE_NORMAL ? R.layout.item_certified : R.layout.item_certified_top_tip,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Position 0 is the tip. Adapter positions index the list directly, so the list entry at
        // index 0 is never drawn.
        if (getItemViewType(position) == TYPE_TOP_TIP) {
            viewHolder.itemView.setOnClickListener(v -> {
                // Rapid repeat taps are ignored.
                if (ViewUtils.isFastClick()) return;
                AnalyticsHelper.logEvent("Browse_Verified_MM");
                IntentUtils.goToUpgrade(mContext, "Browse_Verified_MM");

            });
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        final UserProfileItemBean userProfileItemBean = userProfileItemList.get(position);

        PhotoLoader.setOriginPictureWithBlur(
                holder.sdvPhoto,
                PhotoLoader.getUrl(userProfileItemBean.getPicture().getPicture(), 300),
                ViewUtils.getDrawable(PhotoLoader.getPlaceHolderAvatar(userProfileItemBean.getGender(), 300)),
                30);


        // Both markers are reset first because a recycled view may still show the previous user's
        // state; online takes precedence over recently online.
        holder.vOnline.setVisibility(View.GONE);
        holder.vOnlineRecent.setVisibility(View.GONE);

        if ("1".equals(userProfileItemBean.getOnline())) {
            holder.vOnline.setVisibility(View.VISIBLE);

        } else if (ViewUtils.getBoolean(R.bool.show_online_recent)
                && !TextUtils.isEmpty(userProfileItemBean.getOnline_recently())
                && "1".equals(userProfileItemBean.getOnline_recently())) {
            holder.vOnlineRecent.setVisibility(View.VISIBLE);
        }

        // The bottom mask is always hidden in this list.
        holder.v_mask_bottom.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getUser_2().isGolden()) {
                    IntentUtils.toUserProfile(mContext, userProfileItemBean);
                }else {
                    AnalyticsHelper.logEvent("Browse_Verified_MM");
                    IntentUtils.goToUpgrade(mContext, "Browse_Verified_MM");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equal to the list size, so an empty list shows no tip row either.
        return userProfileItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP_TIP : TYPE_NORMAL;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvPhoto;
        private View vOnline;
        private View vOnlineRecent;
        private View v_mask_bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            this.sdvPhoto = (SimpleDraweeView) itemView.findViewById(R.id.sdvPhoto);
            this.vOnline = itemView.findViewById(R.id.vOnline);
            this.vOnlineRecent = itemView.findViewById(R.id.vOnlineRecent);
            this.v_mask_bottom = itemView.findViewById(R.id.v_mask_bottom);
        }
    }
}
