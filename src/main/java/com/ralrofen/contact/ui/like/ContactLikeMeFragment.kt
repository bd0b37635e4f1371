package com.ralrofen.contact.ui.like

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.analysis.FlurryKey
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.router.CompContact
import com.ralrofen.common.net.ApiService
import com.ralrofen.contact.ui.like.adapter.ContactLikeMeAdapter

/**
 * Members who liked me. Opened from Spark (the likes screen, which has a Matches tab), matched
 * members are left out.
 */
@Route(path = CompContact.LikesMeTab.PATH)
class ContactLikeMeFragment : ContactListFragment() {

    override val badgeType = BadgeManager.TYPE_LIKED_ME

    private val fromSpark get() = arguments?.getString(CompContact.OPEN_FROM) == CompContact.OPEN_FROM_SPARK

    override val pageFrom get() = if (fromSpark) FlurryKey.OPEN_FROM_SPARK_LIKED_ME else FlurryKey.OPEN_FROM_CONTACT

    override fun createRowProvider() = ContactLikeMeAdapter(::likeUser, ::toChat)

    override fun createRequest() = ApiService.api.getLikeMeUsers(pageNum, isFilterMatchedUsers = if (fromSpark) true else null)
}
