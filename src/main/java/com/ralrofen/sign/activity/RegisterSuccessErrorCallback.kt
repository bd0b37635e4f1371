package com.ralrofen.sign.activity

import com.alibaba.android.arouter.facade.Postcard

/**
 * The complete-info postcard needs no extras.
 */
object RegisterSuccessErrorCallback : (Postcard) -> Unit {
  override fun invoke(postcard: Postcard) {
  }
}
