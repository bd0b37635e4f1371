/*
 * Runs a paged list screen: a RecyclerView inside a SmartRefreshLayout. initView builds the views,
 * turns pull gestures off, shows the loading view and asks for page 1. httpRequest stores the page
 * number, sends the subclass's createRequest through RxUtil.ioMain and hands the reply to
 * onSuccess or onFailed. Page 1 replaces both dataList and the adapter's items, while later pages
 * are appended; a failed or empty later page steps pageNum back. UpdateUserStateEvent posts change
 * the liked state of matching users or remove blocked ones.
 */
package com.ralrofen.common

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.UIHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A paged list screen: pull to refresh, load more, and loading / error / empty views; subclasses give
 * the adapter and the request for a page (pageNum, from 1).
 */
abstract class BaseListFragment<T> : BaseFragment() {

    companion object {
        /**
         * A request for this page replaces the whole list; a request for any other page appends to
         * it.
         */
        const val START_PAGE_NUM = 1
    }

    override fun getLayoutResId(): Int = R.layout.fragment_base_list

    lateinit var srlContent: SmartRefreshLayout
    protected lateinit var rvList: RecyclerView
    protected lateinit var loadingView: View
    protected lateinit var errorView: View
    protected lateinit var emptyView: View

    /**
     * The page most recently asked for. onLoadMore raises it before a request, and onFailed or an
     * empty onSuccess lowers it again.
     */
    protected var pageNum = START_PAGE_NUM

    protected var dataList = arrayListOf<T>()

    /**
     * The getter is renamed for the JVM because the property's default getter, getAdapter(), would
     * have the same signature as the getAdapter() function below.
     */
    @get:JvmName("listAdapter")
    lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>

    // getter form of adapter that some subclasses use
    protected fun getAdapter() = adapter

    /**
     * The event-bus registration made here is released only in onDestroy, not in onDestroyView.
     */
    override fun initView(root: View)  = EventBusHelper.register(this).run {
        srlContent = findViewById(R.id.srl_content)
        rvList = findViewById(R.id.rv_list)
        loadingView = createLoadingView()
        errorView = createErrorView()
        emptyView = createEmptyView()

        rvList.run {
            layoutManager = createLayoutManager()
            addOnScrollListener(onScrollListener)
            initListView()
        }
        // Pull gestures stay off during the first load; whichever callback of httpRequest answers
        // first turns them back on.
        setCanRefreshOrLoadMore(false)
        srlContent.setOnRefreshLoadMoreListener(defaultOnRefreshLoadMoreListener())

        // Throws if a subclass's createAdapter returns null. The adapter must exist before
        // httpRequest, because the callbacks use it.
        adapter = createAdapter()!!
        // The loading view is installed as the adapter's empty view, so it shows while the adapter
        // has no items.
        adapter.setEmptyView(loadingView)
        rvList.adapter = adapter

        httpRequest(START_PAGE_NUM)
    }

    /**
     * Refresh always asks for page 1. Load more raises pageNum first: with pageNum 3 it asks for
     * 4, and a failure puts pageNum back to 3.
     */
    protected open fun defaultOnRefreshLoadMoreListener(): OnRefreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            httpRequest(START_PAGE_NUM)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            pageNum++
            httpRequest(pageNum)
        }

    }

    protected open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context)
    }

    protected open fun createLoadingView(): View = UIHelper.inflate(context, R.layout.layout_base_loading_view)

    /**
     * Tapping the error view puts the loading view back, re-enables the gestures that onFailed
     * turned off and reloads page 1.
     */
    protected open fun createErrorView(): View {
        return UIHelper.inflate(context, R.layout.layout_base_error_view).apply {
            click {
                adapter.run {
                    setEmptyView(loadingView)
                    setCanRefreshOrLoadMore(true)
                    httpRequest(START_PAGE_NUM)
                }
            }
        }
    }

    /**
     * The empty view is set up through customEmptyView with its default arguments, so a subclass
     * can override that method to change the texts or buttons.
     */
    protected open fun createEmptyView(): View {
        return UIHelper.inflate(context, R.layout.layout_base_empty_view).also {
            customEmptyView(it)
        }
    }

    /**
     * Open so subclasses can change it. The success, failure, error-view and empty-view paths all
     * go through it.
     */
    protected open fun setCanRefreshOrLoadMore(canDo: Boolean) {
        srlContent.setEnableRefresh(canDo)
        srlContent.setEnableLoadMore(canDo)
    }

    // assignment form of setCanRefreshOrLoadMore that some subclasses use
    protected var canRefreshOrLoadMore = false
        /**
         * The setter is renamed for the JVM so it does not clash with
         * setCanRefreshOrLoadMore(Boolean). The field records only assignments made through this
         * property; direct calls to the function leave it unchanged.
         */
        @JvmName("assignCanRefreshOrLoadMore") set(value) {
            field = value
            setCanRefreshOrLoadMore(value)
        }


    /**
     * By default the empty view shows the "empty" title, the default icon and a retry button that
     * reloads page 1. Each text view or button is hidden when its string is empty, so the second
     * button only shows when button2Str is given.
     */
    protected open fun customEmptyView(
        rootView: View,
        titleStr: String = string(R.string.empty),
        block: () -> Unit = {
            adapter.run {
                setEmptyView(loadingView)
                setCanRefreshOrLoadMore(true)
                httpRequest(START_PAGE_NUM)
            }
        },
        buttonStr: String = string(R.string.retry),
        contentStr: String = "",
        iconDrawable: Drawable? = drawable(com.ralrofen.common.R.drawable.empty_default),
        button2Str: String = "",
        button2Fun: (() -> Unit)? = { srlContent.run { setEnableRefresh(true); autoRefresh() } }
    ) {
        val emptyTitle = rootView.findViewById<TextView>(R.id.tvEmptyTitle)
        val emptyContent = rootView.findViewById<TextView>(R.id.tvEmptyContent)
        val btReload = rootView.findViewById<Button>(R.id.btReload)
        val bt02 = rootView.findViewById<Button>(R.id.bt02)

        val ivIcon = rootView.findViewById<ImageView>(R.id.ivIcon)

        emptyTitle.run {
            text = titleStr
            visible(titleStr.isNotEmpty())
        }

        emptyContent.run {
            text = contentStr
            visible(contentStr.isNotEmpty())
        }

        btReload.run {
            text = buttonStr
            visible(buttonStr.isNotEmpty())
            click {
                block()
            }
        }

        bt02.run {
            text = button2Str
            visible(button2Str.isNotEmpty())
            click {
                button2Fun?.invoke()
            }
        }

        // A null icon hides the image view instead of leaving an old picture in it.
        iconDrawable.run {
            if (this != null) {
                ivIcon.setImageDrawable(this)
                ivIcon.visible()
            } else {
                ivIcon.gone()
            }
        }
    }

    /**
     * The scroll listener is attached to the view's RecyclerView, so it is removed together with
     * the view.
     */
    override fun onDestroyView() {
        rvList.removeOnScrollListener(onScrollListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    // Pause image loading while the list is flinging, resume once it settles.
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> Glide.with(this@BaseListFragment).resumeRequests()
                // Dragging leaves Glide as it was. A touch during a fling goes from settling to
                // dragging, and requests stay paused until the list is idle.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                }
                RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(this@BaseListFragment).pauseRequests()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A hook for subclasses that is called on every scroll step.
            recyclerViewOnScrolled()
        }
    }

    protected open fun recyclerViewOnScrolled() {}

    protected abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>?
    protected abstract fun initListView()
    protected abstract fun createRequest(): Flowable<HttpResult<List<T>>>

    protected open fun httpRequest(pageNum: Int) {
        // Stored before createRequest, which takes no arguments, so a request that reads pageNum
        // sees the page being asked for.
        this.pageNum = pageNum
        createRequest()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(
                this,
                {
                    // Pull gestures are re-enabled before onSuccess runs, so onSuccess can turn
                    // loading more off again when the list turns out empty; the later call wins.
                    setCanRefreshOrLoadMore(true)
                    onSuccess(it, pageNum)
                },
                {
                    // Gestures are enabled before onFailed runs. On page 1, onFailed turns them
                    // off again, and that later call wins.
                    setCanRefreshOrLoadMore(true)
                    onFailed(pageNum)
                },
                {
                    // A hook for subclasses that runs when the subscriber reports the request
                    // finished.
                    onRequestFinish()
                }
            ))
    }

    protected open fun onRequestFinish() {}

    /**
     * processData applies to every page, and processDataBeforeAddInAdapter only to what goes into
     * the adapter. On page 1, dataList keeps the data from before the second step; on later pages
     * it gets the data from after it.
     */
    protected open fun processData(it: List<T>): MutableList<T> = it.toMutableList()
    protected open fun processDataBeforeAddInAdapter(it: List<T>): List<T> = it

    protected open fun onFailed(pageNum: Int) {
        // A failed page 1 clears the list and shows the error view with gestures off, so only a
        // tap on the error view reloads.
        if (pageNum == START_PAGE_NUM) {
            srlContent.finishRefresh(false)
            dataList.clear()
            adapter.run {
                setList(dataList)
                removeEmptyView()
                setEmptyView(errorView)
                setCanRefreshOrLoadMore(false)
            }
        } else {
            srlContent.finishLoadMore(false)
            // A failed load more keeps the page number it had. If page 4 fails, pageNum returns to
            // 3 and the next load more asks for 4 again.
            this.pageNum--
        }

    }

    protected open fun onSuccess(list: List<T>, pageNum: Int) {
        val data = processData(list)
        // The current empty view, loading or error, is removed first so the new items show.
        adapter.removeEmptyView()
        if (pageNum == START_PAGE_NUM) {
            srlContent.finishRefresh()
            dataList.run {
                clear()
                addAll(data)
            }
            adapter.run {
                setList(null)
                val processed = processDataBeforeAddInAdapter(data)
                setList(processed)
                // An empty first page shows the empty view and turns off loading more; the list
                // can still reload (pull, or autoRefresh after a change).
                if (data.isEmpty()) {
                    setEmptyView(emptyView)
                    srlContent.setEnableLoadMore(false)
                }
            }
        } else {
            srlContent.finishLoadMore()
            // An empty later page steps back as well, and loading more stays on. If page 5 comes
            // back empty, pageNum is 4 and the next load more asks for 5 again.
            if (data.isEmpty()) {
                this.pageNum--
            }
            val processed = processDataBeforeAddInAdapter(data)
            dataList.addAll(processed)
            adapter.addData(processed)
        }
    }

    /**
     * Subclasses return false to keep blocked users in the list; isLiked changes still apply.
     */
    protected open fun canBlockDelete(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Only ListUserEntity items with the event's userId match; items of other types are
        // skipped.
        adapter.data.filter {
            (it as? ListUserEntity)?.userId == event.userId
        }
            .let { filtered ->
                if (filtered.isEmpty()) return
                filtered.forEach {
                    // indexOf finds the first equal item, so for each matching entity the position
                    // is searched again in the current data.
                    val p = adapter.data.indexOf(it)
                    if (p > -1) {
                        val entity = adapter.data[p] as ListUserEntity
                        // A value of -1 in isLiked means no change; only other values are applied.
                        if (event.isLiked != -1) {
                            entity.isLiked = event.isLiked == 1
                            // Adapter positions count header views. With one header, the item at
                            // data index 2 is notified at 3.
                            adapter.notifyItemChanged(p + adapter.headerLayoutCount)
                        }
                        if (event.isBlocked == 1 && canBlockDelete()) {
                            deleteItem(p)
                            // The same index is removed from dataList after the adapter removes
                            // it.
                            dataList.removeAt(p)
                        }
                    }
                }
            }
    }

    protected fun deleteItem(position: Int) {
        adapter.removeAt(position)
        // Removing the last item shows the empty view and turns off loading more, matching an
        // empty first page.
        if (adapter.data.isEmpty()) {
            adapter.setEmptyView(emptyView)
            srlContent.setEnableLoadMore(false)
        }
    }

    protected val isRequest: Boolean
        get() {
            // Read from the refresh layout's own loading and refreshing flags.
            return srlContent.isLoading || srlContent.isRefreshing
        }

    /**
     * False until initView assigns the adapter. Reading adapter before then throws
     * UninitializedPropertyAccessException, so outside callers can check this first.
     */
    val isAdapterInitialized: Boolean
        get() = ::adapter.isInitialized
}
