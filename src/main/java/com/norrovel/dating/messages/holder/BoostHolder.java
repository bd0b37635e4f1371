/*
 * View holder for a row that shows a RecyclerView of boost items and a see-all link. The
 * constructor adds item spacing once. A tap on tvSeeAll opens the AllBoostActivity page, passing
 * mHstId in a Bundle, and logs an analytics event.
 */
package com.norrovel.dating.messages.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.widget.BoostItemDecoration;

public class BoostHolder extends RecycleBaseViewHolder {

    @BindViewById
    public RecyclerView rvBoost;
    @BindViewById
    public TextView tvSeeAll;
    private Context mContext;
    /**
     * Set from outside the holder and sent to the see-all page under the bundle key "mHstId". It
     * stays 0 if never assigned.
     */
    public int mHstId;

    private BoostItemDecoration boostItemDecoration;

    public BoostHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        boostItemDecoration = new BoostItemDecoration(ViewUtils.getDimensionPixelSize(R.dimen.boost_item_space));
        // rvBoost is used right after super(itemView), so it must already be bound when the base
        // constructor returns. The decoration is added only here, once per holder, so rebinding
        // rows does not stack spacing.
        rvBoost.addItemDecoration(boostItemDecoration);
    }

    @OnClickEvent(ids = {"tvSeeAll"})
    public void onClickEvent(View v) {
        // Taps that isFastClick reports as too quick are dropped before any page opens or event is
        // logged.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvSeeAll) {

            Bundle bundle = new Bundle();
            bundle.putInt("mHstId",mHstId);
            CorePageManager.getInstance().openPage(mContext, "AllBoostActivity", bundle);
            AnalyticsHelper.logEvent("Discover_Boost Feature_See all");
        }
    }
}
