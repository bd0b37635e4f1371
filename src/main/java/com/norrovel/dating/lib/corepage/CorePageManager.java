/*
 * Resolves page names to classes and opens those pages. getInstance builds one shared instance and
 * fills its three name tables once; every later call only reads them. Activity names go through
 * intent, which builds an explicit Intent carrying the caller's Bundle, and then through start or
 * startActivityForResult; both swallow ActivityNotFoundException, so a missing component opens
 * nothing and raises nothing. Fragment names go through getPage, which creates a new instance by
 * reflection. openPage replaces a container's content, while gotoPage keeps one fragment per tag
 * and switches between them by showing and hiding.
 */
package com.norrovel.dating.lib.corepage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.lib.app.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by name: activities, fragments and plain classes (dialogs, routes) are looked up in
 * three tables, filled in {@link #registerPages()}. A name with no entry opens nothing and its
 * lookups give null.
 */
public class CorePageManager {
    /**
     * Created lazily inside the synchronized getInstance, and null until the first call.
     */
    private static CorePageManager instance;

    /**
     * Maps a name to an activity class. It is read by getPageByName, by getClazzByName as a
     * fallback, and so by every Intent built here.
     */
    private final Map<String, Class<?>> activities = new HashMap<>();
    /**
     * Maps a name to a fragment class. Each class needs an accessible no-argument constructor,
     * because getPage creates it by reflection.
     */
    private final Map<String, Class<? extends Fragment>> fragments = new HashMap<>();
    /**
     * Maps a name to a class that is neither an activity nor a fragment. Only getClazzByName reads
     * it.
     */
    private final Map<String, Class<?>> clazzes = new HashMap<>();

    /**
     * The lock makes the null check and the registration run once, even when several threads ask
     * at the same time. Later calls take the lock only to return the instance.
     */
    public static synchronized CorePageManager getInstance() {
        if (instance == null) {
            instance = new CorePageManager();
            // The instance is assigned before its tables are filled, but the lock keeps other
            // callers waiting until registerPages has finished.
            instance.registerPages();
        }
        return instance;
    }

    /** The page registry: one line per key (ActivityIntentConfig, FragmentPageConfig, ClazzConfig). */
    private void registerPages() {
        // A repeated key within one table would silently replace the earlier class, so each name
        // must be unique within its table.
        activities.put("StartPage", com.norrovel.dating.lib.app.DispatcherActivity.class);
        activities.put("ImageSelector", com.norrovel.dating.lib.activity.ImageSelectorActivity.class);
        activities.put("Main", com.norrovel.dating.basic.main.activity.aries.MainActivityAries.class);
        activities.put("NotificationActivity", com.norrovel.dating.basic.main.activity.aries.NotificationActivityAries.class);
        activities.put("InitUserProfile", com.norrovel.dating.basic.main.activity.InitUserProfileActivity.class);
        activities.put("Settings", com.norrovel.dating.basic.settings.activity.SettingsActivity.class);
        activities.put("MyHobbiesInterestsActivity", com.norrovel.dating.basic.settings.activity.MyHobbiesInterestsActivity.class);
        // A fragment's name here also becomes its tag, and its back-stack entry name, in openPage
        // and gotoPage.
        fragments.put("initProfilesPhoto", com.norrovel.dating.basic.main.fragment.UploadPhotoFragment.class);
        fragments.put("initProfileComplete", com.norrovel.dating.basic.main.fragment.CompleteProfileFragment.class);
        fragments.put("UserSuspended", com.norrovel.dating.basic.main.fragment.aries.UserSuspendedFragmentAries.class);
        fragments.put("SettingsOptions", com.norrovel.dating.basic.settings.fragment.OptionsFragment.class);
        fragments.put("Notification", com.norrovel.dating.basic.settings.fragment.NotificationFragment.class);
        fragments.put("Privacy", com.norrovel.dating.basic.settings.fragment.PrivacyFragment.class);
        fragments.put("PasswordReset", com.norrovel.dating.basic.settings.fragment.PasswordResetFragment.class);
        fragments.put("EmailReset", com.norrovel.dating.basic.settings.fragment.EmailResetFragment.class);
        fragments.put("AccountChange", com.norrovel.dating.basic.settings.fragment.AccountChangeFragment.class);
        fragments.put("SettingsFragment", com.norrovel.dating.basic.settings.fragment.SettingsFragment.class);
        activities.put("Splash", com.norrovel.dating.sign.activity.SplashActivity.class);
        activities.put("Login", com.norrovel.dating.sign.activity.LoginActivity.class);
        activities.put("Register", com.norrovel.dating.sign.activity.SignRegisterActivity.class);
        activities.put("ForgotPsw", com.norrovel.dating.sign.activity.ForgotPasswordActivity.class);
        activities.put("ChangeToNewGenderActivity", com.norrovel.dating.sign.activity.ChangeToNewGenderActivity.class);
        fragments.put("SignEmail", com.norrovel.dating.sign.fragment.SignRegisterFragmentEmail.class);
        fragments.put("SignPassword", com.norrovel.dating.sign.fragment.SignRegisterFragmentPassWord.class);
        fragments.put("SignNickname", com.norrovel.dating.sign.fragment.SignRegisterFragmentNickname.class);
        fragments.put("SignAge", com.norrovel.dating.sign.fragment.SignRegisterFragmentAge.class);
        fragments.put("SignGender", com.norrovel.dating.sign.fragment.SignRegisterFragmentGender.class);
        fragments.put("SignLocation", com.norrovel.dating.sign.fragment.SignRegisterFragmentLocation.class);
        fragments.put("SignUploadPhoto", com.norrovel.dating.sign.fragment.SignRegisterFragmentUploadPhoto.class);
        activities.put("ImageGridActivity", com.norrovel.dating.imagepicker.activity.ImageGridActivity.class);
        // This and MessageManagerImp are the two plain-class entries, and only getClazzByName
        // returns them.
        clazzes.put("UploadPhotoTipDialog", com.norrovel.dating.imagepicker.dialog.UploadPhotoTipDialog.class);
        activities.put("Chat", com.norrovel.dating.messages.activity.ChatActivity.class);
        activities.put("BreakIceActivity", com.norrovel.dating.messages.activity.BreakIceActivity.class);
        activities.put("AllBoostActivity", com.norrovel.dating.messages.activity.AllBoostActivity.class);
        fragments.put("Message", com.norrovel.dating.messages.fragment.MessageFragment.class);
        fragments.put("Chatroom", com.norrovel.dating.messages.fragment.ChatroomFragment.class);
        clazzes.put("MessageManagerImp", com.norrovel.dating.messages.openapi.MessageManagerImp.class);
        activities.put("MeProfileActivity", com.norrovel.dating.basic.profile.activity.MeProfileActivity.class);
        activities.put("TransparentUserProfileActivity", com.norrovel.dating.basic.profile.activity.TransparentUserProfileActivity.class);
        activities.put("VerificationsActivity", com.norrovel.dating.basic.profile.activity.VerificationsActivity.class);
        activities.put("VerifyActivity", com.norrovel.dating.basic.profile.activity.VerifyActivity.class);
        activities.put("ActivityVerifyID", com.norrovel.dating.basic.profile.activity.VerifyIDActivity.class);
        activities.put("ActivityVerifyPreview", com.norrovel.dating.basic.profile.activity.VerifyPreviewActivity.class);
        activities.put("RecordVideoGuideActivity", com.norrovel.dating.basic.profile.activity.RecordVideoGuideActivity.class);
        activities.put("AuthorityDisplayActivity", com.norrovel.dating.basic.profile.activity.AuthorityDisplayActivity.class);
        activities.put("AuthorityForNoPurchaseActivity", com.norrovel.dating.basic.profile.activity.AuthorityForNoPurchaseActivity.class);
        activities.put("MyCoinsActivity", com.norrovel.dating.basic.profile.activity.MyCoinsActivity.class);
        activities.put("MyPremiumActivity", com.norrovel.dating.basic.profile.activity.MyPremiumActivity.class);
        activities.put("ManageAccess", com.norrovel.dating.basic.profile.activity.ManageAccessActivity.class);
        fragments.put("MyProfile", com.norrovel.dating.basic.profile.fragment.MeFragment.class);
        fragments.put("Browse", com.norrovel.dating.browse.fragment.BrowseFragment.class);
        activities.put("BrowseFilter", com.norrovel.dating.browse.activity.FilterActivity.class);
        activities.put("ConnectionActivity", com.norrovel.dating.connection.activity.ConnectionActivity.class);
        fragments.put("Connection", com.norrovel.dating.connection.fragment.ConnectionFragment.class);
        fragments.put("LikesYou", com.norrovel.dating.connection.fragment.LikesYouFragment.class);
        fragments.put("YouLike", com.norrovel.dating.connection.fragment.YouLikeFragment.class);
        fragments.put("LetsMeet", com.norrovel.dating.spark.fragment.SparkFragment.class);
        fragments.put("Matches", com.norrovel.dating.spark.fragment.MatchesFragment.class);
        activities.put("LetsmeetMatch", com.norrovel.dating.spark.activity.MatchActivity.class);
        activities.put("MomentsActivity", com.norrovel.dating.moments.activity.MomentsActivity.class);
        activities.put("MomentDetails", com.norrovel.dating.moments.activity.MomentDetailActivity.class);
        fragments.put("Moments", com.norrovel.dating.moments.fragment.MomentWithBlogFragment.class);
        fragments.put("UserMoments", com.norrovel.dating.moments.fragment.UserMomentsFragment.class);
        fragments.put("BlogMain", com.norrovel.dating.blog.fragment.BlogFragment.class);
        fragments.put("MyBlog", com.norrovel.dating.blog.fragment.UserBlogsFragment.class);
        activities.put("PublishBlog", com.norrovel.dating.blog.activity.PublishActivity.class);
        activities.put("BlogDetailsActivity", com.norrovel.dating.blog.activity.DetailsActivity.class);
        activities.put("OtherUserBlogActivity", com.norrovel.dating.blog.activity.OtherUserBlogActivity.class);
        activities.put("Upgrade", com.norrovel.dating.payment.activity.PaymentActivity.class);
        activities.put("HalfPricePayment", com.norrovel.dating.payment.activity.HalfPricePaymentActivity.class);
        activities.put("BuyBoostActivity", com.norrovel.dating.payment.activity.BuyBoostActivity.class);
        activities.put("PaymentWithCoinsActivity", com.norrovel.dating.payment.activity.PaymentWithCoinsActivity.class);
        activities.put("Purchase", com.norrovel.dating.payment.activity.PurchaseListActivity.class);
        activities.put("Feedback", com.norrovel.dating.basic.settings.activity.FeedbackActivity.class);
    }

    /**
     * Reads the activity table only, so a fragment or plain-class name gives null. intent treats
     * that null as nothing to open.
     */
    public Class getPageByName(String name) {
        return activities.get(name);
    }

    public Class getClazzByName(String name) {
        // For a name in both tables, the plain-class entry wins. Otherwise the result is the
        // activity class or null.
        Class<?> c = clazzes.get(name);
        return c != null ? c : activities.get(name);
    }

    public void openPage(Context context, String name, Bundle data) {
        // A value of 0 means no extra Intent flags and no result request.
        openPage(context, name, data, 0);
    }

    /**
     * The int is an Intent flag set (activity flags are 0x10000 and up) or, from an activity, a
     * request code (at most 0xffff, as FragmentActivity requires).
     */
    public void openPage(Context context, String name, Bundle data, int flagOrRequestCode) {
        // A value with no bits above 0xffff and greater than zero is a request code. For example,
        // 5 from an Activity opens the page for a result, while FLAG_ACTIVITY_CLEAR_TOP
        // (0x4000000) fails the mask test and is added as a flag. A small positive value from a
        // context that is not an Activity, or any negative value (its sign bit is set), falls
        // through to be added as flags.
        if ((flagOrRequestCode & 0xffff0000) == 0 && flagOrRequestCode > 0 && context instanceof Activity) {
            openPageForResult((Activity) context, name, data, flagOrRequestCode);
            return;
        }
        Intent intent = intent(context, name, data);
        if (intent == null) return;
        // Adding 0 changes nothing, so the three-argument call starts the intent with its default
        // flags.
        intent.addFlags(flagOrRequestCode);
        // Android refuses to start an activity from a context that is not an Activity (an
        // application or service context, for example) unless the intent asks for a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent, null);
    }

    /**
     * An unknown name or a null activity returns without starting anything, as does a missing
     * component. In those cases the caller's onActivityResult is never called for this request
     * code.
     */
    public void openPageForResult(Activity activity, String name, Bundle data, int requestCode) {
        Intent intent = intent(activity, name, data);
        if (intent == null) return;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Works like the plain openPage, but passes activityOptions (for example transition options)
     * to startActivity. It adds no flags at all, so the given context alone decides how the
     * activity starts.
     */
    public void openPageWithCompat(Context context, String name, Bundle data, Bundle activityOptions) {
        Intent intent = intent(context, name, data);
        if (intent != null) start(context, intent, activityOptions);
    }

    /**
     * Every path that opens an activity comes here. A null name, an unknown name or a null context
     * each give null, which every caller treats as nothing to open.
     */
    private Intent intent(Context context, String name, Bundle data) {
        Class<?> target = getPageByName(name);
        if (target == null || context == null) return null;
        Intent intent = new Intent(context, target);
        // The Bundle's entries are copied into the intent's extras. Without data, the page starts
        // with no extras.
        if (data != null) intent.putExtras(data);
        return intent;
    }

    /**
     * Only ActivityNotFoundException is swallowed; any other runtime exception from startActivity
     * still reaches the caller. options may be null.
     */
    private static void start(Context context, Intent intent, Bundle options) {
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public Fragment getPage(String name, Bundle data) {
        return getPage(name, data, false);
    }

    /** A new fragment of the page, with data as its arguments; null for an unknown name. */
    public Fragment getPage(String name, Bundle data, boolean reuse) {
        Class<? extends Fragment> c = fragments.get(name);
        if (c == null) return null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. A reflective failure
            // becomes an IllegalStateException naming the page, so a bad table entry fails at the
            // call instead of returning null.
            Fragment f = c.newInstance();
            // The arguments are set right after construction, while the fragment is not yet
            // attached anywhere. Without data they stay unset.
            if (data != null) f.setArguments(data);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("page " + name, e);
        }
    }

    /** Replaces the container's content with a new page, tagged with its name. */
    public Fragment openPage(int containerId, FragmentManager fm, String name, Bundle data, int[] anim, boolean addToBackStack) {
        Fragment f = getPage(name, data);
        // An unknown name or a null manager returns null before any transaction begins, so nothing
        // is committed.
        if (f == null || fm == null) return null;
        FragmentTransaction t = fm.beginTransaction();
        // Custom animations apply only to operations added after them, so they are set before
        // replace.
        animate(t, anim);
        // replace removes every fragment currently in the container and then adds this one under
        // its name, so findFragmentByTag(name) later finds it.
        t.replace(containerId, f, name);
        // With a back-stack entry, pressing Back undoes the replace and brings the previous
        // content back.
        if (addToBackStack) t.addToBackStack(name);
        // The commit goes through even after the activity has saved its state, but the change may
        // then be lost if the activity is recreated. The commit is asynchronous, so the returned
        // fragment is usually not added yet.
        t.commitAllowingStateLoss();
        return f;
    }

    public Fragment gotoPage(int containerId, FragmentManager fm, String name, Bundle data, int[] anim) {
        // Hides nothing: any page already visible in the container stays visible beside the
        // target.
        return gotoPage(containerId, fm, name, null, data, anim);
    }

    /**
     * Tab switching: shows the page (made once and kept under its name) and hides the page named
     * prevPageTag; a new page gets data as its arguments, a page shown again gets it through
     * BaseFragment.invalidate.
     */
    public Fragment gotoPage(int containerId, FragmentManager fm, String name, String prevPageTag, Bundle data, int[] anim) {
        if (fm == null) return null;
        // Looking the name up first means each tab is created once and afterwards only shown or
        // hidden, so it keeps its state.
        Fragment f = fm.findFragmentByTag(name);
        FragmentTransaction t = fm.beginTransaction();
        animate(t, anim);
        // Hiding is skipped when prevPageTag equals name, so going to the tab already shown does
        // not hide it. A prevPageTag with no fragment just hides nothing.
        if (prevPageTag != null && !prevPageTag.equals(name)) {
            Fragment prev = fm.findFragmentByTag(prevPageTag);
            if (prev != null) t.hide(prev);
        }
        // Only a newly created fragment gets data as its arguments. A fragment already found under
        // the tag keeps its original arguments.
        if (f == null) {
            f = getPage(name, data);
            // Returning here leaves the transaction uncommitted, so the hide queued above never
            // happens and the previous page stays visible.
            if (f == null) return null;
            t.add(containerId, f, name);
        } else {
            t.show(f);
        }
        t.commitAllowingStateLoss();
        // a page shown again takes the new data (and puts back its toolbar)
        if (f.isAdded() && f instanceof BaseFragment) ((BaseFragment) f).invalidate(data);
        return f;
    }

    /**
     * With four ids, {a,b,c,d} sets enter, exit, pop-enter and pop-exit. With two or three ids,
     * only the first two set enter and exit. With null, an empty array or one id, the default
     * animations stay.
     */
    private static void animate(FragmentTransaction t, int[] anim) {
        if (anim != null && anim.length >= 4) t.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        else if (anim != null && anim.length >= 2) t.setCustomAnimations(anim[0], anim[1]);
    }
}
