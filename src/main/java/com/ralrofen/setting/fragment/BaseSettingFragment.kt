/*
 * Base for setting screens that share the activity-scoped SettingViewModel: when attached, each
 * subclass writes its title and done text, and the done button starts disabled.
 */
package com.ralrofen.setting.fragment

import android.content.Context
import androidx.fragment.app.activityViewModels
import com.ralrofen.libs.BaseFragment
import com.ralrofen.setting.viewModel.SettingViewModel

abstract class BaseSettingFragment : BaseFragment() {

    protected val settingViewModel by activityViewModels<SettingViewModel>()
    protected abstract fun getTitle(): String
    protected abstract fun getDone(): String?
    abstract fun clickBarDone()

    /**
     * The view model is read after super.onAttach, once the host activity is available.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        settingViewModel.title.value = getTitle()
        settingViewModel.doneText.value = getDone()
        settingViewModel.doneEnabled.value = false
    }
}
