/*
 * Service contract that GoogleProvider finds by type through ARouter navigation.
 */
package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface IGoogleProvider : IProvider {
    fun googleLogout()
}
