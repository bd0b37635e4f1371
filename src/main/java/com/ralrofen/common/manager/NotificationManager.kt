/*
 * Decides whether to offer a notification tips dialog and keeps the user's notification
 * configuration in memory, backed by JSON in shared preferences. needShowNotificationTipsDialog
 * combines three inputs into a pair of marker strings: the last show time from UserManager, the
 * system notification switch and the stored config's message flag.
 */
package com.ralrofen.common.manager

import androidx.core.app.NotificationManagerCompat
import com.ralrofen.common.data.entity.NotificationConfigEntity
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.utils.json.JsonUtil

class NotificationManager {
    companion object {
        const val needShow = "needShow"
        const val showSystemSetting = "showSystemSetting"
        private const val showAppSetting = "showAppSetting"
        /**
         * 3 days × 24 × 60 × 60 × 1000 = 259,200,000 milliseconds.
         */
        private const val threeDayMillions = 259200000L

        private var notificationConfig: NotificationConfigEntity? = null

        /**
         * The in-memory copy is updated before the value is persisted, so later reads in this
         * process skip the preference lookup.
         */
        fun setNotificationConfig(value: NotificationConfigEntity?) {
            notificationConfig = value
            SharedPreferenceUtil.put(
                "key_user_notification_config_(user_id)",
                JsonUtil.toJson(value)
            )
        }

        fun getNotificationConfig(): NotificationConfigEntity? {
            // Only the first read after start loads from preferences; an empty stored string
            // yields a default config.
            if (notificationConfig == null) {
                val json =
                    SharedPreferenceUtil.get(
                        "key_user_notification_config_(user_id)",
                        ""
                    )
                if (json.isEmpty())
                    notificationConfig = NotificationConfigEntity()
                else
                    notificationConfig = JsonUtil.fromJson(json, NotificationConfigEntity::class.java)
            }
            return notificationConfig
        }

        // The tips dialog is offered at most once every three days
        fun needShowNotificationTipsDialog(): Pair<String, String> {
            val lastNotificationControlDialogShowTime =
                UserManager.instance.lastNotificationShowTime

            // Zero counts as never shown. A show two days earlier (172,800,000 ms) fails both
            // checks and returns empty strings. This method does not record a new show time.
            return if (lastNotificationControlDialogShowTime == 0L || (System.currentTimeMillis() - lastNotificationControlDialogShowTime > threeDayMillions)) {
                if (NotificationManagerCompat.from(BaseApplication.gContext)
                        .areNotificationsEnabled()
                ) {
                    val notificationConfig = getNotificationConfig()
                    // A message value of 1 suppresses the dialog; any other value, or no config,
                    // asks for the in-app setting.
                    if (notificationConfig == null || notificationConfig.message != 1) {
                        Pair(needShow, showAppSetting)
                    } else {
                        Pair("", "")
                    }
                } else {
                    Pair(needShow, showSystemSetting)
                }
            } else {
                Pair("", "")
            }
        }
    }
}
