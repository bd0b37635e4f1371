/*
 * Shows the paged list of comments on one profile and lets the viewer post, hide, show, delete,
 * block, unblock or report. initView resolves profId from the arguments or the logged-in user,
 * sets up the empty view and the post box, and keeps the input disabled until onRequestFinish runs
 * after a page load. Each row action goes through ApiService with a subscriber whose success
 * lambda changes the row, updates the adapter and may post an event-bus event. Block state
 * arriving as UpdateUserStateEvent is applied to all matching rows by stateEvent. Deletions are
 * reported once, in onPause, through the hasDelete flag.
 */
package com.ralrofen.user.fragment

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.action.needVerify
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.event.ProfileCommentEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ProfileCommentAdapter
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileCommentFragment : BaseListFragment<ProfileCommentEntity>() {

    private val tvPost by bind<TextView>(R.id.tv_post)

    internal val etComment by bind<EditText>(R.id.et_comment)
    private val llPost by bind<LinearLayout>(R.id.ll_post)

    /**
     * This is the profile whose comments are listed. initView sets it from the key_profile_id
     * argument, or else from the logged-in user's id, or else to 0.
     */
    internal var profId = 0
    /**
     * This flag is set by a successful delete and cleared in onPause after one ProfileCommentEvent
     * with a null id and status -1 is posted. Several deletions before a pause therefore produce a
     * single event.
     */
    private var hasDelete = false

    override fun getLayoutResId(): Int = R.layout.fragment_profile_comment

    override fun onPause() {
        super.onPause()
        if (hasDelete) {
            EventBusHelper.post(ProfileCommentEvent(profId.toString(), null, -1))
            hasDelete = false
        }
    }

    override fun initListView() {
        rvList.addLinearItemDecoration(false, 10.dp2Px(), true, true)
    }

    /**
     * Status 1 means the comment is shown, so the request asks to hide it. Any other status asks
     * to show it; for example, status 2 leads to "show".
     */
    private val hideOrShowProfileComment: (position: Int) -> Unit = { position ->
        val itemData = dataList[position]
        val action = if (itemData.commentStatus == 1) "hide" else "show"
        hideOrShowComment(itemData.commentId, action, position)
    }

    override fun createAdapter(): BaseQuickAdapter<ProfileCommentEntity, BaseViewHolder> {

        // A dialog asks for a reason first, and a null reason is sent as an empty string.
        // BlockUserSuccessHandler then marks the row blocked, posts the events and toasts.
        val blockUser: (Int) -> Unit = { position ->
            val profileComment = dataList[position]
            BlockUserDialog(requireContext(), { reason: String? ->
                ApiService.api.blockUser(profileComment.userId, reason.orEmpty())
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(HttpResultSubscriber(this, BlockUserSuccessHandler(profileComment, this), { }))
            }) { }.show()
        }

        // Unblocking needs no dialog. On success, the row's blocked flag goes back to 0 and only
        // that row is redrawn, whereas blocking works through events.
        val unBlockUser: (Int) -> Unit = { position ->
            val profileComment = dataList[position]
            ApiService.api.unblockUser(profileComment.userId)
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, { _: BooleanEntity ->
                    profileComment.blocked = 0
                    adapter.notifyItemChanged(position)
                }, { }))
        }

        // Opens the report screen, passing the row's user id under key_user_id.
        val reportUser: (Int) -> Unit = { position ->
            val profileComment = dataList[position]
            go("/setting/report_feedback") {
                withString("key_user_id", profileComment.userId)
            }
        }

        // profId is an Int and is passed by value, so the adapter keeps the value it had when
        // createAdapter ran.
        return ProfileCommentAdapter(profId, hideOrShowProfileComment, blockUser, reportUser, unBlockUser).also {

            // Only iv_delete is registered for child clicks, which is why the when below has a
            // single branch.
            it.addChildClickViewIds(R.id.iv_delete)

            it.setOnItemChildClickListener { _, view, _position ->
                when (view.id) {
                    R.id.iv_delete -> {
                        MoreDialog.Builder(requireContext())
                                .addItem(Pair(MoreDialog.Item(com.ralrofen.common.R.drawable.ic_delete, "DELETE"), {
                                    // The comment id is read from dataList at the position
                                    // captured when the row was clicked. A confirmation dialog
                                    // still comes before any request.
                                    deleteProfileComment(dataList[_position].commentId, _position)
                                }))
                                .cancelButton()
                                .build()

                                .show()
                    }
                }
            }
        }
    }

    /**
     * Unlike the other requests, this one shows loading by hand, and the last lambda given to the
     * subscriber dismisses it.
     */
    private fun hideOrShowComment(commentId: String, action: String, position: Int) {
        showLoading()
        ApiService.api.hideOrShowProfileComment(commentId, action)
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, { _: BooleanEntity ->
                    val item = adapter.getItem(position) as ProfileCommentEntity
                    // On success the action is mapped back to a status: "hide" gives 2 and "show"
                    // gives 1. The new status and the comment id are then posted so listeners can
                    // update that comment.
                    if ("hide" == action) {
                        item.commentStatus = 2
                    } else {
                        item.commentStatus = 1
                    }
                    EventBusHelper.post(ProfileCommentEvent(profId.toString(), commentId, item.commentStatus))
                    adapter.notifyItemChanged(position)
                }, { })
                { dismissLoading() }
                )
    }

    /**
     * Asks for page pageNum, which the base list class keeps, of the comments on profId.
     */
    override fun createRequest(): Flowable<HttpResult<List<ProfileCommentEntity>>> {
        return ApiService.api.getProfileComments(profId, pageNum)
    }

    override fun onRequestFinish() {
        super.onRequestFinish()

        // Re-enables the input that initView disabled, so typing is possible only after a load has
        // finished.
        etComment.isEnabled = true
        val user = UserManager.getInstance().user
        // On the owner's own profile, the cached comment count is raised when more rows are loaded
        // than it records; it is never lowered here. For example, a cache of 3 with 5 loaded rows
        // becomes 5 and an event is posted.
        if (user != null && profId.toString() == user.userId && adapter.data.size > user.profileCommentNumber) {
            UserManager.getInstance().user?.profileCommentNumber = adapter.data.size
            EventBusHelper.post(ProfileCommentEvent(profId.toString()))
        }

        // With no comments, focus moves to the input only on another user's profile, but the soft
        // keyboard is requested in both cases.
        if (adapter.data.size == 0) {
            //showSoftInput
            if (profId.toString() != UserManager.getInstance().user?.userId) {
                etComment.requestFocus()
            }
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun initView(root: View) {
        // The default is the logged-in user's id converted to Int, or 0 when nobody is logged in.
        val defaultProfId = UserManager.getInstance().user?.userId?.toInt() ?: 0
        profId = arguments?.getInt("key_profile_id", defaultProfId) ?: defaultProfId
        // This is true when the profile is not the logged-in user's own.
        val fromUser = !(profId.toString() == UserManager.getInstance().user?.userId)
        val fromPreview = arguments?.getBoolean("key_from_preview", false) ?: false

        super.initView(root)
        emptyView.findViewById<TextView>(com.ralrofen.common.R.id.tvEmptyTitle).text = string(com.ralrofen.common.R.string.no_comments)
        // Another user's profile shows only the title. The owner sees a preview hint when
        // key_from_preview is true, and otherwise a prompt to submit a comment.
        emptyView.findViewById<TextView>(com.ralrofen.common.R.id.tvEmptyContent).text = if (fromUser) {
            "" //从用户详情进入，仅显示标题即可
        } else {
            if (fromPreview) {
                string(com.ralrofen.common.R.string.people_comment_profile_will_show)
            } else {
                string(com.ralrofen.common.R.string.submit_a_comment_profile_tips)
            }
        }
        emptyView.findViewById<View>(com.ralrofen.common.R.id.tvEmptyContent).visible(true)
        emptyView.findViewById<View>(com.ralrofen.common.R.id.btReload).gone()
        // The post bar is hidden on the user's own profile, so only visitors can add comments.
        if (!fromUser) llPost.gone()

        // The input stays disabled until onRequestFinish enables it.
        etComment.isEnabled = false
        etComment.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Post is enabled only while the text contains something besides whitespace.
                tvPost.isEnabled = etComment.text.trim().isNotEmpty()
            }
        })
        // Limits input to 500 through LengthInputFilter.
        etComment.filters = arrayOf<InputFilter>(LengthInputFilter(500))
        tvPost.click {
            val content = etComment.text.toString()
            if (content.isEmpty()) return@click
            // The request runs inside needVerify. On success the box is cleared and the refresh
            // layout reloads the list so the new comment appears.
            needVerify(context) {
                ApiService.api.addProfileComment(profId, content)
                        .compose(RxUtil.ioMain())
                        .compose(withLoading())
                        .subscribe(HttpResultSubscriber(this@ProfileCommentFragment, { _: BooleanEntity ->
                            etComment.setText("")
                            srlContent.autoRefresh()
                        }, { }))
            }
        }
    }

    /**
     * Asks for confirmation, and delete runs only from the right-hand (YES) action.
     */
    internal fun deleteProfileComment(deleteId: String, position: Int) {
        CustomAlertDialog(requireContext(),
                content = getString(com.ralrofen.common.R.string.delete_profile_comments_tips),
                leftText = getString(com.ralrofen.libs.R.string.label_CANCEL),
                rightText = getString(com.ralrofen.common.R.string.label_YES),
                rightAction = { delete(deleteId, position) }).show()
    }

    private fun delete(deleteId: String, position: Int) {
        ApiService.api.deleteProfileComment(deleteId)
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, { _: BooleanEntity ->
                    adapter.removeAt(position)
                    hasDelete = true
                    if (adapter.data.isEmpty()) {
                        srlContent.autoRefresh()
                    }
                }, { }))
    }

    /**
     * Only isBlocked values 0 and 1 are handled; any other value leaves the list untouched. Every
     * row from that user gets the new flag, and blocking also removes those rows. For example,
     * blocking a user who owns two of five rows leaves three. The whole list is redrawn, and an
     * empty list gets emptyView attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stateEvent(updateUserStateEvent: UpdateUserStateEvent) {
        if (updateUserStateEvent.isBlocked == 1 || updateUserStateEvent.isBlocked == 0) {
            adapter.data.forEach {
                if (it.userId == updateUserStateEvent.userId) {
                    it.blocked = updateUserStateEvent.isBlocked
                }
            }
            if (updateUserStateEvent.isBlocked == 1) {
                adapter.data.removeAll { it.userId == updateUserStateEvent.userId }
            }

            adapter.notifyDataSetChanged()

            if (adapter.data.isEmpty()) {
                adapter.setEmptyView(emptyView)
            }
        }
    }
}
