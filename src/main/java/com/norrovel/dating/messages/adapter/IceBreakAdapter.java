/*
 * Shows ice-breaker entries as rows, where each bean's value is the visible text and a second text
 * view holds its key. Taps on the content text go to the listener the caller supplies, along with
 * the key and value read back from the row's views.
 */
package com.norrovel.dating.messages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.LcebreakerBean;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.BreakIceActivity;

import java.util.List;

public class IceBreakAdapter extends RecyclerView.Adapter<IceBreakAdapter.ViewHolder> {

    private Context mContext;
    private List<LcebreakerBean> mData;
    private BreakIceActivity.OnItemIceBreakClickListener itemIceBreakClickListener;

    public IceBreakAdapter(Context context, List<LcebreakerBean> data, BreakIceActivity.OnItemIceBreakClickListener itemIceBreakClickListener){
        this.mContext = context;
        this.mData = data;
        this.itemIceBreakClickListener = itemIceBreakClickListener;
    }

    @NonNull
    @Override
    public IceBreakAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ice_break, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IceBreakAdapter.ViewHolder holder, final int position) {
        holder.tvIceBeakContent.setText(mData.get(position).getValue());
        holder.tvIceID.setText(mData.get(position).getKey());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        if(mData == null){
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends RecycleBaseViewHolder{

        @BindViewById
        private TextView tvIceBeakContent;
        @BindViewById
        private TextView tvIceID;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The ids entry names the content view, and the id check below also requires that same
         * view.
         */
        @OnClickEvent(ids = {"tvIceBeakContent"})
        public void onCLickEvent(View view){
            // Rapid repeat taps are dropped before anything else runs.
            if(ViewUtils.isFastClick()){
                return;
            }
            if(view.getId() == R.id.tvIceBeakContent && itemIceBreakClickListener != null){
                // Empty content text is ignored. Otherwise the listener receives the key and value
                // as currently displayed, which is whatever the last bind set on this holder.
                if(!TextUtils.isEmpty(tvIceBeakContent.getText())){
                    itemIceBreakClickListener.itemClick(tvIceID.getText().toString(), tvIceBeakContent.getText().toString());
                }
            }
        }
    }
}
