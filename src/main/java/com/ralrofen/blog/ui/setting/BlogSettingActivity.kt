/*
 * Screen for entering a blog title and description and saving them to the server. initView builds
 * the toolbar with back and save actions, then attaches text watchers that refresh the character
 * counters and the save button's state on every edit. Saving chooses create or update from the
 * cached user's existBlog flag. On success it marks the user as having a blog, opening the
 * add-blog screen first when the blog was just created. Both the toolbar back icon and system back
 * ask before discarding typed text.
 */
package com.ralrofen.blog.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.ralrofen.blog.R
import com.ralrofen.common.data.entity.BlogEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string

@Route(path = "/blog/setting")
class BlogSettingActivity : BaseActivity() {
    /**
     * Views are bound from the layout by id. The counters show trimmed lengths against 2000 for
     * content and 50 for the title.
     */
    private val etContent by bind<EditText>(R.id.et_content)
    private val etTitle by bind<EditText>(R.id.et_title)
    private val tvTextLength by bind<TextView>(R.id.tvTextLength)
    private val tvTitleLength by bind<TextView>(R.id.tvTitleLength)

    /**
     * Set by initToolBar and null before that, so the safe calls in setRightState do nothing if
     * they run earlier.
     */
    private var rightText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_blog_setting
    }

    override fun initView() {
        // The toolbar must exist before setRightState runs at the end of this method, or the save
        // button would keep its default look.
        initToolBar()

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed first, so "  hi " counts as 2/2000.
                val content = s.toString().trim()
                tvTextLength.text = getCountText(content.length, 2000, 0)
                setRightState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString().trim()
                tvTitleLength.text = getCountText(content.length, 50, 0)
                setRightState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // At start both fields are empty, so save begins disabled and the counters read 0/2000 and
        // 0/50.
        setRightState()
        tvTextLength.text = getCountText(0, 2000, 0)
        tvTitleLength.text = getCountText(0, 50, 0)
    }

    /**
     * Builds "num/maxNum", so 12 and 2000 give "12/2000". The number is wrapped in red font markup
     * only when num is below minNum.
     */
    private fun getCountText(num: Int, maxNum: Int, minNum: Int): Spanned {
        val redColor = color(this@BlogSettingActivity, com.ralrofen.common.R.color.warn_red_color)
        val countText: Spanned
        if (num < minNum) {
            countText = Html.fromHtml("<font color=\"$redColor\">$num</font>/${maxNum}")
        } else {
            countText = SpannableString("$num/$maxNum")
        }
        return countText
    }


    private fun initToolBar() {
        val toolbarView = toolbar
        val leftImage = toolbarView.left(com.ralrofen.common.R.drawable.icon_back)
        // The back icon runs the same discard check as system back.
        leftImage.click {
            showBackDialog()
        }

        toolbarView.center(string(com.ralrofen.common.R.string.blog_description), com.ralrofen.common.R.color.text_theme)

        rightText = toolbarView.right(string(com.ralrofen.libs.R.string.label_save))
        rightText?.click {
            updateBlogSetting()
        }
    }

    /**
     * Save is enabled and themed only when both trimmed fields have text, so input of only spaces
     * keeps it disabled.
     */
    private fun setRightState() {
        if (etTitle.text.toString().trim().isNotEmpty() && etContent.text.toString().trim().isNotEmpty()) {
            rightText?.setTextColor(color(this@BlogSettingActivity, com.ralrofen.common.R.color.text_theme))
            rightText?.isEnabled = true
        } else {
            rightText?.setTextColor(color(this@BlogSettingActivity, com.ralrofen.common.R.color.text_sub_theme))
            rightText?.isEnabled = false
        }
    }

    private fun updateBlogSetting() {
        // The loading shown here is dismissed only in onComplete.
        showLoading()
        val userEntity = UserManager.getInstance().getUser()
        // A user without a blog gets one created, otherwise the existing one is updated
        val subscriber = if (userEntity?.existBlog == 0) {
            ApiService.getApi().createBlogSetting(etTitle.text.toString(), etContent.text.toString())
        } else {
            // A null user, or any flag other than 0, takes this update call.
            ApiService.getApi().updateBlogSetting(etTitle.text.toString(), etContent.text.toString())
        }
        subscriber.compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber<BlogEntity>(
                        onNext = { t ->
                            val userEntity = UserManager.getInstance().getUser()
                            if (userEntity?.existBlog == 0) {
                                // The flag is read before it is set to 1 below, so only a
                                // first-time create opens add-blog. The screen then finishes
                                // either way.
                                go("/blog/addBlog")
                            }
                            UserManager.getInstance().getUser()?.existBlog = 1
                            finish()
                        },
                        onFail = { e ->
                            ToastUtils.textToast(e.message)
                        },
                        onComplete = {
                            dismissLoading()
                        }
                ))
    }

    private fun showBackDialog() {
        // Asks when either trimmed field has text, or when the raw title has any characters, so a
        // title of only spaces still prompts.
        if (etTitle.text.toString().trim().isNotEmpty() || etContent.text.toString().trim().isNotEmpty() || etTitle.text.isNotEmpty()) {
            // The right action finishes without saving. The left action only closes the dialog.
            CustomAlertDialog(this@BlogSettingActivity, content = "DISCARD YOUR POST?", leftText = "CANCEL", rightText = "DISCARD", leftAction = {
            }, rightAction = {
                finish()
            }).show()
        } else {
            finish()
        }
    }

    /**
     * System back goes through the same check as the toolbar back icon.
     */
    override fun onBackPressed() {
        showBackDialog()
    }
}
