/*
 * Lets the logged-in user edit their username, birthday, gender and location. initView copies the
 * user from UserManager into userInfo, fills the rows and attaches the click handlers. Every edit
 * sends only the changed fields, as a map, to updateProfile. On success the returned user replaces
 * both the UserManager copy and userInfo, and an UpdateBasicInfoSuccessEvent is posted. This
 * activity subscribes to that event itself, so every successful save redraws the rows through
 * initUserInfo.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.data.entity.LocationEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.common.dialog.ChooseLocationDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.widget.RightArrowItem
import com.ralrofen.common.widget.datepicker.DatePickerDialog
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import java.util.Calendar
import java.util.LinkedHashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/editInfo")
class EditBasicInfoActivity : BaseActivity() {

    private val raChangeUsername: RightArrowItem by bind(R.id.raChangeUsername)
    private val raBirthDay: RightArrowItem by bind(R.id.raBirthDay)
    private val raGender: RightArrowItem by bind(R.id.raGender)
    private val raLocation: RightArrowItem by bind(R.id.raLocation)
    /**
     * Set only in initView and after each successful save. If UserManager has no user, it stays
     * uninitialized and no handler is attached that could read it.
     */
    private lateinit var userInfo: UserEntity
    private var dateDialog: DatePickerDialog? = null
    /**
     * Updates the location title before the request is sent, so the row shows the new place even
     * if the save later fails.
     */
    private val chooseLocationCallback: (LocationEntity) -> Unit = {
        userInfo.location = it
        raLocation.setArrowTitle(getLocationStr(userInfo.location))

        updateProfileLocation()
    }

    /**
     * Birthday parts shared by the picker, its listeners and initUserInfo. initMonth is held
     * 1-based, which is why showChooseBirthdayDialog subtracts one before handing it to the
     * picker.
     */
    private var initYear: Int = 0
    private var initMonth: Int = 0
    private var initDay: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_basic_info
    }

    override fun initView() {

        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }
        toolbar.center(getString(R.string.EDIT_BASICS))

        // With no user, the method returns before initUserInfo, initListener and EventBus
        // registration. The screen then shows only the toolbar.
        if (UserManager.getInstance().user == null) {
            return
        }

        userInfo = UserManager.getInstance().user!!
        initUserInfo()

        initListener()

        // Registration comes last, so the event handler can rely on userInfo being set.
        EventBusHelper.register(this)
    }

    private fun initListener() {

        raChangeUsername.click {
            // Only gold users go to the username screen, with the current name passed along.
            // Everyone else is sent to the upgrade flow.
            if (userInfo.isGold) {
                go("/user/changeUser") {
                    withString("EDIT_CURRENT_USERNAME", userInfo.username)
                }
            } else {
                goUpgrade(openFrom = "Edit_Profile_Nickname")
            }
        }

        raBirthDay.click {
            showChooseBirthdayDialog()
        }

        // The gender can only be changed while changedGender is 0
        raGender.apply {
            // The arrow is hidden once changedGender is not 0. The click handler checks the same
            // field again, so a click then does nothing.
            val canChange = userInfo.changedGender == 0
            hideArrowIcon(!canChange)
        }.click {
            if (userInfo.changedGender == 0) {
                // A confirmation alert comes first. Only its right-hand action opens the
                // single-column selector, where canOptionNo is false, and the chosen key is sent
                // as user[gender].
                CustomAlertDialog(
                    this@EditBasicInfoActivity,
                    string(com.ralrofen.common.R.string.change_gender_title),
                    string(com.ralrofen.common.R.string.change_gender_tips),
                    string(com.ralrofen.libs.R.string.label_CANCEL),
                    string(R.string.label_CONTINUE),
                    rightAction = {
                        showDataChooseDialog(
                            userInfo.gender,
                            string(com.ralrofen.common.R.string.change_gender_title),
                            TypeConfig.getInstance().typeGender,
                            canOptionNo = false
                        ) { gender ->
                            val hashMap = LinkedHashMap<String, String>()
                            hashMap["user[gender]"] = gender.toString()
                            updateProfile(hashMap)
                        }
                    }
                ).show()
            }
        }

        raLocation.click {
            showChooseLocationDialog()
        }

    }

    private fun showChooseLocationDialog() {
        ChooseLocationDialog(this, userInfo.location, chooseLocationCallback).show()
    }

    /**
     * All three location ids are sent together, taken from the entity the location dialog has just
     * set.
     */
    private fun updateProfileLocation() {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["user[countryId]"] = userInfo.location.countryId
        hashMap["user[stateId]"] = userInfo.location.stateId
        hashMap["user[cityId]"] = userInfo.location.cityId

        updateProfile(hashMap)
    }

    /**
     * Thin wrapper over BottomSelectedDialog. defaultData is the preselected key, and callback
     * receives the key of the clicked item. The dismiss callback does nothing.
     */
    private fun showDataChooseDialog(
        defaultData: Int, title: String, valueList: TypeEntityList, numberOfColumns: Int = 1,
        canOptionNo: Boolean = true,
        callback: ((Int) -> Unit) = {}
    ) {
        BottomSelectedDialog(
            this,
            valueList,
            defaultData,
            canOptionNo,
            numberOfColumns,
            title = title,
            dismissCallback = {},
            itemClickCallback = callback
        ).show()

    }


    /**
     * A new picker is built on every call, seeded from initYear/initMonth/initDay.
     */
    private fun showChooseBirthdayDialog() {
        val dialog = DatePickerDialog(
            this, com.ralrofen.common.R.style.AppTheme_MustacheDialog,
            initYear,
            initMonth - 1,
            initDay, null
        )

        // When the cub limit applies, the maximum is the larger of the user's age and the cub
        // limit. For example, age 40 with a limit of 30 gives 40, so the current birthday stays
        // reachable. Otherwise the general max-age resource is used.
        if (needCubMaxAge()) {
            if (userInfo.age > int(com.ralrofen.common.R.integer.age_picker_cub_max_age)) {
                dialog.datePicker.setMaxAge(userInfo.age)
            } else {
                dialog.datePicker.setMaxAge(int(com.ralrofen.common.R.integer.age_picker_cub_max_age))
            }
        } else {
            dialog.datePicker.setMaxAge(int(com.ralrofen.common.R.integer.age_picker_max_age))
        }

        // Every dismissal sends the picker's current date as user[birthday], whether or not the
        // user changed it.
        dialog.setOnDismissListener {
            initYear = dialog.datePicker.year
            initMonth = dialog.datePicker.month
            initDay = dialog.datePicker.dayOfMonth

            val hashMap = LinkedHashMap<String, String>()
            hashMap["user[birthday]"] =
                DateUtils.formatBirthdayTime("$initYear-$initMonth-$initDay")
            updateProfile(hashMap)
        }

        // Each change only updates the fields and the row title. The actual save happens on
        // dismiss.
        dialog.setOnDateChangeListener { _, year, month, dayOfMonth ->
            initYear = year
            initMonth = month
            initDay = dayOfMonth
            raBirthDay.setArrowTitle(DateUtils.formatBirthdayTime("$initYear-$initMonth-$initDay"))
        }

        dateDialog = dialog
        dialog.show()
    }

    /**
     * True only when the need_cub_max_age resource flag is set and the stored user's gender is 2.
     * With no user it returns false.
     */
    private fun needCubMaxAge(): Boolean {

        if (!boolean(com.ralrofen.common.R.bool.need_cub_max_age)) {
            return false
        }

        val user = UserManager.getInstance().user ?: return false

        return user.gender == 2
    }

    /**
     * Success replaces the user everywhere and posts the event that redraws this screen. Errors
     * are ignored, so a failed save leaves userInfo unchanged, although a location title set
     * earlier remains on screen.
     */
    fun updateProfile(params: Map<String, String>) {
        ApiService.getApi().updateProfile(params).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(
                this,
                onSuccess = {
                    UserManager.getInstance().user = it
                    this@EditBasicInfoActivity.userInfo = it

                    EventBusHelper.post(UpdateBasicInfoSuccessEvent())
                }, onError = {}, onFinish = {}
            ))
    }

    private fun initUserInfo() {
        raChangeUsername.setArrowTitle(userInfo.username)
        // birthday holds seconds as a string, so it is multiplied by 1000 before formatting. The
        // result is split on "-" and read as year, month, day. If the result is empty or has fewer
        // than three parts, the default birthday is used instead.
        if (userInfo.birthday.isNotEmpty()) {
            val timeStampToString =
                DateUtils.timeStampToString(userInfo.birthday.toLong() * 1000)
            if (timeStampToString.isNotEmpty()) {
                val timeList = timeStampToString.split("-")
                if (timeList.size >= 3) {
                    initYear = timeList[0].toInt()
                    initMonth = timeList[1].toInt()
                    initDay = timeList[2].toInt()
                } else {
                    initCurrentTimeBirth()
                }
            } else {
                initCurrentTimeBirth()
            }
            // The title shows the formatted string even when it could not be split into three
            // parts.
            raBirthDay.setArrowTitle(timeStampToString)
        } else {
            initCurrentTimeBirth()
        }
        raGender.setArrowTitle(TypeConfig.getInstance().typeGender.getValueByKey(userInfo.gender))
        raLocation.setArrowTitle(getLocationStr(userInfo.location))
    }

    private fun initCurrentTimeBirth() {
        val calendar = Calendar.getInstance()
        // Defaults to the date exactly min-age years ago, minus one more day (86400000 ms), so the
        // seeded date is just past the minimum age.
        calendar.timeInMillis =
            DateUtils.getTimeMillisBeforeYear(resources.getInteger(com.ralrofen.common.R.integer.age_picker_min_age)) - 86400000
        initYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, and the +1 keeps initMonth 1-based like the parsed birthday.
        initMonth = calendar.get(Calendar.MONTH) + 1
        initDay = calendar.get(Calendar.DATE)
    }

    /**
     * Joins city, state and country with ", ", skipping empty parts. For example, city "A", state
     * "" and country "C" give "A, C", and all-empty parts give "".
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBasicInfo(event: UpdateBasicInfoSuccessEvent) {
        // Runs on the main thread after every successful save made here and redraws every row from
        // the updated userInfo.
        initUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

}
