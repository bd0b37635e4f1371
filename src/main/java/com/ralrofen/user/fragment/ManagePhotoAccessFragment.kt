/*
 * Lists the members who asked to see my private album, page by page through BaseListFragment:
 * createRequest fetches each page and createAdapter draws the rows. Each answer the user gives
 * goes through act. Once the server accepts, act updates the shared dataList row. An allowed
 * member stays and is redrawn, while a declined or revoked one is taken out of the list. A tap on
 * a row opens the profile only when the member is not hidden from me and has not blocked me.
 */
package com.ralrofen.user.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAccessAdapter
import io.reactivex.Flowable

/**
 * Members who asked to see my private album: allow or decline a request, take back the access
 * given. A tap on a member opens their profile.
 */
class ManagePhotoAccessFragment : BaseListFragment<ManagePhotoUserEntity>() {

    override fun initListView() {}

    /**
     * The three callbacks get the tapped row's position and differ only in the call they send and
     * the access value they pass. Allowing sets 1 and keeps the row, while declining and taking
     * back both set 0 and remove it.
     */
    override fun createAdapter(): BaseQuickAdapter<ManagePhotoUserEntity, BaseViewHolder> =
        ManagePhotoAccessAdapter(R.layout.item_manage_photo_access, true, true,
            { act(it, ApiService.api.accessPrivateAlbum(dataList[it].userId), 1) },
            { act(it, ApiService.api.rejectPrivateAlbum(dataList[it].userId), 0) },
            { act(it, ApiService.api.actionPrivateAlbum(dataList[it].userId, "reject"), 0) }
        ).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                if (UserHelper.userIsHideForMe(item) || item.isBlockedMe()) {
                    ToastUtils.textToast(string(com.ralrofen.common.R.string.this_user_is_hidden))
                } else {
                    goProfile(userId = item.userId, pageFrom = "Private_album_requests_list")
                }
            }
        }

    override fun createRequest(): Flowable<HttpResult<List<ManagePhotoUserEntity>>> =
        ApiService.api.getRequestMePrivatePhotoList(pageNum, type = "0")

    /** Sends the answer; on success the member's row shows whether they may see the album now. */
    private fun act(position: Int, request: Flowable<HttpResult<BooleanEntity>>, access: Int) {
        request.compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // The position was captured at the tap and is read again only after the reply, so
                // it must still point at the same row when the reply arrives.
                val item = dataList[position]
                item.canAccessMyPrivate = access
                // The row's new mark is cleared on every successful answer, whichever branch
                // follows.
                item.isNew = 0
                if (access == 0) {
                    // The row leaves dataList and the adapter at the same index. For example,
                    // declining row 2 of 5 leaves 4 rows, and the rows after it move up one place.
                    dataList.removeAt(position)
                    getAdapter().removeAt(position)
                } else {
                    getAdapter().notifyItemChanged(position)
                }
            }))
    }
}
