/*
 * Shows a two-tab screen that pairs an unanswered-questions fragment with an answered one, and
 * jumps back to the first tab whenever a ChangeQuestionTabEvent is posted. initView sets up the
 * toolbar, fills the title and fragment lists side by side, hands both lists to the
 * pager-indicator binding, and then registers with the event bus. onDestroy unregisters again.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.event.ChangeQuestionTabEvent
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.fragment.AnsweredFragment
import com.ralrofen.user.fragment.QuestionFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/funQuestion")
class FunQuestionActivity:BaseActivity() {
    private val tlTop: RecyclerIndicatorView by bind(R.id.tl_top)
    private val vpContent: ViewPager2 by bind(R.id.vp_content)
    /**
     * Index-aligned with pageTitles: the fragment at position N is shown under title N.
     */
    private val fragments=ArrayList<BaseFragment> ()
    private val pageTitles=ArrayList<String>()

    override fun getLayoutId()=R.layout.activity_fun_question

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {finish()}
        toolbar.center(getString(R.string.question_title))
        initFragments()
        initViewPager()
        // Registered only after the pager is bound, because the event handler below writes to
        // vpContent.
        EventBusHelper.register(this)
    }
    private fun initFragments(){
        // Clearing first means a repeated call rebuilds exactly two tabs instead of appending
        // duplicates; add order fixes positions, with unanswered at 0 and answered at 1.
        pageTitles.clear()
        fragments.clear()
        pageTitles.add(getString(R.string.question_title_unanswer))
        fragments.add(QuestionFragment())

        pageTitles.add(getString(R.string.question_title_answer))
        fragments.add(AnsweredFragment())
    }

    private fun initViewPager(){
        vpContent.bindTitle2Indicator(tlTop,pageTitles,fragments,
            supportFragmentManager,lifecycle,layoutRes = R.layout.manage_photo_tab_layout_title,textSize = 14,
            typeface = com.ralrofen.common.R.font.mm_hind_medium)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAnswerEvent(event:ChangeQuestionTabEvent){
        // Index 0 is the QuestionFragment tab added first in initFragments.
        vpContent.currentItem=0
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
