/*
 * Runs a two-step phone verification screen. In step one the user picks a calling code from a list
 * that can be toggled open and types a number; the server checks the number and then sends a code.
 * Step two collects a six-character code across six single-character boxes and submits it with the
 * key returned by the code request. currentStep decides what the shared next button does, and a
 * clickable link in the step-two title switches back to step one. On success the cached user is
 * marked as verified and saved, then routed to profile completion or the main tab depending on its
 * profile text fields.
 */
package com.ralrofen.sign.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.pm.ApplicationInfo
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.GetPhoneVerifyCodeEntity
import com.ralrofen.common.data.entity.PhoneCodeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.PhoneCodeUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.sign.R
import com.ralrofen.common.R as CommonR

/**
 * Registered with ARouter under this path. The boolean extra "is_register", read in initView,
 * becomes the flag forwarded to the profile-completion route.
 */
@Route(path = "/verify/phone")
class RegisterVerifyPhoneActivity : BaseActivity() {

    private val tvCode: TextView by bind(R.id.tvCode)
    private val etPhoneNumber: EditText by bind(R.id.etPhoneNumber)
    private val btnNext: TextView by bind(R.id.btnNext)
    private val ivPhoneClear: ImageView by bind(R.id.ivPhoneClear)
    private val tvError: TextView by bind(R.id.tvError)
    private val rvCodeData: RecyclerView by bind(R.id.rvCodeData)
    private val tvTitleDe: TextView by bind(R.id.tvTitleDe)
    private val clStepOne: ConstraintLayout by bind(R.id.clStepOne)
    private val clStepTwo: ConstraintLayout by bind(R.id.clStepTwo)
    private val tvTry: TextView by bind(R.id.tvTry)
    private val tvVerifyError: TextView by bind(R.id.tvVerifyError)
    private val tvTitleTwo: TextView by bind(R.id.tvTitleTwo)
    /**
     * The six code boxes form a chain through their watchers. Filling one moves focus forward and
     * emptying one moves it back. Their texts are joined in order from 1 to 6 to form the
     * submitted code.
     */
    private val etVerifyCode1: EditText by bind(R.id.etVerifyCode1)
    private val etVerifyCode2: EditText by bind(R.id.etVerifyCode2)
    private val etVerifyCode3: EditText by bind(R.id.etVerifyCode3)
    private val etVerifyCode4: EditText by bind(R.id.etVerifyCode4)
    private val etVerifyCode5: EditText by bind(R.id.etVerifyCode5)
    private val etVerifyCode6: EditText by bind(R.id.etVerifyCode6)

    /**
     * Assigned in initListener and started when a code request succeeds; onDestroy checks
     * isInitialized before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Adapter click positions index into this list, so it must hold the same entries, in the same
     * order, as the list passed to setList.
     */
    private val phoneCodeBeans: MutableList<PhoneCodeEntity> = ArrayList()
    /**
     * PhoneCodeAdapter compares this entity's code against each row to decide which row is
     * highlighted.
     */
    private lateinit var selectPhoneCodeBean: PhoneCodeEntity
    /**
     * Chooses the next button's branch: STEP_ONE checks the number and requests a code, STEP_TWO
     * submits the entered code. It becomes STEP_TWO in sendPhoneCode's success and returns to
     * STEP_ONE through the title link.
     */
    private var currentStep: String = STEP_ONE
    /**
     * Sent to every API call as a string, e.g. 44 becomes "44"; it is updated together with
     * selectPhoneCodeBean.
     */
    private var phoneCountryCode = 0
    private var isFromRegister = false
    /**
     * Set in sendPhoneCode's success; verifyPhoneCode reads its key, and step two is reachable
     * only after that success.
     */
    private lateinit var verifyEntity: GetPhoneVerifyCodeEntity

    companion object {
        const val STEP_ONE = "STEP_ONE"
        const val STEP_TWO = "STEP_TWO"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_verify_phone
    }

    override fun initView() {
        isFromRegister = intent.getBooleanExtra("is_register",false)
        // Fills the app's full name into the thank-you template.
        tvTitleDe.text =
            string(CommonR.string.dialog_phone_number_thank, string(CommonR.string.app_full_name))
        val color = color(this, CommonR.color.text_theme)
        // First version of the step-two title, without a number; the next button rebuilds it with
        // the entered number. The linked part shows step one again, hides the verify error and
        // resets currentStep.
        tvTitleTwo.buildSpannableString {
            addText(string(R.string.label_verify_step_two_tip), true)
            addText(string(R.string.label_verify_step_change_phone_number), true) {
                config(color, true, false) {
                    clStepOne.visible(true)
                    clStepTwo.visible(false)
                    tvVerifyError.visible(false)
                    currentStep = STEP_ONE
                }
            }
        }
        initCodeList()
        initListener()
    }

    private fun initCodeList() {
        // Defaults to the locale's entry, so a code of 44 shows as "+ 44" before the user picks
        // anything.
        selectPhoneCodeBean = PhoneCodeUtils.instance.localePhoneCodeBean
        phoneCountryCode = selectPhoneCodeBean.code
        tvCode.text = "+ ${selectPhoneCodeBean.code}"
        phoneCodeBeans.clear()
        phoneCodeBeans.addAll(PhoneCodeUtils.instance.phoneCodeBeans)
        val adapter = PhoneCodeAdapter()
        // On a pick, stores the entity, closes the list and updates the label and numeric code.
        // notifyDataSetChanged makes every row's convert re-check its highlight against the new
        // selection.
        adapter.setOnItemClickListener { _, _, position ->
            selectPhoneCodeBean = phoneCodeBeans[position]
            rvCodeData.visibility = View.GONE
            tvCode.text = "+ ${phoneCodeBeans[position].code}"
            phoneCountryCode = phoneCodeBeans[position].code
            adapter.notifyDataSetChanged()
        }
        adapter.setList(phoneCodeBeans)
        rvCodeData.layoutManager = LinearLayoutManager(this@RegisterVerifyPhoneActivity)
        rvCodeData.adapter = adapter
    }

    private fun initListener() {
        // Runs 60 s with a tick each second. Each tick keeps resend disabled and writes whole
        // seconds left, e.g. 42,300 ms gives 42, shown as "42s" in the try template. onFinish
        // fills the template with an empty string and enables resend.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTry.isEnabled = false
                tvTry.text = String.format(
                    string(CommonR.string.dialog_phone_number_try),
                    "" + millisUntilFinished / 1000 + "s"
                )
            }

            override fun onFinish() {
                tvTry.isEnabled = true
                tvTry.text = String.format(
                    string(CommonR.string.dialog_phone_number_try),
                    ""
                )
            }
        }

        // Tapping the code area toggles the list; tapping the phone field, or typing five or more
        // characters, hides it.
        findViewById<View>(R.id.vCode).click {
            rvCodeData.apply {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        etPhoneNumber.click {
            rvCodeData.visibility = View.GONE
        }

        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Five characters is the threshold: "1234" keeps next disabled, while "12345" enables
            // it, hides the list and clears the step-one error. The clear icon shows whenever any
            // text is present. Only length is checked here.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length < 5) {
                        btnNext.isEnabled = false
                    } else {
                        rvCodeData.visibility = View.GONE
                        btnNext.isEnabled = true
                        tvError.visible(false)
                    }
                    ivPhoneClear.visible(s.isNotEmpty())
                }
            }
        })

        ivPhoneClear.click {
            etPhoneNumber.text.clear()
        }

        btnNext.click {
            val color = color(this, CommonR.color.text_theme)
            // checkPhone runs asynchronously, and the step-two title is rebuilt at once. For
            // example, code 44 and "12345" give "+" then "4412345" and a line break, followed by
            // the change-number link.
            if (currentStep == STEP_ONE) {
                checkPhone(phoneCountryCode.toString(), etPhoneNumber.text.toString())
                tvTitleTwo.buildSpannableString {
                    addText(string(R.string.label_verify_step_two_tip), true)
                    addText("+", true)
                    addText("" + phoneCountryCode + etPhoneNumber.text + "\n", false)
                    addText(string(R.string.label_verify_step_change_phone_number), true) {
                        config(color, true, false) {
                            clStepOne.visible(true)
                            clStepTwo.visible(false)
                            tvVerifyError.visible(false)
                            currentStep = STEP_ONE
                            // Re-applies the five-character rule, because sendPhoneCode disabled
                            // the button on entering step two.
                            btnNext.isEnabled = etPhoneNumber.text.length >= 5
                        }
                    }
                }
            } else {
                val code1 = etVerifyCode1.text
                val code2 = etVerifyCode2.text
                val code3 = etVerifyCode3.text
                val code4 = etVerifyCode4.text
                val code5 = etVerifyCode5.text
                val code6 = etVerifyCode6.text
                // The leading "" makes this string concatenation of the six Editables, e.g. boxes
                // holding 1 to 6 give "123456".
                val verifyCode = "" + code1 + code2 + code3 + code4 + code5 + code6
                verifyPhoneCode(
                    phoneCountryCode.toString(),
                    etPhoneNumber.text.toString(),
                    verifyCode
                )
            }
        }

        etVerifyCode1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The first box only moves forward, since no box comes before it. Every watcher
            // recomputes the next button from checkVerifyCodeFull.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    etVerifyCode2.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        etVerifyCode2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Boxes two to five move focus forward when filled and back when emptied, so repeated
            // deletes walk left.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    etVerifyCode3.requestFocus()
                } else {
                    etVerifyCode1.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        etVerifyCode3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    etVerifyCode4.requestFocus()
                } else {
                    etVerifyCode2.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        etVerifyCode4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    etVerifyCode5.requestFocus()
                } else {
                    etVerifyCode3.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        etVerifyCode5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    etVerifyCode6.requestFocus()
                } else {
                    etVerifyCode4.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        etVerifyCode6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The last box only moves back; filling it can enable next once all six boxes are
            // full.
            override fun afterTextChanged(s: Editable?) {
                if (s?.isEmpty() == true) {
                    etVerifyCode5.requestFocus()
                }
                btnNext.isEnabled = checkVerifyCodeFull()
            }
        })

        // A delete key-down clears the box and consumes the event. The clear fires the box's
        // watcher, which in boxes two to six moves focus to the previous box.
        etVerifyCode1.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode1.setText("")
                true
            } else false
        }
        etVerifyCode2.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode2.setText("")
                true
            } else false
        }

        etVerifyCode3.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode3.setText("")
                true
            } else false
        }
        etVerifyCode4.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode4.setText("")
                true
            } else false
        }
        etVerifyCode5.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode5.setText("")
                true
            } else false
        }
        etVerifyCode6.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode6.setText("")
                true
            } else false
        }
        // Disables next until six boxes are full, clears them and requests a new code. Focus is
        // sent to box one because clearing in order leaves focus on box five, whose request comes
        // last from box six's watcher.
        tvTry.click {
            btnNext.isEnabled = false
            clearVerifyCode()
            sendPhoneCode(phoneCountryCode.toString(), etPhoneNumber.text.toString())
            etVerifyCode1.requestFocus()
        }

        //debug模式
        btnNext.setOnLongClickListener {
            // Acts when the application's debuggable flag is set and the phone field equals a
            // fixed value. It then stores 1 under a key that includes the current user id and
            // closes the screen. A null user gives "null" in the key. The long press is consumed
            // either way.
            val isDebuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (isDebuggable && etPhoneNumber.text.toString() == "62766") {
                //移动掉手机验证
                val user = UserManager.getInstance().user
                SharedPreferenceUtil.put("needVerifyPhone_debug${user?.userId}", 1)
                finish()
            }
            true
        }
    }

    private fun verifyPhoneCode(countryCode: String, phoneNumber: String, verifyCode: String) {
        // Success clears needVerifyPhone on the cached user and saves it. An error shows its
        // message in tvVerifyError, and completion dismisses the loading shown here.
        showLoading()
        ApiService.api.verifyPhoneWithVerifyCode(countryCode, phoneNumber, verifyCode, verifyEntity.key)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(success = {
                val user = UserManager.getInstance().getUser()
                user?.needVerifyPhone = 0
                UserManager.getInstance().saveUser()       //保存最新状态
                val user1 = UserManager.getInstance().getUser()
                user1?.apply {
                    // If about, matchAbout and headline are all empty, the user goes to profile
                    // completion; otherwise to the main tab. A null user skips both routes, but
                    // finish still runs.
                    if (about.isEmpty() && matchAbout.isEmpty() && headline.isEmpty()) {
                       jumpCompInfo()
                    } else {
                        goToMainPage()
                    }
                }
                finish()
            }, error = {
                tvVerifyError.text = it.message
                tvVerifyError.visible()
            }, completion = {
                dismissLoading()
            }))
    }

    /**
     * Forwards the flag read from "is_register" under the name "key_from_register".
     */
    private fun jumpCompInfo(){
        go("/user/CompleteInfo") {
            withBoolean("key_from_register",isFromRegister)
        }
    }

    /**
     * Passes 0 for both transition animations, plus a callback that finishes this screen.
     */
    private fun goToMainPage() {
        go("/main/mainTab", this, {
            finish()
        }, {
            withTransition(0, 0)
        })
    }

    /**
     * True when all six boxes hold text. As a side effect, a full code hides the previous verify
     * error.
     */
    private fun checkVerifyCodeFull(): Boolean {
        return (etVerifyCode1.text.isNotEmpty() && etVerifyCode2.text.isNotEmpty()
                && etVerifyCode3.text.isNotEmpty() && etVerifyCode4.text.isNotEmpty()
                && etVerifyCode5.text.isNotEmpty() && etVerifyCode6.text.isNotEmpty()).apply {
            if (this) {
                tvVerifyError.visible(false)
            }
        }
    }

    private fun checkPhone(countryCode: String, phoneNumber: String) {
        // Blank input, whether empty or only spaces, shows the required-item error with the quoted
        // phone hint and makes no request.
        if (phoneNumber.isBlank()) {
            tvError.text = string(
                CommonR.string.tips_item_is_requested,
                "\"" + string(CommonR.string.dialog_phone_number_hint) + "\""
            )
            tvError.visible()
            return
        }
        tvError.visible(false)
        // On success this loading stays up: that path hands off to sendPhoneCode, whose completion
        // dismisses it. The error path dismisses it here, and completion is empty.
        showLoading()
        ApiService.api.checkPhone(countryCode, phoneNumber)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(success = {
                clearVerifyCode()
                sendPhoneCode(countryCode, phoneNumber)
            }, error = {
                tvError.visible()
                tvError.text = it.message
                dismissLoading()
            }, completion = {
            }))
    }

    /**
     * 获取手机验证码
     */
    private fun sendPhoneCode(countryCode: String, phoneNumber: String) {
        // Success shows step two, stores the response for its key, starts the countdown, sets
        // STEP_TWO and disables next until six boxes are full. Errors go to the step-one error
        // text. Completion dismisses the loading, including loading started in checkPhone.
        ApiService.api.getPhoneVerifyCode(countryCode, phoneNumber)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(success = {
                clStepOne.visible(false)
                clStepTwo.visible(true)
                etVerifyCode1.requestFocus()
                verifyEntity = it
                countDownTimer.start()
                currentStep = STEP_TWO
                btnNext.isEnabled = false
            }, error = {
                tvError.text = it.message
                tvError.visible()
            }, completion = {
                dismissLoading()
            }))
    }

    /**
     * Each setText runs that box's watcher, so clearing leaves next disabled and focus on box
     * five. Callers then request focus on box one.
     */
    private fun clearVerifyCode() {
        etVerifyCode1.setText("")
        etVerifyCode2.setText("")
        etVerifyCode3.setText("")
        etVerifyCode4.setText("")
        etVerifyCode5.setText("")
        etVerifyCode6.setText("")
    }

    override fun onDestroy() {
        // Cancelling stops ticks from writing to views after destroy. The guard covers destruction
        // before initListener assigned the timer.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    /**
     * Without a call to super, a back press never closes the screen. Leaving depends on the finish
     * calls after verification or on the debug long press.
     */
    override fun onBackPressed() {
        //禁止使用返回按钮
    }

    /**
     * Binds each entry into item_phone_code. The highlight uses code equality with
     * selectPhoneCodeBean, so two entries sharing a code would both be highlighted.
     */
    private inner class PhoneCodeAdapter :
        BaseQuickAdapter<PhoneCodeEntity, BaseViewHolder>(CommonR.layout.item_phone_code) {
        override fun convert(holder: BaseViewHolder, item: PhoneCodeEntity) {
            holder.setText(R.id.tvCode, item.code.toString())
            holder.setText(CommonR.id.tvEN, item.en)
            holder.getView<ConstraintLayout>(R.id.clRoot).isSelected = item.code == selectPhoneCodeBean.code
        }
    }
}
