/*
 * Shows one on/off switch row per gender option and keeps the sum of the keys the user has
 * switched on. The constructor takes the gender list from MustacheManager. When
 * both_old_and_new_genders is set it uses the new list; otherwise it uses the match list minus its
 * couple entry. getView binds each recycled row and derives the switch state from
 * selectedKeysTotal. Its switch handler either sends non-golden users to the upgrade page, or adds
 * or subtracts the row's key and reports to the OnOptionSelectedListener.
 */
package com.norrovel.dating.basic.settings.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;

import java.util.List;
import java.util.Map;

public class HideFromGenderAdapter extends BaseAdapter {
    /**
     * Sum of the numeric keys of switched-on rows, e.g. keys 1 and 2 on give 3; getView tests it
     * per row through isContains.
     */
    private int selectedKeysTotal;
    private LayoutInflater mInflater;
    /**
     * Each entry pairs a numeric key string with a display label; getView parses the key with
     * Integer.parseInt, so a non-numeric key throws there.
     */
    private List<Map.Entry<String, String>> genderList;
    private OnOptionSelectedListener mListener;
    private Context mContext;

    public int getSelectedKeysTotal() {
        return selectedKeysTotal;
    }

    public void setSelectedKeysTotal(int selectedKeysTotal) {
        this.selectedKeysTotal = selectedKeysTotal;
        // Rebinding makes every visible switch recompute its state from the new sum.
        notifyDataSetChanged();
    }

    public interface OnOptionSelectedListener {
        /**
         * The selectedKeysTotal passed here is the sum from before the toggle; the updated sum is
         * read with getSelectedKeysTotal.
         */
        void onOptionSelected(boolean isChecked, int selectedKeysTotal, BeautifulSlipButton bsiOption);
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.mListener = listener;
    }

    public HideFromGenderAdapter(Context context) {
        mContext = context;
        genderList = MustacheManager.getInstance().getMatchGender()
                .getCacheDataList();
        // With the flag set, the new list replaces the match list and no couple entry is removed.
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            genderList = MustacheManager.getInstance().getNewMatchGender()
                    .getCacheDataList();
        } else {
            removeCouple();
        }

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Removes only the first entry whose label contains "Couple"; a null or empty list is left as
     * it is.
     */
    private void removeCouple() {
        if (genderList == null || genderList.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : genderList) {
            if (!TextUtils.isEmpty(entry.getValue())
                    && entry.getValue().contains("Couple")) {
                genderList.remove(entry);
                // Leaving the loop right after remove stops the for-each iterator from advancing
                // over the modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return this.genderList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.genderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holderForListener;
        if (convertView == null) {
            holderForListener = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_privacy_hide_from_gender, null);
            holderForListener.bsiOption = (BeautifulSlipButton)ViewUtils.findViewById(convertView, R.id.bsbOption);
            convertView.setTag(holderForListener);
        } else {
            holderForListener = (ViewHolder) convertView.getTag();
        }
        // Animation is off so a recycled row jumps straight to its bound state instead of
        // animating from the previous row's state.
        holderForListener.bsiOption.setSwitchStateEnableAnimation(false);
        holderForListener.bsiOption
                .setTitleText(ViewUtils.getString(
                		R.string.label_hide_from,
                                genderList.get(position).getValue()
                                        .toLowerCase()));
        final int key = Integer.parseInt(genderList.get(position).getKey());
        boolean isChecked = MustacheManager.getInstance().getGender()
                .isContains(selectedKeysTotal, key);

        // The new gender object is used for the check whenever the constructor chose the new list
        // under the same flag.
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            isChecked = MustacheManager.getInstance().getNewGender()
                    .isContains(selectedKeysTotal, key);
        }
        holderForListener.bsiOption.updateSwichState(isChecked);

        // A new handler is set on every bind so a recycled switch acts on the key of its current
        // row.
        holderForListener.bsiOption
                .setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {

                    @Override
                    public void onSwitchExtend(boolean isChecked) {
                        // Non-golden users in builds with gold cannot change the setting. The
                        // upgrade page opens with a reason picked by key (2 gives Hide_From_Man, 1
                        // gives Hide_From_Woman, anything else Hide_From_Gender), and the switch
                        // is flipped back; mContext must be a BaseActivity for the cast.
                        if (!App.getUser_2().isGolden()
                                && ViewUtils.getBoolean(R.bool.app_has_gold)) {

                            Bundle extras = new Bundle();
                            String reason = "Hide_From_Gender";

                            if (key == 2) {
                                reason = "Hide_From_Man";
                            } else if (key == 1) {
                                reason = "Hide_From_Woman";
                            }

                            IntentUtils.goToUpgrade(
                                    (BaseActivity) mContext,reason);
                            holderForListener.bsiOption
                                    .updateSwichState(!isChecked);

                            return;
                        }

                        // Example: total 1 and switching key 2 on makes the total 3, while the
                        // listener receives 1.
                        int selectedKeysTotalTmp = selectedKeysTotal;
                        if (isChecked) {
                            selectedKeysTotal += key;
                        } else {
                            selectedKeysTotal -= key;
                        }
                        if (mListener != null) {
                            mListener.onOptionSelected(isChecked,
                                    selectedKeysTotalTmp,
                                    holderForListener.bsiOption);
                        }
                    }
                });
        return convertView;
    }

    public final class ViewHolder {
        public BeautifulSlipButton bsiOption;
    }
}
