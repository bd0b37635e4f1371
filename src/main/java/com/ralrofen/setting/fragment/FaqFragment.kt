/*
 * Shows a help screen of question-and-answer rows that the user taps to expand or collapse. It
 * loads the entries from the API into the master list `dataList` and into the adapter. Text typed
 * in the search box filters that master list into the adapter. The adapter's empty-view slot
 * switches between loading, error and no-match views. Two node providers draw questions and
 * answers: answer rows get styled text, an optional clickable verification link and custom http(s)
 * link spans, and question rows animate their arrow when expanded.
 */
package com.ralrofen.setting.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.FaqEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.setting.R

@Route(path = "/setting/setting_help")
class FaqFragment : BaseSettingFragment() {

    private val rvList: RecyclerView by bind(R.id.rv_list)
    private val tvFeedback: View by bind(R.id.tvFeedback)
    private val lnlSearch: View by bind(R.id.lnlSearch)
    private val etSearch: EditText by bind(R.id.etSearch)
    private val ivClose: ImageView by bind(R.id.ivClose)

    private lateinit var adapter: FaqAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadingView: View
    private lateinit var errorView: View
    private lateinit var emptyView: View
    private lateinit var searchEmptyView: View
    /**
     * Holds every loaded entry, unfiltered. Searches always filter from this list, so clearing the
     * box brings back the full set without a new request.
     */
    private val dataList = mutableListOf<QuestionNode>()

    override fun getTitle(): String = string(com.ralrofen.common.R.string.setting_title_help)

    override fun getDone(): String = ""

    override fun clickBarDone() {}

    override fun getLayoutResId(): Int = R.layout.frg_setting_faq

    /**
     * The views are inflated before `adapter` is assigned. The error view's click handler reads
     * `adapter` only when tapped, so this order leaves nothing uninitialised.
     */
    override fun initView(root: View) {
        loadingView = createLoadingView()
        errorView = createErrorView()
        emptyView = createEmptyView()
        searchEmptyView = createSearchEmptyView()
        layoutManager = LinearLayoutManager(requireContext())
        rvList.layoutManager = layoutManager
        adapter = FaqAdapter()
        adapter.setEmptyView(loadingView)
        rvList.adapter = adapter
        tvFeedback.click {
            go("/setting/feedback")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty or blank query matches every entry, because `contains("")` is true, so
                // clearing the box restores the whole list.
                val input = s.toString().trim()
                ivClose.visible(!TextUtils.isEmpty(input))

                val list = mutableListOf<QuestionNode>()
                dataList.forEach {
                    // The match ignores case and checks both fields. For example, "pay" matches a
                    // question containing "Payment".
                    if (it.faqEntity.question.contains(input, true) || it.faqEntity.answer.contains(input, true)) {
                        list.add(it)
                    }
                }
                // The old empty view is removed first, so a search that matches entries again
                // never leaves the no-match view showing.
                adapter.removeEmptyView()
                adapter.data.clear()
                adapter.addData(list)
                if (list.isEmpty()) {
                    adapter.setEmptyView(searchEmptyView)
                }
            }
        })
        ivClose.click { etSearch.text.clear() }
        httpRequest()
    }

    private fun httpRequest() {
        // The request runs on an IO thread and delivers its result on the main thread. It is fired
        // once from initView and again from each retry tap on the error view.
        ApiService.api.getFaq()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<FaqEntity>>(this, onSuccess = {
                if (it.isNotEmpty()) {
                    // A non-empty response replaces both the master list and the shown rows, and
                    // reveals the search bar. Each answer is passed through
                    // StringUtils.replaceSugarEmail before it is wrapped in a node.
                    dataList.clear()
                    it.forEach { item ->
                        item.answer = StringUtils.replaceSugarEmail(item.answer).toString()
                        dataList += QuestionNode(item)
                    }
                    adapter.removeEmptyView()
                    adapter.data.clear()
                    adapter.addData(dataList)
                    lnlSearch.visible()
                } else {
                    // An empty response or a failure shows the error view only when no rows are on
                    // screen, so entries already loaded stay visible after a failed refresh.
                    if (adapter.data.isEmpty()) {
                        adapter.removeEmptyView()
                        adapter.setEmptyView(errorView)
                    }
                }
            }, onError = {
                if (adapter.data.isEmpty()) {
                    adapter.removeEmptyView()
                    adapter.setEmptyView(errorView)
                }
            }))
    }

    private fun createLoadingView(): View {
        return UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_loading_view)
    }

    /**
     * Tapping the error view puts the loading view back in the empty slot and repeats the request.
     */
    private fun createErrorView(): View = UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_error_view).apply {
        click {
            adapter.setEmptyView(loadingView)
            httpRequest()
        }
    }

    private fun createEmptyView(): View = UIHelper.inflate(context, com.ralrofen.common.R.layout.layout_base_empty_view).apply {
        click {
            adapter.setEmptyView(loadingView)
            httpRequest()
        }
    }

    /**
     * Builds a three-part message whose middle "contact us" part is drawn in the theme color.
     * Tapping that part opens the feedback screen, the same target as the feedback button.
     */
    private fun createSearchEmptyView(): View = UIHelper.inflate(context, R.layout.layout_faq_search_empty).apply {
        val tvSearchTip = findViewById<TextView>(R.id.tvSearchTip)
        val themeColor = color(com.ralrofen.common.R.color.text_theme)
        tvSearchTip.buildSpannableString {
            addText(string(com.ralrofen.common.R.string.label_faq_search_empty), true)
            addText(string(com.ralrofen.common.R.string.contact_us), true) {
                config(themeColor, true, false) {
                    go("/setting/feedback")
                }
            }
            addText(string(com.ralrofen.common.R.string.label_faq_search_empty_for), true)
        }
    }

    // Replaces linkified http(s) URLs with spans that open them through the current activity.
    private fun interceptHyperLink(tv: TextView) {
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
        val text = tv.text
        // `style` is the same object as `text`. Linkify writes URLSpans into it in place, and
        // `end` stays valid because adding spans does not change the length.
        if (text is Spannable) {
            val end = text.length
            val style = tv.text as Spannable
            Linkify.addLinks(style, Linkify.ALL)
            val urls = style.getSpans(0, end, URLSpan::class.java)
            if (urls.isEmpty()) {
                return
            }
            // Every URLSpan is removed from this copy, so only the http(s) links set below stay
            // clickable. Other linkified kinds, such as email or phone, end up with no span.
            val builder = SpannableStringBuilder(text)
            for (oldSpan in builder.getSpans(0, builder.length, URLSpan::class.java)) builder.removeSpan(oldSpan)
            for (urlSpan in urls) {
                val url = urlSpan.url
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val customUrlSpan = CustomUrlSpan(url, requireActivity())
                    // The start and end are read from `style`, which still holds the original
                    // spans, so each custom span covers exactly the range Linkify found.
                    builder.setSpan(customUrlSpan, style.getSpanStart(urlSpan), style.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            tv.text = builder
        }
    }

    /**
     * Keeps the activity that was current when the span was built and uses it to launch the link.
     */
    private class CustomUrlSpan(private val url: String, private val activity: Activity) : ClickableSpan() {

        /**
         * Link text is drawn in the theme color and underlined, whatever the TextView's own link
         * color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = BaseApplication.gContext.color(com.ralrofen.common.R.color.text_theme)
            ds.isUnderlineText = true
        }

        /**
         * Sends a plain ACTION_VIEW intent for the URL, so the system picks the app that handles
         * it.
         */
        override fun onClick(widget: View) {
            val i = Intent()
            i.action = "android.intent.action.VIEW"
            i.data = Uri.parse(url)
            activity.startActivity(i)
        }
    }

    /**
     * Each question owns exactly one child, an AnswerNode holding its answer text. It starts
     * collapsed, so only questions show until one is tapped.
     */
    inner class QuestionNode(val faqEntity: FaqEntity) : BaseExpandNode() {
        private val nodes = mutableListOf<BaseNode>()

        init {
            nodes.clear()
            nodes.add(AnswerNode(faqEntity.answer))
            isExpanded = false
        }

        override val childNode: MutableList<BaseNode>
            get() = nodes
    }

    /**
     * A leaf node: a null child list means it has nothing to expand.
     */
    inner class AnswerNode(val content: String) : BaseNode() {
        override val childNode: MutableList<BaseNode>?
            get() = null
    }

    inner class QuestionProvider : BaseNodeProvider() {

        /**
         * This must equal the value FaqAdapter.getItemType returns for QuestionNode, or the row
         * will not be routed to this provider.
         */
        override val itemViewType: Int
            get() = 1

        override val layoutId: Int
            get() = R.layout.item_setting_faq_title

        /**
         * A full bind sets the arrow angle without animation, so a recycled row shows the correct
         * state right away.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is QuestionNode) {
                helper.setText(R.id.title, item.faqEntity.question)
                setArrowSpin(helper, item, false)
            }
        }

        // Payload 200 marks an expand/collapse update, which animates the arrow.
        override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
            for (payload in payloads) {
                if (payload is Int && payload == 200) {
                    setArrowSpin(helper, item, true)
                }
            }
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            // The trailing 200 is the payload that the payload overload of convert looks for, so
            // the arrow animates rather than being rebound.
            getAdapter()?.expandOrCollapse(position, true, true, 200)

            // When the tapped question is the last visible row, its new answer would open below
            // the screen edge. After 200 ms, the arrow's animation time, the list scrolls up by
            // 100 dp.
            if (position == layoutManager.findLastVisibleItemPosition()) {
                rvList.postDelayed({
                    rvList.scrollBy(0, 100.dp2Px())
                }, 200)
            }
        }

        /**
         * The arrow sits at 90° while expanded and at 0° while collapsed. With animation it turns
         * over 200 ms with deceleration.
         */
        private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
            data as QuestionNode
            val imageView = helper.getView<ImageView>(R.id.arrow)
            if (data.isExpanded) {
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200).setInterpolator(DecelerateInterpolator()).rotation(90F).start()
                } else {
                    imageView.setRotation(90F)
                }
            } else {
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200).setInterpolator(DecelerateInterpolator()).rotation(0F).start()
                } else {
                    imageView.setRotation(0F)
                }
            }
        }
    }

    inner class AnswerProvider : BaseNodeProvider() {

        /**
         * This must match the value 2 that FaqAdapter.getItemType returns for AnswerNode.
         */
        override val itemViewType: Int
            get() = 2

        override val layoutId: Int
            get() = R.layout.item_setting_faq_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is AnswerNode) {
                val tvContent = helper.getView<TextView>(R.id.content)
                // Removes "<br>" in any case. The three premium phrases are matched ignoring case
                // and written back in upper case.
                tvContent.text = item.content.replace("<br>", "", true)
                    .replace(string(com.ralrofen.common.R.string.premium_member), string(com.ralrofen.common.R.string.premium_member).uppercase(), true)
                    .replace(string(com.ralrofen.common.R.string.premium_members), string(com.ralrofen.common.R.string.premium_members).uppercase(), true)
                    .replace(string(com.ralrofen.common.R.string.premium_membership), string(com.ralrofen.common.R.string.premium_membership).uppercase(), true)
                // This check is case-sensitive, while the removal below ignores case.
                if (tvContent.text.contains(string(com.ralrofen.common.R.string.faq_verification_page))) {
                    // The API branch only chooses which Html.fromHtml overload is available. Both
                    // parse the answer with the verification sentence removed.
                    val tvStr: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(tvContent.text.toString().replace(string(com.ralrofen.common.R.string.faq_verification_page), "", true), Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(tvContent.text.toString().replace(string(com.ralrofen.common.R.string.faq_verification_page), "", true))
                    }
                    // The resource must contain the word "Verifications", or index 1 of the split
                    // does not exist. The sentence is rebuilt around that word so only the word
                    // itself is clickable.
                    val html0 = string(com.ralrofen.common.R.string.faq_verification_page).split("Verifications")[0]
                    val html1 = string(com.ralrofen.common.R.string.faq_verification_page).split("Verifications")[1]
                    tvContent.buildSpannableString {
                        val themeColor = color(com.ralrofen.common.R.color.text_theme)
                        // The rebuilt text is the parsed answer, then the text before the word,
                        // then the word as a theme-colored link to the verifications screen, then
                        // the rest.
                        addText(tvStr.toString(), true)
                        addText(html0, false)
                        addText("Verifications", false) {
                            config(themeColor, true, false) {
                                go("/user/verifications")
                            }
                        }
                        addText(html1, true)
                    }
                }
                // Runs on every answer, with or without the verification link, so http(s) URLs in
                // the text always get custom spans.
                interceptHyperLink(tvContent)
            }
        }
    }

    /**
     * Registering both providers lets the adapter turn each view type from getItemType into the
     * right row layout.
     */
    inner class FaqAdapter : BaseNodeAdapter() {
        init {
            addNodeProvider(QuestionProvider())
            addNodeProvider(AnswerProvider())
        }

        /**
         * Returns 1 for questions and 2 for answers, the same values each provider declares. Any
         * other node type gets -1, which neither provider handles.
         */
        override fun getItemType(data: List<BaseNode>, position: Int): Int {
            val node = data[position]
            return when (node) {
                is QuestionNode -> {
                    1
                }

                is AnswerNode -> {
                    2
                }

                else -> {
                    -1
                }
            }
        }
    }

}
