/*
 * Drives two DownArrowItem rows on EditProfileFragment: living-with, which shows disability
 * values, and positive-since year. With need_living_with on, both rows are registered with the
 * fragment's stuffUiHelper and titled with the current values. Tapping a row opens StuffInfoDialog
 * for its key. The year choices are filtered by limitYear against a year derived from the birthday
 * and stored in TypeDataProduction under user[positiveSince]. autoChangePositiveSince redoes that
 * for a new timestamp and moves the saved year forward when it falls behind.
 */
package com.ralrofen.user.fragment.editor

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.fragment.EditProfileFragment
import com.ralrofen.user.infoStuff.StuffInfoDialog
import com.ralrofen.user.infoStuff.data.TypeDataProduction
import com.ralrofen.user.infoStuff.helper.ProfileViewUpdateHelper

class PositiveSinceEditor(fragment: Fragment): BaseEditor(fragment) {

    companion object {
        private const val DEFAULT_FLOOR_YEAR = 1980
    }
    /**
     * Stays null unless attach runs with the flag on; both click handlers dereference it with !!.
     */
    private var profileViewUpdateHelper: ProfileViewUpdateHelper? = null
    private val epLivingWith by bind<DownArrowItem>(R.id.epLivingWith)
    private val epPositiveSince by bind<DownArrowItem>(R.id.epPositiveSince)
    private var limitYearData: TypeEntityList? = null

    override fun attach() {
        if (boolean(com.ralrofen.common.R.bool.need_living_with)) {
            // root must be an EditProfileFragment, otherwise this cast throws.
            profileViewUpdateHelper = (root as EditProfileFragment).stuffUiHelper?.also {
                it.addView(epLivingWith)
                it.addView(epPositiveSince)
            }
            initLivingWith()
            initPositiveSince()
            epLivingWith.visible()
            epPositiveSince.visible()
        } else {
            epLivingWith.gone()
            epPositiveSince.gone()
        }
    }

    private fun initPositiveSince() {
        val strPositiveSince =
            TypeConfig.instance.typePositiveSince.getValueByKey(userInfo.positiveSince)
        // Replaces the choices stored under the same key the dialog is opened with.
        limitYearData = limitYear()
        TypeDataProduction.instance.replaceTypeData(
            "user[positiveSince]",
            limitYearData!!)
        epPositiveSince.setArrowTitle(strPositiveSince)
        epPositiveSince.click {
            StuffInfoDialog("user[positiveSince]", profileViewUpdateHelper!!)
                .show(root.parentFragmentManager)
        }
    }

    private fun initLivingWith() {
        // Disability is looked up as a list of keys, unlike positiveSince's single key.
        val strDisability = getMultiData(
            TypeConfig.instance.typeDisability.getValueListByKey(userInfo.disability)
        )
        epLivingWith.setArrowTitle(strDisability)
        epLivingWith.click {
            StuffInfoDialog("user[disability]", profileViewUpdateHelper!!)
                .show(root.parentFragmentManager)
        }
    }

    /**
     * Example: a saved 1990 and a year of 1995 become 1995. A saved 1970 and a year of 1975 become
     * -1, because 1975 is not above 1980. A saved 0, or a year not above the saved one, changes
     * nothing.
     */
    fun autoChangePositiveSince(year: Int, ms: Long) {
        limitYearData = limitYear(ms)
        TypeDataProduction.instance.replaceTypeData(
            "user[positiveSince]",
            limitYearData!!)
        if (userInfo.positiveSince != 0) {
            if (year > userInfo.positiveSince) {
                val result = if (year > DEFAULT_FLOOR_YEAR) year else -1
                userInfo.positiveSince = result
                epPositiveSince.setArrowTitle(
                    TypeConfig.instance.typePositiveSince.getValueByKey(result))
                updateProfile("user[positiveSince]", result.toString())
            }
        }
    }

    private fun limitYear(ms: Long? = null): TypeEntityList {
        val source = TypeConfig.instance.typePositiveSince
        // The birthday is taken as seconds and multiplied into milliseconds. If it is empty or not
        // all digits, the inline run returns the unfiltered source list from limitYear.
        val timeMill = ms ?: (userInfo.birthday.run {
            if (TextUtils.isEmpty(this) || !TextUtils.isDigitsOnly(this)) {
                return source
            }
            (this.toLong() * 1000)
        })
        // Takes the text before the first "-" as the year, so it relies on DateUtils output
        // starting with the year.
        val year = DateUtils.timeStampToString(timeMill).split("-")[0].toInt()
        return TypeEntityList(
            TypeConfig.instance.typePositiveSince.isBinary,
            TypeConfig.instance.typePositiveSince.data.filter {
                // For the year 1990, key 1985 is dropped, 1990 is kept, -1 is dropped and -2 is
                // kept. Key -1 survives only for years up to 1980.
                it.key >= year || (it.key == -1 && year <= 1980) || it.key == -2
            }
        )
    }
}
