/*
 * Keeps one lazily created instance, so every caller of getInstance shares the same selection
 * list, folders and loader. getSelectedImages returns the field itself, not a copy. Changes made
 * through that list, addSelectedImageItem or clearSelectedImages are therefore seen by every
 * holder.
 */
package com.norrovel.dating.messages.widget;

import com.norrovel.dating.messages.bean.ImageFolder;
import com.norrovel.dating.messages.bean.ImageItem;
import com.norrovel.dating.messages.widget.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The chat photo grid's shared state: the selected photos, the device's photo folders and the image loader. */
public class ImagePicker {
    private static ImagePicker instance;

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private ImageLoader imageLoader;

    /**
     * The method is synchronized, so two threads calling it first at the same moment cannot build
     * two instances.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Selects (isAdd) or unselects the photo at position. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // The contains check, which uses ImageItem's equals, keeps a photo from being listed
            // twice when it is selected again.
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            // This removes the first equal entry; an item not in the list leaves the list
            // unchanged.
            selectedImages.remove(item);
        }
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
}
