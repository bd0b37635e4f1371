/*
 * Collects the first sign-up step: the user's own gender, the genders they are seeking and a match
 * age range, writing each choice into registerParamViewMode's signUpParamsMap under user[...]
 * keys. Both recyclers show the same TypeConfig gender list through two adapters. A tap updates
 * selectedGender or the selectedSeeking flags, rebinds the whole list and re-checks whether Next
 * is enabled. Ages start from the map or resource defaults and change only through
 * MinMaxPickerDialog. Next logs three analytics events and posts RegisterNextEvent on EventBus.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralrofen.sign.design

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.dialog.MinMaxPickerDialog
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R

class RegisterOneFragment : RegisterDesignFragment() {

    /**
     * Holds one gender key; 0 means nothing chosen yet, which keeps Next disabled.
     */
    private var selectedGender: Int = 0//选择的性别
    /**
     * Sum of the seeking keys that are currently toggled on; 0 means none.
     */
    private var selectedSeeking: Int = 0//选择的匹配对象
    private val next by bind<Button>(R.id.next)
    private val genderRecycler by bind<RecyclerView>(R.id.gender_recycler)
    private val seekingRecycler by bind<RecyclerView>(R.id.looking_recycler)
    private val minAge by bind<TextView>(R.id.minAge)
    private val maxAge by bind<TextView>(R.id.maxAge)
    private val noSugarTips by bind<ImageView>(R.id.no_sugar_tips)
    private val selectAge by bind<ConstraintLayout>(R.id.select_age)
    private var selectGenderStr = ""
    /**
     * A value already in signUpParamsMap wins, so a rebuilt fragment shows the range chosen
     * earlier; otherwise the resource default is used.
     */
    private var maxMatchAge: Int =
        registerParamViewMode?.signUpParamsMap?.get("user[matchAgeMax]")
            ?.toInt() ?: int(com.ralrofen.common.R.integer.match_age_max)
    private var minMatchAge: Int =
        registerParamViewMode?.signUpParamsMap?.get("user[matchAgeMin]")
            ?.toInt() ?: int(com.ralrofen.common.R.integer.match_age_min)
    /**
     * The same list instance is handed to both adapters, so a tap position p indexes genders
     * directly.
     */
    private var genders = TypeConfig.instance.typeGender.data
    private val genderItemDecoration by lazy {
        GridLayoutDivider.Builder()
            .setDividerThickness(16.dp2Px())
            .setSideDividerThickness(16.dp2Px())
            .build()
    }

    override fun getLayoutResId(): Int {
        return R.layout.frg_register_design_one

    }

    override fun initView(root: View) {
        initRecycler()
        minAge.text = minMatchAge.toString()
        if (boolean(com.ralrofen.common.R.bool.show_no_sugar_tips)) {
            noSugarTips.visible()
        }
        maxAge.text = maxMatchAge.toString()
        selectAge.click {
            showAgeDialog()
        }

        // Only reachable once both a gender and at least one seeking gender are set, since
        // nextEnable gates the button.
        next.click {
            AnalysisHelper.logEvent(
                "SignUp_1_Gender_Page_Open",
                mapOf("gender" to selectGenderStr)
            )

            AnalysisHelper.logEvent(
                "SignUp_1_LookingFor_Age_Page_Open",
                mapOf(
                    "Age" to "$minMatchAge-$maxMatchAge"
                )
            )


            AnalysisHelper.logEvent(
                "SignUp_1_Looking_for_Gender_Continue_Touch",
                mapOf(
                    "Result" to "Success"
                )
            )

            // Moving on to the next step is left to whichever subscriber receives
            // RegisterNextEvent.
            EventBusHelper.post(RegisterNextEvent())
        }
    }

    private fun showAgeDialog() {
        val maxAgeRes = int(com.ralrofen.common.R.integer.match_age_max)
        val minAgeRes = int(com.ralrofen.common.R.integer.match_age_min)
        val _maxMatchAge = maxMatchAge
        val _minMatchAge = minMatchAge
        // Each list leaves a four-year gap at one end. If the resources were 18 and 60, min would
        // run 18..56 and max would run 22..60.
        val min = (minAgeRes..maxAgeRes - 4).toList()
        val max = (minAgeRes + 4..maxAgeRes).toList()
        val menMin = min.map { it.toString() }
        val menMax = max.map { it.toString() }
        // indexOf gives -1 when the stored age is not in the list, for example a stored max below
        // minAgeRes + 4.
        val chooseMin = min.indexOf(_minMatchAge)
        val chooseMax = max.indexOf(_maxMatchAge)
        val dialog = MinMaxPickerDialog(
            requireContext(),
            menMin,
            menMax,
            chooseMin,
            chooseMax,
            string(com.ralrofen.common.R.string.label_age_range)
        ) { minIndex: Int, maxIndex: Int ->
            if (minIndex in min.indices && maxIndex in max.indices) {
                minMatchAge = min[minIndex]
                maxMatchAge = max[maxIndex]
                minAge.text = minMatchAge.toString()
                maxAge.text = maxMatchAge.toString()
                // Both ends are saved together, so the map always holds the range shown in the two
                // TextViews.
                registerParamViewMode!!.signUpParamsMap["user[matchAgeMax]"] =
                    maxMatchAge.toString()
                registerParamViewMode!!.signUpParamsMap["user[matchAgeMin]"] =
                    minMatchAge.toString()
            }
        }
        dialog.show()
    }


    private fun initRecycler() {
        // Two columns for both grids; they share one divider decoration.
        genderRecycler.layoutManager = GridLayoutManager(requireContext(), 2)
        genderRecycler.adapter = genderAdapter
        genderRecycler.addItemDecoration(genderItemDecoration)

        seekingRecycler.layoutManager = GridLayoutManager(requireContext(), 2)
        seekingRecycler.adapter = seekingAdapter
        seekingRecycler.addItemDecoration(genderItemDecoration)
        // Both selections start at 0, so Next starts disabled.
        nextEnable()

    }


    private val genderAdapter by lazy {
        GenderAdapter().apply {
            setOnItemClickListener { _, _, p ->
                selectedGender = genders[p].key
                selectGenderStr = genders[p].value
                // A full rebind is needed because the previously checked item must be unchecked as
                // well.
                notifyDataSetChanged()
                nextEnable()
                // The key is stored as a string, the same as every other sign-up parameter.
                registerParamViewMode!!.signUpParamsMap["user[gender]"] =
                    selectedGender.toString()
            }
            setNewInstance(genders as MutableList<TypeEntity>)
        }
    }

    private fun nextEnable() {
        // Both conditions are required; choosing only a gender, or only seeking genders, leaves
        // the button off.
        next.isEnabled = selectedGender > 0 && selectedSeeking > 0
    }

    inner class GenderAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(
        R.layout.item_register_design_gender
    ) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            holder.getView<CheckBox>(R.id.cbOption).run {
                text = item.value
                // Single-choice display: only the item whose key equals selectedGender is checked.
                isChecked = selectedGender == item.key
            }
        }
    }

    // Seeking genders are stored as bit flags in selectedSeeking
    private fun includeGender(key: Int): Boolean {
        // Any shared bit counts as included, so a key is tested against the whole flag sum.
        return (key and selectedSeeking) > 0
    }

    private val seekingAdapter by lazy {
        SeekingAdapter().apply {
            setOnItemClickListener { _, _, p ->
                val key = genders[p].key
                // The include test picks the direction, so a key is subtracted only when it is
                // already present. If the keys were 1 and 2, picking both gives 3, and tapping 1
                // again gives 2.
                if (includeGender(key)) {
                    selectedSeeking -= key
                } else {
                    selectedSeeking += key
                }
                notifyDataSetChanged()
                nextEnable()
                // The combined flag value is sent as user[matchGender] after every toggle,
                // including a toggle back to 0.
                registerParamViewMode!!.signUpParamsMap["user[matchGender]"] =
                    selectedSeeking.toString()
            }
            setNewInstance(genders as MutableList<TypeEntity>)
        }
    }


    inner class SeekingAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(
        R.layout.item_register_design_gender
    ) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            holder.getView<CheckBox>(R.id.cbOption).run {
                // Same rows as the gender list, but the label goes through genderToPlural and
                // several boxes can be checked at once.
                text = item.value.genderToPlural()
                isChecked = includeGender(item.key)
            }
        }
    }

}
