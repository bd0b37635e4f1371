package com.ralrofen.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.message.entity.ChatUsersListEntity

/**
 * The member a chat screen talks to, shared by the chat activity and its fragment.
 */
class ChatUsersListViewModel : ViewModel() {
    val chatUsersListItem = MutableLiveData<ChatUsersListEntity>()
}
