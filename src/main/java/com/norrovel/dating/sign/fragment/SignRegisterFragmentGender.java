/*
 * Registration step for choosing gender from a cached option list. Three or fewer options show in
 * a single-column GridView; more than three show as checkable items in a flow layout. Both paths
 * write the chosen key to selectedGender, which decides whether continue is enabled. On continue,
 * the key is parsed as an integer into RegisterBean, and the looking-for gender is derived from it
 * or taken from a resource default. Analytics are then logged and the flow advances.
 */
package com.norrovel.dating.sign.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.adapter.GenderAdapter;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignRegisterFragmentGender extends BaseSignRegisterFragment {

    private MustacheManager mustacheManager;
    // 缓存的data列表
    private List<Map.Entry<String, String>> mData;

    @BindViewById
    private GridView gvGender;
    @BindViewById
    private LinearLayout ll_gender;
    // 选择的性别
    private String selectedGender = "";
    // 保存选择的选项
    private Set<String> selectDataSet = new LinkedHashSet<>();

    @Override
    protected void initUI() {
        tv_title.setText(R.string.title_choose_gender);
        bt_gender_next.setVisibility(View.VISIBLE);
        bt_next.setVisibility(View.GONE);
        mustacheManager = MustacheManager.getInstance();
        cl_input.setVisibility(View.GONE);

        setCanContinue(false);
        // The old gender list is the default, and a resource flag swaps in the new list. With a
        // null list the method returns early: the grid has no adapter and continue stays disabled.
        mData = mustacheManager.getGender().getCacheDataList();

        if (ViewUtils.getBoolean(R.bool.both_old_and_new_genders)) {
            mData = mustacheManager.getNewGender().getCacheDataList();
        }
        ll_gender.setVisibility(View.VISIBLE);
        mFlowLayout.setVisibility(View.GONE);
        if (mData == null) {
            return;
        }
        int dataSize = mData.size();

        // Example: 4 options choose the flow layout, and bt_next's top is reconnected to the flow
        // layout's bottom, with bt_next replacing bt_gender_next. 3 options keep the grid with one
        // column.
        if (dataSize > 3) {
            // gv隐藏，flowlayout显示
            mFlowLayout.setVisibility(View.VISIBLE);
            ll_gender.setVisibility(View.GONE);

            // 重新设置约束
            ConstraintSet mConstraintSet = new ConstraintSet();
            mConstraintSet.clone(clSign);
            mConstraintSet.connect(bt_next.getId(), ConstraintSet.TOP,
                    mFlowLayout.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.applyTo(clSign);

            makeFlowLayout(onClickListener);

            bt_gender_next.setVisibility(View.GONE);
            bt_next.setVisibility(View.VISIBLE);
        } else {
            gvGender.setNumColumns(1);
        }

        // The grid adapter is built and attached in both branches, even when the grid is hidden.
        // It starts from selectedGender (empty on first init) and allows single choice only.
        GenderAdapter genderAdapter = new GenderAdapter(mContext, selectedGender);
        genderAdapter.setCouldMultipleChoice(false);
        genderAdapter.setOnItemClickListener(new GenderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String key) {
                selectedGender = key;
                setCanContinue(!TextUtils.isEmpty(key));
            }
        });
        gvGender.setAdapter(genderAdapter);
    }


    /**
     * Each inflated item carries its key and value as tags and starts unchecked; the shared click
     * listener reads the key tag back.
     */
    private void makeFlowLayout(View.OnClickListener onClickListener) {
        for (Object entry : mData) {
            Map.Entry<String, String> mEntry = (Map.Entry<String, String>) entry;
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_sign_gender, null, false);
            LinearLayout lnlGender = view.findViewById(R.id.lnlGender);
            CheckBox cbOption = view.findViewById(R.id.cbOption);
            cbOption.setText(mEntry.getValue());

            // key
            lnlGender.setTag(R.id.tagKey, mEntry.getKey());

            // value
            lnlGender.setTag(R.id.tagValue, mEntry.getValue());
            if (onClickListener != null) {
                lnlGender.setOnClickListener(onClickListener);
            }

            cbOption.setChecked(false);

            mFlowLayout.addView(view, null);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the already-selected key does nothing. Any other tap clears the set and
            // unchecks every item through resetAllTag, then checks this one and stores its key, so
            // the set holds at most one key.
            String tagKey = (String) v.getTag(R.id.tagKey);
            if (selectDataSet.contains(tagKey)) {
                return;
            }

            CheckBox cbOption = (CheckBox) ViewUtils.findViewById(v, R.id.cbOption);
            if (selectDataSet.contains(tagKey)) {
                selectDataSet.remove(tagKey);
                cbOption.setChecked(false);
                selectedGender = "";
                setCanContinue(false);
            } else {
                // 制能单选
                selectDataSet.clear();
                resetAllTag();
                selectDataSet.add(tagKey);
                cbOption.setChecked(true);
                selectedGender = tagKey;
                setCanContinue(true);
            }
        }
    };


    /**
     * 重置所有Item的状态
     */
    private void resetAllTag() {
        // Does nothing if the flow layout is null; otherwise it unchecks the CheckBox in every
        // child.
        if (mFlowLayout == null) {
            return;
        }
        int count = mFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mFlowLayout.getChildAt(i);
            CheckBox cbOption = (CheckBox) ViewUtils.findViewById(childView, R.id.cbOption);
            if (cbOption != null) {
                cbOption.setChecked(false);
            }
        }
    }

    @Override
    protected void bt_nextClick() {
        // Guards the parse below: with nothing picked, an inline error is shown and the flow does
        // not advance.
        if (TextUtils.isEmpty(selectedGender)) {
            showError("Please choose gender");
            return;
        }
        // Option keys must be integer strings, since parseInt throws on anything else.
        mRegisterBean.setGender(Integer.parseInt(selectedGender));


        // 没有默认寻找性别时，按所选性别设置寻找的性别
        if (!ViewUtils.getBoolean(R.bool.register_has_default_looking_for_gender)) {
            // Without a default: gender 1 sets looking-for 2 and logs "Women", and any other
            // gender sets 1 and logs "Man". With a default, the resource integer is used and no
            // event is logged here.
            String gender;
            if (mRegisterBean.getGender().intValue() == 1) {
                mRegisterBean.setLookingfor(2);
                gender = "Women";
            } else {
                mRegisterBean.setLookingfor(1);
                gender = "Man";
            }

            Map<String, String> values = new HashMap<>();
            values.put("Result", "Successful");
            values.put("Gender", gender);
            AnalyticsHelper.logEvent("Register_Forth_Gender_Continue_Touch", values);
        } else {
            mRegisterBean.setLookingfor(ViewUtils.getInteger(R.integer.register_looking_for_default_gender));
        }

        // Gender 16 logs an extra "Couple" event. With no default it follows the event above, so
        // two continue events are logged.
        if (mRegisterBean.getGender().intValue() == 16) {
            Map<String, String> values = new HashMap<>();
            values.put("Result", "Successful");
            values.put("Gender", "Couple");
            AnalyticsHelper.logEvent("Register_Forth_Gender_Continue_Touch", values);
        }
        callBack.OnContinueClick();
    }

    @Override
    public void backPress() {
        super.backPress();
        AnalyticsHelper.logEvent("Register_Forth_Gender_Back_Touch");
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        if (isVisible) {
            // On reveal, the continue state is restored from the kept selection.
            setCanContinue(!TextUtils.isEmpty(selectedGender));
            AnalyticsHelper.logEvent("Register_Forth_Gender_Page_Open");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
