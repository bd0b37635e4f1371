// BRVAH 的 data setter 为 internal
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralrofen.common.caption

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ralrofen.common.R
import com.ralrofen.common.event.LuxyCaptionEvent
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import org.greenrobot.eventbus.EventBus
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Screen for picking a caption. A tap on a recommended tag, or on the typed text, posts a
 * LuxyCaptionEvent through EventBus and closes the screen. The choice leaves only as that event;
 * nothing is passed back through setResult.
 */
class ChooseLuxuryCaptionActivity : BaseActivity() {
    private val rvLabelChooseList: RecyclerView by bind(R.id.rvLabelChooseList)
    private val etCaption: EditText by bind(R.id.etCaption)
    private val tvInput: TextView by bind(R.id.tvInput)
    private val llInput: LinearLayout by bind(R.id.llInput)
    private val tvCancel: TextView by bind(R.id.tvCancel)
    private val tvAdd: TextView by bind(R.id.tvAdd)
    private val recommendSource = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_choose_luxy_caption

    override fun initView() {
        // Recommended tags come from a string-array resource and are added once, when the view is
        // set up.
        recommendSource.addAll(resources.getStringArray(R.array.luxy_recommend_tag).toList())
        val adapter = LuxySourceTagSourceAdapter().apply {
            setNewInstance(recommendSource)
            // A tap on an item posts the tag at that position in the adapter's data and closes the
            // screen.
            setOnItemClickListener { _, _, position ->
                EventBus.getDefault().post(LuxyCaptionEvent(data[position]))
                finish()
            }
        }

        // ROW with FLEX_START places the tags one after another, starting from the leading edge.
        rvLabelChooseList.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }

        rvLabelChooseList.adapter = adapter

        initListener()
    }

    private fun initListener() {
        etCaption.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The preview mirrors the trimmed text. It is shown only when trimming leaves
                // something, so input made only of spaces keeps it hidden.
                tvInput.text = s.toString().trim()
                if (s.toString().trim().isNotEmpty()) {
                    llInput.visible()
                } else {
                    llInput.gone()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Posts the trimmed text and closes; tvAdd below sends the same value.
        tvInput.click {
            EventBus.getDefault().post(LuxyCaptionEvent(etCaption.text.toString().trim()))
            finish()
        }

        tvAdd.click {
            // This click does not check whether the trimmed text is empty before posting.
            EventBus.getDefault().post(LuxyCaptionEvent(etCaption.text.toString().trim()))
            finish()
        }

        // Closes without posting, so subscribers receive no event.
        tvCancel.click {
            finish()
        }
    }
}
