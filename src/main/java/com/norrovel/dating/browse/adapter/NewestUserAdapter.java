/*
 * Shows the newest users from a BrowseBean's list as cards, each with an avatar and a line of age
 * and username. A user whose id appears in viewedUseIds has the "new" marker hidden, and every
 * other user shows it. The context is taken from the parent in onCreateViewHolder, so it is set
 * before any bind.
 */
package com.norrovel.dating.browse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewestUserAdapter extends RecyclerView.Adapter<NewestUserAdapter.ViewHolder> {
    private BrowseBean browseBean;

    private Context mContext;
    /**
     * May be null or empty; in that case the new marker's visibility is never set and stays as the
     * layout or a recycled row left it.
     */
    private String[] viewedUseIds;

    public NewestUserAdapter(BrowseBean browseBean, String[] viewedUseIds) {
        this.browseBean = browseBean;
        this.viewedUseIds = viewedUseIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_browse_new_user_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserProfileItemBean userProfileItemBean =
                browseBean.getList().get(position);
        // The last argument is true only when profile_hidden equals 1.
        PhotoLoader.setUserAvatar(holder.sdv_header, userProfileItemBean.getGender(),
                userProfileItemBean.getPicture(), 300,
                false,
                false,
                userProfileItemBean.getProfile_hidden() == 1);
        StringBuilder builder = new StringBuilder();
        // Builds the age, a space, the dot string, a space and the username.
        builder.append(userProfileItemBean.getAge()).append(" ")
                .append(ViewUtils.getString(R.string.dot))
                .append(" ")
                .append(userProfileItemBean.getUsername());
        holder.tv_info.setText(builder);


        boolean canViewProfile = true;
        if (viewedUseIds != null && viewedUseIds.length > 0) {
            // Linear search that stops at the first match; a match means the user was already
            // viewed, so the marker is hidden.
            for (int i = 0; i < viewedUseIds.length; i++) {
                if (userProfileItemBean.getUsr_id().equals(viewedUseIds[i])) {
                    canViewProfile = false;
                    break;
                }

            }
            holder.iv_new.setVisibility(canViewProfile ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the bean's list, which onBindViewHolder also indexes, so both must
        // read the same list.
        return browseBean.getList().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //头像
        private SimpleDraweeView sdv_header;
        //用户名
        private TextView tv_info;
        //new 标记
        private ImageView iv_new;

        ViewHolder(View view) {
            super(view);
            sdv_header = view.findViewById(R.id.sdv_header);
            tv_info = view.findViewById(R.id.tv_info);
            iv_new = view.findViewById(R.id.iv_new);
        }
    }
}
