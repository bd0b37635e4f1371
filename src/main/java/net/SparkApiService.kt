package net

import com.ralrofen.common.net.Host
import com.ralrofen.common.net.helper.ApiHelper

object SparkApiService {

    /**
     * Built once, on first access to this object.
     */
    val api: SparkApi = ApiHelper.createRetrofitBuilder()
                .baseUrl(Host.API_URL)
                .build()
                .create(SparkApi::class.java)

    /** The same instance, for callers that use the Java-style accessor. */
    @JvmName("api")
    fun getApi(): SparkApi = api
}
