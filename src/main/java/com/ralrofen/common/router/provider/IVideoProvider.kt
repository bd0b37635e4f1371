/*
 * Declares the calling operations a routed video provider offers: setting up with a user id and
 * signature plus an error callback, starting or placing calls (type defaults to 2), hanging up,
 * and destroying.
 */
package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface IVideoProvider : IProvider {
    fun initTRTC(userId: String, userSig: String, loginTRTCError: () -> Unit)

    fun startCallSomeone(userId: String, userName: String, userAvatar: String, type: Int = 2)

    fun call(
        userId: String,
        messageId: String,
        fromId: String,
        fromName: String,
        fromAvatar: String,
        roomId: String,
        type: Int = 2
    )

    fun hangup()

    fun destroy(force: Boolean)

}
