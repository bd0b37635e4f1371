/*
 * Renders the basic-info card of a user profile list. convert takes the profile's user from the
 * owning UserProfileBaseAdapter and builds four comma-joined text sections (medical, body,
 * background, specialty) plus a current-location row. Each section builder reads keyed values
 * through TypeConfig lookups and turns them into phrases using string and boolean resources. It
 * appends ", " after each non-empty piece with addCommaIfNotEmpty and trims the last separator
 * with removeLastComma. convert hides every empty section together with its icon and counts the
 * sections it shows; that count decides whether the fill-in button appears.
 */
package com.ralrofen.profile.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.ralrofen.common.R as CommonR

/**
 * Item provider for view type 4; every piece of content comes from the adapter's user rather than
 * from the bound item.
 */
class UserProfileBasicInfoProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int
        get() = Integer.parseInt("4")

    override val layoutId: Int
        get() = R.layout.item_profile_basic_info

    private val self by lazy { UserManager.getInstance().user }

    override fun convert(helper: BaseViewHolder, item: Any) {
        var basicInfoCount = 0
        // Requires the provider to sit in a UserProfileBaseAdapter; any other adapter makes this
        // cast throw ClassCastException.
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvMedicalRecordsInfo = helper.getView<TextView>(R.id.tvMedicalRecords_info)
        // Each text section follows the same pattern: set the text, add 1 to basicInfoCount when
        // it is not blank, and show or hide the text and its icon together.
        val info = this.initMedicalRecordsInfo(user)
        tvMedicalRecordsInfo.text = info
        basicInfoCount += if (info.isBlank()) 0 else 1
        tvMedicalRecordsInfo.visible(info.isNotBlank())
        helper.getView<View>(R.id.ivMedicalRecords_info).visible(info.isNotBlank())
        val tvBodyInfo = helper.getView<TextView>(R.id.tv_body_info)
        val bodyInfo = this.initBasicInfo(user)
        tvBodyInfo.text = bodyInfo
        basicInfoCount += if (bodyInfo.isBlank()) 0 else 1
        tvBodyInfo.visible(bodyInfo.isNotBlank())
        helper.getView<View>(R.id.iv_body_info).visible(bodyInfo.isNotBlank())
        val tvBackgroundInfo = helper.getView<TextView>(R.id.tv_background_info)
        val backgroundInfo = this.initBackgroundInfo(user)
        tvBackgroundInfo.text = backgroundInfo
        basicInfoCount += if (backgroundInfo.isBlank()) 0 else 1
        tvBackgroundInfo.visible(backgroundInfo.isNotBlank())
        helper.getView<View>(R.id.iv_background_info).visible(backgroundInfo.isNotBlank())
        val tvSpecialtyInfo = helper.getView<TextView>(R.id.tv_specialty_info)
        val specialtyInfo = this.initUserPrefers(user)
        tvSpecialtyInfo.text = specialtyInfo
        basicInfoCount += if (specialtyInfo.isBlank()) 0 else 1
        tvSpecialtyInfo.visible(specialtyInfo.isNotBlank())
        helper.getView<View>(R.id.iv_specialty_info).visible(specialtyInfo.isNotBlank())
        // Location contributes 0 or 1 from initCurrentLocation, so the total ranges from 0 to 5.
        basicInfoCount += this.initCurrentLocation(user, helper.getView<TextView>(R.id.tv_location_info), helper.getView(R.id.location_group))
        // The fill-in button only shows on the current user's own profile when nothing is filled in
        helper.getView<View>(R.id.btn_fill_in_your_info).visible(basicInfoCount == 0 && (user.userId == UserManager.getInstance().user?.userId))
    }

    /**
     * Returns an empty string unless the need_living_with flag is on; otherwise joins the user's
     * disability labels and a positive-since phrase, separated by ", ".
     */
    private fun initMedicalRecordsInfo(user: UserEntity): String {
        var livingWith = ""
        if (boolean(CommonR.bool.need_living_with)) {
            val disability = user.disability
            val valueListByKey = TypeConfig.getInstance().typeDisabilityAbbr.getValueListByKey(disability)
            val arrayList = ArrayList<String>()
            // Walks the config's data list and keeps the values present in the user's list, so
            // labels come out in config order rather than key order.
            TypeConfig.getInstance().typeDisabilityAbbr.data.forEach { entity: TypeEntity ->
                var found = false
                valueListByKey.forEach {
                    if (it == entity.value) {
                        found = true
                    }
                }
                if (found) {
                    arrayList.add(entity.value)
                }
            }
            var lw = arrayList.toList().getMultiData()
            val sb = StringBuilder()
            if (lw.isNotEmpty()) {
                // When the joined text begins with "Other STD", every occurrence is lowercased so
                // it reads mid-sentence inside the living_with phrase.
                if (lw.startsWith("Other STD")) {
                    lw = lw.replace("Other STD", "other STD")
                }
                sb.append(string(CommonR.string.living_with, lw))
            }
            val values = TypeConfig.getInstance().typePositiveSince.getValueByKey(user.positiveSince)
            if (!TextUtils.isEmpty(values)) {
                // Key -2 shows label_when_diagnosed without the looked-up value; any other key
                // with a value formats it into label_user_positive_since. The ", " prefix is added
                // only when the disability part is present.
                if (user.positiveSince != -2) {
                    sb.append(if (sb.isEmpty()) "" else ", ").append(string(CommonR.string.label_user_positive_since, values))
                } else {
                    sb.append(if (sb.isEmpty()) "" else ", ").append(string(CommonR.string.label_when_diagnosed))
                }
            }
            livingWith = sb.toString()
        }
        return livingWith
    }

    /**
     * Builds the body line in the order marital, height, build, eyes, hair, sign. Each non-empty
     * piece ends in ", ", so empty fields leave no gap, and removeLastComma strips the final
     * separator; for example "Single, " + "Tall, " + "" gives "Single, Tall".
     */
    private fun initBasicInfo(user: UserEntity): String {
        val gender = TypeConfig.getInstance().typeGender.getValueByKey(user.gender, true).addCommaIfNotEmpty()
        val height = TypeConfig.getInstance().typeHeight.getValueByKey(user.height).addCommaIfNotEmpty()
        val other = string(CommonR.string.Other)
        var eye = TypeConfig.getInstance().typeEye.getValueListByKey(user.eyes).getMultiData()
        eye = if (eye.isNotEmpty()) {
            // A joined value equal to the Other string uses the s_eyes_color format; any other
            // value uses eyes_.
            if (eye == other) string(CommonR.string.s_eyes_color, eye) else string(CommonR.string.eyes_, eye)
        } else {
            eye
        }.addCommaIfNotEmpty()
        val average = string(CommonR.string.Average)
        var build = TypeConfig.getInstance().typeBody.getValueListByKey(user.body).getMultiData()
        // Only a value exactly equal to the Average string is wrapped in s_build; other builds,
        // including several joined ones, show as they are.
        build = if (build.isNotEmpty() && build == average) {
            string(CommonR.string.s_build, build)
        } else {
            build
        }.addCommaIfNotEmpty()
        var hair = TypeConfig.getInstance().typeHair.getValueListByKey(user.hair).getMultiData()
        hair = if (hair.isNotEmpty()) {
            val source = string(CommonR.string.hair_, hair)
            // A case-insensitive replacement swaps the other_hair text inside the formatted phrase
            // for other_hair_color.
            source.replace(string(CommonR.string.other_hair), string(CommonR.string.other_hair_color), true)
        } else {
            hair
        }.addCommaIfNotEmpty()
        val marital = TypeConfig.getInstance().typeMarital.getValueListByKey(user.marital).getMultiData().addCommaIfNotEmpty()
        val sign = TypeConfig.getInstance().typeSign.getValueListByKey(user.sign).getMultiData()
        return (marital + height + build + eye + hair + sign.addCommaIfNotEmpty()).removeLastComma()
    }

    /**
     * Builds the background line from ethnicity, languages, religion, education and political
     * view, in that order. Keys 2048, 131072 and 256 swap the looked-up label for the matching
     * other_* string resource.
     */
    private fun initBackgroundInfo(user: UserEntity): String {
        val ethnicity = TypeConfig.getInstance().typeEthnicity.getValueByKey(user.ethnicity).let {
            if (user.ethnicity == 2048) string(CommonR.string.other_races)
            else it
        }.addCommaIfNotEmpty()

        val language = TypeConfig.getInstance().typeLanguage.getValueListByKey(user.language)
        val speaks = language.toMutableList().let {
            // When the last language equals the Other string, it is removed and other_languages is
            // appended, so it stays at the end of the joined list.
            if (it.isNotEmpty() && it[language.size - 1] == string(CommonR.string.Other)) {
                it.remove(string(CommonR.string.Other))
                it.add(string(CommonR.string.other_languages))
            }
            it.getMultiData().let { result ->
                if (result.isNotEmpty()) string(CommonR.string.Speaks_, result)
                else result
            }
        }.addCommaIfNotEmpty()

        val religion = TypeConfig.getInstance().typeReligion.getValueByKey(user.religion).let {
            if (user.religion == 131072) string(CommonR.string.other_religion)
            else it
        }.addCommaIfNotEmpty()

        val education = TypeConfig.getInstance().typeEducation.getValueByKey(user.education).let {
            if (user.education == 256) string(CommonR.string.other_education)
            else it
        }.let {
            // A non-blank school is appended in parentheses; for example, "Bachelor" with school
            // "State" gives "Bachelor (State)".
            if (user.school.isNotBlank()) "$it (${user.school})"
            else it
        }.addCommaIfNotEmpty()

        // Political view comes last, so it gets no trailing comma; when it is empty,
        // removeLastComma trims the comma left by education or an earlier piece.
        val political = TypeConfig.getInstance().typePolitical.getValueByKey(user.politicalBelief).let {
            if (it.isNotEmpty()) "$it ${string(CommonR.string.political_views)}"
            else ""
        }
        return (ethnicity + speaks + religion + education + political).removeLastComma()
    }

    /**
     * Always writes the current address text, then shows the group and returns 1 only when the
     * location passes the checks below; otherwise it hides the group and returns 0.
     */
    private fun initCurrentLocation(
        user: UserEntity,
        livesIn: TextView,
        group: View,
    ): Int {
        var count = 0
        livesIn.text = StringUtils.deleteSugar(user.curLocation.curAddress)
        // && binds tighter than ||, so the group is hidden when the country code, country id and
        // city id all match the home location, when the address is empty, or when the user hides
        // the current location.
        if (user.location.countCode == user.curLocation.countCode
            && user.location.countryId == user.curLocation.countryId
            && user.location.cityId == user.curLocation.cityId
            || user.curLocation.curAddress.length == 0 || user.hideCurrentLocation()) {
            group.visible(false)
        } else {
            group.visible(true)
            count++
        }
        return count
    }

    /**
     * Shows the group and returns 1 when the home location's dotted address is non-empty;
     * otherwise hides it and returns 0.
     */
    private fun initLivesIn(
        user: UserEntity,
        livesIn: TextView,
        group: View,
    ): Int {
        var count = 0
        val lives = user.location.toDotAddress()
        livesIn.text = lives
        if (lives.isNotEmpty()) {
            group.visible(true)
            count++
        } else {
            group.visible(false)
        }
        return count
    }

    /**
     * Builds the specialty line from income, net worth, occupation, smoking, drinking, having
     * children, wanting children and pets, in that order.
     */
    private fun initUserPrefers(user: UserEntity): String {
        // Income shows only when all of these hold: the app_need_verify_income flag is on; the
        // user is not female if gender_skips_income is on; the key is neither 0 nor 1; and the key
        // differs from minimum_income_key if income_not_show_least_300000 is on. Any failed check
        // yields an empty string.
        val incomeStr = if (boolean(CommonR.bool.app_need_verify_income)) {
            if (!boolean(CommonR.bool.gender_skips_income) || !TypeConfig.getInstance().isFemale(user.gender)) {
                if (user.income != 0
                        && user.income != 1) {
                    if (!boolean(CommonR.bool.income_not_show_least_300000) || user.income != int(CommonR.integer.minimum_income_key)) {
                        // Lowercasing runs after the "Prefers not to disclose" replacement, so
                        // that phrase also ends up lowercase inside annual_income_s.
                        TypeConfig.getInstance().typeIncome.getValueListByKey(user.income)
                                .getMultiData()
                                .replace("Prefer not to disclose", "Prefers not to disclose", true)
                                .lowercase().let {
                                    if (it.isNotEmpty()) string(CommonR.string.annual_income_s, it)
                                    else it
                                }.addCommaIfNotEmpty()
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            ""
        }
        var netWorthStr =
            if (boolean(CommonR.bool.app_need_net_worth)) {
                // Entries containing the please_ask_me text, compared case-insensitively, are
                // dropped before joining; if none remain, the piece is empty.
                TypeConfig.getInstance().typeNetWorth.getValueListByKey(user.netWorth)
                        .filter { !it.contains(string(CommonR.string.please_ask_me), true) }
                        .let { worths ->
                            worths.toMutableList().getMultiData().replace(
                                    "Prefer not to disclose", "Prefers not to disclose", true
                            ).let {
                                if (it.isNotEmpty()) {
                                    string(CommonR.string._net_worth, it)
                                } else {
                                    it
                                }
                            }.addCommaIfNotEmpty()
                        }
            } else {
                ""
            }
        val occupationStr = TypeConfig.getInstance().typeOccupation.getValueByKey(user.occupation)
        val occupation = if (occupationStr.isNotEmpty()) {
            // Key 8388608 uses a fixed resource phrase and 524288 keeps the bare label; every
            // other label is prefixed with "Specializes in".
            when (user.occupation) {
                8388608 -> string(CommonR.string.Specializes_in_other_occupation)
                524288 -> occupationStr
                else -> "Specializes in $occupationStr"
            }
        } else occupationStr
        val occupationStr_
            = occupation.addCommaIfNotEmpty()
        // Four keys map to fixed phrases; any other key falls back to the joined config labels,
        // which can hold several values.
        val desire = when (user.smoke) {
            1 -> string(CommonR.string.doesnt_smoke)
            2 -> string(CommonR.string.smokes_socially)
            8 -> string(CommonR.string.trying_to_quit_smoking)
            4 -> string(CommonR.string.smokes_regularly)
            else -> {
                TypeConfig.getInstance().typeSmoke.getValueListByKey(user.smoke).getMultiData()
            }
        }.addCommaIfNotEmpty()
        // The drink keys differ from the smoking keys: here 2 means doesn't drink and 1 means
        // drinks socially.
        val drinks = when (user.drink) {
            2 -> string(CommonR.string.doesnt_drink)
            1 -> string(CommonR.string.drinks_socially)
            8 -> string(CommonR.string.trying_to_quit_drinking)
            4 -> string(CommonR.string.drinks_regularly)
            else -> {
                TypeConfig.getInstance().typeDrink.getValueListByKey(user.drink).getMultiData()
            }
        }.addCommaIfNotEmpty()
        // Keys 1 and 2 both mean no children; unmatched keys give an empty piece with no config
        // fallback, as for wantChildren and pet.
        val haveChildren = when (user.haveChildren) {
            1, 2 -> string(CommonR.string.doesnt_have_children)
            16 -> string(CommonR.string.has_children_wants_more)
            4 -> string(CommonR.string.has_one_child)
            32 -> string(CommonR.string.has_children_live_at_home)
            8 -> string(CommonR.string.has_adult_children)
            64 -> string(CommonR.string.has_children_live_away_from_home)
            128 -> string(CommonR.string.has_children_live_home_sometimes)
            else -> ""
        }.addCommaIfNotEmpty()

        val wantChildren = when (user.wantChildren) {
            1 -> string(CommonR.string.undecided_if_want_child)
            2 -> string(CommonR.string.want_child)
            8 -> string(CommonR.string.doesnt_want_children_but)
            4 -> string(CommonR.string.doesnt_want_children)
            else -> ""
        }.addCommaIfNotEmpty()

        val petStr = when (user.pet) {
            1 -> string(CommonR.string.has_pets)
            2 -> string(CommonR.string.want_pets)
            4 -> string(CommonR.string.doesnt_want_pets)
            else -> ""
        }.addCommaIfNotEmpty()
        return (incomeStr + netWorthStr + occupationStr_ + desire + drinks + haveChildren + wantChildren + petStr).removeLastComma()
    }

    /**
     * Appends ", " to non-empty text only, so "Tall" becomes "Tall, " and "" stays "", which keeps
     * joined pieces free of double separators.
     */
    private fun String.addCommaIfNotEmpty() = if (isNotEmpty()) "$this, " else this

    // Drops the trailing ", " left by addCommaIfNotEmpty
    private fun String.removeLastComma() =
        if (isNotEmpty() && this[lastIndex - 1] == ',') substring(0, lastIndex - 1) else this

}
