/*
 * Shows a compact strip of avatars of users who liked a blog, capped at LIMIT_SIZE slots. getCount
 * limits the slot count, and getView swaps the avatar for a "more" icon at index LIMIT_SIZE - 1.
 * The icon therefore appears only when the list has at least LIMIT_SIZE entries. Avatars are drawn
 * as circles through PhotoLoader.
 */
package com.norrovel.dating.blog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.model.BlogLikeBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 博客点赞列表适配器
 */
public class LikeAdapter extends android.widget.BaseAdapter {
    private List<BlogLikeBean> likeList;
    private RelativeLayout.LayoutParams params;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * The maximum number of slots shown, including the last slot that becomes the "more" icon.
     */
    public static final int LIMIT_SIZE = 8;

    public LikeAdapter(Context context, List<BlogLikeBean> list) {
        this.context = context;
        this.likeList = list;
        mInflater = LayoutInflater.from(context);
        int width = context.getResources().getDimensionPixelSize(R.dimen.blog_list_avatar_size);
        // One square size taken from the avatar dimension, shared by the avatar and the "more"
        // icon.
        params = new RelativeLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        // The count is capped at LIMIT_SIZE: 3 likes give 3 slots, 12 likes give 8.
        return likeList.size() <= LIMIT_SIZE ? likeList.size() : LIMIT_SIZE;
    }

    @Override
    public BlogLikeBean getItem(int i) {
        return likeList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public SimpleDraweeView ivAvatar;
        public ImageView ivMore;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_blog_like, null);
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            holder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
            holder.ivAvatar.setLayoutParams(params);
            holder.ivMore.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 头像
        RoundingParams roundingParams = new RoundingParams();
        // A fresh circular hierarchy is set on every call, whether the row is new or recycled.
        roundingParams.setRoundAsCircle(true);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        builder.setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();
        holder.ivAvatar.setHierarchy(hierarchy);

        // Index 7 always shows the icon. With 12 likes, indices 0 to 6 show seven avatars and slot
        // 7 shows the icon.
        if (position == (LIMIT_SIZE - 1)) {
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivAvatar.setVisibility(View.GONE);
        } else {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivAvatar.setVisibility(View.VISIBLE);
            // Reads from the full list; positions stay within the capped count from getCount.
            BlogLikeBean blogLikeBean = getItem(position);
            PhotoLoader.setUserAvatar(holder.ivAvatar,
                    blogLikeBean.getGender(),
                    "1".equals(blogLikeBean.getIs_profile_hidden()),
                    blogLikeBean.getPicture());

        }
        return convertView;
    }
}
