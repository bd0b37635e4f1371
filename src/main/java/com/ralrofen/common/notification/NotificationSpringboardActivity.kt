/*
 * Starts as a window shrunk to one pixel at the top-left corner and finishes itself 300 ms after
 * onCreate, so the activity runs only briefly and shows almost nothing.
 */
package com.ralrofen.common.notification

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.utils.Flog

class NotificationSpringboardActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Top-start gravity pins the tiny window to the corner; width and height are then set on
        // the window's attributes object.
        val params = window.apply {
            setGravity(Gravity.START or Gravity.TOP)
        }.run { attributes }
        params.width = 1
        params.height = 1
        Flog.e("NotificationSpringboardActivity-onCreate")
        // Handler() binds to the looper of the thread running onCreate, which is the main thread,
        // so finish runs there after the delay.
        Handler().postDelayed({
            Flog.e("NotificationSpringboardActivity-finish")
            finish()
        }, 300)
    }

    private fun isMainActivityExit(): Boolean {
        val postcard = ARouter.getInstance().build("/main/mainTab")
        LogisticsCenter.completion(postcard)
        val targetClass = postcard.destination
        return ActivityStackManager.getInstance().containActivity(targetClass.name)
    }
}
