package com.ralrofen.user.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * The Me tab: my avatar and name (fresh on each showing), and the ways to my profile editor, my
 * premium privileges (gold or not), the settings and my coins.
 */
@Route(path = "/user/meTab")
class MeFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.frg_me

    override fun initView(root: View) {
        root.findViewById<View>(R.id.tvEditProfile).click { go("/user/editProfile") }
        root.findViewById<View>(R.id.tvMyPremium).click {
            go(if (UserManager.getInstance().user?.isGold == true) "/user/authority" else "/user/AuthorityForNotGold")
        }
        root.findViewById<View>(R.id.tvSetting).click { go("/setting/setting") }
        root.findViewById<View>(R.id.lnlCoins).click { go("/user/coins") }
    }

    override fun onResume() {
        super.onResume()
        val user = UserManager.getInstance().user ?: return
        findViewById<ImageView>(R.id.imgSelfAvatar).load(user.avatar, OPTION_CIRCLE)
        findViewById<TextView>(R.id.tvName).text = user.username
    }
}
