/*
 * Shows two lists on one screen: plain text lines for the free tier, and icon, title and content
 * rows for the gold tier. viewCreated first calls readList, which fills both list fields from
 * string and typed-array resources, then hands those lists to the two RecyclerViews. The free list
 * uses a local adapter that reads the freeDataList field directly. The gold list uses the shared
 * AuthorityGoldAdapter with a row layout for this screen.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.AuthorityGoldAdapter;
import com.norrovel.dating.basic.profile.bean.AuthorityItemBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.SpaceItemDecoration;

import java.util.ArrayList;

public class AuthorityFreeFragment extends BaseFragment {

    /**
     * Null until readList runs. The inner adapter reads this field on every size query and bind,
     * so it must not be replaced after the adapter is set.
     */
    private ArrayList<String> freeDataList;
    /**
     * Built by readList from three resource arrays matched by position. It can be shorter than
     * those arrays.
     */
    private ArrayList<AuthorityItemBean> goldDataList;

    @BindViewById
    private RecyclerView rv_free;
    @BindViewById
    private RecyclerView rv_gold;


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authority_free, container, false);
    }

    @Override
    protected void viewCreated(View contentView, @Nullable Bundle savedInstanceState) {

        // Must come before the adapters are attached, because both adapters read lists that are
        // still null until this call.
        readList();
        // Only the free list gets the 16 dp spacing decoration; the gold list is left without one.
        rv_free.addItemDecoration(new SpaceItemDecoration(0, 0, 0, ScreenUtils.dpToPx(16)));
        // Single view type: each row is one TextView filled with the string at the same position
        // in freeDataList.
        rv_free.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authority_free_in_free, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ViewHolder) holder).tv_content.setText(freeDataList.get(position));
            }

            @Override
            public int getItemCount() {
                return freeDataList.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                private TextView tv_content;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tv_content = itemView.findViewById(R.id.tv_content);
                }
            }
        });

        // Reuses the adapter the gold-only screen uses, but passes this screen's row layout.
        rv_gold.setAdapter(new AuthorityGoldAdapter(goldDataList, R.layout.item_authority_gold_in_free));


    }

    private void readList() {
        freeDataList = new ArrayList<>();
        // Null or empty entries are skipped. For example, a five-entry array with one blank item
        // gives four rows.
        TypedArray typedArray_title_free = getResources().obtainTypedArray(R.array.authority_item_free_title);
        for (int i = 0; i < typedArray_title_free.length(); i++) {
            String title = typedArray_title_free.getString(i);
            if (!TextUtils.isEmpty(title)) {
                freeDataList.add(title);
            }
        }
        typedArray_title_free.recycle();

        goldDataList = new ArrayList<>();
        // The title array's length bounds the loop. Content and icon are read at the same index,
        // so the three arrays must line up entry by entry.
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
            // The bean is built and filled before the empty-title test, so a blank-title entry
            // still reads its content and icon before it is dropped.
            AuthorityItemBean itemBean = new AuthorityItemBean();
            String title = typedArray_title.getString(i);
            itemBean.setTitle(title);
            itemBean.setContent(typedArray_content.getString(i));
            itemBean.setIconDrawable(typedArray_icon.getDrawable(i));
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(itemBean);
            }
        }
        // Each TypedArray is recycled once, after the loop, because the loop reads all three on
        // every pass.
        typedArray_title.recycle();
        typedArray_content.recycle();
        typedArray_icon.recycle();


    }
}
