/*
 * Declares the messaging operations a routed provider offers: opening a chat screen with an
 * optional source tag, adding and removing listeners, opening, reconnecting or closing a socket
 * with an access token, sending plain text or a ready JSON string, and relaying video-call status
 * and reports.
 */
package com.ralrofen.common.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.ralrofen.common.data.entity.VideoStatus

interface IMessageProvider : IProvider {

    fun openChatActivity(userId: String, context: Context, openFrom: String = "")

    fun addListener()

    fun removeListener()

    fun destroy()

    fun initSocketOrReconnect(accessToken: String?)

    fun disconnect()

    /**
     * Both send methods return a Boolean result for the caller to check.
     */
    fun sendMessage(sendText: String, userId: String, roomId: String): Boolean

    fun sendJsonStrMessage(jsonFormatStr: String): Boolean

    fun saveVideoChatNet(sender: String, receiver: String)

    fun sendTRTCToWebSocket(videoStatus: VideoStatus,
                            toUserId: String,
                            roomId: String,
                            message_id: String,
                            duration: Int)

    fun report(userId: String)
}
