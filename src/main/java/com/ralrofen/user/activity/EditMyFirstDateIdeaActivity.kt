/*
 * Lets the signed-in user edit one first-date idea made of a category, a structured location, a
 * free-text place and a description. initView builds the toolbar, loads the cached user and fills
 * the fields from the first saved idea. If there is none, it falls back to the profile location.
 * Only then are the listeners attached. Three flags are shared state: checkSaveBtn recolors Save
 * from them, and updateFirstDateIdea submits only when all are true. On success the cached user's
 * idea list is replaced with a single entry, an event is posted and the screen closes.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.LocationEntity
import com.ralrofen.common.data.entity.PerfectDateEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.ChooseLocationDialog
import com.ralrofen.common.event.UpdateFirstDateIdeaEvent
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.dialog.ChooseFirstIdeaCategoryDialog

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class.
 */
@Route(path = "/user/editMyFirstDateIdea")
class EditMyFirstDateIdeaActivity : BaseActivity() {

    private val epCategory by bind<DownArrowItem>(R.id.epCategory)
    private val etLocation by bind<EditText>(R.id.etLocation)
    private val epLocation by bind<DownArrowItem>(R.id.epLocation)
    private val tvContentTitle by bind<TextView>(R.id.tvContentTitle)
    private val tvLocationCount by bind<TextView>(R.id.tvLocationCount)
    private val etContent by bind<EditText>(R.id.etContent)
    private val tvContentCount by bind<TextView>(R.id.tvContentCount)
    private val tvCountTip by bind<TextView>(R.id.tvCountTip)
    private val root by bind<ConstraintLayout>(R.id.root)

    /**
     * Created by toolbar.right in initView; checkSaveBtn reads it, so it must not run before that
     * assignment.
     */
    private lateinit var tvSave: TextView
    /**
     * Replaced wholesale by the category dialog callback; its id and category are what get saved.
     */
    private lateinit var currentCategory: PerfectDataCategoryChildEntity
    private lateinit var currentLocationEntity: LocationEntity
    private lateinit var userInfo: UserEntity
    /**
     * address and ideaContent mirror the two edit texts through their watchers and are the values
     * sent to the server.
     */
    private var address = ""
    private var ideaContent = ""
    /**
     * Validity flags; each is set during prefill and then updated by the matching picker or
     * watcher.
     */
    private var isCategoryOk = false
    private var isContentOk = false
    private var isLocationOk = false

    override fun getLayoutId() = R.layout.activity_edit_my_first_date_idea

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(com.ralrofen.common.R.string.label_first_date_ideas_title))
        tvSave = toolbar.right(getString(R.string.label_save_up), padRect = Rect(0, 0, 13, 0)).apply {
            letterSpacing = 0.07F
            textSize = 14F
            typeface = ResourcesCompat.getFont(BaseApplication.gContext, com.ralrofen.libs.R.font.mm_hind_bold)
        }
        tvSave.click {
            updateFirstDateIdea()
        }

        // The !! throws if no user is cached, so this screen assumes a signed-in session.
        userInfo = UserManager.getInstance().getUser()!!
        // Empty placeholders that initPerfectDate fills in place when a saved idea exists.
        currentCategory = PerfectDataCategoryChildEntity()
        currentLocationEntity = LocationEntity()
        root.click {
            hiddenInputMethod()
        }
        // Prefill runs before initListener, so the setText calls during prefill happen before any
        // watcher is attached. checkSaveBtn runs after the flags have been set.
        initPerfectDate()
        checkSaveBtn()
        initListener()
    }

    private fun initPerfectDate() {
        tvCountTip.text = string(R.string.edit_profile_min_char_tip, MIN_CHAT_COUNT)
        epCategory.setTitleFont(com.ralrofen.common.R.font.mm_hind_medium)
        epLocation.setTitleFont(com.ralrofen.common.R.font.mm_hind_medium)
        tvContentTitle.typeface = ResourcesCompat.getFont(BaseApplication.gContext, com.ralrofen.common.R.font.mm_hind_medium)

        // Only the first entry of perfectDate is read; any others are ignored.
        if (userInfo.perfectDate.isNotEmpty()) {
            currentCategory.id = userInfo.perfectDate[0].categoryId
            currentCategory.category = userInfo.perfectDate[0].category
            epCategory.setArrowTitle(currentCategory.category)
            if (currentCategory.category.isNotEmpty()) {
                isCategoryOk = true
            }
            currentLocationEntity.country = userInfo.perfectDate[0].countryName
            currentLocationEntity.countryId = userInfo.perfectDate[0].countryId
            currentLocationEntity.state = userInfo.perfectDate[0].stateName
            currentLocationEntity.stateId = userInfo.perfectDate[0].stateId
            currentLocationEntity.city = userInfo.perfectDate[0].cityName
            currentLocationEntity.cityId = userInfo.perfectDate[0].cityId
            // For example, city "Austin", state "Texas" and country "United States" give "Austin,
            // Texas, United States". An all-empty location gives "" and leaves isLocationOk false.
            val locationStr = getLocationStr(currentLocationEntity)
            epLocation.setArrowTitle(locationStr)
            if (locationStr.isNotEmpty()) {
                isLocationOk = true
            }
            // A non-empty placePending takes precedence over place; contentPending over content is
            // handled the same way below.
            address = if (userInfo.perfectDate[0].placePending.isNotEmpty()) userInfo.perfectDate[0].placePending
            else userInfo.perfectDate[0].place
            etLocation.filters = arrayOf(LengthInputFilter(200))
            etLocation.setText(address)
            etLocation.setSelection(etLocation.text.length)
            // The counter ignores leading whitespace, so "  ab" shows 2/200.
            tvLocationCount.text = "${address.trimStart().length}/200"

            ideaContent = if (userInfo.perfectDate[0].contentPending.isNotEmpty()) userInfo.perfectDate[0].contentPending
            else userInfo.perfectDate[0].content
            etContent.filters = arrayOf(LengthInputFilter(2000))
            etContent.setText(ideaContent)
            etContent.setSelection(etContent.text.length)
            tvContentCount.text = "${ideaContent.trimStart().length}/2000"
            // The tip and the flag both use the untrimmed length. For example, 5 leading spaces
            // plus 195 letters show 195/2000 on the counter, yet isContentOk is true because 200
            // >= MIN_CHAT_COUNT.
            tvCountTip.visible(etContent.text.length < MIN_CHAT_COUNT)
            isContentOk = ideaContent.length >= MIN_CHAT_COUNT
        } else {
            // With no saved idea, the profile location is taken as is and counted as valid.
            // Category and content flags stay false, so Save starts inactive.
            currentLocationEntity = userInfo.location
            var location = userInfo.location.toDotAddress()
            // Replace the "USA" abbreviation with the country name from the user's location
            if (location.contains("USA")) {
                location = location.replace("USA", userInfo.location.country, true)
            }
            epLocation.setArrowTitle(location)
            // Set without checking whether the formatted location is empty.
            isLocationOk = true
        }
    }

    /**
     * Only changes the color of Save; the tap is still handled, and updateFirstDateIdea re-checks
     * the same three flags.
     */
    private fun checkSaveBtn() {
        if (isCategoryOk && isContentOk && isLocationOk) {
            tvSave.setTextColor(getColor(com.ralrofen.common.R.color.text_theme))
        } else {
            tvSave.setTextColor(getColor(com.ralrofen.common.R.color.text_sub_theme))
        }
    }

    private fun updateFirstDateIdea() {
        // If any flag is false the tap does nothing, with no message to the user.
        if (isCategoryOk && isContentOk && isLocationOk) {
            // Form keys use bracket notation under firstDate; linkedMapOf keeps them in insertion
            // order.
            val param = linkedMapOf<String, String>()
            param["firstDate[place]"] = address
            param["firstDate[content]"] = ideaContent
            param["firstDate[categoryId]"] = currentCategory.id.toString()
            param["firstDate[cityId]"] = currentLocationEntity.cityId
            param["firstDate[stateId]"] = currentLocationEntity.stateId
            param["firstDate[countryId]"] = currentLocationEntity.countryId
            // dismissLoading is passed as the subscriber's third callback below.
            showLoading()
            ApiService.api.updateFirstIdea(param)
                    .compose(RxUtil.ioMain())
                    .subscribe(HttpResultSubscriber(this@EditMyFirstDateIdeaActivity, {
                        // Rebuilds the cached idea from the values just sent. Text goes only into
                        // the pending fields, which the prefill logic prefers when the screen is
                        // reopened.
                        val perfectDate = PerfectDateEntity()
                        perfectDate.categoryId = currentCategory.id
                        perfectDate.category = currentCategory.category
                        perfectDate.cityId = currentLocationEntity.cityId
                        perfectDate.cityName = currentLocationEntity.city
                        perfectDate.stateId = currentLocationEntity.stateId
                        perfectDate.stateName = currentLocationEntity.state
                        // Null stateAbbr and countCode are stored as empty strings.
                        perfectDate.stateAbbr = currentLocationEntity.stateAbbr ?: ""
                        perfectDate.countryId = currentLocationEntity.countryId
                        perfectDate.countryName = currentLocationEntity.country
                        perfectDate.countryCode = currentLocationEntity.countCode ?: ""
                        perfectDate.countryAbbr = currentLocationEntity.countAbbr
                        perfectDate.contentPending = ideaContent
                        perfectDate.placePending = address
                        // Clearing before adding leaves the cached list with exactly one entry.
                        userInfo.perfectDate.clear()
                        userInfo.perfectDate.add(perfectDate)
                        // Posted before finish so that subscribers of UpdateFirstDateIdeaEvent can
                        // refresh from the updated user.
                        EventBusHelper.post(UpdateFirstDateIdeaEvent())
                        finish()
                    }, {
                        // On failure the error message is toasted and the screen stays open.
                        ToastUtils.textToast(it.message)
                    }, {
                        dismissLoading()
                    }))
        }
    }

    private fun initListener() {
        epCategory.click {
            val typeFirstDateIdea = TypeConfig.getInstance().typeFirstDateIdea
            // Picking a category marks it valid and refreshes Save; cancelling the dialog leaves
            // the current state unchanged.
            val dialog = ChooseFirstIdeaCategoryDialog(this, typeFirstDateIdea) { category ->
                currentCategory = category
                epCategory.setArrowTitle(category.category)
                isCategoryOk = true
                checkSaveBtn()
            }
            // Preselects the current category, which is still the empty placeholder when nothing
            // has been saved yet.
            dialog.setCurrentSelectItem(currentCategory)
            dialog.show()
        }

        epLocation.click {
            showChooseLocationDialog()
        }

        // Sets the 200 limit again. In the no-saved-idea branch this is the only place the limit
        // is applied.
        etLocation.filters = arrayOf(LengthInputFilter(200))
        etLocation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The free-text place is not validated. Editing it only updates address and
                // recolors Save; no flag changes.
                tvLocationCount.text = "${s.toString().trimStart().length}/200"
                address = s.toString()
                checkSaveBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        etContent.filters = arrayOf(LengthInputFilter(2000))
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvContentCount.text = "${s.toString().trimStart().length}/2000"
                ideaContent = s.toString()
                // The flag is recomputed on every edit, so deleting below 200 characters disables
                // Save again.
                isContentOk = ideaContent.length >= MIN_CHAT_COUNT
                tvCountTip.visible(ideaContent.length < MIN_CHAT_COUNT)
                checkSaveBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun showChooseLocationDialog() {
        val dialog = ChooseLocationDialog(this, onDone = chooseLocationCallback)
        dialog.show()
    }

    /**
     * Joins city, state and country with ", ", skipping empty parts. For example, city "", state
     * "Ohio" and country "USA" give "Ohio, USA".
     */
    private fun getLocationStr(locationBean: LocationEntity): String {
        val stringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(locationBean.city)) {
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append(", ")
            }
            stringBuffer.append(locationBean.city)
        }
        if (!TextUtils.isEmpty(locationBean.state)) {
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append(", ")
            }
            stringBuffer.append(locationBean.state)
        }
        if (!TextUtils.isEmpty(locationBean.country)) {
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append(", ")
            }
            stringBuffer.append(locationBean.country)
        }
        return stringBuffer.toString()
    }

    /**
     * An empty selection is ignored, so the previous location and flag are kept.
     */
    private val chooseLocationCallback: (location: LocationEntity) -> Unit = { it ->
        if (!it.isEmpty()) {
            currentLocationEntity = it
            epLocation.setArrowTitle(getLocationStr(it))
            isLocationOk = true
            checkSaveBtn()
        }
    }

    companion object {
        /**
         * Minimum description length; the same value is inserted into the tip text and used for
         * isContentOk.
         */
        const val MIN_CHAT_COUNT = 200
    }
}
