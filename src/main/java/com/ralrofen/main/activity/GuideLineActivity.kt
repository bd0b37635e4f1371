/*
 * Shows four community-guideline rules as tappable rows. Each row toggles a selection icon, and
 * the agree button is enabled only while all four icons are selected. Tapping agree with all rules
 * checked logs an event. It then either routes a logged-out user to registration, or posts
 * agreeGuidelines=1 to the profile API, depending on a boolean resource and the login state. On
 * success the cached user is updated and saved and the screen closes; on failure the error message
 * is shown as a toast.
 */
package com.ralrofen.main.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.main.R

@Route(path = "/main/guideline")
class GuideLineActivity : BaseActivity() {
    private val ivNoOnlineOnly by bind<ImageView>(R.id.ivNoOnlineOnly)
    private val ivDontBeAbusive by bind<ImageView>(R.id.ivDontBeAbusive)
    private val ivNoScammers by bind<ImageView>(R.id.ivNoScammers)
    private val ivNoLow by bind<ImageView>(R.id.ivNoLow)
    private val tvIAgree by bind<TextView>(R.id.tvIAgree)
    private val tvSDMTitle1 by bind<TextView>(R.id.tvSDMTitle1)
    private val tvNoOnlineOnlyDe by bind<TextView>(R.id.tvNoOnlineOnlyDe)
    private val tvDontBeAbusiveDe by bind<TextView>(R.id.tvDontBeAbusiveDe)
    private val tvSDMTitle3 by bind<TextView>(R.id.tvSDMTitle3)

    private val groupNoLowQuality by bind<Group>(R.id.groupNoLowQuality)
    private val groupNoScammer by bind<Group>(R.id.groupNoScammer)
    private val groupAbusive by bind<Group>(R.id.groupAbusive)
    private val groupOnlineOnly by bind<Group>(R.id.groupOnlineOnly)

    override fun initView() {
        // Every view referenced by the group gets the same handler, so tapping any part of the row
        // flips the one icon, like a single checkbox. Each toggle then recomputes whether the
        // agree button is enabled.
        groupOnlineOnly.referencedIds.forEach {
            findViewById<View>(it).click {
                ivNoOnlineOnly.isSelected = !ivNoOnlineOnly.isSelected
                checkAllSelected()
            }
        }

        groupAbusive.referencedIds.forEach {
            findViewById<View>(it).click {
                ivDontBeAbusive.isSelected = !ivDontBeAbusive.isSelected
                checkAllSelected()
            }
        }
        groupNoScammer.referencedIds.forEach {
            findViewById<View>(it).click {
                ivNoScammers.isSelected = !ivNoScammers.isSelected
                checkAllSelected()
            }
        }
        groupNoLowQuality.referencedIds.forEach {
            findViewById<View>(it).click {
                ivNoLow.isSelected = !ivNoLow.isSelected
                checkAllSelected()
            }
        }
        // The guard reruns checkAllSelected, so a click while any rule is unchecked does nothing
        // and also leaves the button disabled.
        tvIAgree.click {
            if (checkAllSelected()) {
                AnalysisHelper.logEvent("Welcome_Register_Touch")
                // When this resource flag is true and nobody is logged in, the user goes to
                // registration and no profile update is sent. When the flag is false, the update
                // is always sent.
                if (boolean(com.ralrofen.common.R.bool.is_showing_guideline_first)) {
                    if (UserManager.getInstance().isLogin()) {
                        updateAgreeGuideStatus()
                    } else {
                        go("/sign/register")
                    }
                } else {
                    updateAgreeGuideStatus()
                }
            }
        }
        // Each label template receives the app name as its only format argument. String.format
        // ignores extra arguments, so a template without a specifier still works.
        tvSDMTitle1.text = String.format(
            string(com.ralrofen.common.R.string.label_guideline_title_1),
            string(com.ralrofen.common.R.string.app_name)
        )
        tvNoOnlineOnlyDe.text = String.format(
            string(com.ralrofen.common.R.string.label_guideline_no_online_only_),
            string(com.ralrofen.common.R.string.app_name)
        )
        tvDontBeAbusiveDe.text = String.format(
            string(com.ralrofen.common.R.string.label_guideline_dont_be_abusive_),
            string(com.ralrofen.common.R.string.app_name)
        )
        tvSDMTitle3.text = String.format(
            string(com.ralrofen.common.R.string.label_guideline_title_3),
            string(com.ralrofen.common.R.string.app_name)
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_protocol

    /**
     * Only the guideline-agreement field is sent, as the string "1" under the form key shown.
     */
    private fun updateAgreeGuideStatus() {
        val map = mutableMapOf<String, String>()
        map["user[agreeGuidelines]"] = "1"
        updateProfile(map)
    }

    private fun updateProfile(params: Map<String, String>) {
        ApiService.api.updateProfile(params)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // The cached flag is set only after the server accepts the update. If no user is
                // cached, apply is skipped, but saveUser and finish still run.
                UserManager.getInstance().user?.apply { agreeGuidelines = 1 }
                UserManager.getInstance().saveUser()
                finish()
            }, {
                ToastUtils.textToast(it.message)
            }) {

            })
    }

    /**
     * The agree button is enabled only when all four icons are selected. For example, with three
     * selected the result is false, the button is disabled, and the agree click does nothing.
     */
    private fun checkAllSelected(): Boolean {
        val result = ivNoOnlineOnly.isSelected && ivDontBeAbusive.isSelected &&
                ivNoScammers.isSelected && ivNoLow.isSelected
        tvIAgree.isEnabled = result
        return result
    }
}
