/*
 * Collects route paths for shared screens such as the gallery, camera, album folders, photo
 * editing, photo browsing, video playback and map picking, each with the argument keys and value
 * codes it uses. Gallery and AddPhoto use the same strings for their description, size limit and
 * bottom-tip keys. Arguments built for one of those screens therefore carry over under either set
 * of names.
 */
package com.ralrofen.common.router

object CompCommon {
    object Gallery {
        const val PATH = "/common/gallery"
        /**
         * Unlike the other shared Gallery keys, this one has no twin in AddPhoto, which uses
         * SELECT_PHOTOS with a different string.
         */
        const val SELECTED_ASSETS = "selected_assets"
        const val MAX_SELECTED_SIZE = "max_selected_size"
        const val DES_SHOW = "text_show"
        const val REVIEW_SHOW = "review_show"
        const val SHOW_BOTTOM_TIP = "show_bottom_tip"
        const val SELECT_TYPE = "select_type"
        const val SELECT_MIN_DURATION = "min_duration"
        const val SELECT_MAX_DURATION = "max_duration"
    }

    object GalleryCamera {
        const val PATH = "/common/galleryCamera"
        const val CAMERA_RESULT = "camera_result"
    }

    object AlbumFolder {
        const val PATH = "/common/albumFolder"
        const val FOLDER_RESULT = "folder_result"
    }

    object EditPhoto {
        const val PATH = "/common/editPhoto"

        const val NEED_CARTOON = "needCartoon"
    }

    object AddCaption {
        const val PATH = "/common/addCaption"

        const val NEED_CAPTION = "needCaption"
    }

    object PhotoBrowser {
        const val PATH = "/common/photoBrowser"

        const val RESULT_CLICK_REQUEST_PRIVATE_ALBUM_ACCESS = 1

        /** 展示的图片列表 */
        const val PARAM_PHOTOS = "photos"

        const val PARAM_USER_ENTITY = "user_entity"

        /** 第一次查看的图片索引 */
        const val PARAM_INDEX = "index"

        /** 打开图片浏览框的来源页面 */
        const val OPEN_FROM = "OPEN_FROM"
        /**
         * A value for the OPEN_FROM key above, whose string is the same as the OPEN_FROM keys in
         * CompBlog, CompMoment and CompContact.
         */
        const val OPEN_FROM_CHAT = "OPEN_FROM_chat"

        const val IS_PREVIEW = "is_preview"
        const val IS_SHOW_REPORT = "IS_SHOW_REPORT"
        const val IS_CAN_COMMENT = "IS_CAN_COMMENT"

        const val IS_BLOCK_FINISH_PAGE= "IS_BLOCK_FINISH_PAGE"
    }

    object AddPhoto {
        const val PATH = "/common/addPhoto"

        /** 1 公共相册 2 私密相册 3 验证相册*/
        const val PHOTO_TYPE = "photo_type"

        /** 如果是验证相册，展示的提示文本 */
        const val DES_SHOW = "text_show"

        const val SUPPORT_MUTABLE = "support_mutable"

        const val SUPPORT_EDIT = "support_edit"


        /** 添加到哪里去,个人相册：profile; 验证相册：verify*/
        const val JUMP_TO_ADD = "jump_to_add"

        const val MAX_SELECTED_SIZE = "max_selected_size"

        /**
         * Holds the chosen photos under a key distinct from Gallery's SELECTED_ASSETS.
         */
        const val SELECT_PHOTOS = "select_photos"

        /** 是否显示底部 Tips */
        const val SHOW_BOTTOM_TIP = "show_bottom_tip"


        /** 公共相册 */
        const val PHOTO_TYPE_PUBLIC = 1

        /** 私密相册 */
        const val PHOTO_TYPE_PRIVATE = 2

        /** 验证相册 */
        const val PHOTO_TYPE_VERIFY = 3

        /** 头像相册 */
        const val PHOTO_TYPE_AVATAR = 4

        /** 收入验证相册 */
        const val PHOTO_TYPE_VERIFY_INCOME = 5

        /** MOMENT-照片 */
        const val PHOTO_TYPE_MOMENT = 25

        /** BLOG添加照片 */
        const val PHOTO_TYPE_BLOG = 89

        /** 重新申请验证相册 */
        const val PHOTO_TYPE_VERIFY_RETRY = 200

        /**
         * Every photo type code in this object is distinct except PHOTO_UPLOAD_TYPE_INS below,
         * which shares 4 with PHOTO_TYPE_AVATAR. The integer alone does not tell those two apart.
         */
        const val PHOTO_TYPE_FEEDBACK = 400

        const val PHOTO_TYPE_REPORT = 500

        const val PHOTO_TYPE_SUSPEND_FEEDBACK = 600

        /** 公共认证相册 */
        const val PHOTO_TYPE_PUBLIC_VERIFICATION = 700

        /** 短视频 */
        const val PHOTO_TYPE_MORE_STORY = 800

        /** Festival Photo Contest */
        const val PHOTO_TYPE_CONTEST = 40

        const val PHOTO_TYPE_LUXURIES = 9

        /** 新版编辑真人头像 */
        const val PHOTO_TYPE_EDIT_PUBLIC_PHOTO = 300

        /** 上传Ins图片类型 */
        const val PHOTO_UPLOAD_TYPE_INS = 4
    }

    object PlayVideo {
        const val PATH = "/common/playVideo"

        /** 用于播放视频 */
        const val PARAM_VIDEO_ENTITY = "PARAM_VIDEO_ENTITY"

        const val PARAM_USER_ID = "PARAM_USER_ID"
    }

    object ChooseLocationMap {
        const val PATH = "/common/chooseMap"
        /**
         * The key's string ends in _STR, which the constant's name does not, so code must use the
         * constant rather than its name as text.
         */
        const val RESULT_CURRENT_LOCATION = "RESULT_CURRENT_LOCATION_STR"
    }

    /**
     * 手机号输入页
     */
    object PhoneNumber {
        const val PATH = "/common/phoneNumber"
    }

    object Report {
        /**
         * Report types are strings, not integers like the photo type codes, so a check against the
         * number 5 would not match "5".
         */
        const val REPORT_PHOTO_TYPE = "5"
        const val REPORT_MOMENT_TYPE = "6"

        /** blog */
        const val REPORT_BLOG_TYPE = "9"

    }

    object OptimizeProduct {
        const val PATH = "/common/optimizeProduct"

        /**
         * Lowercase open_from, so it differs from the OPEN_FROM string used by PhotoBrowser and
         * other screens; a value stored under one is not found under the other.
         */
        const val OPEN_FROM = "open_from"
    }

    object Festival {
        const val PATH = "/common/festival"

        const val EVENT_ID = "event_id"
    }
}
