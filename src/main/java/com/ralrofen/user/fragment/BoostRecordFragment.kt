/*
 * Lists boost records page by page through BaseListFragment. It supplies the adapter, the request
 * for the current pageNum and an empty-state view. Pull-to-refresh is turned off, and the title
 * bar is shown only while the loaded list has items.
 */
package com.ralrofen.user.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.BoostRecordEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.BoostRecordAdapter
import io.reactivex.Flowable

class BoostRecordFragment : BaseListFragment<BoostRecordEntity>() {

    private val clTitle by bind<ConstraintLayout>(R.id.clTitle)

    override fun getLayoutResId() = R.layout.fragment_boost_record

    override fun initListView() {
        // Only the refresh gesture is switched off here; nothing else on srlContent is changed.
        srlContent.setEnableRefresh(false)
    }

    override fun createAdapter(): BaseQuickAdapter<BoostRecordEntity, BaseViewHolder> {
        return BoostRecordAdapter(R.layout.item_boost_record_layout)
    }

    override fun createRequest(): Flowable<HttpResult<List<BoostRecordEntity>>> {
        // pageNum comes from the base class, so each call asks for whichever page the base class
        // is loading.
        return ApiService.api.getBoostRecordData(pageNum)
    }

    override fun createEmptyView(): View {
        return UIHelper.inflate(context, R.layout.layout_boost_record_empty)
    }

    override fun onSuccess(list: List<BoostRecordEntity>, pageNum: Int) {
        super.onSuccess(list, pageNum)
        // This runs after super.onSuccess, so the check sees dataList as the base class left it
        // after this page. When the list is empty, the title bar is hidden.
        clTitle.visible(dataList.isNotEmpty())
    }
}
