/*
 * Shows a list of ImageItem thumbnails in a RecyclerView, one inflated adapter_display_image row
 * per item, each drawn through the ImageLoader held by the ImagePicker singleton. The list is set
 * at construction and replaced as a whole by refreshData, which then redraws every row. A null or
 * empty list becomes a fresh empty list, so getItemCount and binding never see null.
 */
package com.norrovel.dating.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.imagepicker.ImagePicker;
import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

public class DisplayThumRecyclerAdapter extends RecyclerView.Adapter<DisplayThumRecyclerAdapter.DisplayViewHolder> {

    private ArrayList<ImageItem> images;
    /**
     * Passed as both the width and the height to displayImage; it starts at 0 and nothing in this
     * class changes it.
     */
    private int mImageSize = 0;
    private ImagePicker imagePicker;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<ImageItem> mSelectedImages;

    public DisplayThumRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.imagePicker = ImagePicker.getInstance();
        this.mSelectedImages = imagePicker.getSelectedImages();
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // Null and empty input both become a new empty list, so images is never null afterwards; a
        // non-empty list is kept by reference, not copied.
        if (images == null || images.size() == 0) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
    }


    /**
     * Uses the same null or empty rule as the constructor, then notifyDataSetChanged rebinds every
     * row because no per-item change is worked out.
     */
    public void refreshData(ArrayList<ImageItem> images) {
        if (images == null || images.size() == 0) this.images = new ArrayList<>();
        else this.images = images;
        notifyDataSetChanged();
    }


    @Override
    public DisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DisplayViewHolder(mInflater.inflate(R.layout.adapter_display_image, parent, false));
    }

    @Override
    public void onBindViewHolder(DisplayViewHolder holder, int position) {


        if (images.size() > 0) {

            ImageItem item = images.get(position);
            ImageLoader imageLoader = imagePicker.getImageLoader();
            // The loader gets the item's path and mImageSize for both dimensions, and loads it
            // into this holder's ImageView.
            imageLoader.displayImage(mActivity, item.path, holder.imgDisplay, mImageSize, mImageSize);

        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class DisplayViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgDisplay;

        DisplayViewHolder(View itemView) {
            super(itemView);
            imgDisplay = itemView.findViewById(R.id.imgDisplay);
        }
    }
}
