/*
 * Runs a countdown screen with a circular progress view, a dot that moves around the circle, an
 * hh:mm:ss label, and one button whose text and action depend on whether the current user is gold.
 * initView sets the progress range to one day, sets up the text and button, then observes the
 * service config. Each emitted entity's remainTime updates the progress, the dot position and the
 * label together. onResume logs a page-view event every time the page comes back to the
 * foreground.
 */
package fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.spark.R

class WaitingFragment : BaseFragment() {

    private val cpvTime: CircleProgressView by bind(R.id.cpv_time)
    private val tvCount: TextView by bind(R.id.tv_count)
    private val vPoint: View by bind(R.id.v_point)
    private val btUpgrade: Button by bind(R.id.btUpgrade)
    private val tvContent: TextView by bind(R.id.tvContent)
    override fun getLayoutResId(): Int = R.layout.fragment_waiting

    override fun initView(root: View) {
        //24小时最大进度
        cpvTime.maxProgress = COUNT_TIME_INTERVAL_DAY.toFloat()
        val user = UserManager.getInstance().user
        // Change the content
        if (user?.isGold == true){
            // GoldUser content
            tvContent.text = string(R.string.waiting_content_gold)
            // GoldUser button
            btUpgrade.text = string(com.ralrofen.common.R.string.message_now)
            // Gold users are sent to the message conversation by setting the main page and then
            // the sub page on PageManger.
            btUpgrade.click {
                PageManger.getInstance().mainPage.value = "/message/messageTab"
                PageManger.getInstance().subPage.value = "/message/conversation"
            }
        }else{
            //FreeUser content
            tvContent.text = string(R.string.three_rounds_today)
            // FreeUser button
            btUpgrade.text = string(com.ralrofen.common.R.string.label_upgrade_now)
            btUpgrade.click {
                goUpgrade("PAYMENT_BANNER_INDEX_SPARK", openFrom = "Spark_Unlock_Round")
            }
        }


        // Observing with viewLifecycleOwner stops updates when the view is destroyed; each
        // emission recomputes every value from remainTime, taken as milliseconds against the
        // one-day maximum.
        ServiceConfigManager.getInstance().configLiveDate.observe(viewLifecycleOwner) { entity ->
            val remainTime = entity.remainTime
            val progress = remainTime.toFloat()
            cpvTime.setCurrentProgress(progress)
            val parent = tvCount.parent as ConstraintLayout
            vPoint.visible()

            //根据百分比计算弧度所在位置
            val percent = progress / cpvTime.maxProgress
            // Degrees for constrainCircle are measured clockwise from the top; for example, 6
            // hours left gives percent 0.25 and angle 270, a full day gives 0, and nothing left
            // gives 360.
            val angle = (1 - percent) * 360
            // Cloning the parent's current constraints first means applyTo changes only the dot's
            // circle constraint and keeps all the others.
            val set = ConstraintSet()
            set.clone(parent)
            val dp = 73f.dp2Px(context)
            // Places the dot's centre 73dp from the centre of tvCount, on the arc at the computed
            // angle.
            set.constrainCircle(vPoint.id, tvCount.id, dp, angle)
            set.applyTo(parent)

            // For example, 3,723,000 ms gives hour 1, restSeconds 123, minutes 2 and second 3,
            // shown as "01:02:03".
            val hour = (remainTime / 1000 / 60 / 60)
            // seconds left after the full hours
            val restSeconds = (remainTime - hour * 60 * 60 * 1000) / 1000
            val minutes = restSeconds / 60
            val second = restSeconds % 60

            // Each part gets a leading zero when it is below 10; Any is needed because one branch
            // gives a String and the other a number.
            val hourText: Any = if (hour < 10) "0$hour" else hour
            val minutesText: Any = if (minutes < 10) "0$minutes" else minutes
            val secondText: Any = if (second < 10) "0$second" else second

            tvCount.text = "$hourText:$minutesText:$secondText"
        }
    }


    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Spark_Unlock_Page_View")
    }

    companion object {
        /**
         * One day in milliseconds: 86,400,000.
         */
        private const val COUNT_TIME_INTERVAL_DAY = 24 * 60 * 60 * 1000L
    }

}
