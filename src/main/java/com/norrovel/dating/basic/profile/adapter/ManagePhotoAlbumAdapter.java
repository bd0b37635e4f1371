/*
 * Shows a grid of album photos that can be reordered, with "add" tiles after the real photos.
 * getItemCount decides how many add tiles there are. onBindViewHolder draws either a photo with
 * its status overlays or an add tile, and the drag callbacks let only real photos move. During a
 * drag, onItemMove moves rows on screen and records where the gesture began and ended, and
 * onClearView reports that net move once to the OnActionListener. dataList itself is never
 * reordered here, so the listener must update it.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.callback.ManagePhotoItemTouchHelperCallback;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class ManagePhotoAlbumAdapter extends RecyclerView.Adapter<ManagePhotoAlbumAdapter.ViewHolder> implements ManagePhotoItemTouchHelperCallback.ItemTouchHelperAdapter{
    private List<PictureBean> dataList = Collections.emptyList();
    /**
     * Set in onCreateViewHolder and read by the ViewHolder constructor, so holders must be created
     * through that method.
     */
    private Context mContext;
    private boolean showPrimary = false;

    /**
     * Origin of the current drag gesture, or -1 when none is recorded; it is set once per gesture
     * so that later hops do not overwrite it.
     */
    private int moveFomPosition = -1;
    private int moveToPosition = -1;
    private OnActionListener actionListener;

    public ManagePhotoAlbumAdapter(List<PictureBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the grid to redraw.
     */
    public void changeData(List<PictureBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must happen before the ViewHolder constructor below, which reads mContext.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_manage_photos_album, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int itemCount = dataList.size();
        // Slots past the last photo are add tiles; every overlay is hidden so a recycled photo
        // holder keeps none of its old marks.
        if (position >= itemCount) {
            holder.sdv_photo.setVisibility(View.INVISIBLE);
            holder.fl_add.setVisibility(View.VISIBLE);
            holder.ll_mask_bottom.setVisibility(View.GONE);
            holder.tv_center.setVisibility(View.GONE);
            holder.gp_primary.setVisibility(View.GONE);
            return;
        }

        holder.sdv_photo.setVisibility(View.VISIBLE);
        holder.fl_add.setVisibility(View.GONE);

        PictureBean data = dataList.get(position);
        PhotoLoader.setOriginPicture(holder.sdv_photo, data.getPicture(), null);
        // The primary mark appears only on the first photo, and only while showPrimary is set.
        holder.gp_primary.setVisibility(getVisible(showPrimary && position == 0));
        holder.ll_mask_bottom.setVisibility(getVisible(data.getActive() == 0));
        holder.tv_center.setVisibility(getVisible(data.isDeleted()));
    }

    @Override
    public int getItemCount() {
        int itemCount = dataList.size();
        // Example: 4 photos give 9 slots, with positions 4 to 8 as add tiles. Below the album
        // limit one add tile follows the photos, e.g. 10 photos give 11; at or above it there is
        // no add tile.
        if (itemCount < 9) {
            return 9;
        } else if (itemCount >= ViewUtils.getInteger(R.integer.private_album_num)) {
            return itemCount;
        } else {
            return itemCount + 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindViewById
        private SimpleDraweeView sdv_photo;
        @BindViewById
        private FrameLayout fl_add;
        @BindViewById
        private LinearLayout ll_mask_bottom;
        @BindViewById
        private TextView tv_bottom;
        @BindViewById
        private TextView tv_center;
        @BindViewById
        public Group gp_primary;
        @BindViewById
        private SimpleDraweeView sdv_primary;

        public ViewHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
            Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.primary_photo_mark);
            sdv_primary.setImageURI(uri);
        }
    }

    public boolean isShowPrimary() {
        return showPrimary;
    }

    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves onto an add tile are ignored, which keeps photos ahead of the add tiles.
        if (toPosition >= dataList.size()) {
            return;
        }
        notifyItemMoved(fromPosition, toPosition);
        if (moveFomPosition == -1) {
            moveFomPosition = fromPosition;
        }
        moveToPosition = toPosition;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean canDrag(int position) {
        // Add tiles cannot be dragged.
        return position < dataList.size();
    }

    @Override
    public void onClearView() {
        // Reports only when a gesture was recorded, and skips the call when the photo ends where
        // it started, e.g. 2 to 5 and back to 2; both positions are then cleared for the next
        // drag.
        if (actionListener != null && moveFomPosition != -1 && moveToPosition != -1) {
            if (moveFomPosition != moveToPosition) {
                actionListener.onItemMoved(moveFomPosition, moveToPosition);
            }
            moveFomPosition = -1;
            moveToPosition = -1;
        }
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private int getVisible(boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }

    public interface OnActionListener {
        void onItemMoved(int fromPosition, int toPosition);
    }
}
