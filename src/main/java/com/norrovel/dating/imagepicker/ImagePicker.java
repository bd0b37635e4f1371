package com.norrovel.dating.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.norrovel.dating.imagepicker.bean.ImageFolder;
import com.norrovel.dating.imagepicker.bean.ImageItem;
import com.norrovel.dating.imagepicker.loader.ImageLoader;
import com.norrovel.dating.lib.utils.FileProviderUriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's shared state: the selected photos (one list, kept for the app's life), the
 * device's photo folders, the image loader and the camera's output file.
 */
public class ImagePicker {
    private static ImagePicker instance;

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private ImageLoader imageLoader;
    private boolean showCamera;
    /** A picked photo goes to the crop screen before upload. */
    private boolean crop = true;
    private File takeImageFile;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    /** Forgets the selection and the folders read before. */
    public void clear() {
        selectedImages.clear();
        imageFolders = null;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    /** Empties the selection; notify tells the listeners (with no item). */
    public void clearSelectedImages(boolean notify) {
        selectedImages.clear();
        if (notify) {
            for (OnImageSelectedListener l : new ArrayList<>(listeners)) l.onImageSelected(0, null, false);
        }
    }

    /** Selects (isAdd) or unselects the item, then tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!selectedImages.contains(item)) selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
        for (OnImageSelectedListener l : new ArrayList<>(listeners)) l.onImageSelected(position, item, isAdd);
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        listeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        listeners.remove(l);
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /** Opens the camera, which writes its photo to a new file (getTakeImageFile) and answers requestCode. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUriUtil.getUriForFile(activity, takeImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivityForResult(intent, requestCode);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }
}
