/*
 * Exposes whether a request is in progress and a way to refresh the page.
 */
package com.ralrofen.common.router.provider

interface IBlogService {

    val isRequesting: Boolean

    fun refreshPage()

}
