package com.ralrofen.setting.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.ralrofen.common.net.Host
import com.ralrofen.common.router.go
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.widget.RightArrowItem
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.setting.R
import java.util.Calendar

@Route(path = "/setting/setting_change_about")
class AboutFragment : BaseSettingFragment() {
    private val agreement by bind<RightArrowItem>(R.id.agreement)
    private val policy by bind<RightArrowItem>(R.id.policy)
    private val versionUpdate by bind<RightArrowItem>(R.id.version_update)
    private val version by bind<TextView>(R.id.version)
    private val copyRight by bind<TextView>(R.id.copyRight)
    private val blankView by bind<View>(R.id.blankView)

    override fun getTitle(): String {
        return string(com.ralrofen.common.R.string.setting_title_about)
    }

    override fun getDone(): String {
        return ""
    }

    override fun clickBarDone() {

    }

    override fun getLayoutResId ()= R.layout.frg_setting_about

    override fun initView(root: View) {
        agreement.click{
            jumpPhoneBrowser(requireContext(),"https://www.app-site.example/"+string(com.ralrofen.common.R.string.serviceAgreement_url))
        }
        policy.click {
            jumpPhoneBrowser(requireContext(),"https://www.app-site.example/"+string(com.ralrofen.common.R.string.privacyPolicy_url))
        }
        versionUpdate.click {
            goToAppStore()
        }
        var verText = getString(com.ralrofen.common.R.string.setting_about_version, AppUtil.getVersionName())
        // The "--(test service)" suffix is added only when the API host string contains this
        // substring.
        if (Host.API_URL.contains("masonvips")) {
            verText += "--(test service)"
        }
        version.text = verText
        copyRight.text = string(
                com.ralrofen.common.R.string.setting_about_copyRight,
                string(com.ralrofen.common.R.string.setting_about_copyRight_since),
                Calendar.getInstance()[Calendar.YEAR].toString()
        )

        // TOTAL_COUNT taps within DURATION ms open the track screen
        blankView.setOnClickListener(object : View.OnClickListener {
            // Holds the times of the last TOTAL_COUNT taps, oldest first; it starts as zeros until
            // that many taps are recorded.
            var mHits: LongArray = LongArray(TOTAL_COUNT)
            override fun onClick(v: View?) {
                // Shifts the window left so the oldest time drops out and the newest goes in the
                // last slot.
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                // With 8 taps and 3000 ms, this fires when the 8th-most-recent tap came at most 3
                // s ago. The reset then means another full run of 8 taps is needed.
                if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
                    mHits = LongArray(TOTAL_COUNT)
                    go("/track/trackApp")
                }
            }
        })

    }

    private fun goToAppStore(){
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=${context?.packageName}")
            // Restricts the intent to the Play Store app rather than any market handler.
            setPackage("com.android.vending")
            startActivity(this)
        }
    }

    private companion object {
        val DURATION = 3000L
        val TOTAL_COUNT = 8
    }
}
