/*
 * Serializable holder for an image folder's name, path, cover image and contained images, where
 * folders are compared by path and name ignoring case.
 */
package com.norrovel.dating.messages.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;      //当前文件夹的名字
    public String path;      //当前文件夹的路径
    public ImageItem cover;  //将某个图片作为封面
    public ArrayList<ImageItem> images; //当前文件夹下所有图片的集合


    /** 只要文件夹的路径和名字相同，就认为是相同的文件夹 */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
