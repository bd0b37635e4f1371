/*
 * Caches blocked user ids in a process-wide singleton, which initGetBlockUid fills from the
 * server.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner

import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.utils.Flog

/**
 * 拉黑名单UID单例
 */
class BlockedUserIdManager private constructor() {

    companion object {
        val instance: BlockedUserIdManager by lazy { BlockedUserIdManager() }
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    /**
     * 黑名单uid列表
     */
    val blockedUserList: MutableList<String> = mutableListOf()

    /**
     * 初始化拉取黑名单uid
     */
    fun initGetBlockUid(owner: LifecycleOwner?  = null){
        // On success the list is cleared and refilled with the server's ids, so repeated calls
        // replace rather than append; on error the previous contents stay.
        ApiService.api.getBlockListOnlyUid()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(owner,onSuccess = {
                blockedUserList.clear()
                blockedUserList.addAll(it.uidList)
                Flog.d("blockedUserList:${blockedUserList}")
            }, {}, {}))
    }
}
