package com.ralrofen.user.activity

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R
import com.ralrofen.user.fragment.ManagePhotoAccessFragment
import com.ralrofen.user.fragment.RequestPublicPhotoFragment

/**
 * Who asked for my photos: those who asked to see my private album (allow, decline, or take back
 * the access given), then those who asked me to add photos. "requestType" 1 opens the second page.
 */
@Route(path = "/user/ManagePhotoAccess")
class ManagePhotoAccessActivity : BaseActivity() {

    private val vpAccess by bind<ViewPager2>(R.id.vp_access)
    private val llTabs by bind<LinearLayout>(R.id.ll_access_tabs)

    override fun getLayoutId(): Int = R.layout.activity_manage_photo_access

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.manage_access))
        vpAccess.bindTitle2Indicator(llTabs, listOf(getString(R.string.private_album_requests), getString(R.string.public_album_requests)),
            listOf(ManagePhotoAccessFragment(), RequestPublicPhotoFragment()), supportFragmentManager, lifecycle)
        if (intent.getIntExtra("requestType", 0) == 1) vpAccess.currentItem = 1
    }
}
