/*
 * Shows a searchable list of country calling codes and returns the one the user taps. initView
 * copies the codes from PhoneCodeUtils and shows them. It also wires a click handler that posts
 * the chosen PhoneCodeEntity on EventBus and closes the screen. bindAction hooks up the back and
 * clear buttons and a text watcher that calls doSearch on every edit. searchReasonBeans always
 * holds the list last given to the adapter, so a click position indexes the same entries that are
 * on screen.
 */
package com.ralrofen.common.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.PhoneCodeEntity
import com.ralrofen.common.extend.vertical
import com.ralrofen.common.util.PhoneCodeUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import java.util.ArrayList
import java.util.Locale

/**
 * 手机号码下拉列表选择
 */
@Route(path = "/common/phoneNumber")
class PhoneNumberChoiceActivity : BaseActivity() {
    private val etCodeSearch by bind<EditText>(R.id.etCodeSearch)
    private val ivBack by bind<ImageView>(R.id.ivBack)
    private val ivSearchClear by bind<ImageView>(R.id.ivSearchClear)
    private val rvCode by bind<RecyclerView>(R.id.rvCodeData)
    /**
     * Starts as the locale's code, so that row is highlighted when the screen opens.
     */
    private var selectPhoneCodeBean: PhoneCodeEntity = PhoneCodeUtils.instance.localePhoneCodeBean
    private val phoneCodeBeans: MutableList<PhoneCodeEntity> = ArrayList()
    private var searchReasonBeans: MutableList<PhoneCodeEntity> = ArrayList()
    private val phoneCodeAdapter = PhoneCodeAdapter()


    override fun getLayoutId(): Int = R.layout.activity_phone_number_choice

    override fun initView() {
        phoneCodeBeans.addAll(PhoneCodeUtils.instance.phoneCodeBeans)
        // Shares the full list until a non-empty search replaces it with a filtered copy.
        searchReasonBeans = phoneCodeBeans
        phoneCodeAdapter.setOnItemClickListener { _, _, position ->
            selectPhoneCodeBean = searchReasonBeans[position]
            EventBusHelper.post(selectPhoneCodeBean)
            finish()
        }
        phoneCodeAdapter.setList(searchReasonBeans)
        rvCode.vertical()
        rvCode.adapter = phoneCodeAdapter
        bindAction()
    }

    private fun bindAction() {
        ivBack.click {
            finish()
        }
        ivSearchClear.click {
            etCodeSearch.setText("")
        }
        etCodeSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the setText from the clear button, so clearing the
            // box also restores the full list.
            override fun afterTextChanged(s: Editable?) {
                doSearch(s.toString())
                ivSearchClear.visible(s.toString().isNotEmpty())
            }

        })

    }

    /**
     * An empty key restores the full list. Otherwise the match is a case-insensitive substring
     * test on the numeric code or the English name. For example, key 86 keeps codes 86 and 886,
     * and key CH keeps any name containing ch.
     */
    private fun doSearch(key: String) {
        if (key.isEmpty()) {
            searchReasonBeans = phoneCodeBeans
            phoneCodeAdapter.setList(phoneCodeBeans)
            return
        }
        val filterBeans = mutableListOf<PhoneCodeEntity>()
        val lowerKey = key.lowercase(Locale.ROOT)
        for (phoneCodeBean in phoneCodeBeans) {
            if (phoneCodeBean.code.toString().lowercase(Locale.ROOT)
                    .contains(lowerKey)
                || phoneCodeBean.en.lowercase(Locale.ROOT).contains(lowerKey)
            ) {
                filterBeans.add(phoneCodeBean)
            }
        }
        searchReasonBeans = filterBeans
        phoneCodeAdapter.setList(searchReasonBeans)

    }


    private inner class PhoneCodeAdapter :
        BaseQuickAdapter<PhoneCodeEntity, BaseViewHolder>(R.layout.item_new_phone_code) {
        override fun convert(helper: BaseViewHolder, item: PhoneCodeEntity) {
            helper.setText(
                R.id.tvCode,
                "+" + item.code
            )
            helper.setText(
                R.id.tvEN,
                item.en
            )
            // Rows are highlighted by code value, so every entry that shares the selected code is
            // marked.
            helper.getView<ConstraintLayout>(R.id.clRoot).isSelected =
                item.code == selectPhoneCodeBean.code
        }

    }
}
