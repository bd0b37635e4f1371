/*
 * Base page for a chain of verification steps hosted in an activity's ViewPager2, with three
 * concrete steps. Each subclass supplies a title, a text, a route and an isDone test. The button
 * opens the route, and onResume moves the pager on once the test passes. After the last page, the
 * activity finishes.
 */
package com.ralrofen.common.force

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment

/**
 * One step of the forced certification: explains what is required and opens the screen that does
 * it; once the current user meets the step (checked whenever the page shows), the next step or the
 * end follows.
 */
abstract class VerificationRequiredFragment(
    private val titleRes: Int,
    private val contentRes: Int,
    private val path: String,
) : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_verification_required

    abstract fun isDone(user: UserEntity): Boolean

    override fun initView(root: View) {
        root.findViewById<TextView>(R.id.tvTitle).setText(titleRes)
        root.findViewById<TextView>(R.id.tvContent).setText(contentRes)
        root.findViewById<Button>(R.id.btGo).setOnClickListener { go(path, requireContext()) }
    }

    override fun onResume() {
        super.onResume()
        // Without a signed-in user, the page stays as it is.
        val user = UserManager.instance.getUser() ?: return
        if (!isDone(user)) return
        // The pager is looked up in the host activity, not in this fragment's view.
        val pager = requireActivity().findViewById<ViewPager2>(R.id.viewPager)
        val next = pager.currentItem + 1
        // With 3 pages on index 2, next is 3, which is not below 3, so the activity finishes; no
        // adapter counts as 0 pages.
        if (next < (pager.adapter?.itemCount ?: 0)) pager.currentItem = next else requireActivity().finish()
    }
}

class VerificationPhotoRequiredFragment : VerificationRequiredFragment(
    R.string.forced_photo_title, R.string.forced_photo_content, "/user/managePhoto") {
    override fun isDone(user: UserEntity) = user.photos.isNotEmpty()
}

class VerificationIdRequiredFragment : VerificationRequiredFragment(
    R.string.forced_id_title, R.string.forced_id_content, "/user/verifyId") {
    /**
     * A pending photo verification already counts as done.
     */
    override fun isDone(user: UserEntity) = user.isVerified() || user.isVerifyPhotoPending()
}

class VerificationPhoneRequiredFragment : VerificationRequiredFragment(
    R.string.forced_phone_title, R.string.forced_phone_content, "/verify/phone") {
    override fun isDone(user: UserEntity) = user.phoneVerified()
}
