package com.ralrofen.message.net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.Host
import com.ralrofen.common.net.helper.ApiHelper
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ChatUsersListEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The message module's own REST calls.
 */
interface ChatApiService {

    /** Members who came by while one of my boosts ran. */
    @GET("v1/boosts/search")
    fun searchBoost(@Query("userId") userId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>?): Flowable<HttpResult<List<ListUserEntity>>>

    @GET("v1/boosts/new/search")
    fun newSearchBoost(@Query("userId") userId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>?): Flowable<HttpResult<List<ListUserEntity>>>

    /** My conversations, each with its last message, my unread count and when I pinned it. */
    @GET("v1/chat/users")
    fun getChatUsers(@Query("page") page: Int, @Query("offset") offset: Int = 100): Flowable<HttpResult<List<ChatUsersListEntity>>>

    /** Takes the conversation with userId off my list until they write again. */
    @FormUrlEncoded
    @POST("v1/chat/users/delete")
    fun deleteConversation(@Field("userId") userId: String): Flowable<HttpResult<Any>>

    /** Pins (top 1) or unpins (top 0) the conversation with userId at the top of my list. */
    @FormUrlEncoded
    @POST("v1/chat/users/top")
    fun pinConversation(@Field("userId") userId: String, @Field("top") top: Int): Flowable<HttpResult<Any>>

    /** My conversation with userId, oldest first. */
    @GET("v1/chat/history")
    fun getChatHistory(@Query("userId") userId: String, @Query("page") page: Int): Flowable<HttpResult<List<ChatMessageViewEntity>>>

    /** A chat room's last posts, oldest first. */
    @GET("v1/chatroom/history")
    fun getChatRoomHistory(@Query("groupId") groupId: String, @Query("page") page: Int): Flowable<HttpResult<List<ChatMessageViewEntity>>>

    companion object {
        /** Built once, on first use. */
        val chat_api: ChatApiService by lazy {
            ApiHelper.createRetrofitBuilder().baseUrl(Host.API_URL).build().create(ChatApiService::class.java)
        }
    }
}
