/*
 * Feeds a grid-like row of liker avatars capped at LIMIT_SIZE cells, with the last cell replaced
 * by a "more" image. Views are recycled through a tag-held holder, and every cell is given the
 * same square size from a dimension resource and a circular avatar hierarchy.
 */
package com.norrovel.dating.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrovel.dating.lib.bean.MomentLikeBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.moments.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LikeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<MomentLikeBean> likeList;
    private RelativeLayout.LayoutParams params;
    /**
     * Maximum number of cells shown; with 8, positions 0 to 6 can hold avatars and position 7 is
     * the "more" cell.
     */
    public static final int LIMIT_SIZE = 8;

    public LikeAdapter(Context context, List<MomentLikeBean> likeList) {
        this.context = context;
        this.likeList = likeList;
        this.mInflater = LayoutInflater.from(context);
        // One LayoutParams instance sized to the avatar dimension is shared by both views in every
        // cell.
        int leng = ViewUtils.getDimensionPixelSize(R.dimen.activity_list_avatar_size);

        this.params = new RelativeLayout.LayoutParams(leng, leng);
    }

    @Override
    public int getCount() {
        // A list of 12 likes yields 8 cells and 5 likes yields 5, so getItem is never asked for an
        // index past the cap.
        return Math.min(likeList.size(), LIMIT_SIZE);
    }

    @Override
    public MomentLikeBean getItem(int position) {
        return likeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_activity_like, null);
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            holder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
            holder.ivAvatar.setLayoutParams(params);
            holder.ivMore.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The circular hierarchy is rebuilt on every bind, including recycled cells.
        RoundingParams roundingParame = new RoundingParams();
        roundingParame.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(roundingParame)
                .build();
        holder.ivAvatar.setHierarchy(hierarchy);

        // Reached only when the list has at least LIMIT_SIZE likes; both views have their
        // visibility set in each branch because recycled cells may carry the other state.
        if (position == LIMIT_SIZE - 1) {
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivAvatar.setVisibility(View.GONE);
        } else {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivAvatar.setVisibility(View.VISIBLE);
            MomentLikeBean data = getItem(position);
            // 设置头像
            PhotoLoader.setUserAvatar(holder.ivAvatar, data.getUser_item().getGender(), data.getUser_item().getIs_profile_hidden() == 1, data.getUser_item().getPicture());
        }

        return convertView;
    }

    class ViewHolder {
        public SimpleDraweeView ivAvatar;
        public ImageView ivMore;
    }

}
