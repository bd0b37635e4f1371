/*
 * Holds the signed-in user and access token in memory, loading each lazily from shared preferences
 * as JSON and writing them back when set. Setting either one to null, or signing out, removes both
 * stored values and shuts down the boost, payment-plan, message and video services. Saving a token
 * also starts or reconnects the message socket with it. A cache of other users' profiles, capped
 * at 100 entries, is kept in CacheManager under keys that include the current user's id, so those
 * methods do nothing while no user is loaded. requestProfileInfo refreshes the user from the API
 * and pushes its flags into LiveData.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.router.provider.VideoProvider
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.json.JsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserManager private constructor() {
    /**
     * Null means not loaded yet, so getUser tries shared preferences again on every call until a
     * stored value is found.
     */
    private var userCache: UserEntity? = null
    private var tokenCache: AccessToken? = null
    /**
     * Replaced by the set read from CacheManager whenever one is stored there; otherwise the
     * in-memory set is kept.
     */
    private var cacheUserIds = HashSet<String>()
    /**
     * Zero means not loaded, so a stored value of 0 is read again from preferences on each call.
     */
    private var notificationShowTime = 0L

    /**
     * Changed only by requestProfileInfo, which then posts the same value to autoRenewLiveData.
     */
    private var autoRenew = 0
    var autoRenewLiveData = MutableLiveData<Int>(autoRenew)

    private var verified = 0
    var verifiedLiveData = MutableLiveData<Int>(verified)

    // Property forms of getUser/setUser, getAccessToken/setAccessToken and
    // getLastNotificationShowTime, for callers that use them so.
    var user: UserEntity?
        @JvmName("user") get() = getUser()
        @JvmName("user") set(value) = setUser(value)
    var accessToken: AccessToken?
        @JvmName("accessToken") get() = getAccessToken()
        @JvmName("accessToken") set(value) = setAccessToken(value)
    val lastNotificationShowTime: Long
        @JvmName("lastNotificationShowTime") get() = getLastNotificationShowTime()

    companion object {
        private const val KEY_TOKEN = "KEY_CACHE_TOKEN"
        private const val KEY_USER = "KEY_CACHE_USER"
        private const val KEY_CACHE_USER_INFO = "key_cache_user_info_"
        private const val KEY_CACHE_USER_IDS = "key_cache_user_ids_"
        private const val KEY_CACHE_LAST_SHOW_NOTIFICATION_DIALOG_TIME = "key_cache_last_show_notification_dialog_time"
        private const val MAX_USER_INFO_SIZE = 100
        val instance: UserManager by lazy { UserManager() }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    fun getLastNotificationShowTime() : Long {
        if (notificationShowTime == 0L) {
            // The 0L default gives an unset preference the same meaning as the unloaded in-memory
            // value.
            notificationShowTime = SharedPreferenceUtil.get(KEY_CACHE_LAST_SHOW_NOTIFICATION_DIALOG_TIME, 0L) as Long
        }
        return notificationShowTime
    }

    fun getUser(): UserEntity? {
        if (userCache == null) {
            val user = SharedPreferenceUtil.get(KEY_USER, "")
            if (user.isNotEmpty())
                this.userCache = JsonUtil.fromJson(user, UserEntity::class.java)
        }
        return this.userCache
    }

    fun getAccessToken(): AccessToken? {
        if (tokenCache == null) {
            val token = SharedPreferenceUtil.get(KEY_TOKEN, "")
            if (token.isNotEmpty())
                this.tokenCache = JsonUtil.fromJson(token, AccessToken::class.java)
        }
        return this.tokenCache
    }

    /**
     * The token is saved here as well because setAccessToken skips saving while no user exists.
     * For example, setAccessToken(t) followed by setUser(u) keeps t only in memory at first, and
     * then stores both u and t.
     */
    fun setUser(user: UserEntity?) {
        this.userCache = user
        if (user == null)
            clearCache()
        else {
            saveUser()
            saveToken()
        }
    }

    fun setAccessToken(token: AccessToken?) {
        this.tokenCache = token
        if (token == null)
            clearCache()
        else if (getUser() != null) saveToken()
    }

    fun isLogin(): Boolean = getAccessToken() != null && getUser() != null

    fun signOut() {
        clearCache()
        ARouter.getInstance().build("/sign/splash").navigation()
    }

    /**
     * clear() has to run before the getters are checked. Otherwise a nested getter could reload
     * the removed values from preferences. Each nested setX(null) call enters this method again,
     * and the service teardown runs once for each entry.
     */
    fun clearCache() {
        clear()
        BoostManager.instance.cancelAll()
        PaymentPlanManager.instance.cancelAll()
        MessageProvider.instance.service?.disconnect()
        if (BaseApplication.gContext.boolean(R.bool.need_video_chat))
            VideoProvider.instance.service?.destroy(BaseApplication.gContext.boolean(R.bool.need_video_chat))
        // In the nested call both preferences are already gone, so the getters return null there
        // and the recursion stops.
        if (getAccessToken() != null) setAccessToken(null)
        if (getUser() != null) setUser(null)
    }

    fun saveUser() {
        //save to cache
        getUser()?.let {
            SharedPreferenceUtil.put(KEY_USER, JsonUtil.toJson(it))
            //cache the email of the last user
            SharedPreferenceUtil.put("key_last_login_email", it.email)
        }
    }

    private fun saveToken() {
        //save to cache
        getAccessToken()?.let {
            SharedPreferenceUtil.put(KEY_TOKEN, JsonUtil.toJson(it))

            // Passes the raw token string to start the message socket or reconnect it.
            MessageProvider.instance.service?.initSocketOrReconnect(it.accessToken)
        }
    }

    private fun clear() {
        SharedPreferenceUtil.remove(KEY_TOKEN)
        SharedPreferenceUtil.remove(KEY_USER)
    }

    fun profileComplete() : Boolean { //是否注册完成
        // Every listed string must be non-empty and every listed number above zero, including both
        // ends of matchAge.
        return getUser() != null && getUser()!!.run {
            username.isNotEmpty() && birthday.isNotEmpty() && gender > 0 && location.isNotEmpty() && headline.isNotEmpty()
                    && about.isNotEmpty() && income > 0 && height > 0 && body > 0
                    && eyes > 0 && hair > 0 && sign > 0 && education > 0 && ethnicity > 0
                    && language > 0 && politicalBelief > 0 && religion > 0 && occupation > 0
                    && smoke > 0 && drink > 0 && haveChildren > 0 && wantChildren > 0 && pet > 0
                    && matchAbout.isNotEmpty() && matchGender > 0
                    && matchAge.max > 0 && matchAge.min > 0 && matchRelationship > 0
                    && personality > 0 && hobby > 0 && favoriteMusic > 0
                    && photos.isNotEmpty() && privateAlbum.isNotEmpty()
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(userId: String) : UserEntity? {
        // The cache keys include the signed-in user's id, so no lookup is possible without that
        // user. Unlike putUserInfo and removeUserInfo, this method runs synchronously on the
        // caller's thread.
        if (getUser() == null) return null
        synchronized(this) {
            (CacheManager.instance[getCacheIdsKey()] as HashSet<String>?)?.let {
                cacheUserIds = it
            }
            val userInfo = cacheUserIds.find { it == userId } ?: return null
            // When the id is listed but its profile is missing, for example after removeUserInfo,
            // the id is removed from the set and the set is written back.
            val cacheUser = CacheManager.instance[getCacheUserKey(userInfo)] as UserEntity?
            if (cacheUser == null) {
                cacheUserIds.remove(userInfo)
                CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
            }
            else return cacheUser
        }
        return null
    }

    /**
     * 删除用户信息
     */
    fun removeUserInfo(userId: String) {
        if (getUser() == null) return
        // The removal runs on the IO dispatcher. It deletes only the profile and leaves the id in
        // the set, and getUserInfo removes that id later.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(this@UserManager) {
                (CacheManager.instance[getCacheIdsKey()] as HashSet<String>?)?.let {
                    cacheUserIds = it
                }
                val userInfo = cacheUserIds.find { it == userId } ?: return@launch
                CacheManager.instance.remove(getCacheUserKey(userInfo))
            }
        }
    }

    /**
     * 缓存用户信息
     */
    fun putUserInfo(userInfo: UserEntity) {
        if (getUser() == null) return
        // The write runs asynchronously on the IO dispatcher, so calling getUserInfo right after
        // this may not yet find the entry.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(this@UserManager) {
                (CacheManager.instance[getCacheIdsKey()] as HashSet<String>?)?.let {
                    cacheUserIds = it
                }
                cacheUserIds.add(userInfo.userId)
                CacheManager.instance.put(getCacheUserKey(userInfo.userId), userInfo)
                CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
                //缓存过大时，需要删除部分用户
                if (cacheUserIds.size > MAX_USER_INFO_SIZE) {
                    // A HashSet lists its items in hash order, so the evicted ids are not
                    // necessarily the oldest. For example, with 101 ids, subList(0, 1) removes one
                    // id together with its profile.
                    val list = cacheUserIds.toList().subList(0, cacheUserIds.size - MAX_USER_INFO_SIZE)
                    for (it in list) {
                        cacheUserIds.remove(it)
                        CacheManager.instance.remove(getCacheUserKey(it))
                    }
                    CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
                }
            }
        }
    }

    private fun getCacheIdsKey() : String{
        // For a user with id u1 this gives "key_cache_user_ids_u1".
        return "${KEY_CACHE_USER_IDS}${getUser()?.userId}"
    }
    private fun getCacheUserKey(userId: String) : String{
        // For a signed-in user u1 and a profile u2 this gives "key_cache_user_info_u1_u2".
        return "${KEY_CACHE_USER_INFO}${getUser()?.userId}_${userId}"
    }

    /**
     * Updates the memory and preferences together so getLastNotificationShowTime does not need to
     * read again.
     */
    fun putNotificationShowTime(time: Long) {
        notificationShowTime = time
        SharedPreferenceUtil.put(KEY_CACHE_LAST_SHOW_NOTIFICATION_DIALOG_TIME, time)
    }

    /**
     * Does nothing when there is no user or user id. Errors go to an empty handler, and the cached
     * user stays as it was.
     */
    fun requestProfileInfo(owner: LifecycleOwner? = null) {
        getUser()?.userId?.let {
            ApiService.api.getProfileInfo(it).compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(owner, {
                    // Replaces the whole cached user with the response. Through setUser this also
                    // saves the token again and reconnects the message socket.
                    setUser(it)
                    autoRenew = it.autoRenew
                    instance.autoRenewLiveData.value = autoRenew
                    verified = it.verified
                    instance.verifiedLiveData.value = verified
                    ForceVerifyManager.instance.mandatoryVerificationFlag.value = it.mandatoryVerificationFlag
                }){})
        }
    }
}
