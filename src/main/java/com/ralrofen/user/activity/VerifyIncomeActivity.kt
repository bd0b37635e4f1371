/*
 * Lets me pick up to three income photos and one ID photo from the gallery route, showing each as
 * a thumbnail. On submit it checks that both kinds of photo and both names are filled in, then
 * uploads the two photo sets as separate multipart requests. The attachment ids from both uploads
 * are sent with the names to verifyIncome. incomePaths and idPath carry the picks from
 * onActivityResult to submit; on success the cached user is updated and the screen closes.
 */
package com.ralrofen.user.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.gallery.entity.AssetEntity
import com.ralrofen.user.R
import io.reactivex.Flowable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Income verification: photos of an income statement, a photo of an ID card and the name on them
 * go to staff for review; my income verification is pending until then.
 */
@Route(path = "/user/verifyIncome")
class VerifyIncomeActivity : BaseActivity() {

    private val llIncome by bind<LinearLayout>(R.id.ll_verify_income_image)
    private val ivId by bind<ImageView>(R.id.ivVerifyPicture)
    private val etFirstName by bind<EditText>(R.id.etFirstName)
    private val etLastName by bind<EditText>(R.id.etLastName)
    private val btnSubmit by bind<TextView>(R.id.btnVerifyIncomeStep2)

    private val incomePaths = mutableListOf<String>()
    private var idPath = ""

    override fun getLayoutId(): Int = R.layout.activity_verify_income

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_verify_income_title))
        // The picker may only fill the slots still free: with two income photos chosen it opens
        // with a maximum of one.
        findViewById<android.view.View>(R.id.iv_add_verify_income_image).click { pick(REQUEST_INCOME, MAX_INCOME_PHOTOS - incomePaths.size) }
        findViewById<android.view.View>(R.id.tvUploadId).click { pick(REQUEST_ID, 1) }
        btnSubmit.click { submit() }
    }

    private fun pick(request: Int, max: Int) {
        // A maximum of zero or less opens no picker, so taps on the add tile do nothing once three
        // income photos are chosen.
        if (max <= 0) return
        ARouter.getInstance().build("/common/gallery")
            .withInt("max_selected_size", max)
            .withIntegerArrayList("select_type", arrayListOf(1))
            .navigation(this, request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result without the selected_assets extra, leaves the chosen
        // photos as they were.
        if (resultCode != RESULT_OK) return
        @Suppress("DEPRECATION")
        val paths = data?.getParcelableArrayListExtra<AssetEntity>("selected_assets")?.map { it.path } ?: return
        if (requestCode == REQUEST_INCOME) {
            // Income picks add to the earlier ones, each with its own 72dp square thumbnail
            // appended to the row.
            incomePaths.addAll(paths)
            paths.forEach { path ->
                llIncome.addView(ImageView(this).apply { load(File(path).absolutePath) }, LinearLayout.LayoutParams(72.dp2Px(), 72.dp2Px()))
            }
        } else if (requestCode == REQUEST_ID && paths.isNotEmpty()) {
            // An ID pick replaces the earlier ID path and image; only the first returned asset is
            // used.
            idPath = paths[0]
            ivId.load(File(idPath).absolutePath)
        }
    }

    private fun upload(paths: List<String>): Flowable<String> {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each file becomes one form part named "file", carrying its file name.
        paths.forEach { builder.addFormDataPart("file", File(it).name, RequestBody.create(MediaType.parse("multipart/form-data"), File(it))) }
        // The returned ids are joined with commas, so ids a and b give "a,b"; a null data list
        // gives an empty string.
        return ApiService.api.uploadFile(builder.build().parts()).map { result -> result.data.orEmpty().joinToString(",") { it.attachId } }
    }

    private fun submit() {
        val first = etFirstName.text.toString().trim()
        val last = etLastName.text.toString().trim()
        // Any missing photo or blank trimmed name stops here with a toast, before anything is
        // uploaded.
        if (incomePaths.isEmpty() || idPath.isEmpty() || first.isEmpty() || last.isEmpty()) {
            ToastUtils.textToast(getString(R.string.verify_income_incomplete))
            return
        }
        // zipWith waits for both uploads, and flatMap sends the verification only once both id
        // strings are in.
        upload(incomePaths).zipWith(upload(listOf(idPath))) { income, id -> income to id }
            .flatMap { (income, id) -> ApiService.api.verifyIncome(income, id, first, last) }
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // The cached user's verifiedIncome is set to 2 and written back through setUser;
                // with no signed-in user this step is skipped.
                UserManager.getInstance().user?.let { me ->
                    me.verifiedIncome = 2
                    UserManager.getInstance().setUser(me)
                }
                ToastUtils.textToast(getString(R.string.verify_income_sent), level = ToastUtils.TOAST_LEVEL_SUCCESS)
                finish()
            }))
    }

    private companion object {
        const val REQUEST_INCOME = 1
        const val REQUEST_ID = 2
        const val MAX_INCOME_PHOTOS = 3
    }
}
