/*
 * Robolectric checks of shared UI rules. They cover when VerifyDialog may appear, how
 * CustomAlertDialog lays out and acts, that the play-video route carries its addresses to
 * PlayVideoActivity, when a wink needs verification, how LengthInputFilter counts, the texts of
 * the permission dialogs, the caption limit on AddCaptionActivity and the overlap of avatars in
 * PraiseLayout. The user state comes from the UserManager singleton, set at the start of each test
 * that depends on it.
 */
package com.ralrofen.common

import android.app.Activity
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.action.WinkForVerifyFactor
import com.ralrofen.common.activity.photo.AddCaptionActivity
import com.ralrofen.common.activity.video.PlayVideoActivity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.VerifyDialog
import com.ralrofen.common.extend.LengthInputFilter
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.router.goPlayVideo
import com.ralrofen.common.widget.PraiseLayout
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.json.JsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.AppA

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonUiRulesTest {

    /**
     * A getter, so every read builds and sets up a new Activity. Calls in the same test therefore
     * never share one.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun verifyPopUpIsNotShownToVerifiedOrPendingUsersNorTwiceADay() {
        // verified 1 and verified 2 each stop the dialog. With verified 0, marking the key as
        // shown today makes the third call fail on the once-a-day rule instead of on the verified
        // state.
        val card = ListUserEntity(avatar = "https://img.example/a.jpg")
        UserManager.getInstance().setUser(UserEntity(verified = 1))
        assertFalse(VerifyDialog.shouldShow(activity, card))
        UserManager.getInstance().setUser(UserEntity(verified = 2))
        assertFalse(VerifyDialog.shouldShow(activity, card))
        UserManager.getInstance().setUser(UserEntity(verified = 0))
        showedToday("KEY_VERIFY_DIALOG(user_id)", true)
        assertFalse(VerifyDialog.shouldShow(activity, card))
    }

    @Test
    fun alertWithoutTitleAndLeftTextShowsOneButtonThatDismissesThenActs() {
        var confirmed = false
        // Neither a title nor leftText is passed, so the title and the left button are gone and
        // only btn_yes remains.
        val dialog = CustomAlertDialog(activity, content = "Delete?", rightText = "OK", rightAction = { confirmed = true })
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_title).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_no).visibility)
        assertTrue(dialog.findViewById<TextView>(R.id.content).isAllCaps)
        assertTrue(dialog.findViewById<View>(R.id.btn_yes).isShown)
        // A tap on btn_yes must both dismiss the dialog and run rightAction.
        AppA.tap(dialog.findViewById(R.id.btn_yes))
        assertFalse(dialog.isShowing)
        assertTrue(confirmed)
    }

    @Test
    fun playVideoRouteOpensThePlayerWithAnEntityBuiltFromTheAddresses() {
        val app = RuntimeEnvironment.getApplication()
        // ARouter keeps the application of the first init; it starts over only in debug mode
        ARouter.openDebug()
        // runCatching lets the test go on whether or not destroy throws, so init below starts
        // fresh either way.
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        // The route starts PlayVideoActivity with a ProfileVideoEntity serialised as JSON under
        // PARAM_VIDEO_ENTITY. The shadow application captures that intent, and it is decoded back
        // to compare url and coverUrl.
        goPlayVideo(videoUri = "https://v.example/1.mp4", coverUri = "https://v.example/1.jpg")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlayVideoActivity::class.java.name, intent.component?.className)
        val video = JsonUtil.fromJson(intent.getStringExtra("PARAM_VIDEO_ENTITY"), ProfileVideoEntity::class.java)
        assertEquals("https://v.example/1.mp4", video.url)
        assertEquals("https://v.example/1.jpg", video.coverUrl)
    }

    @Test
    fun winkNeedsVerificationUnlessPendingMayPass() {
        // verified 2 fails by default but passes with skipPending. A user with member 1 and no
        // verified value set passes without it.
        UserManager.getInstance().setUser(UserEntity(verified = 2))
        assertFalse(WinkForVerifyFactor(null).isValid())
        assertTrue(WinkForVerifyFactor(null, skipPending = true).isValid())
        UserManager.getInstance().setUser(UserEntity(member = 1))
        assertTrue(WinkForVerifyFactor(null).isValid())
    }

    /**
     * Simulates typing text at the end of into: the whole of text is the source, and dstart and
     * dend are both into.length. A null result means the input is accepted unchanged.
     */
    private fun LengthInputFilter.type(text: String, into: String) =
        filter(text, 0, text.length, SpannedString(into), into.length, into.length)

    @Test
    fun lengthFilterIgnoresLeadingBlanksAndNeverSplitsASurrogatePair() {
        // Limit 4. "  ab" counts 2 because leading blanks are skipped, so "cd" fits and null is
        // returned. "abc" leaves room for one char, so only "c" is kept. The emoji needs two chars
        // in that one slot, so nothing is kept. "abcd" is already full, so "x" is dropped.
        val filter = LengthInputFilter(4)
        assertNull(filter.type("cd", "  ab"))
        assertEquals("c", filter.type("cd", "abc").toString())
        assertEquals("", filter.type("\uD83D\uDE00", "abc").toString())
        assertEquals("", filter.type("x", "abcd").toString())
    }

    @Test
    fun microphoneAndCameraPermissionDialogsNameWhatTheyAskFor() {
        // Reads the title and content texts of the most recently shown dialog.
        fun shown() = ShadowDialog.getLatestDialog().run {
            findViewById<TextView>(R.id.tv_title).text.toString() to findViewById<TextView>(R.id.content).text.toString()
        }
        CustomAlertDialog.showMicrophoneDialog(activity)
        assertEquals("Allow microphone access", shown().first)
        assertTrue(shown().second.contains("access to your microphone to record audio"))
        CustomAlertDialog.showCameraAndMicrophoneDialog(activity)
        assertEquals("Allow camera access", shown().first)
        assertTrue(shown().second.contains("access to your camera and microphone"))
    }

    @Test
    fun aFirstPastedCaptionIsCutToTheLimitAndLosesItsEmoji() {
        // Tapping captionText opens a dialog holding edit_caption. The pasted text is "a", a
        // two-char emoji and 200 b's, 203 chars in all. What remains is "a" plus 147 b's: 148
        // chars, with the emoji removed.
        val screen = Robolectric.buildActivity(AddCaptionActivity::class.java).setup().get()
        AppA.tap(screen, R.id.captionText)
        val caption = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_caption)
        caption.text.insert(0, "a\uD83D\uDE00" + "b".repeat(200))
        assertEquals("a" + "b".repeat(147), caption.text.toString())
    }

    @Test
    fun anAvatarRowOfExactlyItsOwnWidthLaysOutEveryAvatar() {
        // Three 100px children, with the row exactly 300 minus two overlaps wide. Each child after
        // the first starts one overlap earlier, so the lefts are 0, 100-o and 200-2o, and every
        // width stays 100 instead of being squeezed.
        val row = PraiseLayout(activity)
        repeat(3) { row.addView(View(activity), ViewGroup.MarginLayoutParams(100, 100)) }
        val overlap = 12.dp2Px()
        row.measure(View.MeasureSpec.makeMeasureSpec(300 - 2 * overlap, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        assertEquals(listOf(0, 100 - overlap, 200 - 2 * overlap), (0 until 3).map { row.getChildAt(it).left })
        assertEquals(listOf(100, 100, 100), (0 until 3).map { row.getChildAt(it).width })
    }
}
