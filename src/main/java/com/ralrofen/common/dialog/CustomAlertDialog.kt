/*
 * A configurable alert dialog that is built entirely in its constructor: the init block sets a
 * fixed layout, then shows or hides the title, content, each button and the divider depending on
 * which texts are empty, and wires each button to close the dialog before running its callback.
 * The companion object builds preset dialogs. The permission and expiry presets call show
 * themselves, while the others return the Dialog for the caller to show. The hidden-profile and
 * unblock presets send an ApiService request from their confirm action and report the outcome
 * through caller callbacks, the shared user in UserManager, an event, or a toast.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.R
import com.ralrofen.common.event.ProfileHideChangeEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil

/**
 * An empty text hides its view, -1 for either button colour keeps the layout's colour, a null font
 * keeps the default typeface, and contentNeedPan makes pan replace content as the body text.
 */
class CustomAlertDialog(
    context: Context,
    title: String = "",
    content: String = "",
    leftText: String = "",
    rightText: String = "",
    pan: SpannableString = SpannableString(""),
    contentNeedPan: Boolean = false,
    canceledOutSide: Boolean = true,
    isWhiteBgTitle: Boolean = false,
    isLeftAlign: Boolean = false,
    cancelBtnColor: Int = -1,
    confirmBtnColor: Int = -1,
    contentFont: Int? = null,
    titleFont: Int? = null,
    contentGravity: Int = Gravity.CENTER,
    private val leftAction: (() -> Unit)? = null,
    private val rightAction: (() -> Unit)? = null) : Dialog(context, R.style.MasonAppTheme_Dialog) {
    private val titleTV by bind<TextView>(R.id.tv_title)
    private val contentTV by bind<TextView>(R.id.content)
    private val noButton by bind<Button>(R.id.btn_no)
    private val yesButton by bind<TextView>(R.id.btn_yes)
    /**
     * The divider between the buttons is hidden as soon as either button is hidden, so it only
     * shows when both buttons are present.
     */
    private val split by bind<View>(R.id.split)

    init {
        setContentView(R.layout.dialog_custom_alert)
        with(title){
            if (isEmpty()) {
                titleTV.gone()
                // Without a title, the content gets 32dp of top padding to take the place of the
                // hidden title.
                contentTV.setPadding(16.dp2Px(), 32.dp2Px(), 16.dp2Px(), 24.dp2Px())
            } else {
                titleTV.visible()
                titleTV.text = this
            }
        }
        with(content){
            // In this branch the content string is ignored and only pan decides visibility;
            // LinkMovementMethod lets clickable spans in pan react to taps, and the transparent
            // highlight stops a coloured flash on the tapped span.
            if (contentNeedPan) {
                with(pan){
                    if (isEmpty()) contentTV.gone() else {
                        contentTV.visible()
                        contentTV.text = this
                        contentTV.movementMethod = LinkMovementMethod.getInstance()
                        contentTV.highlightColor = Color.TRANSPARENT
                    }
                }
            } else {
                if (isEmpty()) contentTV.gone() else {
                    contentTV.visible()
                    contentTV.text = this
                }
            }

            if (title.isEmpty()) {
                // All caps is applied whenever the title is empty, whether the body came from
                // content or from pan.
                contentTV.isAllCaps = true
            }
            // This gravity is overwritten with START further down when isLeftAlign is true.
            contentTV.gravity = contentGravity

            if (contentFont != null) {
                contentTV.typeface = ResourcesCompat.getFont(BaseApplication.gContext, contentFont)
            }
            if (titleFont != null) {
                titleTV.typeface = ResourcesCompat.getFont(BaseApplication.gContext, titleFont)
            }

            if (leftText.isEmpty()) {
                noButton.gone()
                split.gone()
            } else {
                noButton.visible()
                noButton.text = leftText
                // The dialog is dismissed before the callback runs, and with a null action the
                // button only closes the dialog.
                noButton.click {
                    dismiss()
                    leftAction?.invoke()
                }
            }
            if (rightText.isEmpty()) {
                yesButton.gone()
                split.gone()
            } else {
                yesButton.visible()
                yesButton.text = rightText
                yesButton.click {
                    dismiss()
                    rightAction?.invoke()
                }
            }

            // When exactly one button is visible, it gets the single-button selector background;
            // when both or neither are visible, the layout backgrounds are kept.
            if (yesButton.visibility == View.VISIBLE && noButton.visibility == View.GONE) {
                yesButton.background = context.drawable(com.ralrofen.libs.R.drawable.alertdialog_single_selector)
            }
            if (yesButton.visibility == View.GONE && noButton.visibility == View.VISIBLE) {
                noButton.background = context.drawable(com.ralrofen.libs.R.drawable.alertdialog_single_selector)
            }
            if (isLeftAlign) {
                contentTV.gravity = Gravity.START
            }
            if (isWhiteBgTitle) {
                titleTV.background = context.drawable(com.ralrofen.libs.R.drawable.custom_dialog_white_title_bg)
                titleTV.setTextColor(context.color(R.color.text_theme))
                titleTV.setPadding(16.dp2Px(), 32.dp2Px(), 16.dp2Px(), 0)
            }
            // A value other than -1 is used as a colour resource id and resolved through
            // context.color, as the presets do with R.color.text_theme.
            if (cancelBtnColor != -1) {
                noButton.setTextColor(context.color(cancelBtnColor))
            }
            if (confirmBtnColor != -1) {
                yesButton.setTextColor(context.color(confirmBtnColor))
            }

            // One flag controls both outside taps and cancel through the back key, so false leaves
            // only the buttons able to close the dialog.
            setCanceledOnTouchOutside(canceledOutSide)
            setCancelable(canceledOutSide)

            // Only on API level 33 exactly, the window width is forced to 85% of the screen width,
            // for example 1080px gives 918px; other levels keep the width from the dialog style.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                val params = window?.attributes
                params?.width = (ScreenUtil.getScreenWidth() * 0.85).toInt()
                window?.attributes = params
            }
        }
    }

    override fun show() {
        super.show()
        // Logs every show with the concrete class name.
        Flog.e(tag = "lifeCycle dialog", "show==${javaClass.name}")
    }

    companion object {
        fun showPhotoAccessDialog(context: Context) {
            // The permission presets share one shape: a title, a body formatted with the app name,
            // and a single Allow button whose action opens the app's settings through
            // PermissionFactor, with no left button.
            CustomAlertDialog(context, string(R.string.permission_photo_title), context.getString(R.string.permission_photo_content, string(R.string.app_name)), rightText = string(
                R.string.label_allow
            ), rightAction = {
                PermissionFactor.goToSettingAccessPermission(context)
            }).show()
        }

        fun showWhyMatchesExpiredDialog(context: Context) {
            // Only an upper-cased confirm button with no action, so tapping it just closes the
            // dialog.
            CustomAlertDialog(context, string(R.string.why_it_expires_title), string(R.string.why_it_expires_content),
                rightText = string(R.string.got_it).uppercase()
            ).show()
        }

        fun showCameraAccessDialog(context: Context) {
            CustomAlertDialog(context, string(R.string.permission_camera_title), context.getString(R.string.permission_camera_content, string(R.string.app_name)), rightText = string(
                R.string.label_allow
            ), rightAction = {
                PermissionFactor.goToSettingAccessPermission(context)
            }).show()
        }

        fun showCameraAndMicrophoneDialog(context: Context) {
            CustomAlertDialog(context, string(R.string.permission_camera_title), context.getString(R.string.permission_camera_and_microphone_content, string(R.string.app_name)), rightText = string(
                R.string.label_allow
            ), rightAction = {
                PermissionFactor.goToSettingAccessPermission(context)
            }).show()
        }

        fun showMicrophoneDialog(context: Context) {
            CustomAlertDialog(context, string(R.string.permission_microphone_title), context.getString(R.string.permission_microphone_content, string(R.string.app_name)), rightText = string(
                R.string.label_allow
            ), rightAction = {
                PermissionFactor.goToSettingAccessPermission(context)
            }).show()
        }

        /**
         * boost隐藏profile弹窗
         */
        fun getHiddenProfileDialog(context: Context, owner: LifecycleOwner? = null, rightFun: (() -> Unit)? = null): Dialog {
            // The confirm button is tinted text_theme and starts unHideProfile with the given
            // owner and callback; the dialog is returned unshown.
            return CustomAlertDialog(
                context,
                title = context.getString(R.string.boost_hide_profile_dialog_title),
                content = context.getString(R.string.boost_hide_profile_dialog_message),
                rightText = string(R.string.unhide_now),
                confirmBtnColor = R.color.text_theme,
                rightAction = {
                    unHideProfile(owner, rightFun)
                }
            )
        }

        /**
         * 用户自身profile禁用提示弹窗
         */
        fun getUserHiddenProfileDialog(context: Context): Dialog {
            // The single button has no action and only closes the dialog.
            return CustomAlertDialog(
                context,
                title = context.getString(R.string.user_profile_hidden),
                content = context.getString(R.string.user_profile_hidden_tip),
                rightText = string(R.string.got_it),
            )
        }

        /**
         * 禁用自己账号提示弹窗
         */
        fun getDisableAccountDialog(context: Context, rightFun: (() -> Unit)? = null): Dialog {
            // Outside taps and back are disabled, so the confirm button, which closes the dialog
            // and runs rightFun, is the only way out.
            return CustomAlertDialog(
                context,
                title = context.getString(R.string.disable_account_dialog_title),
                content = context.getString(R.string.disable_account_dialog_tip, string(R.string.app_name)),
                rightText = context.getString(R.string.label_confirm),
                canceledOutSide = false,
                rightAction = rightFun
            )
        }

        /**
         * 解除拉黑
         */
        fun getUnblockDialog(
            context: Context,
            userId: String,
            owner: LifecycleOwner? = null,
            rightFun: (() -> Unit)? = null,
            rightAction: (() -> Unit)? = null,
            blockFinishAction: (() -> Unit)? = null
        ): Dialog {
            // The caller's rightAction runs first, before the unblock request is even sent, while
            // rightFun waits for the request's outcome.
            return CustomAlertDialog(
                context,
                title = context.getString(R.string.oops_member_blocked),
                content = context.getString(R.string.you_must_unblock_to_use_feature),
                rightText = string(R.string.label_unblock),
                rightAction = {
                    rightAction?.invoke()
                    unblockUser(userId, owner, rightFun, blockFinishAction)
                }
            )
        }

        private fun unHideProfile(owner: LifecycleOwner?, rightFun: (() -> Unit)?) {
            // Needs a logged-in user; if UserManager holds no user, the !! throws a
            // NullPointerException before any request is sent.
            val hiddenGender = UserManager.instance.user!!.hiddenGender
            // A positive hiddenGender selects the gender-only privacy type, otherwise the whole
            // profile type, and the value 0 is sent with it.
            val type = if (hiddenGender > 0) "hidden_gender" else "hidden_all"
            ApiService.api.setProfilePrivacy(type, 0)
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(owner, {
                    // The branch uses hiddenGender as read before the request, so the flag that
                    // gets updated matches the type that was sent; a true result stores 0 and a
                    // false result stores 1.
                    if (hiddenGender > 0) {
                        UserManager.instance.user?.hiddenGender = if (!it.result) 1 else 0
                    } else {
                        UserManager.instance.user?.hidden = if (!it.result) 1 else 0
                    }
                    // The event and rightFun run after any successful response, whatever the
                    // result flag says.
                    EventBusHelper.post(ProfileHideChangeEvent())
                    rightFun?.invoke()
                }, {
                    // A failed request only shows a toast with the error message, and the local
                    // flags stay unchanged.
                    ToastUtils.textToast(it.message)
                }))
        }

        private fun unblockUser(userId: String, owner: LifecycleOwner?, rightFun: (() -> Unit)?, blockFinishAction: (() -> Unit)? = null) {
            ApiService.api.unblockUser(userId).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(owner, {
                // rightFun runs only when the server reports success, and errors show a toast;
                // blockFinishAction is passed as the subscriber's third handler.
                if (it.result) rightFun?.invoke()
            }, {
                ToastUtils.textToast(it.message)
            }, {
                blockFinishAction?.invoke()
            }))
        }
    }
}
