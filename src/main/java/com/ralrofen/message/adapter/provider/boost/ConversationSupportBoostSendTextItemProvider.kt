/*
 * Reuses the receiver boost layout, text and click handling for sent messages, changing only the
 * view type.
 */
package com.ralrofen.message.adapter.provider.boost

import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationSupportBoostSendTextItemProvider : ConversationSupportBoostReceiverItemProvider() {
    override val itemViewType: Int get() = MessageTypeIdEnum.MESSAGE_TYPE_GET_BOOST_BY_UPGRADE.value
}
