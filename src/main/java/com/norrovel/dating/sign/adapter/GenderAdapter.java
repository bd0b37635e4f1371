/*
 * Feeds a grid of gender options with one checkbox per entry, taken from the gender cache of the
 * mustache manager singleton. Check state lives in genderBeanList, a parallel list with one flag
 * per entry, which getView reads on every bind. A click either makes the clicked entry the only
 * checked one and redraws the grid, or toggles that entry alone. In both modes the entry's key
 * goes to the registered OnItemClickListener.
 */
package com.norrovel.dating.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.model.GenderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GenderAdapter extends BaseAdapter {
    private List<Map.Entry<String, String>> mGenderList;
    private LayoutInflater mLayoutInflater;
    private String selectedGender = "";
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor reads the cached list from it.
     */
    private MustacheManager.MustacheGender gender = MustacheManager.getInstance().getGender();
    private boolean couldMultipleChoice;
    /**
     * Same length and order as mGenderList; index i holds the check flag of entry i.
     */
    private List<GenderBean> genderBeanList;


    public GenderAdapter(Context mContext, String curGender) {
        this.mContext = mContext;
        this.selectedGender = curGender;
        this.mGenderList = gender.getCacheDataList();
        mLayoutInflater = LayoutInflater.from(mContext);
        genderBeanList = new ArrayList<>();
        // All entries start unchecked; a null or empty cache leaves the flag list empty.
        if (mGenderList != null && mGenderList.size() > 0) {
            for (int i = 0; i < mGenderList.size(); i++) {
                GenderBean genderBean = new GenderBean();
                genderBean.setChecked(false);
                genderBeanList.add(genderBean);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mGenderList.size();
    }

    public void setCouldMultipleChoice(boolean isMultipleChoice) {
        this.couldMultipleChoice = isMultipleChoice;
    }

    @Override
    public Object getItem(int position) {
        return mGenderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A row is inflated only when no recycled view is offered; the holder stored as its
            // tag lets reused rows skip the lookups.
            convertView = mLayoutInflater.inflate(R.layout.item_sign_gv_gender, null);
            viewHolder.lnlGender = (ViewGroup) ViewUtils.findViewById(convertView, R.id.lnlGender);
            viewHolder.cbOption = (CheckBox) convertView.findViewById(R.id.cbOption);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Map.Entry entry = mGenderList.get(position);
        viewHolder.cbOption.setText((String) entry.getValue());

        // The state comes from the flag list, not the recycled view, so a reused row shows its own
        // entry's check.
        viewHolder.cbOption.setChecked(genderBeanList.get(position).isChecked());

        viewHolder.lnlGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.cbOption.setChecked(true);
                // In single choice only the clicked position ends up true; for example, clicking 2
                // in a list of four gives false, false, true, false, and the redraw unchecks the
                // other boxes.
                if (!couldMultipleChoice) {
                    for (int i = 0; i < genderBeanList.size(); i++) {
                        GenderBean genderBean = genderBeanList.get(i);
                        genderBean.setChecked(i == position);
                    }
                    selectedGender = (String) entry.getKey();
                    // The listener is called without a null check, so it must be set before any
                    // row is clicked.
                    onItemClickListener.onItemClick((String) entry.getKey());
                    notifyDataSetChanged();
                } else {
                    GenderBean genderBean = genderBeanList.get(position);
                    // The flag is toggled and the checkbox set from it, which overrides the
                    // unconditional check above. The listener receives the key on both check and
                    // uncheck.
                    genderBean.setChecked(!genderBean.isChecked());
                    viewHolder.cbOption.setChecked(genderBean.isChecked());
                    onItemClickListener.onItemClick((String) entry.getKey());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ViewGroup lnlGender;
        public CheckBox cbOption;
    }

    public interface OnItemClickListener {
        void onItemClick(String key);
    }

}
