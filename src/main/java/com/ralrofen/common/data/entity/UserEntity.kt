/*
 * Holds one user's profile as Gson maps it from JSON, and is Serializable so it can also travel
 * through Java serialization. Most profile settings are stored as Int codes, and the small helper
 * methods turn them into booleans. The visibility checks combine this profile's `hidden` and
 * `hiddenGender` codes with a viewer's gender, like flags, gold level and disability: either the
 * logged-in user from UserManager or a viewer object passed in. Free-text fields and the user id
 * live in private backing fields; their getters filter or validate the text on every read, and the
 * matching properties delegate to those getters and setters. The LGBT month helpers compare the
 * current time in epoch seconds with the window held in `lgbtMonth`.
 */
package com.ralrofen.common.data.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.json.GsonIgnore
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable

open class UserEntity(
    @SerializedName("about") private var aboutField: String = "",
    @SerializedName("age") var age: Int = 0,
    @SerializedName("autoRenew") var autoRenew: Int = 0,
    @SerializedName("avatar", alternate = ["avatarUrl"]) var avatar: String = "",
    @SerializedName("birthday") var birthday: String = "",
    @SerializedName("body") var body: Int = 0,
    @SerializedName("drink") var drink: Int = 0,
    @SerializedName("education") var education: Int = 0,
    @SerializedName("email") var email: String = "",
    @SerializedName("emailUnsubscribe") var emailUnsubscribe: Int = 0,
    @SerializedName("emailVerified") var emailVerified: Int = 0,
    @SerializedName("needVerifyPhone") var needVerifyPhone: Int = 0,
    @SerializedName("canSkipVerifyPhone") var canSkipVerifyPhone: Int = 0,
    @SerializedName("ethnicity") var ethnicity: Int = 0,
    @SerializedName("expiredDate") var expiredDate: Long = 0L,
    @SerializedName("facebookUid") var facebookUid: String = "",
    var googleUid:String = "",
    var googleEmail:String = "",
    @SerializedName("gender") var gender: Int = 0,
    @SerializedName("changedGender") var changedGender: Int = 0,
    @SerializedName("haveChildren") var haveChildren: Int = 0,
    @SerializedName("headline") private var headlineField: String = "",
    @SerializedName("height") var height: Int = 0,
    @SerializedName("hidden") var hidden: Int = 0,
    @SerializedName("hiddenLogin") var hiddenLogin: Int = 0,
    @SerializedName("hiddenActivity") var hiddenActivity: Int = 0,
    @SerializedName("hiddenOnline") var hiddenOnline: Int = 0,
    @SerializedName("hiddenView") var hiddenView: Int = 0,
    @SerializedName("hiddenGender") var hiddenGender: Int = 0,
    @SerializedName("hiddenCurrentLocation") var hiddenCurrentLocation: Int = 0,
    var hideFromSearch: Int = 0,
    @SerializedName("language") var language: Int = 0,
    @SerializedName("lastTimeline") var lastTimeline: List<TimeLineEntity> = emptyList(),
    @SerializedName("liked") var liked: Int = 0,
    @SerializedName("likedCntToday") var likedCntToday: Int = 0,
    @SerializedName("likedMe") var likedMe: Int = 0,
    @SerializedName("location") var location: LocationEntity = LocationEntity(),
    @SerializedName("curLocation") var curLocation: LocationEntity = LocationEntity(),
    @SerializedName("marital") var marital: Int = 0,
    @SerializedName("matchAbout") private var matchAboutField: String = "",
    @SerializedName("learnedFromExperience") private var learnedFromExperienceField: String = "",
    @SerializedName("matchAge") var matchAge: MatchAgeEntity = MatchAgeEntity(),
    @SerializedName("matchAnywhere") var matchAnywhere: String = "",
    @SerializedName("matchCityId") var matchCityId: String = "",
    @SerializedName("matchCountryId") var matchCountryId: String = "",
    @SerializedName("matchDistance") var matchDistance: Int = 0,
    @SerializedName("matchGender") var matchGender: Int = 0,
    @SerializedName("matchStateId") var matchStateId: String = "",
    @SerializedName("member") var member: Int = 0,//为1时：Gold
    @SerializedName("noticeLike") var noticeLike: Int = 0,
    @SerializedName("noticeMessage") var noticeMessage: Int = 0,
    @SerializedName("noticeView") var noticeView: Int = 0,
    @SerializedName("occupation") var occupation: Int = 0,
    @SerializedName("online") var online: Int = 0,
    @SerializedName("insPhotos") var insPhotos: List<PhotoEntity> = ArrayList(),
    @SerializedName("photos") var photos: MutableList<PhotoEntity> = ArrayList(),
    @SerializedName("profileVideo") var profileVideo: MutableList<ProfileVideoEntity> = ArrayList(),
    @SerializedName("privateAlbum") var privateAlbum: MutableList<PhotoEntity> = ArrayList(),
    @SerializedName("privateAlbumCnt") var privateAlbumCnt: Int = 0,
    @SerializedName("privateSample") var privateSample: PhotoEntity? = null,
    @SerializedName("relation") var relation: Int = 0,
    @SerializedName("religion") var religion: Int = 0,
    @SerializedName("disability") var disability: Int = 0,
    @SerializedName("matchDisability") var matchDisability: Int = 0,
    @SerializedName("remainingDay") var remainingDay: Int = 0,
    @SerializedName("smoke") var smoke: Int = 0,
    @SerializedName("usrId") var usrId: String = "",
    @SerializedName("userId") private var userIdField: String = "-1",
    @SerializedName("username") private var usernameField: String = "",
    @SerializedName("verified") var verified: Int = 0,  // 0 未验证，1 验证通过 2审核中
    @SerializedName("verifiedIncome") var verifiedIncome: Int = 0,  // 0 未验证，1 验证通过 2审核中
    @SerializedName("verifiedIncomeAttach") var verifiedIncomeAttach: String = "",
    @SerializedName("phoneVerified") var phoneVerified: Int = 0,  // 0 未验证，1 验证通过 2审核中
    @SerializedName("wantChildren") var wantChildren: Int = 0,
    @SerializedName("income") var income: Int = 0,
    @SerializedName("netWorth") var netWorth: Int = 0,
    @SerializedName("eyes") var eyes: Int = 0,
    @SerializedName("hair") var hair: Int = 0,
    @SerializedName("sign") var sign: Int = 0,
    @SerializedName("hobby") var hobby: Int = 0,
    @SerializedName("favoriteMusic") var favoriteMusic: Int = 0,
    @SerializedName("personality") var personality: Int = 0,
    @SerializedName("politicalBelief") var politicalBelief: Int = 0,
    @SerializedName("matchRelationship") var matchRelationship: Int = 0,
    @SerializedName("pet") var pet: Int = 0,
    @SerializedName("canWink") var canWink: Int = 0,
    @SerializedName("hasRequestedPhoto") var hasRequestedPhoto: Int = 0,
    @SerializedName("canAccessMyPrivate") var canAccessMyPrivate: Int = 0,
    @SerializedName("privateAlbumStatus") var privateAlbumStatus: Int = 0,    // 0: 没有申请过私密相册  1:申请过，未回复  2:同意  3:拒绝
    @SerializedName("blocked") var blocked: Int = 0, // 拉黑状态。0，未拉黑。1，拉黑
    @SerializedName("profilePending") var profilePending: Int = 0, // profile照片是否审核中
    @SerializedName("profileCommentNumber") var profileCommentNumber: Int = 0, // profile留言数

    @SerializedName("lastProfileComment") var lastProfileComment: List<ProfileCommentEntity> = ArrayList(),

    @SerializedName("realChat") var realChat: Int = 0,

    var roomId:String = "0",

    //是否可以发送认证照片请求
    var canSendVerifyPhoto: Int = 0,
    var googlePlayNotifyStatus: Int = 0,//0未通知过，1已通知过
    var lastPayWay: Int = 0,//0：初始化状态。1：使用GooglePlay支付。2：自有渠道支付
    var pushedAppsflyerUserId:String = "",
    @GsonIgnore var notificationConfig: NotificationConfigEntity? = null,
    @SerializedName("paymentStartDate") var paymentStartDate: String = "",

    @SerializedName("question") var question: ProfileQuestionEntity = ProfileQuestionEntity(),
    var status:Int = 1,//  用户账号状态（ 1:启用, 2:封禁 ）
    var matchedExpired: Int = 0, // 已匹配过期，不能聊天
    var blockedMe:Int = 0, //是否被对方拉黑 0:否, 1:是
    var rejectedCanReRequest:Boolean = false, //私密相册请求被拒绝后是否可以再次请求
    var tlsSig:String = "", //腾讯IM sig
    var perfectDate: MutableList<PerfectDateEntity> = ArrayList(),
    var canVideoChat:Boolean = false,
    var agreeGuidelines:Int = 0,//  是否同意最新社区准则，0：否 1：是
    var check:Int = 0, //  是否要求调查问卷 0:否, 1:是
    var twoFactorKey: String = "",
    var siteKey: String = "",
    var sentMessageStatus: Int = 0,//  是否发送消息 1：发送 
    var sentMessageToUserStatus: Int = 0,//  是否收到消息 1：收到 0：无
    var lastActiveTime: Long = 0, // 上次登录的时间
    var created: Long = 0,
    //照片的张数
    var photoCnt: Int = 0,
    var mandatoryVerificationFlag: Int = 0,//是否开启强制视频，0未强制，1强制。2，强制后认证通过
    var positiveSince: Int = 0,//阳性身份，0：不知道 1：个月  2：几个月 3：几年
    //是否有Mybaby资料
    var existBlog: Int = 0,//0无,1有
    //Mybaby是否有照片
    var hasBlog: Int = 0,//0无,1有

    var isStaff: Int = 0,//0:普通用户,1:STAFF
    var lgbtMonth: LgbtMonthEntity? = null,//LGBT Month徽章

    var school : String = "",//学校

    var coins: Int = 0,//用户购币数量
    var isCanUseCoin: Int = 0,//是否为coins用户
    var funQuestionAnswer: QuestionEntity? = null,
    @SerializedName("businessStory") private var businessStoryField: MoreInfoStoryEntity = MoreInfoStoryEntity(),
    @SerializedName("bodyShapeStory") private var bodyShapeStoryField: MoreInfoStoryEntity = MoreInfoStoryEntity(),
    var isBoost: String = "1",
    var restoreId: String = ""
) : Serializable {
    // Only the value 1 counts; 0 or any other code gives false.
    fun isCanUseCoins(): Boolean {
        return isCanUseCoin == 1
    }

    // Any member level of 1 or more counts as gold, so a value of 2 is gold as well.
    val isGold: Boolean get() {
        return member >= 1
    }

    fun profilePending(): Boolean {
        return 1 == profilePending
    }

    //照片认证审核中
    fun isVerifyPhotoPending(): Boolean {
        // Of the verification codes, only 2 counts as pending; isVerified checks for 1.
        return verified == 2
    }

    //是否已匹配到对方
    fun isMatch(): Boolean {
        // Both like flags must be 1 and the match must not be expired. Example: liked=1,
        // likedMe=1, matchedExpired=1, realChat=0 gives false; with realChat=1 the expiry is
        // ignored and the result is true.
        return liked == 1 && likedMe == 1 && !matchedExpired()
    }

    //是否过期
    fun matchedExpired(): Boolean {
        // A real chat overrides the expiry flag, so an expired match whose realChat is 1 still
        // counts as active.
        return (1 == matchedExpired) && (1 != realChat)
    }

    fun isVerified(): Boolean {
        return 1 == verified
    }

    fun emailVerified(): Boolean {
        return 1 == emailVerified
    }

    fun phoneVerified(): Boolean {
        return 1 == phoneVerified
    }

    fun incomeVerified(): Boolean {
        return 1 == verifiedIncome
    }

    fun incomeVerifiedOrPending(): Boolean {
        // Accepts both approved (1) and pending (2); only 0 or unknown codes give false.
        return 1 == verifiedIncome || 2 == verifiedIncome
    }

    // isOnline and isOnLineRecently both check this flag first, so a user who hides online status
    // never shows as online.
    fun hideOnline(): Boolean {
        return 1 == hiddenOnline
    }

    // The `hidden` codes read by the helpers are 1 (hidden from everyone), 3 (like only), 4 (like
    // or gold) and 5 (matching disability). The value 2 matches none of these helpers.
    fun hideAll(): Boolean {
        return 1 == hidden
    }

    fun isShowLikeOnly(): Boolean {
        return 3 == hidden
    }

    fun isShowLikeAndPremium(): Boolean {
        return 4 == hidden
    }

    fun isShowSameSTD(): Boolean {
        return 5 == hidden
    }

    fun hideCurrentLocation(): Boolean {
        return 1 == hiddenCurrentLocation
    }

    // True when hiddenView is 1.
    fun anonymous(): Boolean {
        return 1 == hiddenView
    }

    fun hiddenLogin(): Boolean {
        return 1 == hiddenLogin
    }

    fun hiddenActivity(): Boolean {
        return 1 == hiddenActivity
    }

    fun isHideFromSearch(): Boolean {
        return 1 == hideFromSearch
    }

    fun canWink(): Boolean {
        return 1 == canWink
    }

    //是不是被赠送权限。
    fun canAccessMyPrivate(): Boolean {
        return 1 == canAccessMyPrivate
    }

    val isBlocked: Boolean get() {
        return 1 == blocked
    }

    fun isBlockedMe(): Boolean {
        return 1 == blockedMe
    }

    // A request is allowed when none was ever made (0), or when one was rejected (3) and the
    // server allows another try. Pending (1) and accepted (2) always give false.
    fun canRequestedPrivateAlbum(): Boolean {
        return (privateAlbumStatus == 0)
                || ((3 == privateAlbumStatus) && (rejectedCanReRequest))
    }

    fun hasRequestedPhoto(): Boolean {
        return 1 == hasRequestedPhoto
    }

    // Either the server count or the list actually loaded is enough, so a profile whose album list
    // was not sent still counts when privateAlbumCnt > 0.
    fun hasPrivatePhoto(): Boolean {
        return privateAlbumCnt > 0 || privateAlbum.size > 0
    }

    // Compares the filtered username, ignoring case, against three fixed spellings. An empty
    // username matches none of them.
    fun isSupport(): Boolean {
        return "support".equals(getUsername(), true)
                || "LiveSupport".equals(getUsername(), true)
                || "Live Support".equals(getUsername(), true)
    }

    fun isOnline(): Boolean {
        return !hideOnline() && 1 == online
    }

    // Uses lastActiveTime with DateUtils.isInXDays over 3 days. The online-hidden setting always
    // wins over activity.
    fun isOnLineRecently(): Boolean {
        return !hideOnline() && DateUtils.isInXDays(lastActiveTime, 3)
    }

    // Checks only this profile's own settings and never a viewer, so it answers whether any
    // restriction is set. Example: hidden=2 with hiddenGender=0 gives false, while hidden=4 gives
    // true.
    fun isMyProfileHidden(): Boolean {
        return 1 == hidden
                || hiddenGender != 0
                || isShowLikeOnly()
                || isShowLikeAndPremium()
                || isShowSameSTD()
    }

    // Applies the rules in order against the logged-in user and returns at the first one that
    // hides the profile. With no logged-in user, the gender rule never hides, the like-and-gold
    // rule hides unless likedMe is 1, and the disability rule compares against 0.
    fun isHideProfile(): Boolean {
        if (1 == hidden) {
            // 所有人都看不到
            return true
        }

        if (hiddenGender != 0) {
            val loginUser = UserManager.instance.user
            // A null loginUser gives a null gender, which never equals a non-zero hiddenGender.
            if(loginUser?.gender == hiddenGender){
                // 只有前台屏蔽显示规则
                return true
            }
        }

        if(isShowLikeOnly() && likedMe != 1){
            // 只有喜欢过自己 的用户才能看到
            return true
        }

        // The `!= true` comparison treats a missing login user the same as a user who is not gold.
        if(isShowLikeAndPremium() && likedMe != 1 && UserManager.instance.user?.isGold != true){
            // 只有喜欢过自己或者是gold的用户才能看到
            return true
        }

        // The logged-in user's disability defaults to 0. Since any key ANDed with 0 is 0,
        // isHideSameSTD returns false and the profile stays hidden for users with no disability
        // set.
        if(isShowSameSTD() && !isHideSameSTD(UserManager.instance.user?.disability ?: 0)){
            // 只有相同标示用户才能看到
            return true
        }

        return false
    }

    // Takes the key list that TypeConfig's disability type returns for this profile's disability
    // value, and reports true when any key shares a bit with otherDisability. Example: a key of 4
    // against otherDisability 12 gives 4 and 12 = 4 > 0, so true; against 3 it gives 0.
    private fun isHideSameSTD(otherDisability: Int):Boolean{
        var result = false
        TypeConfig.instance.typeDisability.getKeyListByKeySum(this.disability).forEach {
            if((it and otherDisability) > 0){
                result = true
                // The label return ends only the current lambda call, so the loop goes on through
                // the remaining keys; once result is true, nothing sets it back to false.
                return@forEach
            }
        }
        return result
    }

    // Applies the same rules as isHideProfile, but to a given viewer, and checks the viewer's own
    // `liked` flag instead of this profile's likedMe. UserEntity and ListUserEntity are read
    // directly; any other object goes through a JSON round trip.
    fun isHideProfileForUser(user:Any):Boolean{
        if(user is UserEntity){
            if(hideAll() ||
                (hiddenGender != 0 && hiddenGender == user.gender) ||
                (isShowLikeOnly() && user.liked != 1 ) ||
                (isShowLikeAndPremium() && user.liked != 1 && !user.isGold) ||
                (isShowSameSTD() && !isHideSameSTD(user.disability))
            ){
                // 只有前台屏蔽显示规则
                return true
            }
            return false
        }else if(user is ListUserEntity){
            if(hideAll() ||
                (hiddenGender != 0 && hiddenGender == user.gender) ||
                (isShowLikeOnly() && user.liked != 1 ) ||
                (isShowLikeAndPremium() && user.liked != 1 && !user.isGold) ||
                (isShowSameSTD() && !isHideSameSTD(user.disability))
            ){
                // 只有前台屏蔽显示规则
                return true
            }
            return false
        }else{
            try {
                // Serializes the object and parses the JSON into UserHideAnalysisInfo, so any
                // object whose JSON carries matching keys can be checked. Gold is tested as member
                // < 1 here because that class offers member, not isGold.
                val userMap = JsonUtil.fromJson(JsonUtil.toJson(user),UserHideAnalysisInfo::class.java)
                if(hideAll()
                    || (hiddenGender != 0 && hiddenGender == userMap.gender)
                    || (isShowLikeOnly() && userMap.liked != 1 )
                    || (isShowLikeAndPremium() && userMap.liked != 1 && userMap.member < 1)
                    || (isShowSameSTD() && !isHideSameSTD(userMap.disability))
                ){
                    // 只有前台屏蔽显示规则
                    return true
                }
                return false
            }catch (e:Exception){
                return false
            }
        }
    }


    // Property forms of the getters and setters below, for callers that use them so.
    var about: String
        // Each @JvmName pair gives these properties JVM accessors named about() and so on. Without
        // them the default getAbout/setAbout signatures would clash with the explicit methods
        // below.
        @JvmName("about") get() = getAbout()
        @JvmName("about") set(value) = setAbout(value)
    var headline: String
        @JvmName("headline") get() = getHeadline()
        @JvmName("headline") set(value) = setHeadline(value)
    var matchAbout: String
        @JvmName("matchAbout") get() = getMatchAbout()
        @JvmName("matchAbout") set(value) = setMatchAbout(value)
    var learnedFromExperience: String
        @JvmName("learnedFromExperience") get() = getLearnedFromExperience()
        @JvmName("learnedFromExperience") set(value) = setLearnedFromExperience(value)
    var userId: String
        @JvmName("userId") get() = getUserId()
        @JvmName("userId") set(value) = setUserId(value)
    var username: String
        // orEmpty turns getUsername's nullable result into the non-null String this property
        // declares.
        @JvmName("username") get() = getUsername().orEmpty()
        @JvmName("username") set(value) = setUsername(value)
    var businessStory: MoreInfoStoryEntity
        @JvmName("businessStory") get() = getBusinessStory()
        @JvmName("businessStory") set(value) = setBusinessStory(value)
    var bodyShapeStory: MoreInfoStoryEntity
        @JvmName("bodyShapeStory") get() = getBodyShapeStory()
        @JvmName("bodyShapeStory") set(value) = setBodyShapeStory(value)

    fun setAbout(about: String) {
        this.aboutField = about
    }

    fun setHeadline(headline: String) {
        this.headlineField = headline
    }

    fun setMatchAbout(matchAbout: String) {
        this.matchAboutField = matchAbout
    }

    fun setLearnedFromExperience(learnedFromExperience: String) {
        this.learnedFromExperienceField = learnedFromExperience
    }

    // Filters the stored text on every read: StringUtils.deleteSugar first, then deleteEmoji, with
    // empty text short-cut to "". The setter stores the raw input, so the backing field keeps
    // unfiltered text.
    fun getAbout(): String {
        return if (TextUtils.isEmpty(this.aboutField)) {
            ""
        } else {
            StringUtils.deleteEmoji(StringUtils.deleteSugar(this.aboutField))
        }
    }
    // Filters in the same way and order as getAbout.
    fun getHeadline(): String {
        return if (TextUtils.isEmpty(this.headlineField)) {
            ""
        } else {
            StringUtils.deleteEmoji(StringUtils.deleteSugar(this.headlineField))
        }
    }
    fun getMatchAbout(): String {
        return if (TextUtils.isEmpty(this.matchAboutField)) {
                ""
            } else {
                StringUtils.deleteEmoji(StringUtils.deleteSugar(this.matchAboutField))
            }
    }
    fun getLearnedFromExperience(): String {
        return if (TextUtils.isEmpty(this.learnedFromExperienceField)) {
            ""
        } else {
            StringUtils.deleteEmoji(StringUtils.deleteSugar(this.learnedFromExperienceField))
        }
    }

    fun setUserId(userId: String) {
        this.userIdField = userId
    }

    // Returns the stored id only if every character is a digit, otherwise "-1", which is also the
    // field's default. Example: "12345" stays "12345", while "abc" or "-5" gives "-1" because the
    // minus sign is not a digit.
    fun getUserId(): String = if (TextUtils.isDigitsOnly(userIdField)) userIdField else "-1"

    fun setUsername(username: String) {
        this.usernameField = username
    }

    // Applies only deleteSugar here; unlike the free-text getters, emoji are not removed from
    // usernames.
    fun getUsername(): String? {
        return if (TextUtils.isEmpty(usernameField)) ""
        else
            StringUtils.deleteSugar(usernameField)
    }


    override fun toString(): String {
        // Builds the long field dump only when AppUtil reports a debug build. The free-text
        // fields, userId and username appear through their filtering getters rather than as raw
        // values.
        if (AppUtil.isDebug()) {
            return "UserEntity(about='${getAbout()}', age=$age, autoRenew=$autoRenew, avatar='$avatar', birthday='$birthday', body=$body, drink=$drink, education=$education, email='$email', emailUnsubscribe=$emailUnsubscribe, emailVerified=$emailVerified, ethnicity=$ethnicity, expiredDate='$expiredDate', facebookUid='$facebookUid', gender=$gender, haveChildren=$haveChildren, headline='${getHeadline()}', height=$height, hidden=$hidden, hiddenLogin=$hiddenLogin, hiddenOnline=$hiddenOnline, hiddenView=$hiddenView, hiddenGender=$hiddenGender, language=$language,  liked=$liked, likedCntToday=$likedCntToday, likedMe=$likedMe, location=$location, marital=$marital, matchAbout='${getMatchAbout()}', matchAge=$matchAge, matchAnywhere='$matchAnywhere', matchCityId='$matchCityId', matchCountryId='$matchCountryId', matchDistance=$matchDistance, matchGender=$matchGender, matchStateId='$matchStateId', member=$member, noticeLike=$noticeLike, noticeMessage=$noticeMessage, noticeView=$noticeView, occupation=$occupation, online=$online, photos=$photos, privateAlbum=$privateAlbum, privateAlbumCnt=$privateAlbumCnt, relation=$relation, religion=$religion, remainingDay=$remainingDay, smoke=$smoke, userId='${getUserId()}', username='${getUsername()}', verified=$verified, wantChildren=$wantChildren, income=$income, eyes=$eyes, hair=$hair, sign=$sign, hobby=$hobby, favoriteMusic=$favoriteMusic, personality=$personality,  politicalBelief=$politicalBelief, matchRelationship=$matchRelationship, pet=$pet, canSendVerifyPhoto=$canSendVerifyPhoto, paymentStartDate=$paymentStartDate, perfectDate=$perfectDate" +
                    "tlsSig=$tlsSig" +
                "lastActiveTime=$lastActiveTime)"
        }
        // Outside debug builds this falls back to the default Any.toString.
        return super.toString()
    }

    fun lightLgbtLogo(): Boolean {
        // isLgbtMonth runs first and returns false when lgbtMonth or its times are null, so the
        // `!!` dereferences only run after that check. Only a badge value of exactly 1 lights the
        // logo.
        return isLgbtMonth() && lgbtMonth!!.gotPrideBadge != null && lgbtMonth!!.gotPrideBadge == 1
    }

    fun isLgbtMonth():Boolean {
        // An app boolean resource turns off the whole feature, and every LGBT month helper goes
        // through this check.
        if (!R.bool.open_lgbt_month.booleanResFromApp()) {
            return false
        }
        if (lgbtMonth == null || lgbtMonth!!.startTime == null || lgbtMonth!!.endTime == null) {
            return false
        }
        // Divides by 1000 to get seconds, which is the unit the window times are compared in. Both
        // bounds are strict: with start=100 and end=200, now=100 or now=200 gives false, and
        // now=150 gives true.
        val now = System.currentTimeMillis()/1000
        return now>lgbtMonth!!.startTime!! && now<lgbtMonth!!.endTime!!
    }

    // Outside the window, or once the badge is earned, this never asks for the dialog. Otherwise
    // it asks when no popup was recorded, or when the last popup came before this window started.
    // Example: start=1000 and last popup 900 gives true; last popup 1100 gives false.
    fun showLgbtMonthDialog():Boolean {
        if (isLgbtMonth()) {
            if (lgbtMonth!!.gotPrideBadge != null && lgbtMonth!!.gotPrideBadge == 1) {
                return false
            }
            if (lgbtMonth!!.lastPrideBadgePopupTime == null) {
                return true
            }
            return (lgbtMonth!!.lastPrideBadgePopupTime!!) < lgbtMonth!!.startTime!!
        }
        return false
    }

    fun setBusinessStory(businessStory: MoreInfoStoryEntity) {
        this.businessStoryField = businessStory
    }

    // Gson may leave the field null despite its declared type
    fun getBusinessStory(): MoreInfoStoryEntity {
        if (businessStoryField == null) {
            businessStoryField = MoreInfoStoryEntity()
        }
        return businessStoryField
    }

    fun setBodyShapeStory(bodyShapeStory: MoreInfoStoryEntity) {
        this.bodyShapeStoryField = bodyShapeStory
    }

    // Gson may leave the field null despite its declared type
    fun getBodyShapeStory(): MoreInfoStoryEntity {
        if (bodyShapeStoryField == null) {
            bodyShapeStoryField = MoreInfoStoryEntity()
        }
        return bodyShapeStoryField
    }

    // Only the exact string "1" shows boost. The default is "1", so boost shows when the JSON
    // omits the key.
    fun isShowBoost(): Boolean {
        return isBoost == "1"
    }

    companion object {
        /**
         * A fixed serialVersionUID means Java serialization checks this declared value instead of
         * one computed from the class shape.
         */
        private const val serialVersionUID = 1003468030927589562L
    }
}
