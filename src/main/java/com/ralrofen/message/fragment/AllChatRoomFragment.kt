/*
 * Shows the three chat rooms as pages of a ViewPager2 under a tab indicator, with a row that opens
 * the online-members page. Each page is a fragment looked up through ARouter by its route path.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R

/** The chat rooms, one page each, and the way to who is online in them. */
@Route(path = CompMessage.AllMessageChatRoom.PATH)
class AllChatRoomFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vpAllChatRoom)
    private val indicator: LinearLayout by bind(R.id.ivAllChatRoomIndicatorView)

    override fun getLayoutResId(): Int = R.layout.fragment_all_chat_room

    override fun initView(root: View) {
        // The n-th path here must match the n-th title below, since the title labels the page at
        // the same position.
        val rooms = listOf(CompMessage.MessageChatRoom.PATH, CompMessage.HerpesMessageChatRoom.PATH, CompMessage.HivMessageChatRoom.PATH)
        // The navigation() result is cast straight to BaseFragment, so a route that is missing or
        // not a BaseFragment fails at once. The pages belong to childFragmentManager and this
        // fragment's lifecycle.
        viewPager.bindTitle2Indicator(
            indicatorView = indicator,
            titles = listOf(string(R.string.label_chat_room), string(R.string.label_chat_room_herpes), string(R.string.label_chat_room_hiv)),
            fragments = rooms.map { ARouter.getInstance().build(it).navigation() as BaseFragment },
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle,
            textSize = 14
        )
        root.findViewById<View>(R.id.clOnlineMembers).click { go(CompMessage.MessageChatRoomOption.PATH) }
    }
}
