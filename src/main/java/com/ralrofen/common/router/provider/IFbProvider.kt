/*
 * Service contract that FbProvider finds by type through ARouter navigation.
 */
package com.ralrofen.common.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IFbProvider : IProvider {
    fun facebookSdkInitialize(context: Context)
    fun fbLogout()
}
