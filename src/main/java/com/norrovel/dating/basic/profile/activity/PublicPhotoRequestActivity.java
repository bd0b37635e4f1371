/*
 * Fetches the first page of photo requests once in initUI, adds them to the list the
 * AccessPhotoAdapter shows and shows the empty text when nothing arrived. The call is kept so that
 * onDestroy can cancel it when the screen goes away.
 */
package com.norrovel.dating.basic.profile.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.AccessPhotoAdapter;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.CommonArrayBean;
import com.norrovel.dating.lib.bean.CommonArraylistBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.LinkedList;

import retrofit2.Call;

/** The members who asked to see the user's photos; a tap opens the member's profile. */
@BindLayoutById(layoutId = "activity_public_photo_request")
public class PublicPhotoRequestActivity extends ToolbarActivity {
    private static final int PAGE_SIZE = 100;

    @BindViewById
    private RecyclerView rvRequests;
    @BindViewById
    private TextView tvEmpty;

    private final LinkedList<CommonArrayBean> requests = new LinkedList<>();
    private Call<CommonArraylistBean> call;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_photo_requests);
    }

    @Override
    protected void initUI() {
        rvRequests.setLayoutManager(new LinearLayoutManager(this));
        rvRequests.setAdapter(new AccessPhotoAdapter(this, requests));
        call = RestClient.getPhotoRequest(0, PAGE_SIZE);
        call.enqueue(new CustomCallBack<CommonArraylistBean>() {
            @Override
            public void onSuccess(Call<CommonArraylistBean> call, CommonArraylistBean result) {
                // A null res adds nothing, which leaves the empty text showing if the list was
                // empty.
                if (result.getRes() != null) requests.addAll(result.getRes());
                rvRequests.getAdapter().notifyDataSetChanged();
                tvEmpty.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initUI assigned the call; cancelling ends the
        // request once the screen is gone.
        if (call != null) call.cancel();
    }
}
