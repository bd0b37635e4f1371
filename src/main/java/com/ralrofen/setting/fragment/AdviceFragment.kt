/*
 * Shows a paged list of advice entries in a pull-to-refresh layout, where each entry is a
 * collapsible title row with one child row of HTML content. initView creates the loading, error
 * and empty placeholders, connects refresh and load-more to httpRequest, and asks for the first
 * page. A successful response goes to setData, which replaces the list for the first page and
 * appends otherwise. A failure shows the error view only when no rows are loaded. pageNum is the
 * state shared across these steps, and only setData writes it.
 */
package com.ralrofen.setting.fragment

import android.os.Build
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.AdviceEntity
import com.ralrofen.common.data.entity.AdviceListEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.setting.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AdviceFragment : BaseFragment() {

    private val srlContent by bind<SmartRefreshLayout>(R.id.srl_content)
    private val rvList by bind<RecyclerView>(R.id.rv_list)

    private lateinit var adapter: AdviceTitleAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadingView: View
    private var emptyView: View? = null
    private lateinit var errorView: View

    /**
     * Last page number applied by setData; load-more asks for the page after it.
     */
    private var pageNum = START_PAGE_NUM

    override fun getLayoutResId() = R.layout.frg_setting_advice

    /**
     * The placeholders are built first because the adapter's empty view and the retry handlers
     * need them.
     */
    override fun initView(root: View) {
        loadingView = createLoadingView()
        errorView = createErrorView()
        emptyView = createEmptyView()

        layoutManager = LinearLayoutManager(requireContext())
        //SmartRefreshLayout
        srlContent.run {
            setEnableRefresh(true)
            setOnRefreshLoadMoreListener(defaultOnRefreshLoadMoreListener())
        }
        //RecyclerView
        rvList.layoutManager = layoutManager
        adapter = AdviceTitleAdapter().apply {
            // Loading view stays as the empty view until setData removes it or the failure
            // callback swaps in the error view.
            setEmptyView(loadingView)
        }
        rvList.adapter = adapter

        httpRequest(START_PAGE_NUM)
    }


    private fun defaultOnRefreshLoadMoreListener(): OnRefreshLoadMoreListener {
        return object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                httpRequest(START_PAGE_NUM)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page number is requested without changing the counter. setData writes it
                // back only when that page arrives.
                httpRequest(pageNum + 1)
            }
        }
    }

    /**
     * Toggles both gestures together; turned off while the error view is shown and back on when a
     * retry starts.
     */
    private fun setCanRefreshOrLoadMore(canDo: Boolean) {
        srlContent.run {
            setEnableRefresh(canDo)
            setEnableLoadMore(canDo)
        }
    }

    private fun createLoadingView(): View {
        return UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_loading_view)
    }

    /**
     * Tapping the error view retries from the first page: it shows loading, unlocks the gestures
     * and requests again. adapter is read only on click, after initView has assigned it.
     */
    private fun createErrorView(): View {
        return UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_error_view).apply {
            click {
                adapter.setEmptyView(loadingView)
                setCanRefreshOrLoadMore(true)
                httpRequest(START_PAGE_NUM)
            }
        }
    }

    /**
     * Behaves like the error view on tap, so an empty result can be retried.
     */
    private fun createEmptyView(): View {
        return UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_empty_view).apply {
            click {
                adapter.setEmptyView(loadingView)
                setCanRefreshOrLoadMore(true)
                httpRequest(START_PAGE_NUM)
            }
        }
    }

    /**
     * The page argument is captured for setData, so the field changes only on success. On failure
     * both indicators stop; the error view replaces content only when the adapter holds no rows,
     * so a failed load-more keeps existing rows.
     */
    private fun httpRequest(pageNum: Int) {
        ApiService.api
            .getAdvice(pageNum)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                setData(it, pageNum)
            }, {
                srlContent.finishRefresh(false)
                srlContent.finishLoadMore()
                if (adapter.data.size == 0) {
                    adapter.removeEmptyView()
                    adapter.setEmptyView(errorView)
                    setCanRefreshOrLoadMore(false)
                }
            }))

    }

    /**
     * Example: with pageNum 2, load-more requests 3; on success pageNum becomes 3 and the items
     * are appended. A first-page result replaces all rows and, if empty, shows the empty view. The
     * placeholder is removed first so it never sits alongside real rows.
     */
    private fun setData(adviceListEntity: AdviceListEntity, pageNum: Int) {
        adapter.removeEmptyView()
        srlContent.run {
            finishRefresh(true)
            finishLoadMore()
        }
        this.pageNum = pageNum
        val list = mutableListOf<TitleNode>()
        adviceListEntity.results.forEach {
            list.add(TitleNode(it))
        }

        if (pageNum == START_PAGE_NUM) {
            adapter.setList(list)
            if (list.isEmpty()) {
                emptyView?.let { adapter.setEmptyView(it) }
            }
        } else {
            adapter.addData(list)
        }
    }


    /**
     * View types 1 and 2 match the itemViewType of TitleProvider and ContentProvider; other node
     * types get -1.
     */
    inner class AdviceTitleAdapter : BaseNodeAdapter() {
        init {
            addNodeProvider(TitleProvider())
            addNodeProvider(ContentProvider())
        }

        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            when (data[position]) {
                is TitleNode -> return 1
                is ContentNode -> return 2
            }
            return -1
        }
    }

    /**
     * Each title owns exactly one ContentNode built from advice.content and starts collapsed, so
     * the content row is hidden until tapped.
     */
    inner class TitleNode(val advice: AdviceEntity) : BaseExpandNode() {

        private val nodes = mutableListOf<BaseNode>()

        init {
            nodes.clear()
            nodes.add(ContentNode(advice.content))
            isExpanded = false
        }

        override val childNode: MutableList<BaseNode>
            get() = nodes
    }

    /**
     * Null childNode marks this as a leaf that cannot expand.
     */
    inner class ContentNode(val content: String) : BaseNode() {
        override val childNode: MutableList<BaseNode>?
            get() = null
    }


    inner class TitleProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = 1
        override val layoutId: Int
            get() = R.layout.item_setting_advice_title

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            item as? TitleNode ?: return
            helper.setText(R.id.title, item.advice.title)
            setArrowSpin(helper, item, false)
        }

        /**
         * Partial rebind: payload 200, passed by onClick's expandOrCollapse, animates only the
         * arrow. Other payloads are ignored.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            payloads.forEach {
                if (it is Int) {
                    when (it) {
                        200 -> setArrowSpin(helper, item, true)
                    }
                }
            }
        }

        /**
         * If the tapped title is the last visible row, the content that opens below it would be
         * off screen. After 200 ms the list scrolls by 100 dp to reveal it.
         */
        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            getAdapter()?.expandOrCollapse(position, animate = true, notify = true, parentPayload = 200)
            if (position == layoutManager.findLastVisibleItemPosition()) {
                rvList.postDelayed({ rvList.scrollBy(0, 100.dp2Px()) }, 200)
            }
        }

        /**
         * Rotation is 90 degrees when expanded and 0 when collapsed. It animates over 200 ms on a
         * payload rebind and is set directly on a full bind, so recycled rows show the right
         * state.
         */
        private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
            data as TitleNode
            val imageView = helper.getView<ImageView>(R.id.arrow)
            if (data.isExpanded) { // 展开
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(90f).start()
                } else imageView.rotation = 90f
            } else { // 收起
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
                } else imageView.rotation = 0f
            }
        }
    }

    inner class ContentProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = 2
        override val layoutId: Int
            get() = R.layout.item_setting_advice_item

        /**
         * Content is parsed as HTML; API 24 and up use the flags overload in legacy mode, older
         * versions the single-argument form.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            item as? ContentNode ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                helper.setText(R.id.content, Html.fromHtml(item.content, Html.FROM_HTML_MODE_LEGACY))
            } else {
                helper.setText(R.id.content, Html.fromHtml(item.content))
            }
        }

    }

    companion object {
        /**
         * Page sent for the first request; setData also compares against it to choose replace over
         * append.
         */
        const val START_PAGE_NUM = 1

    }

}
