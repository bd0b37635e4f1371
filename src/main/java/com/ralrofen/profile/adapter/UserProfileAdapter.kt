/*
 * Shows a user profile as a list whose rows are string section keys ordered by initAdapterData,
 * with item providers registered in the constructor and some sections switched on by boolean
 * resources. The constructor also routes taps on registered child views to other screens, or to
 * the unblock callback when the shown user is blocked. initAdapterData copies userEntity fields
 * into the providers before setList. Each later update method changes userEntity or a provider,
 * finds its row by key in data, and refreshes only that row.
 */
package com.ralrofen.profile.adapter

import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.event.ProfileCommentEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goPlayVideo
import com.ralrofen.libs.extend.boolean
import com.ralrofen.profile.R

class UserProfileAdapter(
    pageFrom: String? = null,
    isPreview: Boolean = false,
    requestProfileSuccess: Boolean = false,
    shareMyPrivateAlbum: (() -> Unit)? = null,
    unblock: (() -> Unit)? = null,
) : UserProfileBaseAdapter() {

    /**
     * Kept mutable so setPageFrom can compare the new value with the old one and skip the refresh
     * when they match.
     */
    private var pageFrom: String? = pageFrom
    var isPreview: Boolean = isPreview
    var requestProfileSuccess: Boolean = requestProfileSuccess
    var shareMyPrivateAlbum: (() -> Unit)? = shareMyPrivateAlbum
    var unblock: (() -> Unit)? = unblock

    private val userProfileTopSpaceProvider by lazy {
        UserProfileTopSpaceProvider()
    }
    private val userProfileIdentityInfoProvider by lazy {
        // Lazy, but init forces it, so it captures the constructor values; initAdapterData and
        // setPageFrom reassign both later.
        UserProfileIdentityInfoProvider(this.pageFrom, this.isPreview)
    }
    private val userProfileBasicInfoProvider by lazy {
        UserProfileBasicInfoProvider()
    }
    private val userProfileAboutMeProvider by lazy {
        UserProfileAboutMeProvider()
    }
    private val userProfileMyPreferencesProvider by lazy {
        UserProfileMyPreferencesProvider()
    }
    private val userProfileFunQuestionsProvider by lazy {
        UserProfileFunQuestionsProvider()
    }
    val userProfilePostCommentProvider by lazy {
        UserProfilePostCommentProvider()
    }
    private val userProfileBodyShapeProvider by lazy {
        UserProfileBodyShapeProvider()
    }
    private val userProfileInsPhotosProvider by lazy {
        // On a tapped photo p, the photo browser gets a copy of userEntity's Ins photos, or an
        // empty list when userEntity or its photos are null.
        UserProfileInsPhotosProvider(block = { p ->
            val photos = userEntity?.insPhotos ?: arrayListOf()
            val photoList = ArrayList(photos)
            "/common/photoBrowser".go {
                withSerializable("photos", photoList)
                // The start index is matched by attachId, so it is -1 when p is not in the copied
                // list, for example when userEntity is null.
                val index = photoList.indexOfFirst { it.attachId == p.attachId }
                withInt("index", index)
                withSerializable("user_entity", userEntity)
                // The qualified this is needed because inside the go block this is the route
                // builder, not the adapter.
                withBoolean("is_preview", this@UserProfileAdapter.isPreview)
            }
            AnalysisHelper.logEvent("User_profile_Ins_Photo_View")
        })
    }
    private val userProfileMomentsProvider by lazy {
        UserProfileMomentsProvider()
    }
    private val userProfileSharePrivateAlbumProvider by lazy {
        UserProfileSharePrivateAlbumProvider(this.isPreview)
    }
    private val userProfileVideosProvider by lazy {
        // The second click argument is ignored; the player gets the video entity and the shown
        // user's id, which may be null.
        UserProfileVideosProvider(itemVideoClick = { profileVideoEntity, _ ->
            goPlayVideo(profileVideoEntity, userEntity?.userId)
            AnalysisHelper.logEvent("User_Profile_Video_View_Large_Mode")

        })
    }

    init {
        addItemProvider(userProfileTopSpaceProvider)
        addItemProvider(userProfileIdentityInfoProvider)
        addItemProvider(userProfileBasicInfoProvider)
        addItemProvider(userProfileMomentsProvider)
        addItemProvider(userProfileAboutMeProvider)
        addItemProvider(userProfileMyPreferencesProvider)
        addItemProvider(userProfileFunQuestionsProvider)
        addItemProvider(userProfilePostCommentProvider)
        // The same flag also adds key "12" and fills the photos in initAdapterData, so the three
        // steps stay in step.
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) {
            addItemProvider(userProfileInsPhotosProvider)
        }
        addItemProvider(userProfileSharePrivateAlbumProvider)
        addItemProvider(userProfileVideosProvider)
        if (boolean(com.ralrofen.common.R.bool.need_more_info_story)) {
            addItemProvider(userProfileBodyShapeProvider)
        }
        // Only views with these ids reach the child click listener below.
        addChildClickViewIds(
            R.id.iv_profile_photo,
            R.id.btn_fill_in_your_info,
            R.id.llViewCommentProfile,
            R.id.tv_ins_connect,
            R.id.item_moments,
            R.id.tv_share_private_photos,
            R.id.tv_user_profile_upgrade,
            R.id.group_block_report,
            R.id.item_fun_question
        )
        setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.btn_fill_in_your_info -> {
                    //编辑用户信息
                    "/user/editProfile".go()
                }
                R.id.llViewCommentProfile -> {
                    //评论列表
                    if (userEntity?.isBlocked == true) {
                        this@UserProfileAdapter.unblock?.invoke()
                    } else {
                        "/user/profileComment".go {
                            // userId is a string here; a null user gives 0, and a non-numeric id
                            // makes toInt throw.
                            withInt("key_profile_id", userEntity?.userId?.toInt() ?: 0)
                        }
                    }
                }
                R.id.item_moments -> {
                    //用户动态
                    if (userEntity?.isBlocked == true) {
                        this@UserProfileAdapter.unblock?.invoke()
                    } else {
                        "/moment/userMoment".go(context) {
                            withInt(
                                "key_profile_id",
                                userEntity?.userId?.toInt() ?: 0
                            )
                            withString("key_title_name", userEntity?.username)
                        }
                    }
                }
                R.id.tv_ins_connect -> {
                    //编辑用户信息
                    "/user/editProfile".go()
                }
                R.id.tv_share_private_photos -> {
                    this@UserProfileAdapter.shareMyPrivateAlbum?.invoke()
                }
                R.id.item_fun_question -> {
                    // The block check is skipped on the logged-in user's own profile, which always
                    // opens the answered preview.
                    if (userEntity?.isBlocked == true && userEntity?.userId != UserManager.getInstance().user
                            ?.userId
                    ) {
                        this@UserProfileAdapter.unblock?.invoke()
                    } else {
                        "/user/answeredPreview".go {
                            withString(
                                "answered_avatar",
                                userEntity?.avatar ?: ""
                            )
                            withString("user_id", userEntity?.userId)
                        }
                    }
                }
            }
        }

    }

    /**
     * This refreshes only the row keyed "2", the identity section fed by pageFrom. indexOfFirst
     * yields -1 when that key is absent, and that value is passed on.
     */
    fun setPageFrom(from: String) {
        if (pageFrom != from) {
            pageFrom = from
            userProfileIdentityInfoProvider.pageFrom = from
            val index = data.indexOfFirst {
                it == "2"
            }
            notifyItemChanged(index)
        }
    }



    /**
     * The album status becomes 2. Every PhotoEntity row whose requestPrivateAccess is non-zero
     * also becomes 2 and is refreshed one by one, while rows with 0 are left as they are.
     */
    fun setRequestPrivateAccess() {
        userEntity?.privateAlbumStatus = 2
        data.forEachIndexed { index, item ->
            if (item is PhotoEntity) {
                if (item.requestPrivateAccess != 0) {
                    item.requestPrivateAccess = 2
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * true is stored as 1 and false as 0, then the row keyed "15" is redrawn.
     */
    fun setSharePrivateAlbum(can: Boolean) {
        userEntity?.canAccessMyPrivate = if (can) 1 else 0
        val index = data.indexOfFirst {
            it == "15"
        }
        notifyItemChanged(index)
    }

    fun updateVideos(videos: List<ProfileVideoEntity>?) {
        // A null or empty result returns early, so the videos already shown are kept rather than
        // cleared.
        if (videos.isNullOrEmpty()) {
            return
        }
        // The provider is given the same mutable list that userEntity now holds.
        userEntity?.profileVideo = videos.toMutableList()
        userProfileVideosProvider.videos = (userEntity?.profileVideo)
        val index = data.indexOfFirst {
            it == "13"
        }
        notifyItemChanged(index)
    }

    fun updateCommentState(commentEvent: ProfileCommentEvent) {
        // This applies only when the shown profile is both the commented user and the logged-in
        // user.
        if (userEntity?.userId == commentEvent.userId
            && userEntity?.userId == UserManager.getInstance().user?.userId
        ) {
            // Events without a comment id or a state are ignored.
            if (!commentEvent.commentId.isNullOrEmpty() && commentEvent.state != null) {
                var needUpdate = false
                userEntity?.lastProfileComment?.forEach {
                    if (it.commentId == commentEvent.commentId) {
                        // Every comment with a matching id takes the new state.
                        it.commentStatus = commentEvent.state ?: 1
                        needUpdate = true
                    }
                }
                if (needUpdate) {
                    // The updated user is stored back in UserManager only when at least one
                    // comment matched.
                    UserManager.getInstance().setUser(userEntity)
                }
                // The provider gets the list and the row keyed "14" is refreshed even when no
                // comment matched.
                userProfilePostCommentProvider.setCommentEntityList(userEntity?.lastProfileComment)
                val index = data.indexOfFirst {
                    it == "14"
                }
                notifyItemChanged(index)
            }
        }
    }


    override fun initAdapterData() {
        super.initAdapterData()
        // The insertion order fixes the row order. With every flag false the rows are 1, 2, 4, 5,
        // 7, 8, 9, 17, 18, 6, 10, 11, 13, 14 and 15, which is 15 rows. need_more_info_story adds
        // 19 and 20 after 6, experience_condition adds 16 before 10, and need_ins_photo adds 12
        // before 13.
        val list = arrayListOf<String>()
        list.add("1")
        list.add("2")
        list.add("4")
        list.add("5")
        list.add("7")
        list.add("8")
        list.add("9")
        list.add("17")
        list.add("18")
        list.add("6")

        if (boolean(com.ralrofen.common.R.bool.need_more_info_story)) {
            list.add("19")
            list.add("20")
        }

        if (boolean(com.ralrofen.common.R.bool.experience_condition)) list.add("16")
        list.add("10")
        list.add("11")
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) list.add("12")
        list.add("13")


        list.add("14")
        list.add("15")

        // Providers are filled before setList so the first bind sees the current userEntity
        // values.
        userProfileIdentityInfoProvider.pageFrom = pageFrom
        userProfileIdentityInfoProvider.isPreview = isPreview
        if (boolean(com.ralrofen.common.R.bool.need_ins_photo)) {
            userProfileInsPhotosProvider.setInsPhotos(userEntity?.insPhotos)
        }
        userProfileVideosProvider.videos = (userEntity?.profileVideo)
        userProfilePostCommentProvider.setCommentEntityList(userEntity?.lastProfileComment)
        // A null comment count is shown as 0.
        userProfilePostCommentProvider.setProfileCommentNumber(userEntity?.profileCommentNumber ?: 0)
        userProfilePostCommentProvider.setPageFrom(pageFrom)

        userProfileSharePrivateAlbumProvider.isPreview = this.isPreview
        // setList replaces any earlier keys, so calling this again rebuilds the whole list.
        setList(list)
    }
}
