/*
 * Shows avatars of users who liked the current user, up to a maximum set in resources, followed by
 * one extra cell with the total like count when there is more than one like. getItemCount decides
 * how many cells there are, and onBindViewHolder decides which cell is the counter.
 */
package com.norrovel.dating.spark.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class SparkCardLikesMeAdapter extends RecyclerView.Adapter<SparkCardLikesMeAdapter.ViewHolder> {

    private LetsMeetLikesBean letsMeetLikesBean;

    public SparkCardLikesMeAdapter(LetsMeetLikesBean letsMeetLikesBean) {
        this.letsMeetLikesBean = letsMeetLikesBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spark_likes_me_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //position 取到最大的下标，是个占位的，显示多少人给我喜欢
        int count = getItemCount();
        // The counter cell shows the full uncapped total. For example, a count of 12 with a
        // maximum of 5 gives six cells, and cell 5 reads "12".
        if(count>1 && position == count-1){
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(""+letsMeetLikesBean.getMeet_likes_me_count());
            return;
        }
        holder.tv_count.setVisibility(View.GONE);
        // Requires getRes() to hold at least as many entries as the capped count; avatars load at
        // size 150.
        UserProfileItemBean bean = letsMeetLikesBean.getRes().get(position);
        PhotoLoader.setUserAvatar(holder.sdv_item,bean.getGender(),bean.getPicture(),150,false,false);
    }

    /***
     * 如果 letsMeetLikesBean count>1 小于或等于设定的最大值，length=count+最后一格的人数
     * 如果如果 letsMeetLikesBean count>最大值，则 length=最大值+最后一个的人数
     * 如果 letsMeetLikesBean count==1 ，则 length=1
     * 如果 letsMeetLikesBean count==0 ，则 length=0
     */
    @Override
    public int getItemCount() {
        int count = letsMeetLikesBean!=null?letsMeetLikesBean.getMeet_likes_me_count():0;
        // For example, 3 likes with a maximum of 5 stays 3, then becomes 4 cells.
        count = Math.min(count, ViewUtils.getInteger(R.integer.spark_card_likes_me_num_max));

        if(count>1){
            count++;//占位的的一格 ，显示number
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdv_item;
        private TextView tv_count;

        ViewHolder(View view) {
            super(view);
            sdv_item = view.findViewById(R.id.sdv_item);
            tv_count = view.findViewById(R.id.tv_count);
        }

    }
}
