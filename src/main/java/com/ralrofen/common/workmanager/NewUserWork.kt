/*
 * Background worker that reminds users who are not logged in. It runs only once more than 600000
 * ms have passed since the stored first-open time. If the key is missing, the default of 0 makes
 * the elapsed time huge, so the reminder fires. After firing, it replaces the older group
 * notification and resets the time, so another reminder needs a further 600000 ms.
 */
package com.ralrofen.common.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.notification.NotificationUtil
import com.ralrofen.common.notification.PushEnum
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.extend.string
import java.util.HashMap

class NewUserWork(val context: Context, val workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val time = System.currentTimeMillis() - SharedPreferenceUtil.get("key_first_open_time", 0L)
        if (!UserManager.getInstance().isLogin() && time > 600000L) {
            NotificationUtil.cancelGroupNotification(PushEnum.UserNoRegister.groupName)
            NotificationUtil.showMasonOfflineNotification(HashMap<String, String>().apply {
                put("type", PushEnum.UserNoRegister.pushType)
                put("title", string(R.string.new_user_wake_up_title))
                put("message", string(R.string.new_user_wake_up_content))
            }, false)
            SharedPreferenceUtil.put("key_first_open_time", System.currentTimeMillis())
        }
        // Reports success even when nothing was shown.
        return Result.success()
    }
}
