package com.ralrofen.common.net

import com.ralrofen.common.net.helper.ApiHelper

object ApiService {

    /**
     * Built once when ApiService is first used, so later changes to Host.API_URL are not picked
     * up.
     */
    val api: Api =
        ApiHelper.createRetrofitBuilder()
            .baseUrl(
                Host.API_URL
            ).build().create(
                Api::class.java
            )

    /** The same instance, for callers that use the Java-style accessor. */
    @JvmName("api")
    fun getApi(): Api = api
}
