/*
 * AnsweredAdapter starts with an empty list in initView, and each response replaces its whole list
 * through setList.
 */
package com.ralrofen.user.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AnsweredAdapter

/** My answered fun questions, fetched again each time the tab shows. */
class AnsweredFragment : BaseFragment() {

    private val rvAnswered by bind<RecyclerView>(R.id.rv_answered)

    override fun getLayoutResId(): Int = R.layout.fragment_answered

    override fun initView(root: View) {
        rvAnswered.adapter = AnsweredAdapter(R.layout.item_answered_question, mutableListOf())
    }

    override fun onResume() {
        super.onResume()
        // The request runs in onResume, not initView, so coming back to the tab reloads it; a
        // failed request leaves the list as it was.
        ApiService.api.getAnsweredList().compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                (rvAnswered.adapter as AnsweredAdapter).setList(it)
            }))
    }
}
