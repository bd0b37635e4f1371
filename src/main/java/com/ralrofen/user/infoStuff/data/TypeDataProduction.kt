/*
 * Keeps an ordered table of profile attributes for the logged-in user. Each entry is keyed by a
 * form-style name such as "user[height]" and holds the chosen value, a display title and the
 * option list. A lazily created singleton builds the table at construction, and every read goes
 * through getUserTypes, which rebuilds it when the user id changes. updateTypeState writes edits
 * to both the user object and the table. The filled and unfilled views split entries on whether
 * the value is 0.
 */
package com.ralrofen.user.infoStuff.data

import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.extend.string

class TypeDataProduction {

    /**
     * Starts at the current id so the rebuild run by init sees no change and does not rebuild a
     * second time. A missing user or id counts as "".
     */
    private var lastUserId = UserManager.instance.user?.userId ?: ""

    /**
     * A linked map, so iteration follows the order of the addType calls, which is also the order
     * of the filled and unfilled lists. Each Triple holds the selected value (0 means not set),
     * the title and the options.
     */
    private var userTypes = linkedMapOf<String, Triple<Int, String, TypeEntityList>>()

    // Rebuilds the type data whenever the logged-in user has changed
    private fun getUserTypes() : LinkedHashMap<String, Triple<Int, String, TypeEntityList>> {
        val userId = UserManager.instance.user?.userId ?: ""
        if (lastUserId != userId) {
            // lastUserId is updated before the rebuild because initProfileData calls back into
            // this method through clear and addType. If the old id were still stored, those calls
            // would see a change again and recurse without end.
            lastUserId = userId
            initProfileData()
        }
        return userTypes
    }

    companion object {
        /**
         * Created on first access. Construction dereferences the user with !!, so the first access
         * must come after UserManager holds a user, or it throws a NullPointerException.
         */
        val instance by lazy { TypeDataProduction() }

        /**
         * The instance property already compiles to a JVM getInstance getter, so this function is
         * renamed to instanceOf to avoid a clashing signature.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    init {
        initProfileData()
    }

    /**
     * Clears and refills the table from the current user's fields, and the order of the calls
     * below sets the display order. Requires a non-null user, otherwise !! throws.
     */
    private fun initProfileData() {
        getUserTypes().clear()
        UserManager.instance.user!!.apply {
            addType(
                "user[marital]",
                marital,
                string(R.string.Relationship_status),
                TypeConfig.instance.typeMarital
            )
            addType(
                "user[favoriteMusic]",
                favoriteMusic,
                string(R.string.label_my_favorite_music),
                TypeConfig.instance.typeMusic
            )
            addType(
                "user[personality]",
                personality,
                string(R.string.label_my_personality),
                TypeConfig.instance.typePersonality
            )
            addType(
                "user[hobby]",
                hobby,
                string(R.string.my_hobbies_and_interests),
                TypeConfig.instance.typeInterest
            )
            // Income is listed only when the app requires income verification. Even then it is
            // left out when gender_skips_income is set and isFemale returns true for the user's
            // gender.
            if(booleanResFromApp(R.bool.app_need_verify_income) && !(booleanResFromApp(R.bool.gender_skips_income) && TypeConfig.instance.isFemale(gender))) addType(
                "user[income]",
                income,
                string(R.string.label_income),
                TypeConfig.instance.typeIncome
            )
            // Net worth, and below it the disability and positive-since pair, are added only when
            // their app boolean resources are true. Otherwise their keys are absent from every
            // view.
            if(booleanResFromApp(R.bool.app_need_net_worth)) addType(
                "user[netWorth]",
                netWorth,
                string(com.ralrofen.user.R.string.label_net_worth),
                TypeConfig.instance.typeNetWorth
            )
            if(booleanResFromApp(R.bool.need_living_with)) {
                addType("user[disability]", disability, string(com.ralrofen.user.R.string.label_living_with), TypeConfig.instance.typeDisability)
                addType(
                    "user[positiveSince]",
                    positiveSince,
                    string(com.ralrofen.user.R.string.label_positive_since),
                    TypeConfig.instance.typePositiveSince
                )
            }
            addType(
                "user[height]",
                height,
                string(R.string.label_height),
                TypeConfig.instance.typeHeight
            )
            addType(
                "user[body]",
                body,
                string(com.ralrofen.user.R.string.label_body_type),
                TypeConfig.instance.typeBody
            )
            addType(
                "user[eyes]",
                eyes,
                string(com.ralrofen.user.R.string.label_eyes_color),
                TypeConfig.instance.typeEye
            )
            addType("user[hair]", hair, string(com.ralrofen.user.R.string.label_hair_color), TypeConfig.instance.typeHair)
            addType(
                "user[sign]",
                sign,
                string(com.ralrofen.user.R.string.label_astrological_sign),
                TypeConfig.instance.typeSign
            )
            addType(
                "user[education]",
                education,
                string(com.ralrofen.user.R.string.label_education),
                TypeConfig.instance.typeEducation
            )
            addType(
                "user[ethnicity]",
                ethnicity,
                string(R.string.label_ethnicity),
                TypeConfig.instance.typeEthnicity
            )
            addType(
                "user[language]",
                language,
                string(com.ralrofen.user.R.string.label_languages),
                TypeConfig.instance.typeLanguage
            )
            addType(
                "user[politicalBelief]",
                politicalBelief,
                string(com.ralrofen.user.R.string.label_political_beliefs),
                TypeConfig.instance.typePolitical
            )
            addType(
                "user[religion]",
                religion,
                string(com.ralrofen.user.R.string.label_religion),
                TypeConfig.instance.typeReligion
            )
            addType(
                "user[occupation]",
                occupation,
                string(com.ralrofen.user.R.string.label_occupation),
                TypeConfig.instance.typeOccupation
            )
            addType(
                "user[smoke]",
                smoke,
                string(R.string.label_smoking),
                TypeConfig.instance.typeSmoke
            )
            addType(
                "user[drink]",
                drink,
                string(com.ralrofen.user.R.string.label_drinking),
                TypeConfig.instance.typeDrink
            )
            addType(
                "user[haveChildren]",
                haveChildren,
                string(com.ralrofen.user.R.string.label_have_children),
                TypeConfig.instance.typeHaveChildren
            )
            addType(
                "user[wantChildren]",
                wantChildren,
                string(com.ralrofen.user.R.string.label_want_children),
                TypeConfig.instance.typeWantChildren
            )
            addType(
                "user[pet]",
                pet,
                string(com.ralrofen.user.R.string.label_have_pets),
                TypeConfig.instance.typePets
            )
        }
    }

    /**
     * Writes a value back to the matching field of the logged-in user. A key not listed here is
     * ignored, and the user must not be null.
     */
    private fun updateUserStates(type: String, value: Int) {
        when (type) {
            "user[religion]" -> UserManager.instance.user!!.religion = value
            "user[haveChildren]" -> UserManager.instance.user!!.haveChildren = value
            "user[marital]" -> UserManager.instance.user!!.marital = value
            "user[disability]" -> UserManager.instance.user!!.disability = value
            "user[netWorth]" -> UserManager.instance.user!!.netWorth = value
            "user[education]" -> UserManager.instance.user!!.education = value
            "user[language]" -> UserManager.instance.user!!.language = value
            "user[height]" -> UserManager.instance.user!!.height = value
            "user[personality]" -> UserManager.instance.user!!.personality = value
            "user[drink]" -> UserManager.instance.user!!.drink = value
            "user[favoriteMusic]" -> UserManager.instance.user!!.favoriteMusic = value
            "user[hobby]" -> UserManager.instance.user!!.hobby = value
            "user[pet]" -> UserManager.instance.user!!.pet = value
            "user[positiveSince]" -> UserManager.instance.user!!.positiveSince = value
            "user[smoke]" -> UserManager.instance.user!!.smoke = value
            "user[occupation]" -> UserManager.instance.user!!.occupation = value
            "user[income]" -> UserManager.instance.user!!.income = value
            "user[ethnicity]" -> UserManager.instance.user!!.ethnicity = value
            "user[wantChildren]" -> UserManager.instance.user!!.wantChildren = value
            "user[politicalBelief]" -> UserManager.instance.user!!.politicalBelief = value
            "user[body]" -> UserManager.instance.user!!.body = value
            "user[eyes]" -> UserManager.instance.user!!.eyes = value
            "user[hair]" -> UserManager.instance.user!!.hair = value
            "user[sign]" -> UserManager.instance.user!!.sign = value
        }
    }

    /**
     * Stores or overwrites the entry for the key. A repeated key keeps its first position in the
     * linked map.
     */
    private fun addType(type: String, value: Int, title: String, entityList: TypeEntityList) {
        getUserTypes()[type] = Triple(value, title, entityList)
    }

    /**
     * Swaps only the option list of an existing entry, keeping its value and title. A key not in
     * the table stays absent rather than being added.
     */
    fun replaceTypeData(type: String, entityList: TypeEntityList) {
        val oldData = getUserTypes()[type]
        oldData?.apply {
            getUserTypes()[type] = Triple(first, second, entityList)
        }
    }

    /**
     * Applies each pair to the user object, then to the cached entry, and calls updateDone once at
     * the end on the same thread. A key hidden by the flags still updates the user field but gets
     * no table entry. Example: {"user[height]" to 5} sets user.height to 5 and moves height from
     * notFilledTypes to filledOutTypes if it was 0.
     */
    fun updateTypeState(map: Map<String, Int>, updateDone: () -> Unit) {
        map.forEach { (type, value) ->
            updateUserStates(type, value)
            getUserTypes().forEach {
                if (type == it.key) {
                    // Replacing the value of an existing key is not a structural change, so
                    // writing inside this forEach does not break the iteration.
                    getUserTypes()[it.key] = Triple(value, it.value.second, it.value.third)
                }
            }
        }
        updateDone()
    }

    /**
     * Entries with a nonzero value, as key, title and option list, in table order, rebuilt on
     * every read.
     */
    val filledOutTypes: List<Triple<String, String, TypeEntityList>>
        get() = getUserTypes()
            .filter { it.value.first != 0 }
            .map { Triple(it.key, it.value.second, it.value.third) }

    /**
     * Maps each nonzero entry's key to its selected value. It is a HashMap, so its order does not
     * follow the table order.
     */
    val filledOutIds: Map<String, Int> get() {
        val map = HashMap<String, Int>()
        getUserTypes().forEach {
            if (it.value.first != 0) {
                map[it.key] = it.value.first
            }
        }
        return map
    }

    /**
     * The complement of filledOutTypes: entries whose value is still 0, in table order.
     */
    val notFilledTypes: List<Triple<String, String, TypeEntityList>>
        get() = getUserTypes()
            .filter { it.value.first == 0 }
            .map { Triple(it.key, it.value.second, it.value.third) }
}
