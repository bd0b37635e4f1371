/*
 * Routed provider that supplies filter parameters; location-based search is off unless an
 * implementation overrides it.
 */
package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface IDiscoverProvider : IProvider {

    fun isSearchByCurrentLocation(): Boolean = false

    fun getFilterParams(): Map<String, Any>
}
