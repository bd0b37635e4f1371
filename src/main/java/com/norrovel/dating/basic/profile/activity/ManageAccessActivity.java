/*
 * Loads the first page of private album requests, up to PAGE_SIZE, into a list shared with
 * ManageAccessAdapter, which calls back into this screen for row actions. Grant and decline each
 * send approvePrivateAlbumRequest with 1 or 0. On success they change the local list and redraw
 * through showList, which also shows or hides the empty text. A tap on a row opens that member's
 * profile.
 */
package com.norrovel.dating.basic.profile.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.ManageAccessAdapter;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.CommonArrayBean;
import com.norrovel.dating.lib.bean.CommonArraylistBean;
import com.norrovel.dating.lib.bean.ResultBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.LinkedList;

import retrofit2.Call;

/**
 * Private album access ("ManageAccess"): the members who asked to see it (grant or decline) and
 * the members who may see it (revoke).
 */
@BindLayoutById(layoutId = "activity_manage_access")
public class ManageAccessActivity extends ToolbarActivity implements ManageAccessAdapter.OnClickEventListener {
    private static final int PAGE_SIZE = 100;

    @BindViewById
    private RecyclerView rvAccess;
    @BindViewById
    private TextView tvEmpty;

    private final LinkedList<CommonArrayBean> members = new LinkedList<>();
    private ManageAccessAdapter adapter;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.private_album_requests);
    }

    @Override
    protected void initUI() {
        rvAccess.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object, so changes made here show after
        // notifyDataSetChanged.
        adapter = new ManageAccessAdapter(this, members);
        adapter.setListener(this);
        rvAccess.setAdapter(adapter);
        RestClient.getPhotoRequest(0, PAGE_SIZE).enqueue(new CustomCallBack<CommonArraylistBean>() {
            @Override
            public void onSuccess(Call<CommonArraylistBean> call, CommonArraylistBean result) {
                // A null res leaves the list empty, and showList then shows the empty text.
                if (result.getRes() != null) members.addAll(result.getRes());
                showList();
            }
        });
    }

    /**
     * Called after every change, so the rows and the empty label stay in step with members.
     */
    private void showList() {
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAccessClick(View v, final int position) {
        // The member is captured before the request, so the callback updates the right entry even
        // if the list changes meanwhile.
        final CommonArrayBean member = members.get(position);
        RestClient.approvePrivateAlbumRequest(member.getUsr_id(), 1).enqueue(new CustomCallBack<ResultBean>() {
            @Override
            public void onSuccess(Call<ResultBean> call, ResultBean result) {
                // The member stays in the list, now marked approved, so its row can change from a
                // request to a granted access.
                member.setApproved(1);
                showList();
            }
        });
    }

    /** A request is declined, a granted access taken back: either way the member leaves the list. */
    @Override
    public void onDeclineClick(View v, int position, boolean isRevoke) {
        final CommonArrayBean member = members.get(position);
        RestClient.approvePrivateAlbumRequest(member.getUsr_id(), 0).enqueue(new CustomCallBack<ResultBean>() {
            @Override
            public void onSuccess(Call<ResultBean> call, ResultBean result) {
                // Removal is by object, not by index, because positions may have shifted by the
                // time the reply comes.
                members.remove(member);
                showList();
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        IntentUtils.toUserProfile(this, members.get(position), "ManageAccess");
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onDeleteClick(View v, int position) {
    }
}
