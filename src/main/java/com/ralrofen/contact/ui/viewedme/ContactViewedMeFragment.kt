/*
 * Fills the shared contact list from getVisitedMeUsers with the same row provider as the liked-me
 * list, so rows offer like-back and chat; a non-empty first page clears the visited-me badge for
 * those members.
 */
package com.ralrofen.contact.ui.viewedme

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.analysis.FlurryKey
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.router.CompContact
import com.ralrofen.contact.ui.like.ContactListFragment
import com.ralrofen.contact.ui.like.adapter.ContactLikeMeAdapter

/** Members who viewed my profile. */
@Route(path = CompContact.ViewedMeTab.PATH)
class ContactViewedMeFragment : ContactListFragment() {

    override val badgeType = BadgeManager.TYPE_VISITED_ME

    override val pageFrom = FlurryKey.OPEN_FROM_CONTACT

    override fun createRowProvider() = ContactLikeMeAdapter(::likeUser, ::toChat)

    override fun createRequest() = ApiService.api.getVisitedMeUsers(pageNum)
}
