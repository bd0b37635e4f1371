package com.ralrofen.sign.router

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Routes to path with the extras the caller puts on an Intent.
 */
fun Activity.go(path: String, extras: (Intent) -> Unit) {
    ARouter.getInstance().build(path).with(Intent().also(extras).extras).navigation(this)
}
