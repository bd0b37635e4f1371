/*
 * Fills a fixed grid of six photo slots for editing the user's own profile. Slots that have a
 * PictureBean show the picture, and the rest show an add tile. Slot 0 can carry the primary-photo
 * mark, and inactive photos get a bottom mask. The last filled slot may show a count of further
 * photos, taken from the logged-in user's complete profile rather than from the adapter's list.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EditMyProfilePhotoAdapter extends RecyclerView.Adapter<EditMyProfilePhotoAdapter.ViewHolder> {

    private List<PictureBean> dataList = Collections.emptyList();
    private boolean showPrimary = true;
    private Context mContext;
    /**
     * Rebuilt on every showPhotoCount call, so it only holds the text for the slot bound last.
     */
    private String photoCountString = "";

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindViewById
        private FrameLayout fl_add;
        @BindViewById
        private SimpleDraweeView sdv_photo, sdv_primary;
        @BindViewById
        private Group gp_primary;
        @BindViewById
        private LinearLayout ll_mask_bottom;
        @BindViewById
        private TextView tv_center, tv_bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
            sdv_primary.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.primary_photo_mark));
        }
    }

    public EditMyProfilePhotoAdapter(List<PictureBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before the ViewHolder is built, since its constructor needs mContext.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_profile_photos_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int size = dataList.size();
        // Empty slots hide every overlay, so a recycled photo row doesn't keep its mark, mask or
        // count.
        if (position >= size) {
            holder.sdv_photo.setVisibility(View.INVISIBLE);
            holder.fl_add.setVisibility(View.VISIBLE);
            holder.gp_primary.setVisibility(View.GONE);
            holder.ll_mask_bottom.setVisibility(View.GONE);
            holder.tv_center.setVisibility(View.GONE);
            return;
        } else {
            holder.sdv_photo.setVisibility(View.VISIBLE);
            holder.fl_add.setVisibility(View.GONE);
        }
        PictureBean photoBean = dataList.get(position);

        showPhotoCount(holder, position);
        PhotoLoader.setOriginPicture(holder.sdv_photo, photoBean.getPicture(), null);
        // Only slot 0 gets the primary mark, and only while showPrimary is true.
        holder.gp_primary.setVisibility(getVisible(showPrimary && position == 0));
        // Photos whose active flag is 0 show the bottom mask.
        holder.ll_mask_bottom.setVisibility(getVisible(photoBean.getActive() == 0));
    }

    /**
     * Counts come from the logged-in user's full public and private lists, not from dataList. For
     * example, 8 public and 2 private gives 8 + 2 - 6 = 4, using the plural text. With exactly 1
     * extra photo, the single-photo text is used.
     */
    private void showPhotoCount(ViewHolder holder, int position) {
        // Only the last filled slot shows a count; with 4 photos that is slot 3. For an empty list
        // this is -1, and the method is never reached because empty slots return earlier.
        boolean lastPhoto = (position == dataList.size() - 1);
        if (lastPhoto) {
            photoCountString = "";
            LinkedList<PictureBean> publicList = App.getUser_2().getComplete_profile_info().getPictures();
            LinkedList<PictureBean> privateList = App.getUser_2().getComplete_profile_info().getPrivate_pictures();
            if (publicList.size() >= 6) {
                int morePhotos = publicList.size() + privateList.size() - 6;
                if (morePhotos > 0) {
                    photoCountString = (morePhotos == 1)
                            ? ViewUtils.getString(R.string.tips_single_all_photo_count, morePhotos)
                            : ViewUtils.getString(R.string.tips_all_photo_count, morePhotos);
                }
            } else if (privateList.size() > 1) {
                photoCountString = ViewUtils.getString(R.string.tips_private_count, privateList.size());
            } else if (privateList.size() == 1) {
                photoCountString = ViewUtils.getString(R.string.tips_single_private_count, privateList.size());
            }
            if (TextUtils.isEmpty(photoCountString)) {
                holder.tv_center.setVisibility(View.GONE);
            } else {
                holder.tv_center.setVisibility(View.VISIBLE);
                holder.tv_center.setText(photoCountString);
            }
        } else {
            holder.tv_center.setVisibility(View.GONE);
            photoCountString = "";
        }
    }

    /**
     * Takes effect on the next bind, because no refresh is triggered here.
     */
    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
    }

    private int getVisible(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Always six slots, so any entries past the sixth in dataList are never shown.
     */
    @Override
    public int getItemCount() {
        return 6;
    }
}
