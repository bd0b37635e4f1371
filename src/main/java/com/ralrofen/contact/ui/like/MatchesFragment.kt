/*
 * Fills the shared contact list page by page from getMatchedUsers, with rows that offer wink and
 * chat; a non-empty first page clears the matched badge for the members on it.
 */
package com.ralrofen.contact.ui.like

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.analysis.FlurryKey
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.router.CompContact
import com.ralrofen.contact.ui.like.adapter.CommonMatchAdapter

/** Members I matched with (each liked the other). */
@Route(path = CompContact.MatchTab.PATH)
class MatchesFragment : ContactListFragment() {

    override val badgeType = BadgeManager.TYPE_MATCHED

    override val pageFrom = FlurryKey.OPEN_FROM_SPARK_MATCH_LIST

    override fun createRowProvider() = CommonMatchAdapter(::winkUser, ::toChat)

    override fun createRequest() = ApiService.api.getMatchedUsers(pageNum)
}
