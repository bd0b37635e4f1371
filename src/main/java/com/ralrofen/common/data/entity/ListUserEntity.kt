/*
 * Holds one user record as Gson reads it from list responses, with almost every status stored as
 * an Int flag that the helper methods compare against 1. Four free-text fields are plain
 * constructor parameters that seed annotated properties whose getters filter the text each time it
 * is read. The visibility check combines this record's hidden mode with the signed-in user from
 * UserManager and the disability keys from TypeConfig, so both singletons must be usable before it
 * runs. The match and online helpers are layered: isMatch relies on matchedExpired, and both
 * online checks consult hideOnline first.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, and fields missing from the JSON keep the defaults shown. Alternate names mean
 * avatar is filled from either "avatar" or "avatarUrl", and newMessageCnt from "newNumber" or
 * "newMessageCnt", while output uses the first name.
 */
open class ListUserEntity(
    var blockedMe: Int = 0,//我是否被对方block
    var created: Long = 0,// 创建时间
    var distance: Float = 0f, // 我们之间的距离
    var haveKids: Int = 0, // 是否有小朋友
    var intervalTime: String = "", // 活跃时间
    var lastActiveTime: Long = 0,
    var registerTime: Long = 0,//注册时间
    var photoCnt: Int = 0, //图片数量
    var roomId: String = "0",
    var isUserNameGroupVisible: Boolean = true,
    var visitedMeCnt: Int = 0,//访问我的人数
    @SerializedName("isNew") var isNew: Int = 0,//是否是新用户
    @SerializedName("isLiked") var isLiked: Boolean = false, // 喜欢过我的人
    @SerializedName(value = "newNumber", alternate = ["newMessageCnt"]) var newMessageCnt: Int = 0, // 新消息数量
    var showVerify: Boolean = false,
    @SerializedName("matchedExpired") var matchedExpired: Int = 0,// 配对是否过期
    @SerializedName("matchedExpiredTime") var matchedExpiredTime: Long = 0,//配对过期时间
    var deleted: Boolean = false, // 是否已经注销

    var ext: String = "", // 扩展信息
    about: String = "",

    @SerializedName("age") var age: Int = 0, // 用户年龄
    @SerializedName("autoRenew") var autoRenew: Int = 0, // 是否打开自动续费
    @SerializedName(value = "avatar", alternate = ["avatarUrl"]) var avatar: String = "",  // 头像
    @SerializedName("birthday") var birthday: String = "", // 生日
    @SerializedName("body") var body: Int = 0,// 体型
    @SerializedName("drink") var drink: Int = 0,// 饮酒
    @SerializedName("education") var education: Int = 0,// 学历
    @SerializedName("email") var email: String = "",// 邮箱地址
    @SerializedName("emailUnsubscribe") var emailUnsubscribe: Int = 0,// 是否退订邮箱
    @SerializedName("emailVerified") var emailVerified: Int = 0, // 邮箱是否验证
    @SerializedName("needVerifyPhone") var needVerifyPhone: Int = 0, //是否需要验证手机号
    @SerializedName("canSkipVerifyPhone") var canSkipVerifyPhone: Int = 0, //是否可以跳过手机号认证
    @SerializedName("ethnicity") var ethnicity: Int = 0,// 人种
    @SerializedName("expiredDate") var expiredDate: Long = 0,//「会员」过期时间
    @SerializedName("facebookUid") var facebookUid: String = "", // Facebook id
    var googleUid: String = "", // Google id
    @SerializedName("gender") var gender: Int = 0,//性别
    @SerializedName("changedGender") var changedGender: Int = 0,//是否修改过性别
    @SerializedName("haveChildren") var haveChildren: Int = 0,//是否有小孩
    headline: String = "",
    @SerializedName("height") var height: Int = 0, //身高
    @SerializedName("hidden") var hidden: Int = 0, //隐藏类型
    @SerializedName("hiddenLogin") var hiddenLogin: Int = 0, // 是否隐藏浏览记录
    @SerializedName("hiddenOnline") var hiddenOnline: Int = 0,// 用户在线状态显示设置
    @SerializedName("hiddenView") var hiddenView: Int = 0,//详情隐藏/显示
    @SerializedName("hiddenGender") var hiddenGender: Int = 0,//隐藏性别
    @SerializedName("hiddenCurrentLocation") var hiddenCurrentLocation: Int = 0, // 是否展示当前距离 0显示 1隐藏
    @SerializedName("language") var language: Int = 0,//语言
    @SerializedName("liked") var liked: Int = 0,// 是否喜欢对方
    @SerializedName("likedCntToday") var likedCntToday: Int = 0,// 今天我已经点赞的计数
    @SerializedName("likedMe") var likedMe: Int = 0,// 是否喜欢我
    @SerializedName("cropInfo") var cropInfo: CropInfoEntity? = CropInfoEntity(),//用户头像裁剪信息
    @SerializedName("location") var location: LocationEntity = LocationEntity(),//用户定位信息
    @SerializedName("curLocation") var curLocation: LocationEntity? = LocationEntity(),//用户最近的登录定位信息
    @SerializedName("marital") var marital: Int = 0,//婚姻状况
    matchAbout: String = "",//查找对象简介
    @SerializedName("matchAge") var matchAge: MatchAgeEntity = MatchAgeEntity(), //查找对象的年龄范围
    @SerializedName("matchAgeMax") var matchAgeMax: Int = 99,// 查找对象的年龄范围的最大值
    @SerializedName("matchAgeMin") var matchAgeMin: Int = 18,//查找对象的年龄范围的最小值
    @SerializedName("matchAnywhere") var matchAnywhere: String = "", //我的对象可以在任意地区
    @SerializedName("matchCityId") var matchCityId: String = "",//查找对象居住城市id,
    @SerializedName("matchCountryId") var matchCountryId: String = "",//查找对象居住国家id,
    @SerializedName("matchDistance") var matchDistance: Int = 0,//查找范围
    @SerializedName("matchGender") var matchGender: Int = 0,//希望认识哪些性别
    @SerializedName("matchStateId") var matchStateId: String = "", //查找对象居住州、省份id
    @SerializedName("member") var member: Int = 0,//会员类型 0：非会员
    @SerializedName("noticeLike") var noticeLike: Int = 0,//当别人对你表达好感时,是否进行通知
    @SerializedName("noticeMessage") var noticeMessage: Int = 0,//当别人给你发送信息时,是否进行通知
    @SerializedName("noticeView") var noticeView: Int = 0,//当别人View你的Profile时,是否进行通知
    @SerializedName("occupation") var occupation: Int = 0,//职业
    @SerializedName("online") var online: Int = -1,//是否在线 1:在线
    @SerializedName("insPhotos") var insPhotos: List<PhotoEntity> = ArrayList<PhotoEntity>(),
    @SerializedName("photos") var photos: ArrayList<PhotoEntity> = ArrayList<PhotoEntity>(),//照片信息
    @SerializedName("profileVideo") var profileVideo: List<ProfileVideoEntity> = ArrayList<ProfileVideoEntity>(),//大头像视频
    @SerializedName("privateAlbum") var privateAlbum: List<PhotoEntity> = ArrayList<PhotoEntity>(),//私密相册信息
    @SerializedName("privateAlbumCnt") var privateAlbumCnt: Int = 0,//私密相册数量
    @SerializedName("relation") var relation: Int = 0,//人生关系目标
    @SerializedName("religion") var religion: Int = 0,//宗教
    @SerializedName("disability") var disability: Int = 0,//残疾
    @SerializedName("remainingDay") var remainingDay: Int = 0,//剩余天数
    @SerializedName("smoke") var smoke: Int = 0,//是否抽烟
    @SerializedName("userId") var userId: String = "-1", // uid
    username: String = "", // 用户名
    @SerializedName("verified") var verified: Int = 0, //是否被认证 0未认证 1已认证
    @SerializedName("verifiedIncome") var verifiedIncome: Int = 0, //是否收入被认证 0未认证 1已认证
    @SerializedName("wantChildren") var wantChildren: Int = 0, //是否想要孩子
    @SerializedName("income") var income: Int = 0, //年薪收入
    @SerializedName("eyes") var eyes: Int = 0,//眼睛颜色
    @SerializedName("hair") var hair: Int = 0, //发色
    @SerializedName("sign") var sign: Int = 0, //星座
    @SerializedName("hobby") var hobby: Int = 0, //爱好
    @SerializedName("favoriteMusic") var favoriteMusic: Int = 0, //喜欢的音乐
    @SerializedName("personality") var personality: Int = 0, //性格
    @SerializedName("politicalBelief") var politicalBelief: Int = 0, //政治背景
    @SerializedName("matchRelationship") var matchRelationship: Int = 0, //想找的关系
    @SerializedName("pet") var pet: Int = 0, //宠物
    @SerializedName("canWink") var canWink: Int = 0, //是否能眨眼 wink
    @SerializedName("hasRequestedPhoto") var hasRequestedPhoto: Int = 0, //是否申请过私密相册
    @SerializedName("canAccessMyPrivate") var canAccessMyPrivate: Int = 0, //是否能够查看我的私密相册
    @SerializedName("privateAlbumStatus") var privateAlbumStatus: Int = 0, //私密相册状态
    @SerializedName("blocked") var blocked: Int = 0, //是否被我block
    @SerializedName("profilePending") var profilePending: Int = 0, //是否需要获取profile状态检查
    @SerializedName("profileCommentNumber") var profileCommentNumber: Int = 0, //用户资料总评论数
    @SerializedName("lastProfileComment") var lastProfileComment: List<ProfileCommentEntity> = ArrayList<ProfileCommentEntity>(),//资料评论
    @SerializedName("uidList") var uidList: List<String> = ArrayList<String>(),//一起合影的用户List
    @SerializedName("perfectDate") var perfectDate: List<PerfectDateEntity> = ArrayList<PerfectDateEntity>(),//完美约会 ,
    @SerializedName("question") var question: ProfileQuestionEntity = ProfileQuestionEntity(),//我的问题 ,
    @SerializedName("realChat") var realChat: Int = 0, //是否开启真实聊天
    @SerializedName("chatroomOnlineStatus") var chatroomOnlineStatus: Int=0,
    @SerializedName("status") var status: Int = -1,
    @SerializedName("usedCoin") var usedCoin: Int = 0,

    ): Serializable {

    // Gson reads and writes the backing field directly, so serialized JSON keeps the raw name;
    // only Kotlin reads go through deleteSugar. An empty value returns "" without calling the
    // filter.
    @SerializedName("username")
    var username: String = username
        get() = if (field.isEmpty()) "" else StringUtils.deleteSugar(field)

    // Applies deleteSugar first and then deleteEmoji to the result; matchAbout and about below
    // repeat the same order and the same short-circuit on empty text.
    @SerializedName("headline")
    var headline: String = headline
        get() = if (field.isEmpty()) "" else StringUtils.deleteEmoji(StringUtils.deleteSugar(field))

    @SerializedName("matchAbout")
    var matchAbout: String = matchAbout
        get() = if (field.isEmpty()) "" else StringUtils.deleteEmoji(StringUtils.deleteSugar(field))

    @SerializedName("about")
    var about: String = about
        get() = if (field.isEmpty()) "" else StringUtils.deleteEmoji(StringUtils.deleteSugar(field))

    val isGold: Boolean get() {
        // Any member value of 1 or more counts, so a member value of 2 also reads as gold.
        return member >= 1
    }


    //是否隐藏在线状态
    fun hideOnline(): Boolean {
        return 1 == hiddenOnline
    }

    //是否当前在线
    fun isOnline(): Boolean {
        // The privacy flag wins over the server's online value: hiddenOnline 1 with online 1 gives
        // false, and the default online of -1 also gives false.
        return if (hideOnline()) {
            false
        } else {
            online == 1
        }
    }


    //是否3天内在线
    fun isOnLineRecently(): Boolean {
        return if (hideOnline()) {
            false
        } else {
            // Recent activity is hidden by the same privacy flag, so lastActiveTime is only
            // checked when hiddenOnline is not 1.
            DateUtils.isInXDays(lastActiveTime, 3)
        }
    }

    val isVerified: Boolean get() {
        return 1 == verified
    }

    fun incomeVerified(): Boolean {
        return 1 == verifiedIncome
    }

    // The checks run in order and the first matching rule decides. For example, hidden 4, likedMe
    // 0 and a viewer who is not gold gives true, while the same profile shown to a gold viewer
    // falls through to false. If UserManager has no user, the gender rule cannot match, because
    // null never equals an Int.
    fun isHideProfile(): Boolean {
        //全部隐藏
        if (1 == hidden) {
            return true
        }
        //特定性别隐藏
        if (hiddenGender != 0 && UserManager.getInstance().user?.gender == hiddenGender) {
            // A hiddenGender of 0 turns this rule off; otherwise the profile is hidden only from
            // viewers whose own gender equals it.
            return true
        }
        //只对喜欢我的人可见
        if (isShowLikeOnly() && 1 != likedMe) {
            // For mode 3, this helper does not check the viewer's membership; only likedMe
            // decides.
            return true
        }
        // 只对喜欢我的人和会员可见
        if (isShowLikeAndPremium() && 1 != likedMe && UserManager.getInstance().user?.isGold != true) {
            return true
        }
        // 与我相同残疾群体可见
        if (isShowSameSTD()) {
            // The result is inverted, so the profile stays visible only when a shared disability
            // key exists. A missing viewer falls back to 0, which shares no bits, so the profile
            // is hidden.
            return !isHideSameSTD(UserManager.getInstance().user?.disability ?: 0)
        }
        return false
    }

    // Takes the key list TypeConfig returns for this user's disability value and ANDs each key
    // with the viewer's value, stopping at the first overlap. Infix and binds tighter than the
    // comparison, so the test is (h and otherDisability) > 0. Example: keys [2, 8] with
    // otherDisability 10 give 2 and 10 = 2, so the result is true.
    private fun isHideSameSTD(otherDisability: Int): Boolean {
        val hided: List<Int> =
            TypeConfig.getInstance().typeDisability.getKeyListByKeySum(disability)
        var hide = false
        for (h: Int in hided) {
            if (h and otherDisability > 0) {
                hide = true
                break
            }
        }
        return hide
    }


    fun isShowLikeOnly(): Boolean {
        // Hidden mode 3 is the one isHideProfile treats as visible only when likedMe is 1.
        return 3 == hidden
    }

    fun isShowLikeAndPremium(): Boolean {
        // Hidden mode 4 also lets gold viewers through, as the check in isHideProfile shows.
        return 4 == hidden
    }

    fun isShowSameSTD(): Boolean {
        // Hidden mode 5 hands the decision to the disability-key comparison in isHideSameSTD.
        return 5 == hidden
    }

    fun isMatch(): Boolean {
        return if (liked == 1 && likedMe == 1) {
            // Unlike isMatched, a mutual like still fails here once the match has expired. With
            // liked 1, likedMe 1, matchedExpired 1 and realChat 0, the result is false.
            !matchedExpired()
        } else {
            false
        }
    }

    fun hideCurrentLocation(): Boolean {
        return 1 == hiddenCurrentLocation
    }

    //我是否block对方
    val isBlocked: Boolean get() {
        return 1 == blocked
    }

    fun hasPrivatePhoto(): Boolean {
        // The server count is checked first; the album list only matters when that count is 0 or
        // below.
        return if (privateAlbumCnt > 0) {
            true
        } else {
            privateAlbum.size > 0
        }
    }

    //我是否被对方block
    fun isBlockedMe(): Boolean {
        return 1 == blockedMe
    }

    //配对已过期且未开启真实聊天
    fun matchedExpired(): Boolean {
        // An open real chat cancels expiry: matchedExpired 1 with realChat 1 returns false, so
        // isMatch can still succeed.
        return 1 == matchedExpired&&realChat!=1
    }

    fun isNew(): Boolean {
        // Kotlin callers reach the Boolean through the call isNew() and the raw Int through the
        // property isNew.
        return 1 == isNew
    }


    fun isMatched(): Boolean {
        // Only the two like flags are compared, with no expiry or realChat check; use isMatch when
        // expiry matters.
        return 1 == liked && 1 == likedMe
    }


    fun canAccessMyPrivate(): Boolean {
        // Reads the per-viewer permission flag as sent by the server; the album itself is not
        // checked.
        return 1 == canAccessMyPrivate
    }


    //喜欢我
    fun isLikedMe(): Boolean {
        return 1 == likedMe
    }

    fun isBlockedByMe(): Boolean {
        return false
    }

}
