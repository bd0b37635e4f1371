/*
 * Lists dialing codes with their English names, drawing a separator where the initial letter
 * changes and highlighting the row whose code equals selectCode. Tapping a row makes its code the
 * selection, rebinds every row so the highlight moves, and then passes that row to the
 * ItemSelected callback. previousCodeFirstEN is shared by all binds and holds the letter that each
 * row is compared against.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.bean.PhoneCodeBean;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.List;

public class PhoneCodeAdapter extends RecyclerView.Adapter<PhoneCodeAdapter.ViewHolder> {

    private Context mContext;
    private List<PhoneCodeBean> dataList;
    /**
     * Replaced by the constructor's code argument.
     */
    private int selectCode = 1;
    /**
     * Shared across binds; for any row past 0 it is refreshed from the row before it ahead of the
     * comparison.
     */
    private String previousCodeFirstEN = "A";
    private ItemSelected itemSelected;

    public PhoneCodeAdapter(Context context, List<PhoneCodeBean> dataList, int code) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectCode = code;
    }

    public void setItemSelected(ItemSelected itemSelected) {
        this.itemSelected = itemSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindViewById
        private TextView tvCode;
        @BindViewById
        private TextView tvEN;
        @BindViewById
        private View clRoot;
        @BindViewById
        private View vLine;

        public ViewHolder(View view) {
            super(view);
            MasonViewUtils.getInstance(mContext).inject(this, view);
        }
    }

    @Override
    public PhoneCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_phone_code, parent, false);
        return new PhoneCodeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneCodeAdapter.ViewHolder holder, int position) {
        // With a null list the row is left as it is.
        if (dataList == null) {
            return;
        }

        PhoneCodeBean phoneCodeBean = dataList.get(position);
        if (phoneCodeBean == null) {
            return;
        }
        // No separator on the first three rows. Row 3 always has one. Other rows compare against
        // the first letter of the row at position - 1.
        // getEn must be non-empty or substring throws.
        PhoneCodeBean previousBean = position > 0 ? dataList.get(position - 1) : null;
        if (previousBean != null) {
            previousCodeFirstEN = previousBean.getEn().substring(0, 1);
        }
        // Example: if row 4 is "Bahamas" and row 5 is "Brazil", both start with B, so row 5 gets
        // no line; a row 6 "Canada" starts with C and does get one.
        if (position <= 2 || (position != 3) && previousCodeFirstEN.equalsIgnoreCase(phoneCodeBean.getEn().substring(0, 1))) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        // Row 1 is never highlighted, even when its code matches the selection.
        if (selectCode == phoneCodeBean.getCode() && position != 1) {
            holder.clRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_profile_background));
        } else {
            holder.clRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // Codes are shown with a leading plus, e.g. 44 becomes +44.
        holder.tvCode.setText("+" + phoneCodeBean.getCode());
        holder.tvEN.setText(phoneCodeBean.getEn());
        previousCodeFirstEN = phoneCodeBean.getEn().substring(0,1);
        // The listener holds this row's bean; notifyDataSetChanged rebinds all rows so the old
        // highlight clears before the callback runs.
        holder.clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCode = phoneCodeBean.getCode();
                notifyDataSetChanged();
                if (itemSelected != null) {
                    itemSelected.onItemClick(phoneCodeBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows.
        return !dataList.isEmpty() ? dataList.size() : 0;
    }

    public interface ItemSelected {
        void onItemClick(PhoneCodeBean phoneCodeBean);
    }
}
