/*
 * Shows the comments on one photo of one profile, one page at a time. BaseListFragment calls
 * createRequest with the ids taken from the arguments and pageNum. Each row shows the commenter's
 * avatar, name and text. On a photo of my own profile the post bar is hidden. Otherwise a
 * non-blank comment is sent, and on success the box is cleared, a NewProfilePhotoCommentEvent goes
 * out and the list reloads from the top.
 */
package com.ralrofen.user.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ProfilePhotoCommentEntity
import com.ralrofen.common.event.NewProfilePhotoCommentEvent
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import io.reactivex.Flowable

/**
 * The comments on one photo (key_attach_id) of profile key_profile_id; on another member's photo a
 * comment can be posted, and the photo browser is told.
 */
class PhotoCommentFragment : BaseListFragment<ProfilePhotoCommentEntity>() {

    private val etComment by bind<EditText>(R.id.et_comment)
    /**
     * With no arguments the ids stay 0 and empty, and those values are what the requests then
     * send.
     */
    private var profId = 0
    private var attachId = ""

    override fun getLayoutResId(): Int = R.layout.fragment_photo_comment

    override fun initView(root: View) {
        // Both ids are read before super.initView because createRequest uses them, so they must be
        // set before the base class can ask for a page.
        profId = arguments?.getInt("key_profile_id") ?: 0
        attachId = arguments?.getString("key_attach_id").orEmpty()
        super.initView(root)
        // The int id is compared as text with my userId. For example, profile 42 and userId "42"
        // hide the bar, so nobody posts on their own photo. With no logged-in user the comparison
        // fails and the bar stays.
        if (profId.toString() == UserManager.getInstance().user?.userId) findViewById<View>(R.id.ll_post).gone()
        findViewById<View>(R.id.tv_post).click {
            val content = etComment.text.toString().trim()
            // The text is trimmed first, so a comment of only spaces sends nothing.
            if (content.isEmpty()) return@click
            ApiService.api.addProfilePhotoComment(profId, attachId, content).compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, { _: BooleanEntity ->
                    etComment.setText("")
                    // The event carries the same two ids the comment was posted with, with the
                    // profile id as text.
                    EventBusHelper.post(NewProfilePhotoCommentEvent(profId.toString(), attachId))
                    // Reloading the list is what makes the new comment appear, since nothing is
                    // added to dataList by hand.
                    srlContent.autoRefresh()
                }))
        }
    }

    override fun initListView() {}

    override fun createAdapter(): BaseQuickAdapter<ProfilePhotoCommentEntity, BaseViewHolder> =
        object : BaseQuickAdapter<ProfilePhotoCommentEntity, BaseViewHolder>(R.layout.item_profile_photo_comment) {
            override fun convert(holder: BaseViewHolder, item: ProfilePhotoCommentEntity) {
                holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar, OPTION_CIRCLE)
                holder.setText(R.id.tv_username, item.username)
                holder.setText(R.id.tvContent, item.commentContent)
            }
        }

    override fun createRequest(): Flowable<HttpResult<List<ProfilePhotoCommentEntity>>> =
        ApiService.api.getProfilePhotoComments(profId, attachId, pageNum)
}
