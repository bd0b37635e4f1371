/*
 * Shows a five-star rating dialog and, based on the chosen rating, sends the user to feedback or
 * to a market listing. Tapping a star fills that many stars. Fewer than four switches to a "bad"
 * text whose action opens the feedback route, while four or five switch to a "good" text whose
 * action opens the market link and records the app version. When needLogic is set, show() checks
 * three CacheManager keys (never-show flag, next allowed time, rated version) before displaying.
 * Every show that gets through pushes the next allowed time one day ahead and sets
 * KEY_SHOW_RATE_US.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ralrofen.common.R
import com.ralrofen.common.router.go
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.Flog

/**
 * needLogic only changes show(): when false, the dialog is displayed without checking the cache
 * keys.
 */
class RateUsDialog(context: Context, private val needLogic: Boolean = false) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    companion object {
        const val KEY_NEVER_SHOW = "KEY_NEVER_SHOW"
        const val KEY_SHOW_TIME = "KEY_SHOW_TIME"
        const val KEY_SHOW_VERSION = "KEY_SHOW_VERSION"

        /**
         * Stores "1", the exact value show() compares against to stop showing for good.
         */
        fun neverShow() {
            CacheManager.getInstance().put(KEY_NEVER_SHOW, "1")
        }

        /**
         * Stores the next allowed time as now plus num times DateUtils.ONE_DAY_TIME; show()
         * returns early while the current time is still below it.
         */
        fun showAfterXDays(num: Int) {
            CacheManager.getInstance().put(KEY_SHOW_TIME, System.currentTimeMillis() + DateUtils.ONE_DAY_TIME * num)
        }
    }

    private val title: TextView by bind(this, R.id.tv_title)
    private val starOne: ImageView by bind(this, R.id.star_one)
    private val starTwo: ImageView by bind(this, R.id.star_two)
    private val starThree: ImageView by bind(this, R.id.star_three)
    private val starFour: ImageView by bind(this, R.id.star_four)
    private val starFive: ImageView by bind(this, R.id.star_five)
    private val starGroup: Group by bind(this, R.id.start_group)
    private val noButton: Button by bind(this, R.id.btn_no)
    private val yesButton: Button by bind(this, R.id.btn_yes)
    private val tips: TextView by bind(this, R.id.tips)
    private val bottomGroup: Group by bind(this, R.id.bottom_group)

    /**
     * initView uses the bound views, so the layout must be set before it is called.
     */
    init {
        setContentView(R.layout.dialog_rate_us_star)
        initView()
    }

    private fun initView() {
        // Runs on cancel only, such as back; the No button calls dismiss(), which does not reach
        // this listener.
        setOnCancelListener {
            SharedPreferenceUtil.put("KEY_SHOW_RATE_US", true)
        }
        window?.let {
            val dm: DisplayMetrics = it.getContext().getResources().getDisplayMetrics()
            val lp: WindowManager.LayoutParams = it.getAttributes()
            // Width is 80% of the display width, so 1080 pixels gives 864; the height stays as the
            // theme sets it.
            lp.width = (dm.widthPixels * 0.8).toInt()
            it.setAttributes(lp)
        }
        title.text = context.getString(R.string.rate_title)
        starOne.click {
            actionClickStar(1)
        }
        starTwo.click {
            actionClickStar(2)
        }
        starThree.click {
            actionClickStar(3)
        }
        starFour.click {
            actionClickStar(4)
        }
        starFive.click {
            actionClickStar(5)
        }
        noButton.click {
            dismiss()
        }
        // Starts with the stars showing, the button area hidden and no star filled.
        starGroup.visible()
        bottomGroup.gone()
        setStarNum(0)
    }

    /**
     * Fills every star whose position is at most num; 3 fills stars one to three and empties four
     * and five, while 0 empties all.
     */
    private fun setStarNum(num: Int) {
        fun showStar(view: ImageView, show: Boolean) {
            view.setImageResource(
                    if (show) R.drawable.rate_star_select
                    else R.drawable.rate_star_un
            )
        }
        showStar(starOne, 1 <= num)
        showStar(starTwo, 2 <= num)
        showStar(starThree, 3 <= num)
        showStar(starFour, 4 <= num)
        showStar(starFive, 5 <= num)
    }

    /**
     * Each tap sets the yes button's click action again, so the last star tapped decides where it
     * leads. A rating of 1 to 3 hides the stars and relabels the button; 4 or 5 keeps the stars
     * visible and leaves the button text as the layout sets it.
     */
    private fun actionClickStar(num: Int) {
        setStarNum(num)
        if (num < 4) {
            title.setText(R.string.rate_title_bad)
            tips.text = context.getString(R.string.rate_tips_bad, context.getString(R.string.app_name))
            starGroup.gone()
            bottomGroup.visible()
            yesButton.text = "COMMENT"
            yesButton.click {
                go("/setting/feedback") {
                    this.withString("key_open_from", "RateUsDialog")
                }
                dismiss()
            }
        } else {
            title.setText(R.string.rate_title_good)
            tips.text = context.getString(R.string.rate_tips_good, context.getString(R.string.app_name))
            bottomGroup.visible()
            yesButton.click {
                // The finally block stores the version and dismisses even when startActivity
                // throws, so that version then counts as rated in show().
                try {
                    val url = "market://details?id=" + context.packageName
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    CacheManager.getInstance().put(KEY_SHOW_VERSION, AppUtil.getVersionName())
                    dismiss()
                }
            }
        }
    }

    override fun show() {
        // When needLogic is set, skip showing if the user opted out, the delay hasn't passed, or this version was already rated.
        if(needLogic){
            val nerverShow = CacheManager.getInstance().get(KEY_NEVER_SHOW) as String?
            val showTime = CacheManager.getInstance().get(KEY_SHOW_TIME) as Long?
            val showVersion = CacheManager.getInstance().get(KEY_SHOW_VERSION) as String?
            Flog.e("showTime", (showTime?.minus(System.currentTimeMillis())).toString())
            if ("1" == nerverShow) {
                return
            }
            // With showTime one day after the previous show, a needLogic show twelve hours later
            // returns here.
            if (showTime != null && showTime > System.currentTimeMillis()) {
                return
            }
            if (showVersion != null && showVersion == AppUtil.getVersionName()) {
                return
            }
        }
        // Runs for every caller, with or without needLogic, so any display delays the next
        // needLogic display by one day.
        showAfterXDays(1)
        super.show()
        SharedPreferenceUtil.put("KEY_SHOW_RATE_US", true)
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
    }

}
