/*
 * Holds route paths for messaging screens, including chat, search, bubbles, conversations and
 * several chat room variants. It also holds the keys used when opening the message tab.
 */
package com.ralrofen.common.router

object CompMessage {
    object Provider {
        const val PATH = "/message/messageProvider"
    }

    object MessageTab {
        const val PATH = "/message/messageTab"
        /**
         * Unlike the three keys below, this key's string has no _key suffix, so the key strings
         * cannot be derived from the constant names by one pattern.
         */
        const val CHAT_USER_OPEN_FROM_KEY = "chat_user_open_from"
        const val CHAT_USER_ITEM_DATA_KEY = "chat_user_item_data_key"
        const val CHAT_USER_SEND_MESSAGE_KEY = "chat_user_send_message_data_key"
        const val CHAT_USER_ALL_LOCAL_SEARCH_KEY = "chat_user_all_local_search_key"
    }

    object MessageChat {
        const val PATH = "/message/messageChat"
    }

    object MessageChatSearch {
        const val PATH = "/message/messageSearch"
    }

    object MessageOutApp {
        const val PATH = "/message/messageOutApp"
    }

    object MessageBoostResult {
        const val PATH = "/message/messageBoostResult"
    }

    object MessageBubble {
        const val PATH = "/message/messageChatBubble"
    }

    object MessageConversation {
        const val PATH = "/message/conversation"
    }

    object AllMessageChatRoom {
        const val PATH = "/message/chat_room_all"
    }

    object HerpesMessageChatRoom {
        const val PATH = "/message/chat_room_herpes"
    }

    object HivMessageChatRoom {
        const val PATH = "/message/chat_room_hiv"
    }

    object MessageChatRoom {
        const val PATH = "/message/chat_room_common"
    }

    object MessageChatRoomOption {
        const val PATH = "/message/chat_room_option"
    }

    /**
     * Sits at the top level rather than under a screen, so it is not tied to any single route.
     */
    const val BOLT_IMAGE = "bolt_image"
}
