/*
 * Shows the purchase-history screen: it fetches the history when the UI starts, and on success
 * puts a PurchaseInfoFragment into the purchase_info_layout container. The fragment gets only a
 * boolean flag in its arguments, not the fetched data. A server error or a failed call shows a
 * retry view, and tapping it runs the same fetch again.
 */
package com.norrovel.dating.payment.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.adapt.PurchaseListAdapter;
import com.norrovel.dating.payment.fragment.PurchaseInfoFragment;
import com.norrovel.dating.payment.http.HttpApiClient;
import com.norrovel.dating.payment.model.PurchaseInfo;
import com.norrovel.dating.payment.model.PurchaseItem;

import java.util.ArrayList;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_purchase_list")
public class PurchaseListActivity extends ToolbarActivity {

    @BindViewById(id = "purchasesListProgressCombineView")
    private ProgressCombineView mProgressCombineView;
    @BindViewById(id = "purchasesListRecyclerView")
    private RecyclerView mRecyclerView;
    private PurchaseListAdapter mPurchaseListAdapter;
    Call<PurchaseInfo> call;
    /**
     * Shared by both error views; each tap starts a new fetch.
     */
    private View.OnClickListener mProgressCombineViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accessPurchaseHistory();
        }
    };

    @Override
    protected void initUI() {
        mPurchaseListAdapter = new PurchaseListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPurchaseListAdapter);
        // The adapter and layout manager are set before the first fetch.
        accessPurchaseHistory();
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_purchase_title);
    }

    private void accessPurchaseHistory() {
        // Shown again on every attempt, including retries.
        mProgressCombineView.showLoading();
        HttpApiClient.getPurchaseHistory().enqueue(new CustomCallBack<PurchaseInfo>() {
            @Override
            public void onSuccess(Call<PurchaseInfo> call, PurchaseInfo purchaseInfo) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putBoolean("purchase_info",true);
                PurchaseInfoFragment purchaseInfoFragment = PurchaseInfoFragment.newInstance(bundle);
                // The response can arrive after the activity has saved its state.
                // commitAllowingStateLoss avoids the exception a plain commit would throw then,
                // but the change may be lost if the state is restored.
                fragmentTransaction.replace(R.id.purchase_info_layout,purchaseInfoFragment).commitAllowingStateLoss();

                mProgressCombineView.showContent();
            }


            @Override
            public void onError(BaseBean result) {
                // A reported server error shows the network-error view with retry.
                mProgressCombineView.showNetworkError(mProgressCombineViewClickListener);
            }

            @Override
            public void onFailure(Call<PurchaseInfo> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure shows the custom view with retry, after the base callback's
                // own handling.
                mProgressCombineView.showCustom(mProgressCombineViewClickListener);
            }
        });
    }

    /**
     * Returns the first item whose price isn't exactly "Free", or null if the list has none. An
     * item with a null price counts as paid.
     */
    private PurchaseItem filterPurchaseInfo(PurchaseInfo purchaseInfo) {
        PurchaseItem purchaseItem = null;
        ArrayList<PurchaseItem> lists = purchaseInfo.res;
        for (int i = 0; i < lists.size(); i++) {
            if (!"Free".equals(lists.get(i).price)) {
                purchaseItem = lists.get(i);
                return purchaseItem;
            }
        }
        return purchaseItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

}
