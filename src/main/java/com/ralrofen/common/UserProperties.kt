/*
 * Pushes the signed-in user's profile into Firebase Analytics as a user ID plus a set of named
 * user properties. setUserProperties is the single entry point: it gets the FirebaseAnalytics
 * instance once from the application context and hands it, with the same UserEntity, to each
 * private setter in turn. Each setter maps one field or check of the entity to a fixed string
 * under one property name. Several setters write only when a condition holds, so a value already
 * on that property is left as it was.
 */
package com.ralrofen.common

import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.libs.BaseApplication

/**
 * 用户属性
 */
class UserProperties {
    /**
     * Status codes compared against the entity's verification fields, and the property names that
     * Firebase stores the values under.
     */
    companion object {
        private const val VERIFY_STATUS_NOT_VERIFY = 0
        private const val VERIFY_STATUS_VERIFIED = 1
        private const val VERIFY_STATUS_PENDING = 2
        private const val VERIFY_STATUS_REJECT = 3
        private const val VERIFY_STATUS_PENDING_CAN_UPLOAD = 4
        private const val USER_PROPERTIES_GENDER = "User_gender" //用户性别
        private const val USER_PROPERTIES_SEEKING_GENDER = "Seeking_gender" //寻求的性别
        private const val USER_PROPERTIES_AGE = "User_age" //年龄区间
        private const val USER_PROPERTIES_ACCOUNT_STATE = "Account_status" //账号的状态（如：正常、隐身、封禁等）
        private const val USER_PROPERTIES_PREMIUM_STATE = "Membership_status" //用户是否为高级会员（premium）
        private const val USER_PROPERTIES_PHOTO_VERIFY_STATE = "Photo_verify_status"
        private const val USER_PROPERTIES_PUBLIC_PHOTO_STATE = "Public_photo_status" //用户的公开照片验证状态
        private const val USER_PROPERTIES_PRIVATE_PHOTO_STATE = "Private_photo_status" //用户的私密照片状态
        private const val USER_PROPERTIES_INCOME_VERIFY_STATE = "Income_verify_status" // 用户的收入认证状态
        private const val USER_PROPERTIES_EMAIL_VERIFY_STATE = "Email_verify_status" //用户的邮箱是否认证
    }


    /**
     * setAccountProperties runs first, so the user ID is set before any property is written in
     * this call.
     */
    fun setUserProperties(userEntity: UserEntity) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.gContext)
        setAccountProperties(userEntity, firebaseAnalytics)
        setPremiumState(userEntity, firebaseAnalytics)
        setPhotoVerifyProperty(userEntity, firebaseAnalytics)
        setPrivatePhotoProperty(userEntity, firebaseAnalytics)
        setPublicPhotoProperty(userEntity, firebaseAnalytics)
        setEmailProperty(userEntity, firebaseAnalytics)
        setIncomeProperty(userEntity, firebaseAnalytics)
    }

    /**
     * Maps verifiedIncome 0 to 3 to a status string; any other value, 4 included, matches no
     * branch and writes nothing.
     */
    private fun setIncomeProperty(userEntity: UserEntity, firebaseAnalytics: FirebaseAnalytics) {
        when(userEntity.verifiedIncome){
            VERIFY_STATUS_NOT_VERIFY -> firebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_not_verified")
            VERIFY_STATUS_VERIFIED -> firebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_verify_success")
            VERIFY_STATUS_PENDING -> firebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_verify_pending")
            VERIFY_STATUS_REJECT -> firebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_verify_reject")
        }
    }

    /**
     * Only an exact 1 counts as verified; every other value is reported as not verified.
     */
    private fun setEmailProperty(userEntity: UserEntity, firebaseAnalytics: FirebaseAnalytics) {
        if (userEntity.emailVerified == 1){
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_EMAIL_VERIFY_STATE, "email_verify_success")
        }else{
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_EMAIL_VERIFY_STATE, "email_not_verify")
        }
    }

    private fun setPublicPhotoProperty(
        userEntity: UserEntity,
        firebaseAnalytics: FirebaseAnalytics
    ) {
    }

    /**
     * Writes only when the user has a private photo; otherwise this property is not touched.
     */
    private fun setPrivatePhotoProperty(
        userEntity: UserEntity,
        firebaseAnalytics: FirebaseAnalytics
    ) {
        if (userEntity.hasPrivatePhoto()){
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_PRIVATE_PHOTO_STATE, "have_private_photo")
        }
    }

    private fun setPhotoVerifyProperty(userEntity: UserEntity, firebaseAnalytics: FirebaseAnalytics) {
    }

    /**
     * Writes premium_member for gold users only; for other users this call leaves the property
     * unchanged.
     */
    private fun setPremiumState(userEntity: UserEntity, firebaseAnalytics: FirebaseAnalytics) {
        if (userEntity.isGold) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_PREMIUM_STATE, "premium_member")
        }
    }

    private fun setAccountProperties(
        userEntity: UserEntity,
        firebaseAnalytics: FirebaseAnalytics
    ) {
        firebaseAnalytics.setUserId(userEntity.userId)
        val userGender = userEntity.gender
        // Female is checked before male; any gender matching neither is reported as couple.
        if (TypeConfig.instance.isFemale(userGender)) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "female")
        }else if (TypeConfig.instance.isMale(userGender)) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "male")
        }else{
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "couple")
        }
        // Looks up the labels for matchGender and joins them, so the property holds a
        // comma-separated list.
        firebaseAnalytics.setUserProperty(USER_PROPERTIES_SEEKING_GENDER, getMultiData(TypeConfig.instance.typeMatchGender.getValueListByKey(userEntity.matchGender)))
        val age = userEntity.age
        // The ranges share their end points and the first match wins. Age 30 gives
        // age_range_18_30, 40 gives age_range_31_40 and 50 gives age_range_41_50. Any age below 0
        // or above 50 falls to the last bucket.
        if (age in 0..30) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_18_30")
        }else if (age in 30..40) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_31_40")
        }else if (age in 40..50) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_41_50")
        }else{
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_51_99")
        }
        // Priority order: blocked wins over hidden, and hidden wins over pending.
        if (userEntity.isBlocked) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_blocked")
        }else if (userEntity.isHideProfile()) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_hide")
        }else if (userEntity.profilePending()) {
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_pending")
        }else{
            firebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_normal")
        }
    }
    /**
     * joinToString uses its default ", " separator, so the list [a, b] becomes "a, b".
     */
    private fun getMultiData(dataList: List<String>): String {

       return dataList.joinToString()
    }

}
