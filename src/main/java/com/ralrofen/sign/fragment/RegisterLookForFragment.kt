/*
 * Lets the user pick one or more genders to match from TypeConfig's typeMatchGender list, keeps
 * the picks as one integer bitmask, and passes it on when Next is tapped. With more than three
 * options the choices are inflated into a FlowLayout; otherwise a RecyclerView with GenderAdapter
 * shows them. Both paths toggle selectedGender through includeGender and then redraw every check
 * box from the mask. Next is enabled only while the mask is above zero. Its click writes the value
 * to the shared register view model, posts a TempParamEvent, signals the next step and logs the
 * chosen labels.
 */
package com.ralrofen.sign.fragment

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent

class RegisterLookForFragment : BaseRegisterFragment() {
    /**
     * Sum of the selected option keys; 0 means nothing is chosen.
     */
    private var selectedGender = 0
    private val next by bind<Button>(R.id.next)
    private val recycler by bind<RecyclerView>(R.id.gender_recycler)
    private val flow by bind<FlowLayout>(R.id.gender_flow)
    private val container by bind<ConstraintLayout>(R.id.genderContainer)

    private var genders = TypeConfig.getInstance().typeMatchGender.data

    // The adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private val genderAdapter by lazy {
        // Created lazily, so the adapter exists only when initRecycler reads it on the list path.
        GenderAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val key = genders[position].key
                // Toggling by adding and subtracting stays correct only when each key is its own
                // bit. With keys 1, 2 and 4, picking 1 then 4 gives 5; tapping 4 again finds 4 and
                // 5 equal to 4, which is above zero, so 4 is subtracted and 1 remains.
                if (includeGender(key)) selectedGender -= key else selectedGender += key
                // Rebinds every row so each check box is recomputed from the new mask in convert.
                notifyDataSetChanged()
                next.isEnabled = selectedGender > 0
            }
            setNewInstance(genders as MutableList<TypeEntity>)
        }
    }

    override fun getLayoutResId(): Int = R.layout.frg_register_lookfor_gender

    override fun initView(root: View) {
        // Four or more options switch to the wrapping flow layout; three or fewer use the vertical
        // list.
        if (genders.size > 3) {
            recycler.gone()
            flow.visible()
            initFlow()
        } else {
            recycler.visible()
            flow.gone()
            initRecycler()
        }
        next.click {
            // The mask is sent as its decimal string, for example "5" for keys 1 and 4.
            registerParamViewMode.registerParam.value = Pair("user[matchGender]",selectedGender.toString())
            EventBusHelper.post(TempParamEvent("user[matchGender]",selectedGender.toString()))
            registerParamViewMode.registerNext.value = javaClass.name
            val buffer=StringBuffer()
            // Builds the analytics label from the values matching the mask; every value is
            // followed by a comma, so the text always ends with one when anything is chosen.
            TypeConfig.getInstance().typeMatchGender.getValueListByKey(selectedGender).forEach {
                buffer.append(it).append(",")
            }
            AnalysisHelper.logEvent(
                "Register_Forth_Gender_Continue_Touch",mapOf(
                    Pair("Result","Successful"),
                    Pair("Gender",buffer.toString())
                )
            )
        }
    }

    private fun initFlow() {
        makeFlowLayout {
            val key = (it.getTag(com.ralrofen.common.R.id.tagKey) as Int)
            if (includeGender(key)) selectedGender -= key else selectedGender += key
            resetAllTag()
            next.isEnabled = selectedGender>0
        }
        // Re-anchors the Next button's top to the bottom of the flow layout so it sits under the
        // wrapped options rather than under the hidden list.
        val set = ConstraintSet()
        set.clone(container)
        set.connect(R.id.next, ConstraintSet.TOP, R.id.gender_flow, ConstraintSet.BOTTOM)
        set.applyTo(container)
    }

    private fun makeFlowLayout(itemClickListener: View.OnClickListener) {
        // Cleared first so a repeat call does not duplicate the option views.
        flow.removeAllViews()
        genders.forEach {
            val (key, value) = it
            val inflate =
                UIHelper.inflate(context, R.layout.item_sign_gender_flow).apply {
                    val lnlGender = findViewById<LinearLayout>(R.id.lnlGender)
                    val cbOption = findViewById<CheckBox>(R.id.cbOption)
                    cbOption.text = value
                    // The key is stored as a view tag because the shared click listener reads it
                    // back to know which option was tapped.
                    lnlGender.setTag(com.ralrofen.common.R.id.tagKey, key)
                    lnlGender.setTag(com.ralrofen.common.R.id.tagValue, value)
                    lnlGender.setOnClickListener(itemClickListener)
                    // Each option starts unchecked; resetAllTag sets the real state after each
                    // click.
                    cbOption.isChecked = false
                }
            flow.addView(inflate, null)
        }
    }

    private fun resetAllTag() {
        // Walks every flow child and sets its check box from the mask, since a tap only changes
        // selectedGender.
        repeat(flow.childCount){
            val view=flow.getChildAt(it)
            val cbOption=view.findViewById<CheckBox>(R.id.cbOption)
            val key=(view.getTag(com.ralrofen.common.R.id.tagKey) as Int)
            cbOption.isChecked=includeGender(key)
        }
    }

    // selectedGender holds the chosen gender keys as bit flags
    private fun includeGender(gender: Int) = gender and selectedGender > 0

    private fun initRecycler() {
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = genderAdapter
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Register_Five_Looking_for_Gender_Page_Open")
    }

    /**
     * Binds each TypeEntity to a check box labelled with its value, whose checked state comes from
     * the fragment's mask through includeGender; that is why it is an inner class.
     */
    inner class GenderAdapter : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_sign_gender) {
        override fun convert(holder: BaseViewHolder, item: TypeEntity) {
            val cbOption = holder.getView<CheckBox>(R.id.cbOption)
            cbOption.text = item.value
            cbOption.isChecked = includeGender(item.key)
        }

    }
}
