package com.ralrofen.user.infoStuff.data

import com.ralrofen.user.infoStuff.fragment.BaseStuffFragment
import com.ralrofen.user.infoStuff.fragment.SelectedFragment
import com.ralrofen.user.infoStuff.fragment.SelectedIncomeFragment
import com.ralrofen.user.infoStuff.fragment.SelectedTagFragment
import com.ralrofen.user.infoStuff.helper.StuffDataHelper

/**
 * One page per type: tags as a tag cloud, income and net worth with their gold gate, the rest as a
 * list (several picks when the type's keys are bit flags).
 */
class FragmentGenInstance(private val types: List<String>) {

    fun genFragments(): List<BaseStuffFragment> = types.map { type ->
        when (type) {
            "user[favoriteMusic]", "user[personality]", "user[hobby]" -> SelectedTagFragment.newInstance(type, true)
            "user[income]", "user[netWorth]" -> SelectedIncomeFragment.newInstance(type)
            else -> {
                val data = if (StuffDataHelper.isFilledOutType(type)) StuffDataHelper.getFilledOutTypeData(type)
                else StuffDataHelper.getTypeData(type)
                SelectedFragment.newInstance(type, data.isBinary, true)
            }
        }
    }
}
