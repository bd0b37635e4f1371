/*
 * Shows each map entry as a checkbox row labelled with the entry's value, and tracks the chosen
 * entries by key in selectedKeys. A row click either toggles its own key (multiple choice) or
 * replaces the whole selection with it (single choice). Binding always reads the checkbox state
 * back from selectedKeys.
 */
package com.norrovel.dating.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.sign.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeToNewGenderAdapter extends RecyclerView.Adapter<ChangeToNewGenderAdapter.ViewHolder> {
    private List<Map.Entry<String, String>> dataList;
    /**
     * This live list is what getSelectedKeys hands out; setMultipleChoice does not clear it.
     */
    private ArrayList<String> selectedKeys = new ArrayList<>();
    private Context mContext;
    private boolean isMultipleChoice = false;

    public ChangeToNewGenderAdapter(List<Map.Entry<String, String>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sign_gender, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.cbOption.setText(dataList.get(position).getValue());
        String key = dataList.get(position).getKey();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multi mode updates only the clicked row's checkbox directly; remove(Object)
                // drops the key by equals.
                if (isMultipleChoice) {
                    if (selectedKeys.contains(key)) {
                        selectedKeys.remove(key);
                        holder.cbOption.setChecked(false);
                    } else {
                        selectedKeys.add(key);
                        holder.cbOption.setChecked(true);
                    }
                } else {
                    // Single mode keeps exactly one key and then rebinds every row, which unchecks
                    // the previously chosen row when the state is reapplied below.
                    selectedKeys.clear();
                    selectedKeys.add(key);
                    notifyDataSetChanged();

                }
            }
        });
        // This runs on every bind because a recycled holder would otherwise keep the previous
        // row's check state.
        holder.cbOption.setChecked(selectedKeys.contains(key));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public ArrayList<String> getSelectedKeys() {
        return selectedKeys;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        isMultipleChoice = multipleChoice;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbOption;

        public ViewHolder(View itemView) {
            super(itemView);
            cbOption = (CheckBox) itemView.findViewById(R.id.cbOption);
        }
    }
}
