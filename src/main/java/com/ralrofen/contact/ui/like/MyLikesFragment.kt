/*
 * Fills the shared contact list from getLikedUsers, with rows that offer wink and chat; badgeType
 * stays null, so loading the first page clears no badge.
 */
package com.ralrofen.contact.ui.like

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.analysis.FlurryKey
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.router.CompContact
import com.ralrofen.contact.ui.like.adapter.CommonMyLikesAdapter

/** Members I liked. */
@Route(path = CompContact.MyLikesTab.PATH)
class MyLikesFragment : ContactListFragment() {

    override val pageFrom = FlurryKey.OPEN_FROM_SPARK_MY_LIKE

    override fun createRowProvider() = CommonMyLikesAdapter(::winkUser, ::toChat)

    override fun createRequest() = ApiService.api.getLikedUsers(pageNum)
}
