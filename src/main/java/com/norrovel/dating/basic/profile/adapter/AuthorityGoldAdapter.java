/*
 * Lists authority items as rows, each with an icon, a title and body text, and stripes the rows
 * with alternating backgrounds using a row layout supplied by the caller.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.bean.AuthorityItemBean;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;

public class AuthorityGoldAdapter extends RecyclerView.Adapter<AuthorityGoldAdapter.ViewHolder> {

    private ArrayList<AuthorityItemBean> dataList;
    /**
     * The layout must contain views with ids iv_icon, tv_title and tv_content, or the holder's
     * lookups return null.
     */
    private int layoutId;

    public AuthorityGoldAdapter(ArrayList<AuthorityItemBean> dataList, int layoutId) {
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AuthorityItemBean item = dataList.get(position);
        // Even positions get the gray stripe and odd ones are transparent: rows 0 and 2 are gray
        // and row 1 is transparent. Both branches set a color, so a recycled row never keeps the
        // wrong stripe.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ViewUtils.getColor(R.color.authority_item_gray));
        } else {
            holder.itemView.setBackgroundColor(ViewUtils.getColor(R.color.transparent));
        }
        holder.iv_icon.setImageDrawable(item.getIconDrawable());
        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        // An empty list, as reported by CollectionUtils, gives no rows.
        return CollectionUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
