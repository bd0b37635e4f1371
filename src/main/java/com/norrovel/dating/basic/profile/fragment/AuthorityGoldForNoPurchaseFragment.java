/*
 * Shows the gold privilege list on its own. The title is upper-cased, and users who are not golden
 * see a premium-only heading instead. viewCreated sets up the title, then calls readList, which
 * fills goldDataList from three resource arrays before the adapter gets it. readList follows the
 * same filtering rules as the free fragment's gold list.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.AuthorityGoldAdapter;
import com.norrovel.dating.basic.profile.bean.AuthorityItemBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.ArrayList;

public class AuthorityGoldForNoPurchaseFragment extends BaseFragment {

    /**
     * Null until readList runs in viewCreated, and the adapter gets this instance.
     */
    private ArrayList<AuthorityItemBean> goldDataList;

    @BindViewById
    private TextView tv_title;
    @BindViewById
    private RecyclerView rv_gold;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authority_gold_for_no_purchase, container, false);
    }

    @Override
    protected void viewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        // Applies to whichever text ends up in the title, either the layout's own text or the
        // replacement below.
        tv_title.setAllCaps(true);

        // Golden users keep the title text from the layout. Everyone else gets the premium-only
        // string.
        if (!App.getUser_2().isGolden()) {
            tv_title.setText(R.string.privileges_for_premium_members_only);
        }

        // Must run before the adapter is built, since the adapter is given the list this call
        // creates.
        readList();
        // Same adapter as the free screen, but with the gold-screen row layout.
        rv_gold.setAdapter(new AuthorityGoldAdapter(goldDataList, R.layout.item_authority_gold_in_gold));
    }


    /**
     * Loops over the title array's length and reads content and icon at the same index. It skips
     * the certified-me row when both the flag and the gender check pass, and drops any row with an
     * empty title.
     */
    private void readList() {
        goldDataList = new ArrayList<>();
        TypedArray typedArray_title = getResources().obtainTypedArray(R.array.authority_item_title);
        TypedArray typedArray_content = getResources().obtainTypedArray(R.array.authority_item_content);
        TypedArray typedArray_icon = getResources().obtainTypedArray(R.array.authority_item_icon);
        for (int i = 0; i < typedArray_title.length(); i++) {
            // The "certified me" item is hidden for female users in the SDM app
            if (ViewUtils.getString(R.string.authority_item_title_certified_me).equals(typedArray_title.getString(i))
                    && ViewUtils.getBoolean(R.bool.app_is_sdm)) {
                if (MustacheManager.getInstance().getGender().isFemale(App.getUser_2().getGender())) {
                    continue;
                }
            }
            AuthorityItemBean itemBean = new AuthorityItemBean();
            String title = typedArray_title.getString(i);
            itemBean.setTitle(title);
            itemBean.setContent(typedArray_content.getString(i));
            itemBean.setIconDrawable(typedArray_icon.getDrawable(i));
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(itemBean);
            }
        }
        // All three arrays are recycled after the loop, since every pass reads all of them.
        typedArray_title.recycle();
        typedArray_content.recycle();
        typedArray_icon.recycle();
    }
}
