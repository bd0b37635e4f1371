/*
 * Shows boosted user profiles in a header list using one of two item layouts. The small layout is
 * used when the list holds more than five entries, the big one otherwise, and every row of the
 * list uses the same size. Both sizes bind the same way: the username, an avatar chosen with the
 * gender, and a tap that logs an analytics event and opens the profile. setData replaces the
 * contents of the list given at construction.
 */
package com.norrovel.dating.messages.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.messages.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BoostHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Must be non-null for setData and getItemViewType; only getItemCount allows null.
     */
    private List<UserProfileItemBean> mData;
    public static final int SMALLTYPE = 1;
    public static final int BIGTYPE = 0;


    public BoostHeaderAdapter(Context context, List<UserProfileItemBean> data) {

        mContext = context;
        mData = data;
    }

    public void setData(List<UserProfileItemBean> data) {
        // Clears and refills the constructor's list in place, so the caller's list changes too.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only SMALLTYPE or BIGTYPE, so the trailing null return is never
        // reached.
        if (viewType == SMALLTYPE) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_header_boost_small, null);
            return new SmallViewHolder(view);
        } else if (viewType == BIGTYPE) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_header_boost_big, null);
            return new BigViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String picture = "";
        // The type is recomputed from the current size, the same rule that picked the holder
        // class, so each cast matches the holder created.
        if (getItemViewType(position) == SMALLTYPE) {
            SmallViewHolder smallholder = (SmallViewHolder) holder;
            smallholder.tvUsername.setText(mData.get(position).getUsername());
            if (mData.get(position).getPicture() != null) {
                picture = mData.get(position).getPicture().getPicture();
            }
            PhotoLoader.setUserAvatarWithTag(smallholder.ivPhoto, mData.get(position).getGender(), picture, 500, false, "", false);
            smallholder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.logEvent("Discover_boost panel_user profile");
                    // The captured position is used when tapped to read the profile from mData.
                    IntentUtils.toUserProfile(mContext, mData.get(position), "OPEN_FROM_MESSAGE_BOOST");
                }
            });
        } else {
            BigViewHolder bigholde = (BigViewHolder) holder;
            bigholde.tvUsername.setText(mData.get(position).getUsername());
            if (mData.get(position).getPicture() != null) {
                picture = mData.get(position).getPicture().getPicture();
            }
            PhotoLoader.setUserAvatarWithTag(bigholde.ivPhoto, mData.get(position).getGender(), picture, 500, false, "", false);
            bigholde.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The big rows log the same event name and open the profile with the same
                    // source tag as the small rows.
                    AnalyticsHelper.logEvent("Discover_boost panel_user profile");
                    IntentUtils.toUserProfile(mContext, mData.get(position), "OPEN_FROM_MESSAGE_BOOST");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the total count, not the position. For example, 6 entries make every row
        // SMALLTYPE and 5 make every row BIGTYPE. When setData moves the count across five,
        // notifyDataSetChanged rebinds all rows with the new type.
        if (mData.size() > 5) {
            return SMALLTYPE;
        } else {
            return BIGTYPE;
        }
    }

    /**
     * Both holders look up the same three ids, so the small and big item layouts must each define
     * tv_username, ivPhoto and rl_content.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUsername;
        private SimpleDraweeView ivPhoto;
        private RelativeLayout rlContent;

        public SmallViewHolder(View view) {

            super(view);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            ivPhoto = (SimpleDraweeView) view.findViewById(R.id.ivPhoto);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        }


    }

    public class BigViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUsername;
        private SimpleDraweeView ivPhoto;
        private RelativeLayout rlContent;

        public BigViewHolder(View view) {
            super(view);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            ivPhoto = (SimpleDraweeView) view.findViewById(R.id.ivPhoto);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

}
