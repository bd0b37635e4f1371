/*
 * Returns the activity's ViewModel store on each call, so ViewModels are scoped to that activity.
 */
package com.ralrofen.sign.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return activity.viewModelStore
  }
}
