/*
 * Shows a list of imported photos in a three-column RecyclerView grid inside a pager page.
 * viewCreated passes the list, the profile flag and the pager position to AddInsPhotoAdapter. A
 * fragment built through the three-argument constructor reads its fields directly, while one
 * recreated through the empty constructor reads them back from its arguments.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.AddInsPhotoAdapter;
import com.norrovel.dating.lib.adapter.GridSpacingItemDecoration;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.ArrayList;
import java.util.List;

public class InsPhotoFragment extends BaseFragment {

    @BindViewById
    private RecyclerView rv_photos;
    protected List<ImportPhotoBean> dataList;
    private boolean isUserProfile = false;
    private int currentViewPagerPosition;

    public InsPhotoFragment() {
    }

    /**
     * The list and flags are kept in fields and in the arguments, from which a fragment the system
     * recreates through the no-argument constructor takes them back in viewCreated.
     */
    public InsPhotoFragment(List<ImportPhotoBean> dataList, boolean isUserProfile, int currentViewPagerPosition) {
        this.isUserProfile = isUserProfile;
        this.currentViewPagerPosition = currentViewPagerPosition;
        this.dataList = dataList;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because a Bundle only stores Serializable values,
        // which the List interface does not guarantee.
        args.putSerializable("dataList", new ArrayList<>(dataList));
        args.putBoolean("isUserProfile", isUserProfile);
        args.putInt("currentViewPagerPosition", currentViewPagerPosition);
        setArguments(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_photo_ins, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // A null list means the fields were never set by the three-argument constructor, so all
        // three values are read back from the arguments together.
        if (dataList == null && getArguments() != null) {
            dataList = (List<ImportPhotoBean>) getArguments().getSerializable("dataList");
            isUserProfile = getArguments().getBoolean("isUserProfile");
            currentViewPagerPosition = getArguments().getInt("currentViewPagerPosition");
        }
        rv_photos.setAdapter(new AddInsPhotoAdapter(dataList, isUserProfile, currentViewPagerPosition));
        // Three columns, matching the span given to the spacing decoration.
        rv_photos.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The 10 dp gap between cells is added only when the photos are not shown for the user's
        // own profile.
        if(!isUserProfile){
            rv_photos.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(10), false));
        }
    }
}
