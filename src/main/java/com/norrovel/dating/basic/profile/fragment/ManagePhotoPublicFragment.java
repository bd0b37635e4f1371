/*
 * Fills in the album base class for the public album, whose adapter marks a primary photo at
 * position 0. A reorder that would move a photo with active equal to 0 into or out of position 0
 * is refused locally and shows the guideline view. Other reorders go to the base class, whose
 * success posts AvatarUpdatedEvent; this fragment answers that event by reloading. The request row
 * opens the public photo request screen, and the guideline view opens a tip dialog looked up by
 * name.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.model.MakeMainPhotoFailedEvent;
import com.norrovel.dating.basic.profile.activity.PublicPhotoRequestActivity;
import com.norrovel.dating.basic.profile.adapter.ManagePhotoAlbumAdapter;
import com.norrovel.dating.basic.profile.dialog.GalleryDialogEditFragment;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;

public class ManagePhotoPublicFragment extends ManagePhotoAlbumFragment {
  @Override protected String getAlbumType() {
    return ALBUM_TYPE_PUBLIC;
  }

  @Override
  protected void initUI() {
    super.initUI();
    tv_request.setText(R.string.public_album_requests);
  }

  @Override protected LinkedList<PictureBean> getDataList() {
    return App.getUser_2().getComplete_profile_info().getPictures();
  }

  @Override
  protected ManagePhotoAlbumAdapter getAlbumAdapter() {
    ManagePhotoAlbumAdapter albumAdapter = super.getAlbumAdapter();
    // With the primary flag set, the base class posts the avatar event after any successful move
    // that touches position 0.
    albumAdapter.setShowPrimary(true);
    return albumAdapter;
  }

  @Override protected void clickMenu() {
    AnalyticsHelper.logEvent("Photo_Public_Top_Upload_Touch");
    addPhoto();
  }

  @Override protected void addPhoto() {
    if (ViewUtils.isFastClick()) return;
    if (dataList.size() >= ViewUtils.getInteger(R.integer.public_album_num)) {
      ToastUtils.textToast(mContext, R.string.image_selector_many);
      return;
    }
    // The crop type depends on whether this is the first photo: an empty album sends 2 and any
    // existing photo sends 1; the initial 0 is always overwritten.
    int cropType = 0;
    if (dataList.size() > 0) {
      cropType = 1;
    } else {
      cropType = 2;
    }
    Bundle bundle = new Bundle();
    bundle.putInt("ImageSelectorCallFrom", cropType);
    openPage("ImageGridActivity", bundle);
  }

  @Override protected void onItemClicked(int index) {
    // Same split as the private album, but the edit dialog opens with album flag 0.
    if (index >= dataList.size()) {
      AnalyticsHelper.logEvent("Photo_Public_Grid_Upload_Touch");
      addPhoto();
    } else {
      GalleryDialogEditFragment fragment = GalleryDialogEditFragment.newInstance(index, 0,ViewUtils.getBoolean(R.bool.app_support_private_photo),
          TextUtils.equals(getUser().getIncome_verify(),"1"));
      fragment.show(getChildFragmentManager(), "GalleryDialogFragment");
      fragment.setOnItemRemoveListener(new GalleryDialogEditFragment.OnItemRemoveListener() {
        @Override public void onItemRemoved(int index) {
          dataList = getDataList();
          albumAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  private void showGuidelineLayout(boolean show) {
    ConstraintSet set = new ConstraintSet();
    set.clone(cl_root);
    // 清除已有约束
    set.clear(cl_guideline.getId(), 0);
    // 更新约束
    if (show) {
      set.connect(cl_guideline.getId(), ConstraintSet.TOP,
          ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    }else {
      set.connect(cl_guideline.getId(), ConstraintSet.BOTTOM,
          ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    }
    // 添加事务，更新布局
    TransitionManager.beginDelayedTransition(cl_root);
    // 应用新约束
    set.applyTo(cl_root);

  }

  @Override protected void changePhotoOrder(int fromPosition, int toPosition) {
    // A move with either position outside dataList is dropped, with no request and no revert.
    if (fromPosition<dataList.size()&&toPosition<dataList.size()) {
      // Example: dragging index 3 to 0, or 0 to 3, when the photo at index 3 has active 0 shows
      // the guideline and moves the item back without calling the server.
      if ((fromPosition==0&&dataList.get(toPosition).getActive()==0)||(toPosition==0&&dataList.get(fromPosition).getActive()==0)){
        cl_guideline.setVisibility(View.VISIBLE);
        albumAdapter.notifyItemMoved(toPosition, fromPosition);
      }else {
        super.changePhotoOrder(fromPosition, toPosition);
      }
    }
  }

  @OnClickEvent(ids = { "ll_request", "cl_guideline" })
  public void onClickEvent(View view) {
    if (ViewUtils.isFastClick()) return;
    int id = view.getId();
    if (id == R.id.ll_request) {
      ActivityUtils.getInstance().switchActivity(mContext, PublicPhotoRequestActivity.class);
    } else if (id == R.id.cl_guideline) {
      // The dialog class is found by name at runtime and built with its no-argument constructor; a
      // missing class does nothing, and a failure to build or cast it is only printed.
      Class<?> clazzByName = CorePageManager.getInstance().getClazzByName("UploadPhotoTipDialog");
      if (clazzByName != null) {
        try {
          Dialog dialog = (Dialog) clazzByName.newInstance();
          dialog.show();
        } catch (IllegalAccessException | java.lang.InstantiationException | ClassCastException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected int getRedPointNum() {
    return App.getInstance().cache_noticeBean.getNew_request_my_photo_num();
  }

  @Subscribe
  public void onMakeMainPhotoFailedEvent(MakeMainPhotoFailedEvent event){
    // Shows the guideline when an attempt to set the main photo fails.
    cl_guideline.setVisibility(View.VISIBLE);
  }

  @Subscribe
  public void onAvatarUpdatedEvent(AvatarUpdatedEvent event){
    // Reloads the grid after an avatar change, including the one the base class posts after this
    // fragment's own reorder.
    refreshView();
  }
}
