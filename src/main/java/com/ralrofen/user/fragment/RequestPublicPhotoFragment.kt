package com.ralrofen.user.fragment

import android.graphics.drawable.Drawable
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAccessAdapter

import io.reactivex.Flowable

class RequestPublicPhotoFragment : BaseListFragment<ManagePhotoUserEntity>() {

    private var newRequestedPhoto = 0

    override fun initListView() {
        rvList.addLinearItemDecoration(
            dividerThickness = 10.dp2Px(),
            firstDivider = true,
            lastDivider = true
        )

        // Keeps the local count equal to the latest badge value, so each read request decrements
        // from the current total rather than from zero.
        BadgeManager.getInstance().badgeLiveData.observe(this) {
            newRequestedPhoto = it.newRequestedPhoto
        }
    }

    override fun createAdapter(): BaseQuickAdapter<ManagePhotoUserEntity, BaseViewHolder> {
        return ManagePhotoAccessAdapter(
            R.layout.item_manage_photo_access,
            true,
            true,
            null,
            null,
            null
        ).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                if (position >= dataList.size) return@setOnItemClickListener
                // Reads the item and shows a toast when the user is hidden or has blocked the
                // viewer. The new flag below is still cleared in that case.
                val item = adapter.getItem(position)
                if (UserHelper.userIsHideForMe(item) || item.isBlockedMe()) {
                    ToastUtils.textToast(string(com.ralrofen.common.R.string.this_user_is_hidden))
                } else {
                    goProfile(userId = dataList[position].userId, pageFrom = "Private_album_requests_list")
                }
                // The flag is cleared locally before the request finishes, so repeated taps send
                // only one read request. The badge is lowered only when the server reports
                // success.
                if (item.isNew == 1) {
                    item.isNew = 0
                    deleteNewNum(item.userId)
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ManagePhotoUserEntity>>> =
        ApiService.api.getRequestPublicPhotos(pageNum)

    override fun customEmptyView(
        rootView: View,
        titleStr: String,
        block: () -> Unit,
        buttonStr: String,
        contentStr: String,
        iconDrawable: Drawable?,
        button2Str: String,
        button2Fun: (() -> Unit)?
    ) {
        // Empty-state strings: title, button label, then subtitle.
        val (title, btn, con) = Triple(
            com.ralrofen.common.R.string.no_photos_yet_tips,
            com.ralrofen.common.R.string.search_matches,
            R.string.manage_photo_request_empty_sub
        )
        super.customEmptyView(
            rootView = rootView,
            titleStr = string(title),
            block = emptyBtnBlock,
            buttonStr = string(btn),
            contentStr = string(con),
            iconDrawable = drawable(com.ralrofen.common.R.drawable.empty_default),
            button2Str = "",
            button2Fun = null
        )
    }

    /**
     * Opens the main tab, then selects the discover tab and its browse sub-page.
     */
    private val emptyBtnBlock: () -> Unit = {
        go("/main/mainTab")
        PageManger.getInstance().mainPage.value = "/discover/tabDiscover"
        PageManger.getInstance().subPage.value = "/discover/browse"
    }

    /**
     * On success, lowers the shared badge by one. On failure the badge and the local count stay
     * unchanged.
     */
    private fun deleteNewNum(userId: String) {
        ApiService.api.requestPhotoRead(userId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this@RequestPublicPhotoFragment,
            { entity: BooleanEntity ->
                newRequestedPhoto--
                BadgeManager.getInstance().changeValueBadges(
                    newRequestedPhoto,
                    "type_new_request_public_photo"
                )
            }, {}, {}))
    }
}
