/*
 * Lists the answered questions of the member whose id arrives in the intent, drawn with the avatar
 * passed alongside.
 */
package com.ralrofen.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AnsweredPreviewAdapter

/** A member's answered fun questions, each with their answer, as their profile links to them. */
@Route(path = "/user/answeredPreview")
class AnsweredPreviewActivity : BaseActivity() {

    private val rvAnswered by bind<RecyclerView>(R.id.rv_answered)

    override fun getLayoutId(): Int = R.layout.activity_answered_preview

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(com.ralrofen.common.R.string.question_title_user_profile))
        // A missing avatar extra becomes an empty string, and the adapter starts with an empty
        // list until the server answers.
        val adapter = AnsweredPreviewAdapter(intent.getStringExtra("answered_avatar").orEmpty(), mutableListOf())
        rvAnswered.layoutManager = LinearLayoutManager(this)
        rvAnswered.adapter = adapter
        // A missing id is sent as an empty string. Only a success handler is given, and it
        // replaces the adapter's list with the server's answers.
        ApiService.api.getAnsweredList(intent.getStringExtra("user_id").orEmpty())
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { adapter.setList(it) }))
    }
}
