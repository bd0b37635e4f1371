/*
 * Shows one page of imported photos in a paged strip, with add tiles that start an Instagram
 * sign-in screen. An empty or null list still yields AT_LEAST_COUNT rows: for an empty list each
 * one is bound as an add tile, and for a null list each is left as inflated. Tapping a photo posts
 * an event that carries its index across all pages, computed from currentViewPagerPosition and
 * AT_MOST_DISPLAY_COUNT.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.activity.InstagramWebOauth;
import com.norrovel.dating.lib.bean.ImportPhotoBean;
import com.norrovel.dating.lib.event.InsGalleryClickEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AddInsPhotoAdapter extends RecyclerView.Adapter<AddInsPhotoAdapter.ViewHolder> {

    public static final int AT_LEAST_COUNT = 3;
    /**
     * Photos per page; here it only turns a page-local position into an overall index.
     */
    public static final int AT_MOST_DISPLAY_COUNT = 6;
    private List<ImportPhotoBean> dataList;
    private boolean isUserProfile;
    private Context mContext;
    /**
     * Page index this adapter shows; it is fixed at construction.
     */
    private int currentViewPagerPosition;

    public AddInsPhotoAdapter(List<ImportPhotoBean> dataList, boolean isUserProfile, int currentViewPagerPosition) {
        this.dataList = dataList;
        this.currentViewPagerPosition = currentViewPagerPosition;
        this.isUserProfile = isUserProfile;
    }

    /**
     * Only swaps the list reference; nothing here notifies observers.
     */
    public void changeData(List<ImportPhotoBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before the ViewHolder is built, because its constructor and connectInstagram both
        // use mContext.
        mContext = parent.getContext();
        int layoutId = isUserProfile ? R.layout.item_ins_photos_album_user : R.layout.item_ins_photos_album;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (dataList == null) {
            return;
        }
        // Reached for the AT_LEAST_COUNT placeholder rows when the list is empty.
        if (position >= dataList.size()) {
            holder.sdv_photo.setVisibility(View.INVISIBLE);
            holder.fl_add.setVisibility(View.VISIBLE);
            return;
        } else {
            holder.sdv_photo.setVisibility(View.VISIBLE);
            holder.fl_add.setVisibility(View.GONE);
        }

        String photoUrl = dataList.get(position).getUrl();
        holder.sdv_photo.setImageURI(Uri.parse(photoUrl));

        // This controller replaces the one set by setImageURI and adds tap-to-retry for failed
        // loads.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(photoUrl)
                .setTapToRetryEnabled(true)
                .build();
        holder.sdv_photo.setController(controller);

        holder.sdv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: position 1 on page 2 gives 1 + 2 * 6 = 13.
                EventUtils.post(new InsGalleryClickEvent(position + currentViewPagerPosition * AT_MOST_DISPLAY_COUNT));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.isEmpty()) {
            return AT_LEAST_COUNT;
        }
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindViewById
        private SimpleDraweeView sdv_photo;
        @BindViewById
        private FrameLayout fl_add;

        public ViewHolder(View itemView) {
            super(itemView);
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
            fl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectInstagram();
                }
            });
        }
    }

    /**
     * mContext must be an Activity, since the result returns to it with REQUEST_CODE_INATAGRAM;
     * the extras bundle added is empty.
     */
    private void connectInstagram() {
        Intent intent = new Intent();
        intent.setClass(mContext, InstagramWebOauth.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, InstagramWebOauth.REQUEST_CODE_INATAGRAM);
    }
}
