/*
 * Shows a full-screen match dialog for one listed user, where the viewer can type a message or
 * pick an icebreaker and send it. onCreate wires the views. Text changes and icebreaker picks both
 * go through updateSend to toggle the send button. chooseMsg keeps the last picked icebreaker so
 * the send handler can log whether it went out unedited. show clears the "matched" badges and logs
 * a view, and dismiss may chain a rating dialog.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.Flog
import java.util.Locale

class MatchDialog(context: Context, private val listUserEntity: ListUserEntity, private val openFrom: String) : Dialog(context, R.style.MoreDialog) {
    private val ivHeader : ImageView by bind(R.id.ivHeader)
    private val etInput : EditText by bind(R.id.et_input)
    private val tvSend : TextView by bind(R.id.tv_send)
    private val tvCancel : TextView by bind(R.id.tv_keep_swiping)
    private val llIceBreak: View by bind(R.id.llIceBreak)
    private val tvExpiresTip: TextView by bind(R.id.tvExpiresTip)
    private val ivWhyExpired: ImageView by bind(R.id.iv_why_expired)
    private val ivClose: ImageView by bind(R.id.iv_close)
    /**
     * Holds the last icebreaker text picked. It stays empty until one is chosen, so sent typed
     * text never counts as an icebreaker, because empty messages return before logging.
     */
    private var chooseMsg = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_match, null, false)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        ivHeader.load(listUserEntity.avatar, cropInfoEntity = listUserEntity.cropInfo)
        tvCancel.click {
            hideKeyBoard()
            cancel()
        }
        ivClose.click {
            hideKeyBoard()
            cancel()
        }
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSend()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tvSend.click {
            val msg = etInput.text.toString().trim()
            // The gold check runs before the empty check, so a non-gold user is sent to upgrade
            // even with an empty field. `user!!` throws if no user is held.
            if(!UserManager.getInstance().user!!.isGold){
                goUpgrade(openFrom = "MATCH_DIALOG_SEND")
                return@click
            }
            if (msg.isEmpty()) {
                return@click
            }
            // A missing service makes success null, which every branch below treats the same as
            // false.
            val success = MessageProvider.getInstance().service?.sendMessage(
                msg,
                listUserEntity.userId,
                listUserEntity.roomId
            )
            // On success, cancel ends in dismiss, so the rating check in dismiss also runs after a
            // successful send.
            if (success == true) {
                etInput.text.clear()
                ToastUtils.textToast(R.string.message_sent.string(), context, ToastUtils.TOAST_LEVEL_SUCCESS)
                cancel()
            } else {
                ToastUtils.textToast(R.string.message_not_deliverd.string(), context, ToastUtils.TOAST_LEVEL_FAIL)
            }
            // "Icebreaker" tells whether the sent text is the chosen icebreaker unchanged
            AnalysisHelper.logEvent(
                "Matches_Page_icebreaker_Send_Touch", mapOf(
                    "from" to openFrom,
                    "Icebreaker" to (chooseMsg == msg).toString(),
                    "Result" to (success == true).toString()
                )
            )
        }
        llIceBreak.click {
            // The name argument is ignored. A null content changes nothing and logs nothing.
            val function: (String,String?) -> Unit = {name, content ->
                content?.let {
                    etInput.setText(content)
                    etInput.setSelection(content.length)
                    updateSend()
                    chooseMsg = content
                    AnalysisHelper.logEvent("Matches_Page_icebreaker_Touch", mapOf("from" to openFrom))
                }
            }
            val dialog = IceBrokenChooseContentDialog(context, function)
            dialog.show()

        }
        // Any gender that TypeConfig reports as neither male nor female falls back to the "them"
        // string.
        val him = if(TypeConfig.getInstance().isMale(listUserEntity.gender)){
            R.string.him.string()
        }else if(TypeConfig.getInstance().isFemale(listUserEntity.gender)){
            R.string.her.string()
        }else{
            R.string.them.string()
        }
        // Locale.ROOT keeps the lowercasing free of device-locale casing rules.
        tvExpiresTip.text = R.string.content_expires_match_dialog.string(him.lowercase(Locale.ROOT))
        ivWhyExpired.click {
            CustomAlertDialog.showWhyMatchesExpiredDialog(context)
        }
        // The field starts empty, so this first call leaves send disabled and grey.
        updateSend()
    }

    /**
     * Enables send only when the trimmed text is non-empty. For example, "  " disables it and "
     * hi" enables it. The text colour mirrors the enabled state.
     */
    fun updateSend(){
        if(etInput.text.toString().trim().isNotEmpty()){
            tvSend.isEnabled = true
            tvSend.setTextColor(color(context, R.color.text_theme))
        }else{
            tvSend.isEnabled = false
            tvSend.setTextColor(color(context, R.color.text_sub_theme))
        }
    }

    override fun show() {
        super.show()
        // Runs on every show, so reopening the dialog clears the "matched" badges again.
        BadgeManager.getInstance().deleteNewBadges(type = "matched")
        Flog.e("lifeCycle dialog", "show==${javaClass.name}")
        AnalysisHelper.logEvent("Matches_Page_View", mapOf("from" to openFrom))
    }

    override fun dismiss() {
        super.dismiss()
        // Cancel buttons, outside taps and a successful send all end here. The rating dialog
        // appears only when the match is verified or gold and openFrom is exactly "Spark".
        if((listUserEntity.isVerified || listUserEntity.isGold) && openFrom == "Spark"){
            RateUsDialog(context, true).show()
        }
    }

    /**
     * Uses the input field's window token, so the keyboard opened for etInput is the one targeted.
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place. Any exception is
     * printed and swallowed, so closing continues.
     */
    fun hideKeyBoard(){
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null && imm.isActive) {
                imm.hideSoftInputFromWindow(etInput.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
