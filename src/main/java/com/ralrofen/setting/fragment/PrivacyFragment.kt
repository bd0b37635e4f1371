/*
 * Shows the privacy settings screen and sends each toggle the user makes to the server. There are
 * three checkbox lists (profile hiding, like-based hiding, activity visibility) and an optional
 * pattern-lock section. Each list is rebuilt from the cached UserManager user. A tap may first
 * pass a premium gate and a confirmation dialog. It then calls changeHide, whose result is applied
 * to the cached user by updateProfilePrivacy or updateActivityPrivacy. On failure or decline, the
 * list is rebuilt from the unchanged cache, which reverts the checkbox. onStop refreshes the
 * cached user from the server, and a PaySuccessEvent refreshes the premium flag.
 */
package com.ralrofen.setting.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.ProfileHideChangeEvent
import com.ralrofen.common.event.UpdateBoostEvent
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.RightArrowItem
import com.ralrofen.common.widget.RightCheckItem
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.PrivacyItemAdapter
import com.ralrofen.setting.adapter.PrivacyItemAdapter.PrivacyItem
import com.ralrofen.setting.dialog.ConfirmPasswordDialog
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as a routable destination, so other screens reach it by this path string.
 */
@Route(path = "/setting/setting_privacy")
class PrivacyFragment : BaseSettingFragment() {

    private val profileRecycler: RecyclerView by bind(R.id.profile_recycler)
    private val activityRecycler: RecyclerView by bind(R.id.activity_recycler)
    private val likeRecycler: RecyclerView by bind(R.id.likeRecycler)
    private val tvSetLockTitle: TextView by bind(R.id.tvSetLockTitle)
    private val rcPatternLock: RightCheckItem by bind(R.id.rcPatternLock)
    private val raChangePattern: RightArrowItem by bind(R.id.raChangePattern)
    private val note: TextView by bind(R.id.tvNote)
    /**
     * Created in initView and read by initPatternLock, so initPatternLock must not run before
     * initView.
     */
    private lateinit var mLockPatternUtils: LockPatternUtils
    /**
     * Cached premium flag, refreshed in onResume and on PaySuccessEvent. Every check listener
     * reads it to decide whether a goldAction item may be switched on.
     */
    private var isGold = false

    override fun getTitle(): String = string(com.ralrofen.common.R.string.setting_title_privacy_visibility)

    override fun getLayoutResId(): Int = R.layout.frg_setting_privacy

    private val profileItemAdapter by lazy { PrivacyItemAdapter() }

    private val activityItemAdapter by lazy { PrivacyItemAdapter() }

    private val likeItemAdapter by lazy { PrivacyItemAdapter() }

    /**
     * Re-reads premium status on each resume, so an upgrade made on another screen takes effect
     * here. It also resyncs the pattern-lock row with the stored pattern.
     */
    override fun onResume() {
        super.onResume()
        val user = UserManager.getInstance().user
        isGold = user?.isGold == true
        // Only the profile and activity adapters get the flag; the like adapter is not told here.
        profileItemAdapter.updateIsGold(isGold)
        activityItemAdapter.updateIsGold(isGold)
        initPatternLock()
    }

    override fun onStop() {
        super.onStop()
        // Refreshes the cached user from the server whenever the screen stops, so privacy values
        // changed here are replaced by the server's copy.
        requestProfileInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so PaySuccessEvent is delivered only while the
        // view exists.
        EventBusHelper.unregister(this)
    }

    override fun initView(root: View) {
        EventBusHelper.register(this)
        mLockPatternUtils = LockPatternUtils(activity)

        profileRecycler.layoutManager = LinearLayoutManager(requireContext())
        profileRecycler.adapter = profileItemAdapter
        activityRecycler.layoutManager = LinearLayoutManager(requireContext())
        activityRecycler.adapter = activityItemAdapter
        likeRecycler.layoutManager = LinearLayoutManager(requireContext())
        likeRecycler.adapter = likeItemAdapter

        // Profile list toggles: premium gate, then optional confirmation, then the server request.
        profileItemAdapter.setCheckClickListener { _, position, item ->
            LogUtils.d("itemChecked:" + item.isChecked)
            // Blocks switching on a premium-only item for a non-premium user. Switching such an
            // item off is still allowed, because the gate requires isChecked to be false.
            if (
                item.goldAction == true &&
                isGold.not() &&
                item.isChecked.not()
            ) {
                // The item's hideType is passed as the upgrade screen's source, with HIDE_FROM_ALL
                // as the default when it is null.
                goUpgrade(openFrom = item.hideType ?: "HIDE_FROM_ALL")
                // Redraws the row from its unchanged item, so the checkbox does not stay visually
                // ticked.
                profileItemAdapter.notifyItemChanged(position)
                return@setCheckClickListener
            }
            profileItemAdapter.setChecked(position)
            // Read after setChecked, so value is yesValue when the item ends up checked and 0 when
            // it ends up unchecked. For example, ticking the item with yesValue 4 sends 4.
            val value = if (item.isChecked) item.yesValue else 0
            // Only switching on hide-all, a gender hide, or show-to-liked-only while boosting asks
            // first. Every uncheck goes straight to the server.
            if (item.isChecked &&
                (item.requestKey == "hidden_all" ||
                        item.requestKey == "hidden_gender" ||
                        (item.requestKey == "hidden_except_liked" && BoostManager.getInstance().isBoosting())
                        )
            ) {
                showHideAction(item.requestKey) { success ->
                    if (success) {
                        changeHide(item.requestKey, value) { success ->
                            updateProfilePrivacy(item.requestKey, value, success)
                        }
                    } else {
                        // Declined: rebuilds the profile list from the cached user, which drops
                        // the optimistic check.
                        setProfileData()
                    }
                }
            } else {
                changeHide(item.requestKey, value) { success ->
                    updateProfilePrivacy(item.requestKey, value, success)
                }
            }
        }
        setProfileData()

        // Like-based list, handled the same way as the profile list but with its own dialog
        // condition and rebuild method.
        likeItemAdapter.setCheckClickListener { _, position, item ->
            LogUtils.d("itemChecked:" + item.isChecked)
            if (
                item.goldAction == true &&
                isGold.not() &&
                item.isChecked.not()
            ) {
                goUpgrade(openFrom = item.hideType ?: "HIDE_FROM_ALL")
                likeItemAdapter.notifyItemChanged(position)
                return@setCheckClickListener
            }
            likeItemAdapter.setChecked(position)
            val value = if (item.isChecked) item.yesValue else 0
            // Confirmation is needed only for switching on the same-disability item while a boost
            // is active. In that case showHideAction shows the boost dialog.
            if (item.isChecked &&
                (item.requestKey == "hidden_except_same_disability" &&
                        BoostManager.getInstance().isBoosting())
            ) {
                showHideAction(item.requestKey) { success ->
                    if (success) {
                        changeHide(item.requestKey, value) { success ->
                            updateProfilePrivacy(item.requestKey, value, success)
                        }
                    } else {
                        // Declined: restores the like list from the cached user.
                        setLikeData()
                    }
                }
            } else {
                changeHide(item.requestKey, value) { success ->
                    updateProfilePrivacy(item.requestKey, value, success)
                }
            }
        }

        initNote()
        setLikeData()

        // browse profile
        activityItemAdapter.setCheckClickListener { _, position, item ->
            if (
                item.goldAction == true &&
                isGold.not() &&
                item.isChecked.not()
            ) {
                goUpgrade(openFrom = item.hideType ?: "HIDE_FROM_ALL")
                activityItemAdapter.notifyItemChanged(position)
                return@setCheckClickListener
            }
            activityItemAdapter.setChecked(position)
            val value = if (item.isChecked) item.yesValue else 0

            // Hiding profile views and online status each show their own tip when switched on.
            // Switching them off, or any other key, is sent directly.
            when {
                item.isChecked && item.requestKey == "hidden_view" -> {
                    showHideAnonymousTip { success ->
                        if (success) {
                            changeHide(item.requestKey, value) { success ->
                                updateActivityPrivacy(item.requestKey, value, success)
                            }
                        } else {
                            // Cancelling the tip rebuilds the activity list so the row returns to
                            // unchecked.
                            setActivityData()
                        }
                    }
                }
                item.isChecked && item.requestKey == "hidden_online" -> {
                    showHideOnlineTip { success ->
                        if (success) {
                            changeHide(item.requestKey, value) { success ->
                                updateActivityPrivacy(item.requestKey, value, success)
                            }
                        } else {
                            setActivityData()
                        }
                    }
                }
                else -> {
                    changeHide(item.requestKey, value) { success ->
                        updateActivityPrivacy(item.requestKey, value, success)
                    }
                }
            }
        }
        setActivityData()
    }

    /**
     * Applies a medium sans-serif typeface to the four characters starting at the first "Note" in
     * the note text. The rest of the text is left as is.
     */
    private fun initNote() {
        val source = note.text
        val style = SpannableString(source)
        val index = source.indexOf("Note")
        style.setSpan(
            TypefaceSpan("sans-serif-medium"),
            index,
            index + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        note.text = style
    }

    /**
     * Syncs the pattern-lock rows with the resource flag and the stored pattern. It runs on resume
     * and again after every password dialog outcome, so the checkbox always ends up matching
     * whether a pattern is saved.
     */
    private fun initPatternLock() {
        if (boolean(com.ralrofen.common.R.bool.app_has_pattern_lock)) {
            rcPatternLock.visible(true)
            // The checkbox state comes from storage, not from user input. A change that was
            // cancelled is therefore undone the next time this method runs.
            rcPatternLock.isChecked = mLockPatternUtils.savedPatternExists()
            rcPatternLock.addCheckListener {
                // The listener sees the new state. Ticking opens the pattern setup for premium
                // users and the upgrade screen for others. Unticking asks for the account password
                // before the saved pattern is cleared.
                if (rcPatternLock.isChecked) {
                    val user = UserManager.getInstance().user
                    if (user?.isGold == true) {
                        go("/setting/setting_lock_pattern")
                    } else {
                        goUpgrade()
                    }
                } else {
                    showClearPatternDialog(
                        string(com.ralrofen.common.R.string.btn_clear_pattern)
                    ) {
                        // Saving null is how the stored pattern is removed. A fresh
                        // LockPatternUtils is used here rather than the field.
                        LockPatternUtils(activity).saveLockPattern(null)
                    }
                }
            }
            rcPatternLock.click {
                // Forwards a tap anywhere on the row to the checkbox, so the row and the box
                // toggle the same way.
                rcPatternLock.checkView.performClick()
            }
            // The change-pattern row appears only when a pattern is already stored.
            raChangePattern.visible(mLockPatternUtils.savedPatternExists())
            raChangePattern.click {
                showClearPatternDialog(
                    string(com.ralrofen.common.R.string.label_change_pattern)
                ) {
                    // Changing the pattern also requires the password before the setup screen
                    // opens.
                    go("/setting/setting_lock_pattern")
                }
            }
            // The section title is shown only when the pattern-lock feature is enabled.
            tvSetLockTitle.visible()
        } else {
            raChangePattern.visible(false)
            rcPatternLock.visible(false)
            tvSetLockTitle.visible(false)
        }
    }

    /**
     * Verifies the account password with the server and runs confirmSuccess only if it is
     * accepted. Success, failure and cancel all end in initPatternLock, so the lock rows redraw
     * from the actual stored state.
     */
    private fun showClearPatternDialog(title: String, confirmSuccess: (() -> Unit)? = null) {
        activity?.apply {
            ConfirmPasswordDialog(this, { password ->
                ApiService.api.confirmPassword(password)
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(
                        HttpResultSubscriber<BooleanEntity>(this@PrivacyFragment, {
                            // Runs before initPatternLock, so a pattern cleared here is already
                            // gone when the checkbox is resynced.
                            confirmSuccess?.invoke()
                            initPatternLock()
                        }, { e: ApiException ->
                            ToastUtils.textToast(e.message)
                            // On a rejected password the pattern is kept, and resyncing ticks the
                            // checkbox again.
                            initPatternLock()
                        })
                    )
            }, title,
                string(com.ralrofen.libs.R.string.label_CANCEL),
                string(com.ralrofen.common.R.string.label_confirm),
                cancel = {
                    initPatternLock()
                }).show()
        }
    }

    /**
     * Anonymous View Tip
     */
    private fun showHideAnonymousTip(onResult: (Boolean) -> Unit) {
        // The left button reports false and the right, Hide, reports true. The caller then either
        // sends the request or rebuilds the list.
        CustomAlertDialog(
            requireContext(),
            string(com.ralrofen.common.R.string.label_hide_anonymous_view_tip_title),
            string(com.ralrofen.common.R.string.label_hide_anonymous_view_tip_content),
            string(com.ralrofen.common.R.string.label_cancel),
            string(com.ralrofen.common.R.string.label_hide),
            leftAction = {
                onResult(false)
            }
        ) {
            onResult(true)
        }.show()
    }

    /**
     * Same two-button contract as the anonymous-view tip, shown before online status is hidden.
     */
    private fun showHideOnlineTip(onResult: (Boolean) -> Unit) {
        CustomAlertDialog(
            requireContext(),
            string(com.ralrofen.common.R.string.hide_online_tip_title),
            string(com.ralrofen.common.R.string.hide_online_tip_content),
            string(com.ralrofen.common.R.string.label_cancel),
            string(com.ralrofen.common.R.string.label_hide),
            leftAction = {
                onResult(false)
            }
        ) {
            // Confirmed: the caller goes on to send hidden_online.
            onResult(true)
        }.show()
    }

    /**
     * An empty label is returned, and clickBarDone does nothing.
     */
    override fun getDone(): String = ""

    override fun clickBarDone() {
    }

    // update recycler
    private fun setProfileData() {
        // Reads the cache on every rebuild, which is why calling this after a failure or decline
        // reverts the checkboxes.
        val user = UserManager.getInstance().user
        val privacy = resources.getStringArray(com.ralrofen.common.R.array.profile_privacy_array)
        val genderData: MutableList<PrivacyItem> = mutableListOf()
        // One hide-from-gender item per configured gender. Each item's yesValue is the gender key,
        // and it is ticked when the user's hiddenGender equals that key.
        TypeConfig.getInstance().typeGender.data.forEach {
            val item = PrivacyItem(
                "hidden_gender",
                it.key,
                string(
                    com.ralrofen.common.R.string.setting_privacy_hide_me_from_s,
                    genderToPlural(it.value).lowercase(Locale.ROOT)
                ),
                isChecked = user?.hiddenGender == it.key,
                itemType = 0,
                hideType =
                when (true) {
                    // The first true branch wins, so a key that counts as male gets Hide_From_Man
                    // even if other checks would also match.
                    TypeConfig.getInstance().isMale(it.key) -> {
                        "Hide_From_Man"
                    }
                    TypeConfig.getInstance().isFemale(it.key) -> {
                        "Hide_From_Woman"
                    }
                    else -> {
                        "Hide_From_Gender"
                    }
                }
            )
            // A positive limit keeps only genders whose key is no greater than it. For example, a
            // limit of 2 keeps keys 1 and 2 and drops 3. A limit of 0 or less keeps them all.
            if (int(com.ralrofen.common.R.integer.hide_gender_limit_key) > 0) {
                if (it.key <= int(com.ralrofen.common.R.integer.hide_gender_limit_key)) {
                    genderData.add(item)
                }
            } else {
                genderData.add(item)
            }
        }
        // Fixed rows in order: current location, a Premium header (itemType -1, no request key),
        // hide-all, and the two liked-only variants (yesValue 3 and 4) that share one request key.
        val other = mutableListOf(
            PrivacyItem(
                "hidden_current_location",
                1,
                privacy[0],
                isChecked = user?.hideCurrentLocation() == true,
                goldAction = false,
                itemType = -2,
                hideType = "Hide_Online_Status",
            ),
            PrivacyItem(
                "",
                1,
                string(com.ralrofen.common.R.string.label_Premium),
                itemType = -1,
            ),
            PrivacyItem(
                "hidden_all",
                1,
                privacy[1],
                isChecked = user?.hideAll() == true,
                goldAction = !boolean(com.ralrofen.common.R.bool.hide_from_all_is_free),
                itemType = 0,
                hideType = "HIDE_FROM_ALL",
            ),
            PrivacyItem(
                "hidden_except_liked",
                3,
                privacy[2],
                isChecked = user?.isShowLikeOnly() == true,
                itemType = 0,
                hideType = "type_hidden_except_liked",
            ),
            PrivacyItem(
                "hidden_except_liked",
                4,
                privacy[3],
                isChecked = user?.isShowLikeAndPremium() == true,
                itemType = 0,
                hideType = "type_hidden_except_liked_and_premium",
            )
        )
        // Gender rows go in at index 3, after hide-all. With two genders the list becomes
        // location, header, hide-all, gender, gender, liked, liked-and-premium.
        other.addAll(3, genderData)

        profileItemAdapter.setList(other)
    }

    /**
     * The single same-disability row (yesValue 5) appears only when the need_living_with flag is
     * set. Otherwise the list is empty.
     */
    private fun setLikeData() {
        val user = UserManager.getInstance().user
        val privacy = resources.getStringArray(com.ralrofen.common.R.array.profile_privacy_array)
        val otherData: MutableList<PrivacyItem> = mutableListOf()
        if (boolean(com.ralrofen.common.R.bool.need_living_with)) {
            otherData.add(
                PrivacyItem(
                    "hidden_except_same_disability",
                    5,
                    privacy[4],
                    isChecked = user?.isShowSameSTD() == true,
                    itemType = 0,
                    hideType = "type_hidden_same_std",
                )
            )
        }
        likeItemAdapter.setList(otherData)
    }

    /**
     * Two activity rows, anonymous viewing and hidden online status, taken from entries 0 and 2 of
     * the activity array.
     */
    private fun setActivityData() {
        val user = UserManager.getInstance().user
        val privacy = resources.getStringArray(com.ralrofen.common.R.array.activity_privacy_array)
        activityItemAdapter.setList(
            arrayListOf(
                PrivacyItem(
                    "hidden_view",
                    1,
                    privacy[0],
                    string(com.ralrofen.common.R.string.setting_privacy_browse_profile_tips),
                    isChecked = user?.anonymous() == true,
                    itemType = 2,
                    hideType = "anonymous_view",
                ),
                PrivacyItem(
                    "hidden_online",
                    1,
                    privacy[2],
                    isChecked = user?.hideOnline() == true,
                    itemType = 2,
                    hideType = "Hide_Online_Status"
                )
            )
        )
    }

    // apply the request result to the cached user
    private fun updateProfilePrivacy(key: String, value: Int, success: Boolean) {
        // Runs after the server has accepted the change, and mirrors it into the cached user so
        // later rebuilds and screens see it.
        if (success) {
            when (key) {
                "hidden_gender" -> {
                    val user = UserManager.getInstance().user
                    // The chosen gender key is stored, or 0 on uncheck.
                    user?.hiddenGender = value
                    if (value != 0) {
                        // A gender hide replaces a plain hide-all (hidden 1), so hidden is reset
                        // to 0. Other hidden values are left alone.
                        if (UserManager.getInstance().user?.hidden == 1) {
                            UserManager.getInstance().user?.hidden = 0
                        }
                    }
                }
                "hidden_except_liked",
                "hidden_all" -> {
                    val user = UserManager.getInstance().user
                    // hidden holds whichever mode's yesValue was sent: 1 for all, 3 or 4 for the
                    // liked-only variants, or 0.
                    user?.hidden = value
                    if (value != 0) {
                        // Any nonzero hidden mode clears the gender hide, and the lists are
                        // rebuilt so only one mode shows as checked.
                        UserManager.getInstance().user?.hiddenGender = 0
                    }
                    setProfileData()
                    setLikeData()
                }
                "hidden_except_same_disability" -> {
                    val user = UserManager.getInstance().user
                    // The same-disability mode shares the hidden field, so setting it to 5 unticks
                    // the other hidden modes on rebuild.
                    user?.hidden = value
                    setProfileData()
                    setLikeData()
                }
                "hidden_current_location" -> {
                    val user = UserManager.getInstance().user
                    user?.hiddenCurrentLocation = value
                }
                else -> {
                }
            }

            // Any newly enabled hide while boosting cancels the boost and tells other screens. For
            // example, ticking hide-all sends 1, which is nonzero, so the boost is cancelled.
            if (
                BoostManager.getInstance().isBoosting() &&
                value != 0
            ) {
                BoostManager.getInstance().cancelAll()
                EventBusHelper.post(UpdateBoostEvent())
            }
        } else {
            // Rejected: both profile-side lists redraw from the unchanged cache.
            setProfileData()
            setLikeData()
        }
    }

    /**
     * Same pattern as updateProfilePrivacy for the activity list, but it never cancels a boost and
     * never rebuilds on success.
     */
    private fun updateActivityPrivacy(key: String, value: Int, success: Boolean) {
        if (success) {
            when (key) {
                "hidden_current_location" -> {
                    val user = UserManager.getInstance().user
                    user?.hiddenCurrentLocation = value
                }
                "hidden_view" -> {
                    val user = UserManager.getInstance().user
                    user?.hiddenView = value
                }
                "hidden_online" -> {
                    val user = UserManager.getInstance().user
                    user?.hiddenOnline = value
                }
            }
        } else {
            setActivityData()
        }
    }

    /**
     * Hide
     */
    private fun showHideAction(requestKey: String, onResult: (Boolean) -> Unit) {
        // A running boost takes precedence. Any key routed here during a boost gets the boost
        // warning, including hide-all.
        if (BoostManager.getInstance().isBoosting()) {
            CustomAlertDialog(
                requireContext(),
                string(com.ralrofen.common.R.string.boosting_hide_profile_dialog_title),
                string(com.ralrofen.common.R.string.boosting_hide_profile_dialog_message),
                string(com.ralrofen.common.R.string.label_cancel),
                string(com.ralrofen.common.R.string.boosting_hide_profile),
                leftAction = {
                    onResult(false)
                }) {
                onResult(true)
            }.show()
        } else if (requestKey == "hidden_all") {
            // Hide-all without a boost gets its own confirmation. Dismissing it also reports
            // false, so the list is reverted.
            val dialog = CustomAlertDialog(
                requireContext(),
                string(com.ralrofen.common.R.string.tip_hide_all_title).uppercase(Locale.ROOT),
                string(com.ralrofen.common.R.string.tip_hide_all_content),
                string(com.ralrofen.common.R.string.label_cancel),
                string(com.ralrofen.common.R.string.label_hide),
                leftAction = {
                    onResult(false)
                }) {
                onResult(true)
            }
            dialog.setOnCancelListener {
                onResult(false)
            }
            dialog.show()
        } else {
            // Any other key, for example hidden_gender without a boost, proceeds without a dialog.
            onResult(true)
        }
    }

    /**
     * Sends one privacy key and value with a loading indicator and reports the result to the
     * caller.
     */
    private fun changeHide(type: String, target: Int, onResult: (Boolean) -> Unit) {
        ApiService.api.setProfilePrivacy(type, target)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(
                HttpResultSubscriber<BooleanEntity>(
                    onSuccess = {
                        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                            // The callback is skipped once the fragment is destroyed, since it
                            // touches adapters and views. The preference reset and the event below
                            // still happen.
                            onResult.invoke(true)
                        }
                        SharedPreferenceUtil.put("key_user_hide_profile_tip_config(user_id)", 0)
                        EventBusHelper.post(ProfileHideChangeEvent())
                    },
                    onFail = { e: ApiException ->
                        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                            // On failure the caller rebuilds its list, and the server message is
                            // shown as a toast.
                            onResult.invoke(false)
                        }
                        ToastUtils.textToast(e.message)
                    }
                )
            )
    }

    /**
     * Does nothing when there is no cached user or it has no id. Failures are ignored, leaving the
     * cache as it was.
     */
    private fun requestProfileInfo() {
        val user = UserManager.getInstance().user
        user ?: return
        val userId = user.userId ?: return
        ApiService.api
            .getProfileInfo(userId)
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber<UserEntity>(
                    onSuccess = { entity ->
                        UserManager.getInstance().setUser(entity)
                    },
                    onFail = { _: ApiException ->
                    }
                )
            )
    }

    /**
     * Delivered on the main thread after a payment, and updates the premium flag used by the gate.
     * The lists themselves are not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: PaySuccessEvent) {
        val user = UserManager.getInstance().user
        isGold = user?.isGold == true
        profileItemAdapter.updateIsGold(isGold)
        activityItemAdapter.updateIsGold(isGold)
    }
}
