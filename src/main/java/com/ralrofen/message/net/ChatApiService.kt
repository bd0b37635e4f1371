package com.ralrofen.message.net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.Host
import com.ralrofen.common.net.helper.ApiHelper
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.Flowable
import retrofit2.http.GET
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

    companion object {
        /** Built once, on first use. */
        val chat_api: ChatApiService by lazy {
            ApiHelper.createRetrofitBuilder().baseUrl(Host.API_URL).build().create(ChatApiService::class.java)
        }
    }
}
