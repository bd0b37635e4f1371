/*
 * Every section reads the cached user from UserManager. An edit changes that cached object and is
 * then sent to the server through UploadUserInfoService. initView wires the text sections through
 * initText and the tag and detail rows through one shared ProfileViewUpdateHelper. It then
 * registers for the photo, avatar and first-date events, and onDestroyView unregisters them.
 * onResume refreshes the fields other screens change: name, verify row, first-date idea and
 * answered count.
 */
package com.ralrofen.user.fragment

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.ChangeAvatarEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.UpdateFirstDateIdeaEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.CompUser
import com.ralrofen.common.router.go
import com.ralrofen.common.widget.DownArrowItem
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.EditPhotoAdapter
import com.ralrofen.user.dialog.EditProfileContentDialog
import com.ralrofen.user.fragment.editor.CropStateEditor
import com.ralrofen.user.fragment.editor.ExperienceEditor
import com.ralrofen.user.fragment.editor.PositiveSinceEditor
import com.ralrofen.user.infoStuff.StuffInfoDialog
import com.ralrofen.user.infoStuff.data.TypeDataProduction
import com.ralrofen.user.infoStuff.helper.ProfileViewUpdateHelper
import com.ralrofen.user.service.UploadUserInfoService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The edit page of my profile: photos (to /user/managePhoto), my basics (/user/editInfo), photo
 * verification, headline and the two about texts (each in EditProfileContentDialog), my first-date
 * idea (/user/editMyFirstDateIdea), every detail field (StuffInfoDialog), the editors' parts, the fun
 * questions (to /user/funQuestion, with how many I answered) and the comments on my profile. Edits go
 * out through UploadUserInfoService.
 */
class EditProfileFragment : BaseFragment() {

    /**
     * Set once in initView and null until then; the tag setter and every StuffInfoDialog share
     * this one helper.
     */
    var stuffUiHelper: ProfileViewUpdateHelper? = null

    override fun getLayoutResId(): Int = R.layout.fragment_edit_profile

    override fun initView(root: View) {
        // With no cached user the page stays unwired: no clicks and no event registration.
        UserManager.getInstance().user ?: return
        // Three columns; the adapter itself comes from onPhotosChanged.
        root.findViewById<RecyclerView>(R.id.rvEditProfilePhoto).layoutManager = GridLayoutManager(context, 3)
        // The event handler is called with null to draw the first photo list.
        onPhotosChanged(null)
        // Each text section passes its form key, its length limits as integer resources, and a
        // getter and setter on UserEntity, so one helper serves headline, about and matchAbout.
        initText(root.findViewById(R.id.tvHeadlineContent), string(R.string.edit_profile_headline), "user[headline]",
            com.ralrofen.common.R.integer.headline_min_limit, com.ralrofen.common.R.integer.headline_max_limit, { it.headline }) { u, s -> u.headline = s }
        initText(root.findViewById(R.id.tvAboutMeContent), string(R.string.edit_profile_about_me), "user[about]",
            com.ralrofen.common.R.integer.about_me_min_limit, com.ralrofen.common.R.integer.about_me_max_limit, { it.about }) { u, s -> u.about = s }
        initText(root.findViewById(R.id.tvAboutMyMatchContent), string(R.string.edit_profile_about_my_match), "user[matchAbout]",
            com.ralrofen.common.R.integer.about_match_min_limit, com.ralrofen.common.R.integer.about_match_max_limit, { it.matchAbout }) { u, s -> u.matchAbout = s }

        val helper = ProfileViewUpdateHelper()
        stuffUiHelper = helper
        // Maps each tag row's view id to its form key and TypeConfig type; the callback below uses
        // the type to turn stored keys into display names.
        val tagTypes = mapOf(R.id.tvMusicHint to ("user[favoriteMusic]" to TypeConfig.instance.typeMusic),
            R.id.tvPersonalityHint to ("user[personality]" to TypeConfig.instance.typePersonality),
            R.id.tvHobbiesHint to ("user[hobby]" to TypeConfig.instance.typeInterest))
        // getValue throws if the helper reports a view id missing from tagTypes.
        helper.setTagViewCallback { id, value ->
            root.findViewById<TextView>(id).text = tagTypes.getValue(id).second.getValueListByKey(value).joinToString()
        }
        val production = TypeDataProduction.instance
        // types holds every type TypeDataProduction knows, filled or not; rows for any other type
        // are hidden below.
        val types = (production.filledOutTypes + production.notFilledTypes).map { it.first }
        tagTypes.forEach { (id, type) ->
            root.findViewById<TextView>(id).click { StuffInfoDialog(type.first, helper).show(childFragmentManager) }
        }
        STUFF_ITEMS.forEach { (id, type) ->
            val item = root.findViewById<DownArrowItem>(id)
            // A row whose type is absent is hidden, skipped by the helper and given no click; the
            // return only moves to the next item.
            if (type !in types) return@forEach item.gone()
            helper.addView(item)
            item.click { StuffInfoDialog(type, helper).show(childFragmentManager) }
        }
        // Each filled type is paired with its id from filledOutIds to draw the filled rows at
        // start; getValue throws if a filled type has no id there.
        val ids = production.filledOutIds
        helper.updateView(production.filledOutTypes.map { Triple(it.first, ids.getValue(it.first), it.third) })

        // Each editor is created with this fragment and attached at once.
        listOf(ExperienceEditor(this), PositiveSinceEditor(this), CropStateEditor(this)).forEach { it.attach() }
        root.findViewById<View>(R.id.clEditProfileQuestion).click { go("/user/funQuestion") }
        root.findViewById<View>(R.id.layout_user_name).click { go(CompUser.EditBasicInfo.PATH) }
        root.findViewById<View>(R.id.clMyFirstDateIdea).click { go(CompUser.EditMyFirstDateIdea.PATH) }
        root.findViewById<View>(R.id.clVerifyPhoto).click { go(CompUser.VerifyId.PATH) }
        root.findViewById<View>(R.id.layout_comments).click { go(CompUser.ProfileComment.PATH) }
        // Registration comes last, once the views exist, because the MAIN handlers write into
        // them.
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /** The first-date idea as saved, under review or approved. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstDateIdea(event: UpdateFirstDateIdeaEvent?) {
        // A non-empty contentPending wins, so an edit under review shows instead of the approved
        // text; with no idea the text is set to null, which empties the view.
        findViewById<TextView>(R.id.tvFirstDateIdeasContent).text =
            UserManager.getInstance().user?.perfectDate?.firstOrNull()?.let { it.contentPending.ifEmpty { it.content } }
    }

    /** My photos as My photos left them: one uploaded, made my main photo or deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotosChanged(event: PhotoUploadSuccessEvent?) {
        // A new adapter is built each time from the cached user's photos, empty if there are none;
        // tapping a photo opens the manage screen.
        findViewById<RecyclerView>(R.id.rvEditProfilePhoto).adapter =
            EditPhotoAdapter(requireContext(), UserManager.getInstance().user?.photos.orEmpty()) { go("/user/managePhoto") }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarChanged(event: ChangeAvatarEvent) = onPhotosChanged(null)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoDeleted(event: DeletePhotoEvent) = onPhotosChanged(null)

    override fun onResume() {
        super.onResume()
        val user = UserManager.getInstance().user
        findViewById<TextView>(R.id.tvUsername).text = user?.username
        // Hidden once the cached user counts as verified; with no user the row shows.
        findViewById<View>(R.id.clVerifyPhoto).visibility = if (user?.isVerified() == true) View.GONE else View.VISIBLE
        onFirstDateIdea(null)
        // For example, 3 answered fills the _answered string with 3, while 0 or no user clears the
        // text.
        val answered = UserManager.getInstance().user?.funQuestionAnswer?.answeredCount ?: 0
        findViewById<TextView>(R.id.tvFunQuestionAnsweredCount).text =
            if (answered > 0) string(com.ralrofen.common.R.string._answered, answered) else ""
    }

    private fun initText(view: TextView, title: String, key: String, minRes: Int, maxRes: Int,
                         get: (UserEntity) -> String, set: (UserEntity, String) -> Unit) {
        // With no cached user the text is set to null, which leaves it empty.
        view.text = UserManager.getInstance().user?.let(get)
        view.click {
            // The user is read again at tap time; if none is cached the tap does nothing.
            val user = UserManager.getInstance().user ?: return@click
            EditProfileContentDialog(requireContext()).run {
                show()
                setTitle(title)
                setContent(SpannableStringBuilder(get(user)))
                // Both limits come from integer resources through int().
                setLimitText(int(maxRes))
                setMinLimitText(int(minRes))
                setOnBtnClickListener(object : EditProfileContentDialog.OnBtnClickListener {
                    override fun onSavBtnClick(content: String) {
                        set(user, content)
                        view.text = content
                        UploadUserInfoService.enqueueWork(requireContext(), Intent(requireContext(), UploadUserInfoService::class.java)
                            .putExtra("updateName", key).putExtra("updateInfo", content))
                    }

                    // Cancel leaves the user and view as they were.
                    override fun onCancelBtnClick() {}
                })
            }
        }
    }

    /**
     * Each STUFF_ITEMS key must match one of TypeDataProduction's types, or its row stays hidden.
     */
    companion object {
        /** The detail rows and their form keys (living with and positive since belong to PositiveSinceEditor). */
        private val STUFF_ITEMS = listOf(
            R.id.ep_relationship to "user[marital]", R.id.epHeight to "user[height]", R.id.epBodyType to "user[body]",
            R.id.epEyeColor to "user[eyes]", R.id.epHairColor to "user[hair]", R.id.epSign to "user[sign]",
            R.id.epEducation to "user[education]", R.id.epEthnicity to "user[ethnicity]", R.id.epLanguages to "user[language]",
            R.id.epPoliticalBeliefs to "user[politicalBelief]", R.id.epReligion to "user[religion]",
            R.id.epOccupation to "user[occupation]", R.id.epSmoking to "user[smoke]", R.id.epDrinking to "user[drink]",
            R.id.epHaveChildren to "user[haveChildren]", R.id.epWantChildren to "user[wantChildren]",
            R.id.epHavePets to "user[pet]", R.id.epAnnualIncome to "user[income]", R.id.epNetWorth to "user[netWorth]",
        )
    }
}
