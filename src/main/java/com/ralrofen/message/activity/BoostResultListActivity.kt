/*
 * A screen opened through ARouter at its path constant whose layout holds one boost result list
 * fragment, which does all of the list's work.
 */
package com.ralrofen.message.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.CompMessage
import com.ralrofen.libs.BaseActivity
import com.ralrofen.message.R
import com.ralrofen.message.fragment.BoostResultListFragment

/** The members who came by while my boost ran. */
@Route(path = CompMessage.MessageBoostResult.PATH)
class BoostResultListActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_boost_result_list

    override fun initView() {
        // Replaces the container's content with a new fragment tagged by a string resource,
        // committed synchronously and without the state-loss check.
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_boost_result, BoostResultListFragment(), getString(R.string.chat_boost_fragment_tag)).commitNowAllowingStateLoss()
    }
}
