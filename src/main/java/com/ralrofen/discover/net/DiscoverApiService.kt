package com.ralrofen.discover.net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.Host
import com.ralrofen.common.net.helper.ApiHelper
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The Browse search: the same two endpoints as the Spark cards, the filter map as query. */
@JvmSuppressWildcards
interface DiscoverApi {

    @GET("v1/search")
    fun search(@QueryMap params: Map<String, Any?>): Flowable<HttpResult<List<ListUserEntity>>>

    @GET("v1/new/search")
    fun newSearch(@QueryMap params: Map<String, Any?>): Flowable<HttpResult<List<ListUserEntity>>>
}

object DiscoverApiService {

    /** Built on first use, against Host.API_URL as it is then. */
    val api: DiscoverApi by lazy {
        ApiHelper.createRetrofitBuilder().baseUrl(Host.API_URL).build().create(DiscoverApi::class.java)
    }

    /** The same instance, for callers that use the Java-style accessor. */
    @JvmName("apiOf")
    fun getApi(): DiscoverApi = api
}
