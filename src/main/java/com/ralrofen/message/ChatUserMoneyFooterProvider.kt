/*
 * Supplies the list row for the money-footer view type. The adapter matches it by itemViewType and
 * inflates conversation_list_footer, and convert binds nothing from the item.
 */
package com.ralrofen.message

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.ChatConversationListTypeEnum

class ChatUserMoneyFooterProvider : BaseItemProvider<ChatUsersListEntity>() {

    override val itemViewType: Int get() {
        return ChatConversationListTypeEnum.MONEY_FOOTER.value
    }

    override val layoutId: Int get() {
        return R.layout.conversation_list_footer
    }

    /**
     * This is left empty, so the footer looks the same whatever entity it is given.
     */
    override fun convert(helper: BaseViewHolder, item: ChatUsersListEntity) {
    }


}
