/*
 * Holds six name strings as constants: one dialog and five adapter or manager names. They are
 * matched by their exact, case-sensitive text.
 */
package com.norrovel.dating.lib.config;

/**
 * Class路由的Key值
 */

public interface ClazzConfig {
    String CLAZZ_DIALOG_UPLOAD_PHOTO_TIP = "UploadPhotoTipDialog";

    String CLAZZ_ACTIVITY_ADAPTER = "ActivityAdapter";
    String CLAZZ_ACTIVITY_ADAPTERIMP = "ActivityAdapterCapricorn";
    String CLAZZ_MESSAGE_MANAGER = "MessageManagerImp";
    String CLAZZ_SPARK_MANAGER = "SparkManagerImp";
    String CLAZZ_BLOG_MANAGER = "BlogManagerImp";
}
