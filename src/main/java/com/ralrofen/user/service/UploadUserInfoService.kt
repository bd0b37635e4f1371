package com.ralrofen.user.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.utils.EventBusHelper

/**
 * Sends profile edits to update_profile outside the screen that made them: one field
 * ("updateName" = "updateInfo") or a map of fields ("updateInfoMap"). The server's user replaces
 * the cached one; "needUpdate" also tells the other screens that basic info changed.
 */
class UploadUserInfoService : Service() {

    private var running = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) return START_NOT_STICKY
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val params = (intent.getSerializableExtra("updateInfoMap") as? HashMap<String, String>)
            ?: hashMapOf(intent.getStringExtra("updateName").orEmpty() to intent.getStringExtra("updateInfo").orEmpty())
        val needUpdate = intent.getBooleanExtra("needUpdate", false)
        running++
        ApiService.api.updateProfile(params).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(null, {
                UserManager.getInstance().user = it
                if (needUpdate) EventBusHelper.post(UpdateBasicInfoSuccessEvent())
            }, {
                ToastUtils.textToast(it.message)
            }, {
                if (--running == 0) stopSelf()
            }))
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            context.startService(intent)
        }
    }
}
