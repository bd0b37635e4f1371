/*
 * A registration step for choosing which genders the user is looking for. Options come from
 * MustacheManager's cached gender list, or the new list when both_old_and_new_genders is set. When
 * sign_up_gender_more_than_three is set, a flow layout of checkbox rows is built and several keys
 * collect in selectDataSet. Otherwise the GenderAdapter grid records one key in selectedGender.
 * Continue is enabled while either holds a selection. On Continue the keys are summed into
 * lookingfor when register_has_default_looking_for_gender is set.
 */
package com.norrovel.dating.sign.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.adapter.GenderAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignRegisterFragmentLookingFor extends BaseSignRegisterFragment {
    @BindViewById
    private GridView gvGender;
    @BindViewById
    private LinearLayout ll_gender;

    /**
     * Each entry maps an option key to its label. The key goes into the view tag and the label
     * into the checkbox text.
     */
    private List<Map.Entry<String, String>> mData;

    private MustacheManager mustacheManager;

    private String selectedGender = "";

    /**
     * Insertion-ordered set of checked keys. Tapping a key again removes it, so it never holds the
     * same key twice.
     */
    private Set<String> selectDataSet = new LinkedHashSet<>();

    @Override
    protected void initUI() {
        tv_title.setText(R.string.title_looking_for);
        boolean useMulti = ViewUtils.getBoolean(R.bool.sign_up_gender_more_than_three);
        mustacheManager = MustacheManager.getInstance();
        cl_input.setVisibility(View.GONE);
        setCanContinue(false);
        mData = mustacheManager.getMatchGender().getCacheDataList();
        // When this flag is set, the new gender list fully replaces the first one.
        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            mData = mustacheManager.getNewMatchGender().getCacheDataList();
        }
        if (useMulti) {
            mFlowLayout.setVisibility(View.VISIBLE);
            ll_gender.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clSign);
            // Pins Continue's top (ConstraintSet.TOP) to the flow layout's bottom
            // (ConstraintSet.BOTTOM), so the button sits below the multi-choice options.
            constraintSet.connect(bt_next.getId(), 3, mFlowLayout.getId(), 4);
            constraintSet.applyTo(clSign);
            makeFlowLayout(onClickListener);
        } else {
            ll_gender.setVisibility(View.VISIBLE);
        }
        // One column per option puts every option in a single row. The grid is configured in both
        // modes, but its container is hidden in multi-choice mode.
        gvGender.setNumColumns(mData.size());
        GenderAdapter adapter = new GenderAdapter(mContext, selectedGender);
        adapter.setOnItemClickListener(new GenderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String gender) {
                // In the grid, once a gender is picked Continue stays enabled, because no tap
                // clears the selection.
                selectedGender = gender;
                adapter.notifyDataSetChanged();
                setCanContinue(true);
            }
        });
        gvGender.setAdapter(adapter);
    }

    /**
     * Created with the fragment, so it already exists when initUI passes it to makeFlowLayout. It
     * toggles the tapped key and its checkbox, then enables Continue only while at least one key
     * is checked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag(R.id.tagKey);
            CheckBox cbOption = (CheckBox) ViewUtils.findViewById(v, R.id.cbOption);
            if (selectDataSet.contains(key)) {
                selectDataSet.remove(key);
                cbOption.setChecked(false);
            } else {
                selectDataSet.add(key);
                cbOption.setChecked(true);
            }
            setCanContinue(selectDataSet.size() > 0);
        }
    };

    /**
     * Adds one row per option in mData order. The clickable row carries the key and label as tags,
     * and each checkbox starts unchecked.
     */
    private void makeFlowLayout(View.OnClickListener onClickListener) {
        for (Map.Entry<String, String> item : mData) {
            LinearLayout llOption = (LinearLayout) (LayoutInflater.from(mContext).
                    inflate(R.layout.item_sign_gender, null, false));
            LinearLayout lnlGender = (LinearLayout) llOption.findViewById(R.id.lnlGender);
            CheckBox cbOption = (CheckBox) llOption.findViewById(R.id.cbOption);
            cbOption.setText(item.getValue());
            lnlGender.setTag(R.id.tagKey, item.getKey());
            lnlGender.setTag(R.id.tagValue, item.getValue());

            if (null != onClickListener) {
                lnlGender.setOnClickListener(onClickListener);
            }
            cbOption.setChecked(false);
            mFlowLayout.addView(llOption, null);
        }
    }

    private void resetAllTag() {
        if (mFlowLayout == null) {
            return;
        }
        int host_count = mFlowLayout.getChildCount();
        for (int i = 0; i < host_count; i++) {
            TextView tvLeft = (TextView) ViewUtils.findViewById(mFlowLayout.getChildAt(i), R.id.tvOption);
        }
    }

    @Override
    protected void bt_nextClick() {
        if (ViewUtils.getBoolean(R.bool.register_has_default_looking_for_gender)) {
            int lookingFor = 0;
            // Each key must parse as an int, or parseInt throws. The stored value is the sum of
            // the selected keys: "1" and "2" give 3, and no selection gives 0. In the
            // single-choice grid the key tapped there is the selection.
            for (String select : selectDataSet) {
                lookingFor += Integer.parseInt(select);
            }
            if (!TextUtils.isEmpty(selectedGender)) {
                lookingFor += Integer.parseInt(selectedGender);
            }
            mRegisterBean.setLookingfor(lookingFor);
        }
        // The fragment advances even when the flag is off and nothing is stored.
        callBack.OnContinueClick();
    }

    @Override
    public void backPress() {
        super.backPress();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            // On becoming visible again, Continue is restored from whichever selection mode holds
            // a choice.
            setCanContinue(!TextUtils.isEmpty(selectedGender) || selectDataSet.size() > 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
