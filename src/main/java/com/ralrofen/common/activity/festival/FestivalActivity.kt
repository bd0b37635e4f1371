/*
 * Shows a festival Lottie animation for the event id passed in the intent. When the animation
 * starts, the activity reports participation to the server. Each repeat raises repeatCount. A
 * cancel, which onDestroy causes, logs an analytics event chosen from the event id and the loop
 * count. The close button only finishes the activity.
 */
package com.ralrofen.common.activity.festival

import android.animation.Animator
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog

@Route(path = "/common/festival")
class FestivalActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_festival

    private val ivChristmas: LottieAnimationView by bind(R.id.iv_christmas)
    private val ivCancel: ImageView by bind(R.id.iv_cancel)
    var repeatCount = 0

    var eventId = ""
    override fun initView() {
        // A missing extra becomes an empty string, so joinEvent sends no request and logEvent
        // matches neither id and logs nothing.
        eventId = intent.getStringExtra("event_id") ?: ""
        ivCancel.click {
            finish()
        }
        ivChristmas.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                Flog.d("ANIM START")

                // Runs on each start, not on repeats, so the server call goes out once per started
                // playback.
                joinEvent()

            }

            override fun onAnimationEnd(p0: Animator) {
                Flog.d("ANIM end--$repeatCount")


            }

            override fun onAnimationCancel(p0: Animator) {
                Flog.d("ANIM cancel--$repeatCount")
                logEvent()
            }

            override fun onAnimationRepeat(p0: Animator) {
                Flog.d("ANIM REPEAT")
                // Counts finished loops for logEvent; a cancel during the second loop leaves it at
                // 1.
                repeatCount++
            }

        })
    }

    fun logEvent() {
        if (eventId == FIRST_EVENT_ID) {
            // 0 means closed during the first loop, 1 means after one full loop, and 2 or more
            // falls to else.
            when (repeatCount) {
                0 -> AnalysisHelper.logEvent("ChristmasCard_22-24_Click_Close")
                1 -> AnalysisHelper.logEvent("ChristmasCard_22-24_Click_Finished1")
                else -> AnalysisHelper.logEvent("ChristmasCard_22-24_Click_Finished2")
            }
        } else if (eventId == SECOND_EVENT_ID) {
            when (repeatCount) {
                0 -> AnalysisHelper.logEvent("ChristmasCard_25_Click_Close")
                1 -> AnalysisHelper.logEvent("ChristmasCard_25_Click_Finished")
                else -> AnalysisHelper.logEvent("ChristmasCard_25_Click_Finished2")
            }
        }
    }

    override fun onDestroy() {
        // A cancel while the animation runs fires onAnimationCancel, which calls logEvent.
        ivChristmas.cancelAnimation()
        super.onDestroy()
    }

    //上报参与活动
    private fun joinEvent() {
        if (eventId.isNotEmpty()) {
            ApiService.api.joinChristmasEvent(eventId)
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, {}))
        }
    }
}
