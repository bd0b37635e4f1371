/*
 * Shows a user's boost records, how many boosts remain and when the next one arrives, and lets the
 * user start a boost. The profile id and user name come from intent extras, and the id is passed
 * to a BoostRecordFragment through its arguments. BoostManager's LiveData drives the
 * remaining-count label and the boost button's visibility. The getBoostDate API call fills the
 * next-boost tip. EventBus is registered in initView so that a photo upload reloads the avatar,
 * and it is unregistered in onDestroy before super runs.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.BoostInfoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.dialog.BoostAvatarDialog
import com.ralrofen.user.fragment.BoostRecordFragment
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/boostRecord")
class BoostRecordActivity : BaseActivity() {

    /**
     * Stays 0 when the intent has no "boost_record_profile_id" extra, and that 0 is then what the
     * record fragment receives.
     */
    private var profileId = 0

    /**
     * Captured once in initView; loadAvatar reads photos and avatar from this reference each time
     * it runs.
     */
    private var userInfo: UserEntity? = null

    private val tvBoostRecordTipOne by bind<TextView>(R.id.tvBoostRecordTipOne)

    private val boostNow by bind<TextView>(R.id.boostNow)

    private val tvBoostLeft by bind<TextView>(R.id.tv_boost_left)

    private val boostRecordAvatar by bind<ImageView>(R.id.boost_record_avatar)

    override fun getLayoutId(): Int = R.layout.activity_boost_record

    override fun initView() {
        UltimateBarX.with(this).light(false).color(color(com.ralrofen.common.R.color.color_2E3030)).applyStatusBar()
        EventBusHelper.register(this)

        // Read before initRecordList, which copies it into the fragment's arguments.
        profileId = intent.getIntExtra("boost_record_profile_id", 0)
        userInfo = UserManager.getInstance().user
        val username = intent.getStringExtra("boost_record_user_name")

        val username_view = findViewById<TextView>(R.id.tv_username)
        username_view.setText("$username")

        toolbar.setBackgroundColor(toolbar.color(com.ralrofen.common.R.color.color_2E3030))

        toolbar.left(com.ralrofen.common.R.drawable.icon_boost_record_left_back).click {
            finish()
        }

        toolbar.center(s = string(com.ralrofen.common.R.string.my_boosts), i = com.ralrofen.common.R.color.white)

        initBoost()
        loadAvatar()
        initRecordList()

        initBoostDate()
        AnalysisHelper.logEvent("My_My_Boost_Page_View")
    }

    private fun initBoostDate(){
        ApiService.api.getBoostDate()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // The tip is hidden when nextDays is 0 or less, although the singular text is
                // still set.
                tvBoostRecordTipOne.visible(it.nextDays > 0)
                // For example, nextDays 1 uses the singular string and 3 uses the plural, with the
                // count formatted into it.
                if (it.nextDays > 1){
                    tvBoostRecordTipOne.text = (string(R.string.next_get_boost_date_plural, it.nextDays))
                }else{
                    tvBoostRecordTipOne.text = (string(R.string.next_get_boost_date_singular, it.nextDays))
                }
            }))
    }

    private fun initRecordList() {
        // commitNowAllowingStateLoss runs the replace synchronously and does not throw if the
        // activity state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.boost_record_fragment, BoostRecordFragment().apply {
            // Keeps any existing arguments and adds the profile id under the same key the activity
            // read it from.
            arguments = (arguments ?: Bundle()).apply { putInt("boost_record_profile_id", profileId) }
        }).commitNowAllowingStateLoss()
    }

    private fun initBoost() {
        // Bound to this activity's lifecycle, so every emission while the screen is active
        // refreshes the label and the button.
        BoostManager.getInstance().getBoostLiveData().observe(this, Observer {
            updateBoostLeft(it)
        })

        boostNow.click {
            val user = UserManager.getInstance().user
            // Requires a current user, because the !! throws when there is none. With no photos,
            // the dialog offers either editing the profile or boosting anyway.
            if (user!!.photos.isEmpty()) {
                BoostAvatarDialog(this,
                    useStandard = {
                        uploadAvatar()
                    },
                    applyAvatar = {
                        startBoost()
                    }).show()
            } else {
                startBoost()
            }
        }
    }

    private fun updateBoostLeft(entity: BoostInfoEntity) {
        // 付费用户显示剩余boost次数
        val isGold = UserManager.getInstance().user?.isGold ?: false

        // The count label is shown only to gold users, but the boost button depends only on the
        // remaining count. For example, a non-gold user with 2 remaining sees the button and no
        // label.
        tvBoostLeft.visible(isGold)
        boostNow.visible(entity.boostsRemainCount > 0)
        if (isGold) {
            // The string is chosen by count: 0 uses the zero string, 1 the one-time string, and
            // anything else the plural form.
            when (entity.boostsRemainCount) {
                0 -> {
                    tvBoostLeft.text =
                        string(R.string.record_boost_left_zero_time, entity.boostsRemainCount)
                }
                1 -> {
                    tvBoostLeft.text =
                        string(R.string.record_boost_left_one_time, entity.boostsRemainCount)
                }
                else -> {
                    tvBoostLeft.text =
                        string(R.string.record_boost_left_times, entity.boostsRemainCount)
                }
            }
        }


    }

    private fun startBoost() {
        showLoading()
        // The first lambda dismisses the loading indicator and the second closes this screen; when
        // each one runs is decided by BoostManager.
        BoostManager.getInstance().startBoost(this, this, {
            dismissLoading()
        }, { finish() })
        // Logged right after the boost request is started, not when it succeeds.
        AnalysisHelper.logEvent("My_My_Boost_Use_Touch", mapOf("from" to "BoostRecordActivity"))
    }

    private fun uploadAvatar() {
        go("/user/editProfile")
    }

    private fun loadAvatar() {
        userInfo?.apply {
            // With no photos, the plain avatar field is loaded; otherwise the first photo is
            // loaded with its crop info.
            if (photos.isEmpty()) {
                boostRecordAvatar.load(avatar, "option_circle", false)
            } else {
                boostRecordAvatar.load(photos[0].url, "option_circle", false, cropInfoEntity = photos[0].cropInfo)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event: PhotoUploadSuccessEvent) {
        // A successful photo upload reloads the avatar image.
        loadAvatar()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to the activity while it
        // is being torn down.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
