/*
 * Models a media list whose items can nest: each InsPhotoBean may carry children, which is itself
 * an InsPhotoInfoBean. An album's items are read by descending into getChildren and then into its
 * getData.
 */
package com.norrovel.dating.lib.bean.intstagram;

import java.io.Serializable;
import java.util.List;

/** Instagram media (me/media or an album's children). */
public class InsPhotoInfoBean implements Serializable {
    private List<InsPhotoBean> data;

    public List<InsPhotoBean> getData() {
        return data;
    }

    public static class InsPhotoBean implements Serializable {
        private String id;
        private String media_type;
        private String media_url;
        private String permalink;
        /**
         * Null unless the item holds nested media.
         */
        private InsPhotoInfoBean children;

        public String getId() {
            return id;
        }

        public String getMedia_type() {
            return media_type;
        }

        public String getMedia_url() {
            return media_url;
        }

        public String getPermalink() {
            return permalink;
        }

        public InsPhotoInfoBean getChildren() {
            return children;
        }
    }
}
