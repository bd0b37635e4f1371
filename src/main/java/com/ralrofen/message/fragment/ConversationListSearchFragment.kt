/*
 * Filters the conversations handed over by the conversation list by member name, as the user
 * types, reusing ConversationListFragment's adapter and row handling. The full list arrives as
 * JSON in the activity's intent and is parsed once, on first use, into a mutable list that
 * deletions shrink. Each text change reruns search, which replaces the adapter's rows. delete
 * removes the row locally, searches again, then posts DeleteConversationFromSearchEvent with the
 * member's userId.
 */
package com.ralrofen.message.fragment

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.router.CompMessage
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.DeleteConversationFromSearchEvent
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity

/**
 * Finds my conversations by the member's name, among those the conversation list handed over; a
 * conversation deleted here is deleted from the list too.
 */
class ConversationListSearchFragment : ConversationListFragment() {

    /**
     * Overridden so the inherited list handling works on this layout's search RecyclerView.
     */
    override val rvList: RecyclerView by bind(R.id.rvChatSearchList)
    private val etSearch: EditText by bind(R.id.etChatSearch)
    private val tvNoResults: View by bind(R.id.tvChatSearchNo)

    /**
     * A missing extra parses as an empty list, so every search finds nothing. The list is mutable
     * because delete removes from it.
     */
    private val conversations: MutableList<ChatUsersListEntity> by lazy {
        JsonUtil.fromJson<MutableList<ChatUsersListEntity>>(
            requireActivity().intent.getStringExtra(CompMessage.MessageTab.CHAT_USER_ALL_LOCAL_SEARCH_KEY) ?: "[]",
            object : TypeToken<MutableList<ChatUsersListEntity>>() {}.type
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_conversation_list_search

    override fun initList(root: View) {
        // Every edit reruns the search, including the clear button's setText("").
        etSearch.doAfterTextChanged { search() }
        root.findViewById<View>(R.id.imgChatSearchClear).click { etSearch.setText("") }
        root.findViewById<View>(R.id.tvChatSearchCancel).click { requireActivity().finish() }
        // First run with an empty field: no rows and no "no results" view.
        search()
    }

    private fun search() {
        // Trimmed, so a query of only spaces counts as empty.
        val query = etSearch.text.toString().trim()
        // An empty query shows nothing rather than every conversation. Matching is a
        // case-insensitive substring: "an" matches both "Anna" and "Dan".
        val found = if (query.isEmpty()) emptyList() else conversations.filter { it.username.contains(query, ignoreCase = true) }
        adapter.setList(found)
        // Shown only when something was typed and nothing matched.
        tvNoResults.visible(query.isNotEmpty() && found.isEmpty())
    }

    override fun delete(item: ChatUsersListEntity) {
        // Removes the first element equal to item from the source list, so later searches no
        // longer find it.
        conversations.remove(item)
        // Re-runs the current query so the deleted row leaves the shown results.
        search()
        // Posted after the local removal and carries only the userId.
        EventBusHelper.post(DeleteConversationFromSearchEvent(item.userId))
    }
}
