package com.norrovel.dating.basic.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.List;

/** The members I blocked: name and age, with an unblock button. */
public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.ViewHolder> {
    public interface OnRecyclerViewListener {
        void onItemClick(int position, View view);

        void onButtonClick(int position);

        boolean onItemLongClick(int position);
    }

    private final Context mContext;
    private final List<UserProfileItemBean> mList;
    private OnRecyclerViewListener mListener;

    public BlockListAdapter(Context context, List<UserProfileItemBean> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(OnRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_settings_block_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UserProfileItemBean bean = mList.get(position);
        holder.tvBlockName.setText(bean.getUsername());
        holder.tvBlockAge.setText(bean.getAge());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mListener != null && mListener.onItemLongClick(holder.getAdapterPosition());
            }
        });
        holder.btnUnblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onButtonClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        TextView tvBlockName;
        @BindViewById
        TextView tvBlockAge;
        @BindViewById
        Button btnUnblock;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
