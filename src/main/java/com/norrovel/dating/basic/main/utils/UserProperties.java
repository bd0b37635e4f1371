/*
 * Maps a UserProfileBean onto Firebase Analytics user properties: gender, seeking gender, age
 * range, account, membership, photo, email and income verification state. A single instance is
 * reached through getInstance. setUserProperties looks up FirebaseAnalytics for the given context
 * and calls the private setters in a fixed order. Each setter turns raw profile flags into one of
 * a few fixed strings under a key from UserPropertiesInterface. Several setters write nothing when
 * a nested bean is null or a flag has an unrecognised value, so that property keeps whatever value
 * was last set.
 */
package com.norrovel.dating.basic.main.utils;

import android.content.Context;

import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAccountBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileHiddenStatus;
import com.norrovel.dating.lib.bean.profile.UserProfilePrivacyBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;

/**
 * 根据用户资料设置Firebase的用户属性
 */
public class UserProperties implements UserPropertiesInterface {

    /**
     * Format string for Logger.d: each log call passes its message as the argument that fills %s.
     */
    private static final String TAG = "UserProperties %s";

    private UserProperties() {
    }

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call;
     * JVM class initialization runs once, so every caller gets the same instance.
     */
    private static class SingleHolder {
        private static final UserProperties USER_PROPERTIES = new UserProperties();
    }

    public static UserProperties getInstance() {
        return SingleHolder.USER_PROPERTIES;
    }

    @Override
    public void setUserProperties(Context context, UserProfileBean userProfileBean) {
        // A null context returns before any property is written; userProfileBean is not checked
        // and must be non-null, because each setter dereferences it.
        if (context == null) {
            return;
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        setAccountProperties(userProfileBean, mFirebaseAnalytics);

        setPremiumState(userProfileBean, mFirebaseAnalytics);

        setPhotoVerifyProperty(userProfileBean, mFirebaseAnalytics);

        setPrivatePhotoProperty(userProfileBean, mFirebaseAnalytics);

        setPublicPhotoProperty(userProfileBean, mFirebaseAnalytics);

        setEmailProperty(userProfileBean, mFirebaseAnalytics);

        setIncomeProperty(userProfileBean, mFirebaseAnalytics);
    }

    /**
     * “User Property”，设置“Income_verify_status”，表示用户的收入认证状态，包括以下三个值：
     * <p>
     * “income_verify_pending”，表示未被认证用户，认证中
     * “income_not_verified”，表示用户未认证
     * “income_verify_success”，表示已认证用户
     */
    private void setIncomeProperty(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {

        // A sent request takes priority over the stored result, so request_sent 1 with
        // income_verify "1" still gives income_verify_pending. income_verify is compared as a
        // string, so any value other than "0" or "1", including null, writes nothing, as does a
        // null status.
        UserProfileStatusBean status = userProfileBean.getStatus();
        if (status != null) {
            // 1 means an income verification request has been sent
            if (1 == status.getIncome_verify_request_sent()) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_verify_pending");

            } else if ("0".equals(status.getIncome_verify())) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_not_verified");

            } else if ("1".equals(status.getIncome_verify())) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_INCOME_VERIFY_STATE, "income_verify_success");

            }
        }

    }

    /**
     * “User Property”，设置“Email_verify_status”，表示用户的邮箱认证状态，包括以下两个值：
     * <p>
     * “email_verify_success”，表示用户已认证过邮箱
     * “email_not_verify”，表示用户未认证邮箱
     */
    private void setEmailProperty(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {

        // 1 means the email is verified
        int verifiedEmail = userProfileBean.getVerified_email();

        Logger.d(TAG, "verifiedEmail:" + verifiedEmail);

        // Only exactly 1 counts as verified; 0, 2 or any other value writes email_not_verify, so
        // this property is always written.
        if (verifiedEmail == 1) {
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_EMAIL_VERIFY_STATE, "email_verify_success");
        } else {
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_EMAIL_VERIFY_STATE, "email_not_verify");
        }
    }

    /**
     * “User Property”，设置“Public_photo_status”，表示个人是否有头像（头像+其他主页照片），包括以下三个值：
     * <p>
     * “have_photo_but_pending”
     * “have_photo”
     * “have_not_photo”
     */
    private void setPublicPhotoProperty(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {
        int numberofpictures = userProfileBean.getNumberofpictures();
        // The pending count is read only when there is at least one picture, so 0 pictures gives
        // have_not_photo whatever the pending count is; e.g. 3 pictures with 1 pending gives
        // have_photo_but_pending.
        if (numberofpictures > 0) {
            //1--pending(pending_photo > 0 means there are pending photos that still under review)
            if (userProfileBean.getNumber_of_pending_pictures() > 0) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PUBLIC_PHOTO_STATE, "have_photo_but_pending");
            } else {
                //2--online(pending_photo == 0 means no pending photos)
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PUBLIC_PHOTO_STATE, "have_photo");
            }
        } else {
            //3--no photo
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PUBLIC_PHOTO_STATE, "have_not_photo");
        }
    }

    /**
     * “User Property”，设置“Private_photo_status”，表示私密照状态，包括以下三个值：
     * <p>
     * “have_private_photo_but_pending”
     * “have_private_photo”
     * “have_not_private_photo”
     */
    private void setPrivatePhotoProperty(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {
        // Same three-way split as public photos: a private count of 0 gives have_not_private_photo
        // whatever the pending private count is.
        if (userProfileBean.getNumber_of_private_pictures() > 0) {
            //1--pending(pending_private_photo > 0 means there are pending private photos that still waiting for review)
            if (userProfileBean.getNumber_of_pending_private_pics() > 0) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PRIVATE_PHOTO_STATE, "have_private_photo_but_pending");

            } else {
                //2--online(pending_private_photo == 0 means no pending private photos)
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PRIVATE_PHOTO_STATE, "have_private_photo");

            }
        } else {
            //3--no photo
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PRIVATE_PHOTO_STATE, "have_not_private_photo");

        }
    }


    /**
     * “User Property”，设置“Photo_verify_status”，表示用户的照片认证状态，包括以下三个值：
     * <p>
     * “photo_verify_pending”，表示未被认证用户，认证中
     * “photo_not_verified”，表示用户未认证
     * “photo_verify_success”，表示已认证用户
     */
    private void setPhotoVerifyProperty(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {
        // Both flags are ints here. A sent request wins over photo_verify, and photo_verify values
        // other than 0 or 1 write nothing, as does a null status.
        UserProfileStatusBean status = userProfileBean.getStatus();
        if (status != null) {
            // 1 means a photo verification request has been sent
            if (1 == status.getPhoto_verify_request_sent()) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PHOTO_VERIFY_STATE, "photo_verify_pending");

            } else if (status.getPhoto_verify() == 0) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PHOTO_VERIFY_STATE, "photo_not_verified");
            } else if (1 == status.getPhoto_verify()) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PHOTO_VERIFY_STATE, "photo_verify_success");
            }
        }
    }


    /**
     * “User Property”，设置“Membership_status”，表示付费用户等信息，包括以下三个值：
     * <p>
     * “premium_member”
     * “old_premium_member”
     * “standard_member”
     */
    private void setPremiumState(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {

        UserProfileStatusBean status = userProfileBean.getStatus();
        if (status != null) {
            // Is Premium Member(0--Premium Member 1--Normal User)
            String isGuest = status.getIsGuest();

            Logger.d(TAG, "isGuest:" + isGuest);

            // Any isGuest other than "0", including null, falls through to the expiry check. There
            // an expired value of 0 gives standard_member, 1 gives old_premium_member, and any
            // other value writes nothing.
            if ("0".equals(isGuest)) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PREMIUM_STATE, "premium_member");

            } else {
                // 1 means a former premium membership has expired
                int membershipExpired = status.getIs_membership_expired();

                if (membershipExpired == 0) {
                    mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PREMIUM_STATE, "standard_member");

                } else if (1 == membershipExpired) {
                    mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_PREMIUM_STATE, "old_premium_member");
                }
            }

        }
    }

    /**
     * “User Property”，设置“User_gender ”，表示用户的性别信息，包括以下三个值：
     * <p>
     * 1、“male”，用户性别为男
     * 2、“female”，用户性别为女
     * 3、“couple”，用户性别为夫妇
     * <p>
     *
     * “User Property”，设置“Seeking_gender”，表示用户要找的配对性别信息

     “User Property”，设置“User_age”，表示用户的年龄范围，包括以下四个值：

     1、“age_range_18_30”，表示年龄在30及以下
     2、“age_range_31_40”，表示年龄在31-40范围内
     3、“age_range_41_50”，表示年龄在41-50范围内
     4、“age_range_51_99”，表示年龄在51及以上

     “User Property”，设置“Account_status”，表示用户的账号状态类型，包括以下四个值：

     1、“account_blocked”，表示被封禁账号
     2、“account_pending”，表示待审核账号
     3、“account_hide”，表示隐藏账号
     4、“account_normal”，表示正常账号
     */
    private void setAccountProperties(UserProfileBean userProfileBean, FirebaseAnalytics mFirebaseAnalytics) {

        // account is dereferenced directly and must be non-null, unlike status, about and privacy,
        // which are null-checked below.
        UserProfileAccountBean account = userProfileBean.getAccount();
        String gender = account.getGender();

        Logger.d(TAG, "gender:" + gender);

        MustacheManager.MustacheGender mustacheGender = MustacheManager.getInstance().getGender();
        // Any gender value matched by neither isMale nor isFemale is reported as couple.
        if (mustacheGender.isMale(gender)) {
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "male");

        } else if (mustacheGender.isFemale(gender)) {
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "female");

        } else {
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_GENDER, "couple");

        }

        // match_gender
        MustacheManager.MustacheMatchGender match_gender = MustacheManager.getInstance().getMatchGender();
        UserProfileAboutBean about = userProfileBean.getAbout();
        if (about != null) {
            // Assigns this profile's match_gender to selected on the manager's match-gender
            // object, then writes getData(1) read through the match_gender reference fetched
            // above. When about is null, neither step happens and Seeking_gender is not written.
            MustacheManager.getInstance().getMatchGender().selected = about.getMatch_gender();
            mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_SEEKING_GENDER, match_gender.getData(1));

        }

        // age_range
        String age = account.getAge();

        Logger.d(TAG, "age:" + age);

        // Non-numeric ages write nothing. The buckets use inclusive upper bounds: 30 gives
        // age_range_18_30, 31 gives age_range_31_40, 50 gives age_range_41_50 and 51 gives
        // age_range_51_99. Ages under 18 also fall into the first bucket.
        if (StringUtils.isNumeric(age)) {
            int ageInteger = Integer.parseInt(age);

            if (ageInteger <= 30) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_18_30");

            } else if (ageInteger <= 40) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_31_40");

            } else if (ageInteger <= 50) {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_41_50");

            } else {
                mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_AGE, "age_range_51_99");

            }
        }

        // hidden_from_all(`1`:Account Hidden,`0`:Account Visible)
        UserProfilePrivacyBean privacy = userProfileBean.getPrivacy();
        // Account_status is written only when privacy, its hidden status and status are all
        // non-null.
        if (privacy != null) {
            UserProfileHiddenStatus hidden_status = privacy.getHidden_status();
            if (hidden_status != null) {
                int hiddenFromAll = hidden_status.getHidden_from_all();

                // pending(0--online 1--pending), isBlocked("1"--blocked)
                UserProfileStatusBean status = userProfileBean.getStatus();
                if (status != null) {
                    int pendingState = status.getPending();
                    // Checks run in priority order blocked, pending, hidden, normal, so a blocked
                    // user who is also hidden reports account_blocked. account_normal needs
                    // pending 0 and hidden 0; e.g. pending 2 with hidden 0 writes nothing.
                    if ("1".equals(status.getIsBlocked())) {
                        mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_blocked");

                    } else if (pendingState == 1) {
                        mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_pending");

                    } else if (hiddenFromAll == 1) {
                        mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_hide");

                    } else if (pendingState == 0 && hiddenFromAll == 0) {
                        mFirebaseAnalytics.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_normal");

                    }
                }
            }
        }
    }
}
