package com.ralrofen.common.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard

/** "/path".go(...) form of go(path, ...). */
fun String.go(
    context: Context? = null,
    onArrival: () -> Unit = {},
    param: (Postcard.() -> Unit)? = {}
) = go(this, context, onArrival, param)
