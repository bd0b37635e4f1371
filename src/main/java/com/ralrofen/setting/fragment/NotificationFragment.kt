/*
 * Settings screen for three notification switches: message, activity and connection. On setup it
 * fetches their state from the server, shows it on the switches and stores the config in
 * NotificationManager; if the fetch fails, the error view offers a retry. Each toggle sends one
 * setNotification request. On success the stored config is updated; on failure a toast is shown
 * and the switch is set back. When the app's system-level notifications are off, a tip is shown
 * that opens the app's notification settings page.
 */
package com.ralrofen.setting.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.NotificationConfigEntity
import com.ralrofen.common.manager.NotificationManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.widget.RightCheckItem
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.setting.R

/**
 * Registered under this ARouter path so it can be opened by path string rather than by class.
 */
@Route(path = "/setting/setting_notification")
class NotificationFragment : BaseSettingFragment() {

    private val loadingView by bind<DataLoadingView>(R.id.loadingView)
    private val notificationMessage by bind<RightCheckItem>(R.id.message)
    private val notificationActivity by bind<RightCheckItem>(R.id.activities)
    private val notificationContact by bind<RightCheckItem>(R.id.connections)

    private val tvNotificationTip by bind<TextView>(R.id.tv_notification_tip)


    override fun getTitle(): String = string(com.ralrofen.common.R.string.setting_title_notifications)

    override fun getLayoutResId(): Int = R.layout.frg_setting_notification

    override fun getDone(): String = ""


    /**
     * Each switch is saved by its own request as it changes, so the bar's done action has nothing
     * to do.
     */
    override fun clickBarDone() {

    }

    override fun initView(root: View) {

        // The fetch only starts here; its result arrives later through the subscriber callbacks.
        getNotificationSetting()

        initNotification()

        // A tap anywhere on the row is passed to the switch itself, so the check listener below is
        // the only place that sends a change.
        notificationMessage.click {
            notificationMessage.checkView.performClick()
        }

        notificationMessage.addCheckListener {
            // These type keys must match the string branches in updateStateSuccess and
            // updateStateFailed, or results for that switch are silently ignored.
            updateState("message", notificationMessage.isChecked)
        }

        notificationActivity.click {
            notificationActivity.checkView.performClick()
        }
        notificationActivity.addCheckListener {
            updateState("activity", notificationActivity.isChecked)
        }
        notificationContact.click {
            notificationContact.checkView.performClick()
        }
        notificationContact.addCheckListener {
            updateState("connection", notificationContact.isChecked)

        }

    }

    private fun initNotification() {

        val msg = string(com.ralrofen.common.R.string.setting_notification_title_tips)
        // The tip is filled in only when notifications are disabled for the app at system level.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            // Width is the screen width minus 40dp; for example, if dp2Px(40) gives 120 px, a 1080
            // px screen yields 960 px.
            tvNotificationTip.layoutParams.width = ScreenUtil.getScreenWidth() - dp2Px(40)

            tvNotificationTip.buildSpannableString {

                // The whole of msg is the settings link, so the span fits every language.
                addTextByIndex(msg, 0, msg.length, false) {
                    config(Color.BLACK) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        // The new-task flag lets the intent be started from a plain Context rather
                        // than an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 the settings page reads the package from
                            // EXTRA_APP_PACKAGE; older versions get the app_package and app_uid
                            // extras instead.
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                        } else {
                            //这种方案适用于 API 26 以下的版本
                            intent.putExtra("app_package", requireContext().packageName)
                            intent.putExtra("app_uid", requireContext().applicationInfo.uid)
                        }
                        requireContext().startActivity(intent)
                    }
                }
            }

        }

    }

    /**
     * 网络获取当前设置的通知内容
     */
    private fun getNotificationSetting() {
        loadingView.showLoading()
        ApiService.api.getNotificationStatus().compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, { config: NotificationConfigEntity ->
            loadingView.showContentView()
            changeState(config)
            NotificationManager.setNotificationConfig(config)
        }, { _: ApiException ->
            loadingView.showErrorView()
            // Retry re-runs the whole fetch, showing the loading view again.
            loadingView.setErrorClickListener { getNotificationSetting() }
        }, {}))
    }

    private fun changeState(notificationConfigEntity: NotificationConfigEntity) {
        // Only a value of exactly 1 counts as on; any other value leaves the switch off.
        notificationMessage.isChecked = notificationConfigEntity.message == 1
        notificationActivity.isChecked = notificationConfigEntity.activity == 1
        notificationContact.isChecked = notificationConfigEntity.connection == 1
    }


    private fun updateState(type: String, isChecked: Boolean) {
        // The switch's new state is sent as 1 for on and 0 for off.
        ApiService.api.setNotification(type, if (isChecked) 1 else 0).compose(RxUtil.ioMain())
            .compose(withLoading()).subscribe(HttpResultSubscriber(this, { _: BooleanEntity ->
                updateStateSuccess(type, isChecked)
            }, { error: ApiException ->
                ToastUtils.textToast(error.message)
                // The opposite of the requested state is passed, so the switch goes back. For
                // example, if the user turns message on and the request fails, message is set to
                // unchecked.
                updateStateFailed(type, isChecked.not())
            }))

    }

    // 设置开关失败时处理
    private fun updateStateFailed(type: String, isChecked: Boolean) {
        // An unknown type matches no branch and changes nothing.
        when (type) {
            "message" -> {
                notificationMessage.isChecked = isChecked
            }
            "connection" -> {
                notificationContact.isChecked = isChecked
            }
            "activity" -> {
                notificationActivity.isChecked = isChecked
            }
        }
    }

    // 设置开关成功后更新NotificationManager
    private fun updateStateSuccess(type: String, isChecked: Boolean) {
        when (type) {
            "message" -> {
                // If no config has been stored yet, for example because the first fetch failed,
                // the server-side change is not mirrored locally.
                NotificationManager.getNotificationConfig()?.let {
                    it.message = if (isChecked) 1 else 0
                }
            }

            "connection" -> {
                NotificationManager.getNotificationConfig()?.let {
                    it.connection = if (isChecked) 1 else 0
                }
            }

            "activity" -> {
                NotificationManager.getNotificationConfig()?.let {
                    it.activity = if (isChecked) 1 else 0
                }
            }
        }
    }

}
