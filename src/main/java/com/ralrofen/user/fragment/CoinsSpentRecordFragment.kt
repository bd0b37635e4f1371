/*
 * Plugs the coins record into BaseListFragment, giving it only the adapter and the endpoint.
 * createRequest reads the base's pageNum when it is called, so each call fetches whatever page the
 * base is on.
 */
package com.ralrofen.user.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.CoinsSpentRecordEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.user.adapter.CoinsSpentRecordAdapter
import io.reactivex.Flowable

/** The coins history, page by page. */
class CoinsSpentRecordFragment : BaseListFragment<CoinsSpentRecordEntity>() {

    /**
     * No extra list setup is needed here.
     */
    override fun initListView() {}

    override fun createAdapter(): BaseQuickAdapter<CoinsSpentRecordEntity, BaseViewHolder> = CoinsSpentRecordAdapter()

    override fun createRequest(): Flowable<HttpResult<List<CoinsSpentRecordEntity>>> = ApiService.api.getCoinsRecordData(pageNum)
}
