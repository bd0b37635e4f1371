/*
 * Tests the paging of a list fragment under Robolectric. Pages serves a fixed map from page number
 * to items as its request. show attaches a Pages to a set-up FragmentActivity and idles the main
 * looper, so whatever the fragment asks for on start has been applied before the test reads it.
 * loadMore drives the fragment's default load-more listener and then idles again. Before each test
 * the io scheduler is swapped for trampoline, so requests run on the test thread, and it is reset
 * afterwards.
 */
package com.ralrofen.common

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.libs.BaseApplication
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Paging of the list screens: pages are appended, an empty or failed page is asked for again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BaseListFragmentTest {

    /**
     * The key is pageNum at the moment of the request. A key mapped to null fails the same way as
     * a missing key, because ?.let skips null and the elvis branch returns the IOException.
     */
    class Pages(private val pages: Map<Int, List<String>?>) : BaseListFragment<String>() {
        override fun initListView() {}
        override fun createAdapter() = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(holder: BaseViewHolder, item: String) {}
        }
        // a missing page fails like a dropped connection
        override fun createRequest(): Flowable<HttpResult<List<String>>> = pages[pageNum]
            ?.let { Flowable.just(HttpResult<List<String>>().apply { code = ErrorCode.SUCCESS.code; data = it }) }
            ?: Flowable.error(IOException("offline"))
        /**
         * Calls onLoadMore on srlContent directly instead of scrolling. The looper is then idled
         * so the result, delivered on the main thread, is in the adapter before the caller
         * asserts.
         */
        fun loadMore() = defaultOnRefreshLoadMoreListener().onLoadMore(srlContent).also { idle() }
        val page get() = pageNum
        val shown get() = adapter.data.toList()
        /**
         * The first child of the adapter's empty layout, or null when no empty layout is set.
         */
        val empty get() = adapter.emptyLayout?.getChildAt(0)
        val error get() = errorView
    }

    /**
     * Trampoline runs io work at once on the calling thread. With idle() draining the main looper,
     * a request's whole round trip ends inside loadMore or show.
     */
    @Before
    fun ioOnTheTestThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun show(pages: Map<Int, List<String>?>): Pages {
        val fragment = Pages(pages)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    @Test
    fun laterPagesAppendAndAnEmptyOneIsAskedForAgain() {
        // Page 1 gives a,b. The first loadMore asks for page 2 and appends c. The second loadMore
        // asks for page 3, which is empty, so pageNum goes back to 2 and the list stays a,b,c.
        val list = show(mapOf(1 to listOf("a", "b"), 2 to listOf("c"), 3 to emptyList()))
        list.loadMore()
        assertEquals(listOf("a", "b", "c"), list.shown)
        list.loadMore()
        assertEquals(2, list.page)
        assertEquals(listOf("a", "b", "c"), list.shown)
    }

    @Test
    fun aFailedFirstPageShowsTheErrorViewAndAFailedLaterPageRollsBack() {
        // With an empty map, page 1 fails. The error view must be the very view placed in the
        // empty layout.
        val offline = show(mapOf())
        assertSame(offline.error, offline.empty)
        // The first page loads a. loadMore asks for page 2, which is missing and fails, so pageNum
        // returns to 1 and the items are kept.
        val list = show(mapOf(1 to listOf("a")))
        list.loadMore()
        assertEquals(1, list.page)
        assertEquals(listOf("a"), list.shown)
    }
}

/**
 * Runs every task queued on the main looper. Pages and show both depend on it to finish a request
 * before returning.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()
