/*
 * Opens a ReportDialog for reporting content or a user, in five overloads that differ in which ids
 * and block flags they pass to ReportDialog.Builder.create. Each overload picks the reason list
 * the same way. When the app_is_sdm flag is set, the reported user is female and the signed-in
 * user from App.getUser_2 is male, it uses man_report_women_option; otherwise it uses
 * reportOption. The dialog is then shown on the caller's BaseActivity with this class's simple
 * name as the fragment tag, and returned so the caller keeps a handle on it.
 */
package com.norrovel.dating.lib.report;

import android.content.Context;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.ActivityItemBean;
import com.norrovel.dating.lib.bean.blog.BlogUserItemBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.ReportDialog;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;

public class ReportUtil {
    public static final int REPORT_REQUEST_IMAGE = 9011;
    public static final int REPORT_SUCCESS_CODE = 9022;

    /**
     * Values for the reportType argument, which openReport forwards unchanged to the dialog.
     */
    public static final String REPORT_TYPE_PROFILE = "profile";
    public static final String REPORT_TYPE_PROFILE_IMAGE = "profileImage";
    public static final String REPORT_TYPE_MESSAGE = "message";
    public static final String REPORT_TYPE_MESSAGE_PHOTO = "messagePhoto";
    public static final String REPORT_TYPE_MOMENTS = "moments";
    public static final String REPORT_TYPE_BLOG = "blog";
    public static final String REPORT_TYPE_BLOG_MESSAGE = "blogMessage";
    public static final String REPORT_TYPE_BLOG_IMAGE = "blogImage";
    public static final String REPORT_TYPE_BLOG_USER = "blogUser";
    public static final String REPORT_TYPE_CONTEST = "REPORT_TYPE_CONTEST";

    /**
     * Reports an activity item: the author's user id and the activity id come from bean, and
     * bean's gender drives the option choice.
     */
    public static ReportDialog openReport(String reportType, boolean isBlock, Context context, ActivityItemBean bean, OnReportListener onReportListener) {
        String[] optionsStringArray;
        if (ViewUtils.getBoolean(R.bool.app_is_sdm) && MustacheManager.getInstance().getGender().isFemale(bean.getGender()) && MustacheManager.getInstance().getGender().isMale(App.getUser_2().getGender())) {
            optionsStringArray = ViewUtils.getStringArray(R.array.man_report_women_option);
        } else {
            optionsStringArray = ViewUtils.getStringArray(R.array.reportOption);
        }
        ReportDialog reportDialog = new ReportDialog.Builder()
                .create(context, isBlock, optionsStringArray, bean.getUsr_id(),
                        bean.getActivity_id(), onReportListener, reportType);
        // context must be a BaseActivity or null; any other Context type fails this cast with
        // ClassCastException, and a null context returns the dialog built but unshown.
        BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            return reportDialog;
        }
        reportDialog.show(activity.getSupportFragmentManager(), ReportUtil.class.getSimpleName());
        return reportDialog;
    }

    /**
     * Reports a blog user; there is no block flag, so it uses the create overload without one,
     * with subId as the second id.
     */
    public static ReportDialog openReport(String reportType, Context context, BlogUserItemBean bean, String subId, OnReportListener onReportListener) {
        String[] optionsStringArray;
        if (ViewUtils.getBoolean(R.bool.app_is_sdm) && MustacheManager.getInstance().getGender().isFemale(bean.getGender()) && MustacheManager.getInstance().getGender().isMale(App.getUser_2().getGender())) {
            optionsStringArray = ViewUtils.getStringArray(R.array.man_report_women_option);
        } else {
            optionsStringArray = ViewUtils.getStringArray(R.array.reportOption);
        }
        ReportDialog reportDialog = new ReportDialog.Builder()
                .create(context,
                        optionsStringArray, bean.getUsr_id(),
                        subId, onReportListener, reportType);
        BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            return reportDialog;
        }
        reportDialog.show(activity.getSupportFragmentManager(), ReportUtil.class.getSimpleName());
        return reportDialog;
    }

    /**
     * For callers that have only an id and a gender: subId is the reported id and gender drives
     * the option choice.
     */
    public static ReportDialog openReport(String reportType, boolean isBlock, Context context, String subId, String gender, OnReportListener onReportListener) {
        String[] optionsStringArray;
        if (ViewUtils.getBoolean(R.bool.app_is_sdm) && MustacheManager.getInstance().getGender().isFemale(gender) && MustacheManager.getInstance().getGender().isMale(App.getUser_2().getGender())) {
            optionsStringArray = ViewUtils.getStringArray(R.array.man_report_women_option);
        } else {
            optionsStringArray = ViewUtils.getStringArray(R.array.reportOption);
        }
        // null fills the second-id slot because this overload has no content id.
        ReportDialog reportDialog = new ReportDialog.Builder()
                .create(context, isBlock, optionsStringArray, subId, null, onReportListener, reportType);
        BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            return reportDialog;
        }
        reportDialog.show(activity.getSupportFragmentManager(), ReportUtil.class.getSimpleName());
        return reportDialog;
    }

    /**
     * Passes two block flags: isUserProfileBlock, read from the profile's status, and the caller's
     * isBlock unchanged as the last argument.
     */
    public static ReportDialog openReport(String reportType, UserProfileBean userProfileBean, Context context,
                                          String id, String subId, OnReportListener onReportListener, boolean isBlock) {
        boolean isUserProfileBlock = false;
        if (userProfileBean != null && userProfileBean.getStatus() != null
                && !TextUtils.isEmpty(userProfileBean.getStatus().getIsBlocked())) {
            // Only the exact string "1" counts as blocked: "1" gives true, "0" gives false, and a
            // null bean, null status or empty value leave it false.
            isUserProfileBlock = "1".equals(userProfileBean.getStatus().getIsBlocked());
        }

        String[] optionsStringArray;
        // A null userProfileBean takes the default options.
        if (ViewUtils.getBoolean(R.bool.app_is_sdm) && userProfileBean != null && MustacheManager.getInstance().getGender().isFemale(userProfileBean.getAccount().getGender())
                && MustacheManager.getInstance().getGender().isMale(App.getUser_2().getGender())) {
            optionsStringArray = ViewUtils.getStringArray(R.array.man_report_women_option);
        } else {
            optionsStringArray = ViewUtils.getStringArray(R.array.reportOption);
        }
        ReportDialog reportDialog = new ReportDialog.Builder()
                .create(context, isUserProfileBlock, optionsStringArray,
                        id, subId, onReportListener, reportType, isBlock);
        BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            return reportDialog;
        }
        reportDialog.show(activity.getSupportFragmentManager(), ReportUtil.class.getSimpleName());
        return reportDialog;
    }

    /**
     * Same as the overload above but without the caller's isBlock flag; the blocked test follows
     * the same rule folded into one expression.
     */
    public static ReportDialog openReport(String reportType, UserProfileBean userProfileBean, Context context,
                                          String id, String subId, OnReportListener onReportListener) {
        boolean isUserProfileBlock = userProfileBean != null && userProfileBean.getStatus() != null
                && !TextUtils.isEmpty(userProfileBean.getStatus().getIsBlocked()) && "1".equals(userProfileBean.getStatus().getIsBlocked());
        String[] optionsStringArray;
        // When the flag is set and the bean is present, getAccount() is read directly for the
        // gender, so it must not be null.
        if (ViewUtils.getBoolean(R.bool.app_is_sdm) && userProfileBean != null && MustacheManager.getInstance().getGender().isFemale(userProfileBean.getAccount().getGender())
                && MustacheManager.getInstance().getGender().isMale(App.getUser_2().getGender())) {
            optionsStringArray = ViewUtils.getStringArray(R.array.man_report_women_option);
        } else {
            optionsStringArray = ViewUtils.getStringArray(R.array.reportOption);
        }
        ReportDialog reportDialog = new ReportDialog.Builder()
                .create(context, isUserProfileBlock, optionsStringArray,
                        id, subId, onReportListener, reportType);
        // Same cast rule as the other overloads: a null context returns the dialog unshown.
        BaseActivity activity = (BaseActivity) context;
        if (activity == null) {
            return reportDialog;
        }
        reportDialog.show(activity.getSupportFragmentManager(), ReportUtil.class.getSimpleName());
        return reportDialog;
    }
}
