/*
 * Fills in the album base class for the private album. It reads the private pictures from the
 * cached user profile, caps uploads at a count defined in resources, and opens the
 * access-management page from the request row.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.GalleryDialogEditFragment;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.LinkedList;

public class ManagePhotoPrivateFragment extends ManagePhotoAlbumFragment {

  @Override protected String getAlbumType() {
    return ALBUM_TYPE_PRIVATE;
  }

  @Override protected LinkedList<PictureBean> getDataList() {
    return App.getUser_2().getComplete_profile_info().getPrivate_pictures();
  }

  @Override protected void clickMenu() {
    AnalyticsHelper.logEvent("Photo_Private_Top_Upload_Touch");
    addPhoto();
  }

  @Override protected void addPhoto() {
    if (ViewUtils.isFastClick()) return;
    // At the limit from private_album_num, for example 6 photos with a limit of 6, the user gets a
    // toast and no picker opens.
    if (dataList.size() >= ViewUtils.getInteger(R.integer.private_album_num)) {
      ToastUtils.textToast(mContext, R.string.image_selector_many);
      return;
    }
    Bundle bundle = new Bundle();
    // The picker is told which album opened it; the public album passes its own crop values
    // instead.
    bundle.putInt("ImageSelectorCallFrom", 11);
    openPage("ImageGridActivity", bundle);
  }

  @Override protected void initUI() {
    super.initUI();
    tv_request.setText(R.string.private_album_requests);
  }

  @Override protected void onItemClicked(int index) {
    // A position at or past the list size is not a photo, so it starts an upload; otherwise the
    // edit dialog opens on that photo index with album flag 1.
    if (index >= dataList.size()) {
      AnalyticsHelper.logEvent("Photo_Private_Grid_Upload_Touch");
      addPhoto();
    } else {
      GalleryDialogEditFragment fragment = GalleryDialogEditFragment.newInstance(index, 1,ViewUtils.getBoolean(R.bool.app_support_private_photo),
          TextUtils.equals(getUser().getIncome_verify(),"1"));
      fragment.show(getChildFragmentManager(), "GalleryDialogFragment");
      fragment.setOnItemRemoveListener(new GalleryDialogEditFragment.OnItemRemoveListener() {
        @Override public void onItemRemoved(int index) {
          // Re-reads the profile's list after a removal so dataList and the grid reflect the
          // deletion.
          dataList = getDataList();
          albumAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  @OnClickEvent(ids = "ll_request")
  public void onClickEvent(View view) {
    if (ViewUtils.isFastClick()) return;
    if (view.getId() == R.id.ll_request) {
      ActivityUtils.getInstance().openPage(mContext, "ManageAccess");
    }
  }

  @Override
  protected int getRedPointNum() {
    // Badge count is the number of private-album requests held in the cached notice data.
    return App.getInstance().cache_noticeBean.getRequested_private_album_count();
  }
}
