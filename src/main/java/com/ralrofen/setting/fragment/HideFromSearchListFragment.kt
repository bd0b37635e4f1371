/*
 * Shows a paged list of users the current account has hidden from search, with an un-hide action
 * on each row that only gold members see. The base list fragment drives paging through
 * createRequest and onRequestFinish, and onRequestFinish reads gold status from UserManager, sets
 * the upgrade button's visibility and adds a tips header on the first non-empty page. Rows show
 * blurred avatars and an upgrade prompt to non-gold users, and full details with profile
 * navigation to gold users. EventBus handlers keep the list current: un-hide events remove rows,
 * payment success rebinds every row, and user-state events update a row's blocked flag.
 */
package com.ralrofen.setting.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.UpdateHideFromSearchEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.setting.R
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HideFromSearchListFragment : BaseListFragment<ListUserEntity>() {

    /**
     * Opens the upgrade screen; it is hidden when the list is empty and shown only to non-gold
     * users otherwise.
     */
    private val btnWhoIHidden by bind<Button>(R.id.btn_who_i_hide)

    /**
     * Cached gold flag, refreshed in onRequestFinish and on PaySuccessEvent; the adapter's convert
     * reads its own fresh value from UserManager rather than this field.
     */
    private var gold: Boolean = false

    override fun getLayoutResId(): Int = R.layout.layout_hide_from_search

    override fun initView(root: View) {
        super.initView(root)
        btnWhoIHidden.click {
            goUpgrade(openFrom = "Hide_from_search")
        }
    }

    override fun createAdapter(): ItemAdapter = ItemAdapter().apply {
        addChildClickViewIds(R.id.bt_un_hide)
        // Only bt_un_hide is registered as a child click view, so the id check always matches; the
        // row position is captured at tap time and read with getItem when the dialog is confirmed.
        setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.bt_un_hide) {
                this@HideFromSearchListFragment.activity?.let {
                    CustomAlertDialog(
                        context = it,
                        content = string(com.ralrofen.common.R.string.label_unhide_tip),
                        rightText = string(com.ralrofen.common.R.string.label_YES),
                        leftText = string(com.ralrofen.libs.R.string.label_CANCEL),
                    ) {
                        unHide(getItem(position))
                    }.show()
                }
            }
        }
    }

    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // The same bool resource chooses between the new and old endpoints in unHide, so listing
        // and un-hiding always use the same API generation.
        return if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            ApiService.api.newGetSearchHiddenUsers(pageNum)
        } else {
            ApiService.api.getSearchHiddenUsers(pageNum)
        }
    }

    override fun createEmptyView(): View =
        UIHelper.inflate(context, R.layout.layout_hide_from_search_empty)

    override fun onRequestFinish() {
        super.onRequestFinish()
        gold = UserManager.getInstance().user?.isGold ?: false
        // An empty list hides the button whatever the gold state; a non-empty list shows it only
        // when gold is false.
        if (adapter.data.isEmpty()) {
            btnWhoIHidden.gone()
        } else {
            btnWhoIHidden.visible(!gold)
        }

        // The header is added only for the first page, and removeAllHeaderView runs first so a
        // pull-to-refresh does not stack a second header.
        if (pageNum == 1 && adapter.data.isNotEmpty()) {
            val view = UIHelper.inflate(
                requireContext(),
                R.layout.header_hidden_top_tips
            )
            adapter.removeAllHeaderView()
            adapter.addHeaderView(view)
        }
    }

    inner class ItemAdapter : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_setting_hide_from_search_item) {

        override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
            val ivAvatar = holder.getView<ImageView>(R.id.avatar)
            val tvName = holder.getView<TextView>(R.id.name)
            val tvAgeRegion = holder.getView<TextView>(R.id.tv_age_and_region)
            val hideLayout = holder.getView<LinearLayout>(R.id.hide_layout)
            val unHideBt = holder.getView<TextView>(R.id.bt_un_hide)
            // Rows for users who hide their profile or blocked me get the default avatar instead
            // of their own image, a muted name with no age line, and clicks that do nothing.
            val isForceBlur = item.isHideProfile() || item.isBlockedMe()
            val gold = UserManager.getInstance().user?.isGold ?: false

            // needBlur depends only on gold, so non-gold users see a blurred avatar even when the
            // row is not force-blurred.
            ivAvatar.load(
                imageUrl = if (isForceBlur) {
                    com.ralrofen.common.R.drawable.default_avatar
                } else {
                    item.avatar
                },
                option = "option_circle",
                needBlur = !gold,
                placeholder = com.ralrofen.common.R.drawable.default_avatar_blur,
                errorHolder = com.ralrofen.common.R.drawable.default_avatar_blur,
                roundingRadius = 5.dp2Px(context),
                blurRadius = 12,
                cropInfoEntity = item.cropInfo,
            )

            // Gold users see name, age/region and the un-hide button; non-gold users see only the
            // hide layout, and the whole row leads to the upgrade screen.
            if (gold) {
                tvName.visible()
                tvAgeRegion.visible()
                hideLayout.gone()
                unHideBt.visible()
            } else {
                tvName.gone()
                tvAgeRegion.gone()
                hideLayout.visible()
                unHideBt.gone()
            }

            if (gold) {
                val name = item.username.uppercase()
                tvName.text = name
                if (isForceBlur) {
                    tvName.setTextColor(color(com.ralrofen.common.R.color.text_sub_theme))
                    tvAgeRegion.gone()
                } else {
                    tvName.setTextColor(color(com.ralrofen.common.R.color.text_theme))
                    val location = item.location
                    val sex = TypeConfig.getInstance().typeGender.getValueByKey(item.gender, true)
                    // With a non-empty gender label the text is the age, the dot string, a space
                    // and the label, then ", " and the dotted address; an empty label gives just
                    // the age, ", " and the address.
                    val ageGenderAndOrAddress = buildString {
                        append(item.age)
                        if (sex.isNotEmpty()) {
                            append(string(com.ralrofen.common.R.string.dot))
                            append(" ")
                            append(sex)
                        }
                        append(", ").append(location.toDotAddress())
                    }
                    tvAgeRegion.visible()
                    tvAgeRegion.text = ageGenderAndOrAddress
                }

                // The listener is set again on every bind because view holders are recycled and
                // may carry a listener from the other gold branch.
                holder.itemView.click {
                    if (isForceBlur) {
                        return@click
                    }
                    if (item.isBlocked) {
                        ToastUtils.textToast(
                            string(com.ralrofen.common.R.string.you_blocked_this_user),
                            level = ToastUtils.TOAST_LEVEL_FAIL
                        )
                    } else {
                        goProfile(item, pageFrom = "Hide_from_search")
                    }
                }
            } else {
                holder.itemView.click {
                    goUpgrade(openFrom = "Hide_from_search")
                }
            }
        }
    }

    /**
     * Runs the request on an IO thread with results on the main thread and a loading indicator;
     * the row is removed only after success, and failures just show the server message.
     */
    private fun unHide(item: ListUserEntity) {
        val api = ApiService.api
        (if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            api.newUnHideProfileFromSearch(item.userId)
        } else {
            api.unHideProfileFromSearch(item.userId)
        }).compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(
                HttpResultSubscriber(
                    lifecycleOwner = this,
                    onSuccess = {
                        adapter.remove(item)
                        if (adapter.data.isEmpty()) {
                            // Once the last row is gone, the empty view is shown and refresh and
                            // load-more are switched off, so paging stops.
                            adapter.setEmptyView(emptyView)
                            canRefreshOrLoadMore = false
                        }
                    },
                    onFailed = {
                        ToastUtils.textToast(it.message)
                    }
                )
            )
    }

    /**
     * Reacts only to un-hide events, removing the matching row if it is present; a list left empty
     * is reloaded by an automatic refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideStateEvent(event: UpdateHideFromSearchEvent) {
        if (!event.isHide) {
            (adapter.data.find { event.userId == it.userId })?.let {
                adapter.remove(it)
            }
            if (adapter.data.isEmpty()) {
                srlContent.autoRefresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {
        adapter.apply {
            gold = UserManager.getInstance().user?.isGold ?: false
            btnWhoIHidden.visible(!gold)
            if (this.itemCount > 0) {
                this.notifyDataSetChanged()
            }
        }
    }

    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Only blocked values 0 and 1 update a row; any other value skips the row update but is
        // still passed to the base handler.
        if (event.isBlocked == 1 || event.isBlocked == 0) {
            adapter.data.indexOfFirst { it.userId == event.userId }
                .takeIf { it >= 0 }?.let { index ->
                    adapter.data[index].blocked = event.isBlocked
                    // Adapter positions count header views, so with the tips header present, data
                    // index 2 maps to position 3.
                    adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                }
        }
        super.onUpdateUserStateEvent(event)
    }

    override fun canBlockDelete(): Boolean {
        // Always reports false to the base class.
        return false
    }

    /**
     * Overridden with an empty body, so the base class's implementation of this step does not run
     * here.
     */
    override fun initListView() {
    }
}
