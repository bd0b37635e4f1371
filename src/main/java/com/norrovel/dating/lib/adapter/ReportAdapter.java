/*
 * Shows a list of report reasons, each with a check box; the checked flags live in a
 * caller-supplied list that is matched by position. The adapter only paints state from that list
 * and passes tapped positions to the listener. Changing the flags and refreshing the list is left
 * to the caller.
 */
package com.norrovel.dating.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.List;

public class ReportAdapter extends BaseAdapter<String> {

    private List<Boolean> boxChecks;
    private String selectItem;
    private Context mContext;

    private ReportItemClickListener reportItemClickListener;

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * boxChecks is kept by reference and must have at least as many entries as the item list.
     */
    public ReportAdapter(Context context, List<String> list, List<Boolean> boxChecks, ReportItemClickListener reportItemClickListener) {
        super(list);
        mContext = context;
        this.reportItemClickListener = reportItemClickListener;
        this.boxChecks = boxChecks;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false);
        return new ReportViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(BaseViewHolder viewHolder, String data, final int position) {
        ReportViewHolder  holder = (ReportViewHolder) viewHolder;
        // Each item must contain an underscore, because the text shown is the part between the
        // first and second underscores: "2_Spam" shows "Spam", and an item without one makes
        // arr[1] throw.
        String[] arr = data.split("_");
        String content = arr[1];
        holder.tvOption.setText(content);
        // Both the checked and unchecked states set the box and the text colour, because recycled
        // rows would otherwise keep the old look.
        if (boxChecks.get(position)) {
            holder.cbSelect.setChecked(true);
            holder.tvOption.setTextColor(ViewUtils.getColor(R.color.main_tab_text_color_selected));
        } else {
            holder.cbSelect.setChecked(false);
            holder.tvOption.setTextColor(ViewUtils.getColor(R.color.report_item_option_title));
        }
        // The whole row is clickable; the listener gets the bound position and may be null.
        holder.lnlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportItemClickListener != null) {
                    reportItemClickListener.onClick(position);
                }
            }
        });
    }


    class ReportViewHolder extends BaseViewHolder {
        @BindViewById(id = "cbSelect")
        public CheckBox cbSelect;
        @BindViewById(id = "tvOption")
        public TextView tvOption;
        @BindViewById(id = "lnlRootView")
        private LinearLayout lnlRootView;

        public ReportViewHolder(View itemView) {
            super(itemView);
            // The annotated fields are filled by this inject call before any bind uses them.
            MasonViewUtils.getInstance(App.getInstance()).inject(this, itemView);
        }
    }

    public interface ReportItemClickListener {
        void onClick(int position);
    }
}
