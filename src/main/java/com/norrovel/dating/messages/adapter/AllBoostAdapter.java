/*
 * Lists user profiles, one row each showing the username and an avatar. Tapping a row logs an
 * analytics event and opens that user's profile. setData replaces the contents of the held list in
 * place and refreshes every row. getData returns that same list object.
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

import java.util.ArrayList;
import java.util.List;

public class AllBoostAdapter extends RecyclerView.Adapter<AllBoostAdapter.ViewHolder> {


    private Context mContext;
    /**
     * May be null if the constructor got null; getItemCount then reports 0 and setData creates a
     * list.
     */
    private List<UserProfileItemBean> mData;

    public AllBoostAdapter(Context mContext, List<UserProfileItemBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setData(List<UserProfileItemBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The list is cleared and refilled rather than swapped, so a list passed to the
        // constructor is changed as well.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserProfileItemBean> getData(){
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_boost, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvUsername.setText(mData.get(position).getUsername());
        // Stays an empty string when the profile has no picture object. The gender is passed to
        // PhotoLoader along with it.
        String picture = "";
        if (mData.get(position).getPicture() != null) {
            picture = mData.get(position).getPicture().getPicture();
        }
        PhotoLoader.setUserAvatarWithTag(holder.ivPhoto, mData.get(position).getGender(), picture, 500, false, "", false);
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.logEvent("Discover_boost panel_user profile");
                // The bound position is captured, so the click reads mData at that index when
                // tapped.
                IntentUtils.toUserProfile(mContext, mData.get(position), "OPEN_FROM_MESSAGE_BOOST");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUsername;
        private SimpleDraweeView ivPhoto;
        private RelativeLayout rlContent;

        public ViewHolder(View view) {
            super(view);
            tvUsername = view.findViewById(R.id.tv_username);
            ivPhoto = view.findViewById(R.id.ivPhoto);
            rlContent = view.findViewById(R.id.rl_content);
        }
    }
}
