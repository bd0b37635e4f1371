package com.norrovel.dating.imagepicker.bean;

import java.util.ArrayList;

/**
 * A group of the device's photos.
 */
public class ImageFolder {
    public ArrayList<ImageItem> images = new ArrayList<>();
}
