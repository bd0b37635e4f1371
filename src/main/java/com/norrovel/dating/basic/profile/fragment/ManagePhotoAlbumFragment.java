/*
 * Shows one photo album of the signed-in user as a three-column grid and lets the user reorder it
 * by dragging. Subclasses supply the album type, the photo list, the adapter setup and the click
 * and add actions. viewCreated wires everything in a fixed order: register for events, build the
 * UI, read the type and list, then build the adapter from that list. A drag reported by the
 * adapter goes to changePhotoOrder, which sends the new id order to the server and writes it into
 * dataList and the cached user profile only on success. Photo and notice events reload the grid
 * and the red-point badge.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.profile.adapter.ManagePhotoAlbumAdapter;
import com.norrovel.dating.basic.profile.callback.ManagePhotoItemTouchHelperCallback;
import com.norrovel.dating.lib.adapter.GridSpacingItemDecoration;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.event.PhotoUpdateEvent;
import com.norrovel.dating.lib.event.PhotoUploadSuccessEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ItemClickSupport;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public abstract class ManagePhotoAlbumFragment extends BaseFragment {
  public final static String ALBUM_TYPE_PUBLIC="";
  /**
   * The album type is sent with the order request and is matched by the switch in the success
   * callback, so the two constants must stay different.
   */
  public final static String ALBUM_TYPE_PRIVATE="11";
  @BindViewById private RecyclerView rv_photos;
  @BindViewById protected LinearLayout ll_request;
  @BindViewById protected TextView tv_request;
  @BindViewById protected ConstraintLayout cl_root;
  @BindViewById protected ConstraintLayout cl_guideline;


  protected ManagePhotoAlbumAdapter albumAdapter;
  /**
   * Holds the list the adapter was built from; refreshView replaces it, while a successful reorder
   * clears and refills it in place rather than replacing it.
   */
  protected LinkedList<PictureBean> dataList;
  @BindViewById private TextView tv_red_point;

  private String albumType = ALBUM_TYPE_PUBLIC;
  /**
   * Only the most recent order request is kept, so onDestroy cancels that one; an earlier request
   * still in flight is overwritten here.
   */
  private Call<BaseBean> changeAlbumOrderCall;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_manage_photo_album, container, false);
  }

  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {
    EventUtils.registerEventBus(this);
    initUI();
    // The type and list must be set before getAlbumAdapter runs, because the default adapter is
    // built from dataList; initUI runs first so the badge and subclass text are set on the bound
    // views.
    albumType = getAlbumType();
    dataList = getDataList();
    this.albumAdapter = getAlbumAdapter();
    rv_photos.setAdapter(albumAdapter);
    // Spacing of 10 dp, converted to pixels, between the three grid columns.
    rv_photos.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(10), false));
    // Dragging is handled by the callback wrapping the adapter; finished moves reach
    // changePhotoOrder through the action listener set below.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
        new ManagePhotoItemTouchHelperCallback(albumAdapter));
    itemTouchHelper.attachToRecyclerView(rv_photos);

    ItemClickSupport.addTo(rv_photos).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Forwards the raw adapter position; subclasses treat a position at or past dataList's
        // size as a request to add a photo.
        ManagePhotoAlbumFragment.this.onItemClicked(position);
      }
    });

    this.albumAdapter.setOnActionListener(new ManagePhotoAlbumAdapter.OnActionListener() {
      @Override
      public void onItemMoved(int from, int to) {
        changePhotoOrder(from, to);
      }
    });
  }

  protected abstract String getAlbumType();

  protected void initUI(){
    refreshRedPoint();
  }

  /**
   * Stops event delivery and cancels any pending order request once the fragment is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventUtils.unregisterEventBus(this);
    if (changeAlbumOrderCall != null) {
      changeAlbumOrderCall.cancel();
    }
  }

  protected ManagePhotoAlbumAdapter getAlbumAdapter(){
    return new ManagePhotoAlbumAdapter(dataList);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_manage_photo, menu);
    MenuItem menuItem = menu.findItem(R.id.menu_add);
    View view = menuItem.getActionView();
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clickMenu();
      }
    });
  }

  protected abstract void clickMenu();

  @Subscribe public void onPhotoUpdateEvent(PhotoUpdateEvent event) {
    this.refreshView();
  }

  @Subscribe public void onPhotoUploadSuccessEvent(PhotoUploadSuccessEvent event) {
    this.refreshView();
  }

  /**
   * getDataList is read again because the profile may now hold a different list object; the
   * adapter gets it before the full redraw, and the grid scrolls back to the first photo.
   */
  protected void refreshView() {
    dataList = getDataList();
    albumAdapter.changeData(dataList);
    albumAdapter.notifyDataSetChanged();
    rv_photos.smoothScrollToPosition(0);
  }

  protected abstract LinkedList<PictureBean> getDataList();

  protected abstract void addPhoto();

  protected abstract void onItemClicked(int index);

  /**
   * Sends the whole album order after swapping two entries, not just the moved item: with ids [a,
   * b, c, d], from 0 and to 2, the request carries [c, b, a, d]. The swap is done on a copy, so
   * dataList keeps the old order until the server accepts.
   */
  protected void changePhotoOrder(final int fromPosition, final int toPosition) {
    final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
    progressDialog.show();
    final List<PictureBean> tempDataList = new LinkedList<>(dataList);
    Collections.swap(tempDataList, fromPosition, toPosition);
    String[] ids = new String[tempDataList.size()];
    for (int i = 0; i < tempDataList.size(); i++) {
      String item_id = tempDataList.get(i).getItem_id();
      ids[i] = item_id;
    }
    changeAlbumOrderCall = HttpApiClient.setAlbumOrder(albumType, ids);
    changeAlbumOrderCall.enqueue(new CustomCallBack<BaseBean>() {
      // dataList is refilled from the swapped copy, then stored in the cached profile slot for
      // this album type and saved.
      @Override public void onSuccess(Call<BaseBean> call, BaseBean result) {
        dataList.clear();
        dataList.addAll(tempDataList);
        UserBean user_2 = App.getUser_2();
        if (user_2!=null){
          UserProfileBean complete_profile_info = user_2.getComplete_profile_info();
          if (complete_profile_info!=null){
            switch (albumType){
              case ALBUM_TYPE_PRIVATE:
                complete_profile_info.setPrivate_pictures(dataList);
                App.saveUser();
                break;
                case ALBUM_TYPE_PUBLIC:
                  complete_profile_info.setPictures(dataList);
                  App.saveUser();
                  // Position 0 is the primary photo, so any move into or out of it changes the
                  // avatar. With the primary flag set, the check below posts the event instead.
                  if (!albumAdapter.isShowPrimary()&&(fromPosition==0||toPosition==0)){
                    EventUtils.post(new AvatarUpdatedEvent(false));
                  }
                  break;
            }

          }
        }
        // This runs even when no cached user or profile exists, so albums that show a primary
        // photo still announce an avatar change whenever position 0 took part in the move.
        if (albumAdapter.isShowPrimary()&&(fromPosition==0||toPosition==0)) {
          EventUtils.post(new AvatarUpdatedEvent(false));
        }
      }

      // The server refused the order, so the grid is told the item went from toPosition back to
      // fromPosition, matching dataList, which was never changed.
      @Override public void onError(BaseBean result) {
        ToastUtils.textToast(result.getErrmsg());
        albumAdapter.notifyItemMoved(toPosition, fromPosition);
      }

      @Override public void onFinish(Call<BaseBean> call) {
        super.onFinish(call);
        progressDialog.dismiss();
      }
    });
  }

  /**
   * Default badge count of zero; subclasses return their own pending-request counts.
   */
  protected int getRedPointNum(){
    return 0;
  }

  private void refreshRedPoint() {
    showRedPoint(tv_red_point,getRedPointNum(),9,15,16);
  }

  /**
   * Delivered on the main thread because it updates the badge view; any notice event triggers a
   * recount.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showOrHideRedPoint(NoticeEvent event) {
    refreshRedPoint();
  }

}
