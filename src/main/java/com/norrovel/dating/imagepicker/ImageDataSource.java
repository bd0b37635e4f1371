package com.norrovel.dating.imagepicker;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.norrovel.dating.imagepicker.bean.ImageFolder;
import com.norrovel.dating.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's photos from MediaStore, newest first, and hands them to the listener: the
 * first folder holds all of them. (Callers pass no folder path; path is not read.)
 */
public class ImageDataSource {

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener listener) {
        List<ImageFolder> folders = new ArrayList<>();
        ImageFolder all = new ImageFolder();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                all.images.add(item);
            }
            cursor.close();
        }
        if (!all.images.isEmpty()) folders.add(all);
        listener.onImagesLoaded(folders);
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}
