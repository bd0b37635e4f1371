/*
 * Shows a full-width prompt for either the wink or the like type, with an hours/minutes/seconds
 * countdown and buttons to upgrade or close. onCreate picks the text and image by type. When a
 * current activity exists, it also prepares an observer on ServiceConfigManager's config LiveData.
 * onStart registers that observer and onStop removes it, so the countdown updates from remainTime
 * only while the dialog is started.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ralrofen.common.R
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog

class WinkLimitDialog(context : Context, private val userName: String, private val type: Int) :
    Dialog(context, R.style.MoreDialog) {
    
    companion object {
        const val TYPE_WINK = 0
        const val TYPE_LIKE = 1
    }

    private val ivTitle : ImageView by bind(R.id.ivTitle)
    private val tvHour : TextView by bind(R.id.tvHour)
    private val tvMinute : TextView by bind(R.id.tvMinute)
    private val tvSecond : TextView by bind(R.id.tvSecond)
    private val tvTitle: TextView by bind(R.id.tvTitle)
    private val tvContent: TextView by bind(R.id.tvContent)
    private val btUpgrade : Button by bind(R.id.btUpgrade)
    private val btLate : Button by bind(R.id.btLate)
    /**
     * Both stay null until bindConfigObserver runs in onCreate. With no current activity they
     * remain null, so onStart and onStop do nothing and the countdown keeps its layout text.
     */
    private var startConfigObserver: (() -> Unit)? = null
    private var stopConfigObserver: (() -> Unit)? = null

    /**
     * Only captures the register and remove calls as lambdas. Nothing is observed until
     * startConfigObserver is invoked.
     */
    private fun <T> bindConfigObserver(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
        startConfigObserver = { liveData.observe(owner, observer) }
        stopConfigObserver = { liveData.removeObserver(observer) }
    }

    /**
     * Dialog runs onCreate before the first onStart, so the observer is already bound when this
     * runs.
     */
    override fun onStart() {
        super.onStart()
        startConfigObserver?.invoke()
    }

    override fun onStop() {
        super.onStop()
        stopConfigObserver?.invoke()
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wink_limit)
        val window = this.window
        if (window != null) {
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Any type other than the two constants leaves typeText empty in both strings. It also
        // leaves ivTitle with its layout image.
        val typeText = when (type) {
            TYPE_WINK -> "Winks"
            TYPE_LIKE -> "Likes"
            else -> ""
        }
        tvTitle.text = context.getString(R.string.until_you_get_more_x,typeText)
        tvContent.text = context.getString(R.string.don_t_lose_x_upgrade_to_premium_to_get_unlimited_x_now,StringUtils.deleteSugar(userName),typeText)

        when (type) {
            TYPE_WINK -> {
                ivTitle.setImageResource(R.drawable.pop_out_of_winks)
            }
            TYPE_LIKE -> {
                ivTitle.setImageResource(R.drawable.pop_out_of_likes)
            }
        }

        // Navigation starts before the dialog is cancelled.
        btUpgrade.click {
            goUpgrade("PAYMENT_BANNER_INDEX_MORE_FEATURE", openFrom = "Wink_Upgrade_Button")
            cancel()
        }
        btLate.click {
            cancel()
        }
        // 订阅LiveData
        val activity = ActivityStackManager.getInstance().currentActivity()
        if (activity != null) {
            // The observer is tied to the current top activity's lifecycle and is registered only
            // while this dialog is shown. The cast requires
            // that activity to be a LifecycleOwner.
            bindConfigObserver(ServiceConfigManager.getInstance().configLiveDate, activity as LifecycleOwner, Observer { configDateEntity ->
                val remainTime = configDateEntity.remainTime
                // split is the number of whole hours in remainTime, read as milliseconds. Despite
                // its name, splitHour is the number of seconds left after those hours.
                val split = (remainTime / 1000 / 60 / 60)
                val splitHour = (remainTime - split * 60 * 60 * 1000) / 1000
                // For an integer remainTime of 3,723,000: split is 1, splitHour is 123,
                // splitMinute is 2 and splitSecond is 3, shown as 01, 02, 03.
                val splitMinute = splitHour / 60
                val splitSecond = splitHour % 60
                // Values below 10 get one leading zero. Hours of 100 or more show all their
                // digits.
                tvHour.text = if (split < 10)"0$split"else "$split"
                tvMinute.text = if (splitMinute < 10)"0$splitMinute"else "$splitMinute"
                tvSecond.text = if (splitSecond < 10)"0$splitSecond"else "$splitSecond"
                
            })
        }
    }

    override fun show() {
        super.show()
        Flog.e("lifeCycle dialog", "show==" + this.javaClass.name)
    }
}
