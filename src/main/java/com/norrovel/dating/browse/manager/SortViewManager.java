/*
 * Shows the browse sort-order choices in a popup list anchored under a view, and stores the user's
 * pick in two places: the cached filter and the sort-by option data. The current choice comes from
 * the cached filter's sort_by. Users who are not golden are shown and allowed only index 0; any
 * other row sends them to the upgrade page and changes nothing. While the popup is open the
 * activity window is dimmed. Dismissal restores the window before the caller's listener runs.
 */
package com.norrovel.dating.browse.manager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.IntentUtils;

import java.util.List;
import java.util.Map;

public class SortViewManager {
    /**
     * The activity that hosts the popup, whose window is dimmed, and the context for the upgrade
     * page.
     */
    private Activity activity;

    public SortViewManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's dismiss listener, which may be null, runs after every dismissal. That includes
     * dismissals caused by a row click, so it runs after the new sort value is stored.
     */
    public void showView(View anchorView, PopupWindow.OnDismissListener dismissListener) {
        int pos = CacheUtils.getInstance().getFilterBean().sort_by;
        // A golden-only sort saved earlier is shown as position 0 for a non-golden user. For
        // example, a sort_by of 2 is shown as 0. The cached value itself is not changed here.
        if (!App.getUser_2().isGolden() && pos > 0) {
            pos = 0;
        }
        // Row positions double as sort_by values. The order of the cached sort-by list therefore
        // has to match the meaning of the stored index.
        SortAdapter sortAdapter = new SortAdapter(activity, MustacheManager.getInstance().getSortby().getCacheDataList(), pos);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(activity);
        listPopupWindow.setAdapter(sortAdapter);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setModal(true);
        // Window alpha 0.7 dims the activity behind the popup. The dismiss listener below sets it
        // back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = .7f;
        activity.getWindow().setAttributes(lp);
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否白金会员,是,就刷新。否,就弹去升级页
                if (!App.getUser_2().isGolden() && position != 0) {
                    showUpgradeDialog();
                    listPopupWindow.dismiss();
                } else {
                    // The same index is written both as a string into the sort-by option data and
                    // as an int into the filter. Readers of either store then agree.
                    MustacheManager.getInstance().getSortby().selected = String.valueOf(position);
                    CacheUtils.getInstance().getFilterBean().setSort_by(position);
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.show();
    }


    private void showUpgradeDialog() {
        IntentUtils.goToUpgrade(activity, "BrowseSortBy");
    }

    /**
     * List adapter for the sort rows. It marks the single row at index select, and puts a gold
     * icon on every row except the first.
     */
    private static class SortAdapter extends BaseAdapter {
        private final Context context;
        private final List<Map.Entry<String, String>> dataList;
        private final int select;

        private SortAdapter(Context context, List<Map.Entry<String, String>> dataList, int select) {
            this.context = context;
            this.dataList = dataList;
            this.select = select;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through convertView, with their looked-up child views kept in the
            // tag. That is why every branch below sets state explicitly instead of relying on
            // defaults.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.browse_sort_item, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.sortTv.setText(dataList.get(position).getValue());

            if (select == position) {
                holder.sortTv.setSelected(true);
                holder.sortSelect.setVisibility(View.VISIBLE);
            } else {
                holder.sortTv.setSelected(false);
                holder.sortSelect.setVisibility(View.INVISIBLE);
            }
            // The gold icon matches the click rule: only position 0 is open to non-golden users.
            holder.filterGoldIv.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

        static class ViewHolder {
            TextView sortTv;
            View sortSelect;
            View filterGoldIv;

            private ViewHolder(View view) {
                sortTv = view.findViewById(R.id.sort_item);
                sortSelect = view.findViewById(R.id.sort_select);
                filterGoldIv = view.findViewById(R.id.filter_gold_iv);
            }
        }
    }
}
