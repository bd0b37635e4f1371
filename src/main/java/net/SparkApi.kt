package net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.QueryMap

// Retrofit takes no wildcard in a parameter type (Map<String, Any?> would compile to Map<String, ?>)
@JvmSuppressWildcards
interface SparkApi {

    /**
     * Both paths resolve against the base URL and return the same list type.
     */
    @GET("v1/search")
    fun search(@QueryMap params: Map<String, Any?>): Flowable<HttpResult<List<ListUserEntity>>>

    @GET("v1/new/search")
    fun newSearch(@QueryMap params: Map<String, Any?>): Flowable<HttpResult<List<ListUserEntity>>>
}
