/*
 * Routed provider interface whose only member supplies a map of filter parameters.
 */
package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface ISparkProvider : IProvider {

    fun getFilterParams(): Map<String, Any>
}
