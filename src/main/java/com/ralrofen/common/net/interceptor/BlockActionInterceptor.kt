/*
 * Keeps a shared blocked-user list in step with successful POST calls to the app's own API. The
 * request is sent first, and its URL path and form body are read only after the response comes
 * back. A block_user call, or a report_user call whose block field is "1", adds the first form
 * value to BlockedUserIdManager's list, and an unblock_user call removes it. The response itself
 * is always returned unchanged.
 */
package com.ralrofen.common.net.interceptor

import com.ralrofen.common.manager.BlockedUserIdManager
import com.ralrofen.common.net.Host
import com.ralrofen.libs.utils.Flog
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BlockActionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        // Only URLs that start with Host.API_URL are inspected, and any other request is passed on
        // untouched.
        if (!request.url().toString().startsWith(Host.API_URL)) {
            return chain.proceed(builder.build())
        }
        return processResult(builder.build(), chain)
    }

    private fun processResult(request: Request, chain: Interceptor.Chain): Response {
        // The list changes only when the server has already answered with a 2xx status, because
        // isSuccessful is checked after proceed.
        val response = chain.proceed(request.newBuilder().build())
        if (response.isSuccessful && request.method() == "POST") {
            try {
                // "unblock_user" contains "block_user", so this substring test also admits unblock
                // calls, which the exact segment match below then tells apart.
                if (request.url().toString().contains("block_user") || request.url().toString().contains("report_user")) {
                    val pathSegmentsList = request.url().pathSegments()
                    // The second path segment is the action, so for /v1/block_user the segments
                    // are [v1, block_user] and index 1 is "block_user".
                    if (pathSegmentsList.size >= 2) {
                        // A body that is not a FormBody, or no body at all, makes this cast throw,
                        // which the catch below logs.
                        val body = request.body() as FormBody
                        if (pathSegmentsList[1] == "block_user") {
                            // The first form field's encoded value is taken as the user id, and
                            // the contains check keeps duplicate ids out of the list.
                            if (!BlockedUserIdManager.getInstance().blockedUserList.contains(body.encodedValue(0))) {
                                BlockedUserIdManager.getInstance().blockedUserList.add(body.encodedValue(0))
                            }
                            Flog.d("blockedUserList add :" + BlockedUserIdManager.getInstance().blockedUserList)
                        } else if (pathSegmentsList[1] == "unblock_user") {
                            BlockedUserIdManager.getInstance().blockedUserList.remove(body.encodedValue(0))
                            Flog.d("blockedUserList remove:" + BlockedUserIdManager.getInstance().blockedUserList)
                        } else if (pathSegmentsList[1] == "report_user") {
                            val size = body.size()
                            for (i in 0 until size) {
                                // Only the first field named "block" is examined, and break ends
                                // the loop whatever its value is, so "0" leaves the list
                                // unchanged.
                                if (body.encodedName(i) == "block") {
                                    if (body.encodedValue(i) == "1") {
                                        if (!BlockedUserIdManager.getInstance().blockedUserList.contains(body.encodedValue(0))) {
                                            BlockedUserIdManager.getInstance().blockedUserList.add(body.encodedValue(0))
                                        }
                                        Flog.d("blockedUserList report_user :" + BlockedUserIdManager.getInstance().blockedUserList)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading the body is only logged, and the response is still
                // returned.
                Flog.e(e.toString())
            }
        }
        return response
    }
}
