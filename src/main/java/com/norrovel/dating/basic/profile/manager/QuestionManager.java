/*
 * Decides when to prompt the user with a profile question and which dialog to show for it, then
 * sends the answer to the server. Each question arrives as a QuestionBean whose action string is
 * matched against the type strings of the Question enum. That match picks one of three dialogs:
 * free text, a list of choices, or photo upload. The text and list dialogs feed their answers into
 * one update request, and a successful update is announced to the rest of the app through an
 * UpdateMyProfileEvent. The current bean is held in mQuestionBean from showDialog until a
 * successful update, so it is shared between the dialog callbacks and the network callback.
 */
package com.norrovel.dating.basic.profile.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.QuestionListDialog;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.QuestionBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.QuestionWriteDialog;
import com.norrovel.dating.lib.event.UpdateMyProfileEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class QuestionManager {

    /**
     * Equals 7,200,000 ms; canAskQuestion needs a gap strictly greater than this since the last
     * recorded prompt.
     */
    private static final int QUESTION_ASK_SPACE = 2 * 60 * 60 * 1000; //2小时
    private static final String CACHE_KEY_QUESTION_ASK_TIME = "question_ask_time";
    private static final String CACHE_KEY_QUESTION_ASK_TIMES = "question_ask_times";
    private Context mContext;
    /**
     * Set by showDialog and read by every dialog builder and by httpUpdateQuestionState, so
     * showDialog must run before any of them; on a successful update it is cleared back to null.
     */
    private QuestionBean mQuestionBean;
    /**
     * Internal codes that getDialogType returns and showDialog switches on; only their being
     * distinct matters.
     */
    private final int QUESTION_TYPE_WRITE = 0, QUESTION_TYPE_LIST = 1, QUESTION_TYPE_IMAGE = 2;

    /**
     * Each constant maps a server-side type string, returned by toString, to the maximum answer
     * length for the text questions; list and image questions carry 0 for both limits.
     */
    public enum Question {

        // The property 'minChars' is not used.
        About("about", 1, 2000),
        MatchAbout("match_about", 1, 2000),
        Title("title", 1, ViewUtils.getInteger(R.integer.profile_type_headLine_maxLength)),
        PerfectDate("perfect_date", 1, 2000),
        hobbies("my_hobby", 1, 2000),

        Marital("marital", 0, 0),
        Relation("relation", 0, 0),
        Height("height", 0, 0),
        Ethnicity("ethnicity", 0, 0),
        Eyes("eyes", 0, 0),
        Hair("hair", 0, 0),
        Body("body", 0, 0),
        Smoker("smoker", 0, 0),
        Drinker("drinker", 0, 0),

        HaveChildren("have_children", 0, 0),
        WantChildren("want_children", 0, 0),
        Pets("pets", 0, 0),
        Language("language", 0, 0),
        Education("education", 0, 0),
        Occupation("occupation", 0, 0),
        Religion("religion", 0, 0),
        PoliticalBeliefs("political_beliefs", 0, 0),
        Distance("distance", 0, 0),
        Income("type", 0, 0),

        ProfileImage("profileimage", 0, 0);

        /**
         * The value compared with QuestionBean actions and isMatched arguments, and sent back to
         * the server; it is not the constant's name, as Income shows with "type".
         */
        final String type;
        final int minChars;
        final int maxChars;

        Question(String type, int minChars, int maxChars) {
            this.type = type;
            this.minChars = minChars;
            this.maxChars = maxChars;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    public QuestionManager(Context context) {
        this.mContext = context;
    }

    /**
     * Checking also records a prompt: a true result stores the current time, so a second call
     * within the interval returns false.
     */
    public boolean canAskQuestion(Context context) {
        try {
            // The timestamp is kept in a cache scoped to the current user's id, so each account on
            // the device has its own two-hour window.
            ACache mCache = ACache.get(context, App.getUser_2().getUsr_id());
            String time = mCache.getAsString(CACHE_KEY_QUESTION_ASK_TIME);
            // A missing or empty value counts as 0, so a user who was never prompted passes the
            // check at once; a non-numeric value throws and the catch returns false.
            long lastTime = Long.parseLong(TextUtils.isEmpty(time) ? "0" : time);
            long curTime = System.currentTimeMillis();
            // Example: last = 1,000,000 and now = 8,200,001 gives 7,200,001 > 7,200,000, which is
            // true; with now = 8,200,000 the gap is exactly the interval and the check fails.
            if (curTime - lastTime > QUESTION_ASK_SPACE) {
                mCache.put(CACHE_KEY_QUESTION_ASK_TIME, "" + curTime);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached when the interval has not passed or when any step above throws, including a bad
        // stored value or a cache lookup failure.
        return false;
    }

    /**
     * Reads, increments and writes back a prompt counter stored as a decimal string, starting from
     * 0 if absent.
     */
    public void increaseAskTimes() {
        // This cache is opened without a user id, unlike the one in canAskQuestion, so the counter
        // is shared across accounts on the device.
        ACache mCache = ACache.get(mContext);
        String askTimes = mCache.getAsString(CACHE_KEY_QUESTION_ASK_TIMES);
        // A non-numeric stored value throws NumberFormatException here, which this method does not
        // catch.
        int times = Integer.parseInt(TextUtils.isEmpty(askTimes) ? "0" : askTimes);
        mCache.put(CACHE_KEY_QUESTION_ASK_TIMES, "" + (++times));
    }

    /**
     * True for every Question type string except those of hobbies, PoliticalBeliefs and Distance;
     * null or unknown input gives false.
     */
    public boolean isMatched(String type) {
        return Question.About.type.equals(type)
                || Question.MatchAbout.type.equals(type)
                || Question.Title.type.equals(type)
                || Question.PerfectDate.type.equals(type)
                || Question.ProfileImage.type.equals(type)
                || Question.Marital.type.equals(type)
                || Question.Relation.type.equals(type)
                || Question.Religion.type.equals(type)
                || Question.Height.type.equals(type)
                || Question.Ethnicity.type.equals(type)
                || Question.Eyes.type.equals(type)
                || Question.Hair.type.equals(type)
                || Question.Body.type.equals(type)
                || Question.Smoker.type.equals(type)
                || Question.Drinker.type.equals(type)
                || Question.HaveChildren.type.equals(type)
                || Question.WantChildren.type.equals(type)
                || Question.Pets.type.equals(type)
                || Question.Language.type.equals(type)
                || Question.Education.type.equals(type)
                || Question.Occupation.type.equals(type)
                || Question.Income.type.equals(type);
    }

    /**
     * The five text questions map to the write dialog and profileimage to the image dialog. Every
     * other action, including an unknown or null one, falls through to the list dialog.
     */
    private int getDialogType() {
        String action = mQuestionBean.getAction();
        if (Question.About.toString().equals(action)
                || Question.MatchAbout.toString().equals(action)
                || Question.Title.toString().equals(action)
                || Question.PerfectDate.toString().equals(action)
                || Question.hobbies.toString().equals(action)) {
            return QUESTION_TYPE_WRITE;
        } else if (Question.ProfileImage.toString().equals(action)) {
            return QUESTION_TYPE_IMAGE;
        }
        return QUESTION_TYPE_LIST;
    }

    /**
     * The bean must not be null, since its action is read at once; the switch needs no default
     * because getDialogType only returns the three codes.
     */
    public void showDialog(QuestionBean bean) {
        mQuestionBean = bean;
        switch (getDialogType()) {
            case QUESTION_TYPE_WRITE:
                showWriteDialog();
                break;
            case QUESTION_TYPE_LIST:
                showListDialog();
                break;
            case QUESTION_TYPE_IMAGE:
                showImageDialog();
        }
    }

    /**
     * The five known text actions each get their own length limit, hint and title from resources;
     * any other action uses the bean's description as the title and leaves the limit as the
     * dialog's own default.
     */
    private void showWriteDialog() {
        final QuestionWriteDialog dialog = new QuestionWriteDialog(mContext);

        String action = mQuestionBean.getAction();
        if (Question.About.toString().equals(action)) {
            dialog.setMaxNum(Question.About.maxChars);
            dialog.setHint(ViewUtils.getString(R.string.hint_question_dialog_about_me));
            dialog.setTitle(ViewUtils.getString(R.string.label_about_me));
        } else if (Question.MatchAbout.toString().equals(action)) {
            dialog.setMaxNum(Question.MatchAbout.maxChars);
            dialog.setHint(ViewUtils.getString(R.string.hint_question_dialog_about_my_match));
            dialog.setTitle(ViewUtils.getString(R.string.About_my_match));
        } else if (Question.Title.toString().equals(action)) {
            dialog.setMaxNum(Question.Title.maxChars);
            dialog.setHint(ViewUtils.getString(R.string.hint_question_dialog_headline));
            dialog.setTitle(ViewUtils.getString(R.string.label_headline));
        } else if (Question.PerfectDate.toString().equals(action)) {
            dialog.setMaxNum(Question.PerfectDate.maxChars);
            dialog.setHint(ViewUtils.getString(R.string.hint_question_dialog_first_date_idea));
            dialog.setTitle(ViewUtils.getString(R.string.label_first_date_ideas));
        } else if (Question.hobbies.toString().equals(action)) {
            dialog.setMaxNum(Question.hobbies.maxChars);
            dialog.setHint(ViewUtils.getString(R.string.hint_question_dialog_hobbies));
            dialog.setTitle(ViewUtils.getString(R.string.label_hobbies));
        } else {
            dialog.setTitle(mQuestionBean.getDescription());
            dialog.setHint("");
        }

        // Submitting sends the typed text as the answer and closes the dialog without waiting for
        // the server's reply.
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpUpdateQuestionState(dialog.getContent());
                dialog.cancel();
            }
        });
        // mContext must be an Activity, or this cast throws; a dialog built for a finishing
        // activity is dropped rather than shown.
        if (((Activity) mContext).isFinishing()) return;
        dialog.show();
    }

    /**
     * No answer is sent from here: the bundle configures the shared photo upload dialog, and the
     * source tag lets that flow know the request came from this class.
     */
    private void showImageDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("ImageSelectorCallFrom", 2);
        bundle.putString("extra_dialog_subtitle", ViewUtils.getString(R.string.label_upload_photo_manager_subtitle));
        bundle.putBoolean("UploadPhotoWithoutDesc", true);
        bundle.putBoolean("needshowcenter", true);
        bundle.putString("UploadPhotoFrom", QuestionManager.class.getSimpleName());

        if (((Activity) mContext).isFinishing()) return;
        UploadPhotoUtil.showUploadPhotoDialog(mContext, bundle);
    }

    /**
     * Each list action is mapped to its choice set from the MustacheManager singleton; an action
     * with no branch here leaves mustache null for the dialog.
     */
    private void showListDialog() {
        String action = mQuestionBean.getAction();
        MustacheBase mustache = null;
        // Only Language allows picking several entries; every other list answers with a single
        // choice.
        Boolean isMultiChoice = false;
        MustacheManager manager = MustacheManager.getInstance();
        if (Question.Marital.toString().equals(action)) {
            mustache = manager.getRelationshipStatus();
        } else if (Question.Relation.toString().equals(action)) {
            mustache = manager.getLookingFor();
        } else if (Question.Religion.toString().equals(action)) {
            mustache = manager.getReligion();
        } else if (Question.Height.toString().equals(action)) {
            mustache = manager.getHeight();
        } else if (Question.Ethnicity.toString().equals(action)) {
            mustache = manager.getEthnicity();
        } else if (Question.Eyes.toString().equals(action)) {
            mustache = manager.getEyeColor();
        } else if (Question.Hair.toString().equals(action)) {
            mustache = manager.getHairColor();
        } else if (Question.Body.toString().equals(action)) {
            mustache = manager.getBodyType();
        } else if (Question.Smoker.toString().equals(action)) {
            mustache = manager.getSmoking();
        } else if (Question.Drinker.toString().equals(action)) {
            mustache = manager.getDrinking();
        } else if (Question.HaveChildren.toString().equals(action)) {
            mustache = manager.getHaveChildren();
        } else if (Question.WantChildren.toString().equals(action)) {
            mustache = manager.getWantChildren();
        } else if (Question.Pets.toString().equals(action)) {
            mustache = manager.getHavePets();
        } else if (Question.Language.toString().equals(action)) {
            mustache = manager.getLanguage();
            isMultiChoice = true;
        } else if (Question.Education.toString().equals(action)) {
            mustache = manager.getEducation();
        } else if (Question.Occupation.toString().equals(action)) {
            mustache = manager.getOccupation();
        } else if (Question.PoliticalBeliefs.toString().equals(action)) {
            mustache = manager.getPolitical();
        } else if (Question.Income.toString().equals(action)) {
            // A boolean resource selects between the new and the old income choice sets.
            mustache = ViewUtils.getBoolean(R.bool.both_old_and_new_income)
                    ? manager.getIncomeNew() : manager.getIncome();
        }

        final QuestionListDialog dialog = new QuestionListDialog(mContext, mustache, isMultiChoice);
        dialog.setDes(mQuestionBean.getDescription());
        // Multi-choice answers are confirmed with a button, while single-choice answers are sent
        // as soon as an item is tapped.
        if (isMultiChoice) {
            dialog.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pressing the button with nothing selected sends nothing and leaves the
                    // dialog open, but the analytics event below is still logged.
                    Set<Map.Entry<String, Boolean>> set = dialog.getData();
                    if (null != set && set.size() > 0) {
                        // The answer is the sum of the selected keys parsed as integers, e.g. keys
                        // "2" and "8" are sent as "10"; a key that is not a number throws
                        // NumberFormatException.
                        int values = 0;
                        for (Map.Entry<String, Boolean> entry : set) {
                            values += Integer.parseInt(entry.getKey());
                        }
                        httpUpdateQuestionState("" + values);
                        dialog.cancel();
                    }
                    HashMap<String, String> args = new HashMap<>();
                    args.put("Result", "Filled");
                    AnalyticsHelper.logEvent("User_Profile_Pop_View", args);
                }
            });
        } else {
            // Unlike the button path, this logs the analytics event only when a selection exists
            // and was sent.
            dialog.setOnItemClickListener(new Runnable() {
                @Override
                public void run() {
                    Set<Map.Entry<String, Boolean>> set = dialog.getData();
                    if (null != set && set.size() > 0) {
                        int values = 0;
                        for (Map.Entry<String, Boolean> entry : set) {
                            values += Integer.parseInt(entry.getKey());
                        }
                        // A single selection sums to just its own key, so the posted value is that
                        // key's number.
                        httpUpdateQuestionState("" + values);
                        dialog.cancel();
                        HashMap<String, String> args = new HashMap<>();
                        args.put("Result", "Filled");
                        AnalyticsHelper.logEvent("User_Profile_Pop_View", args);
                    }
                }
            });
        }
        if (((Activity) mContext).isFinishing()) return;
        dialog.show();
    }

    /**
     * Holds the most recent update request; each new request replaces it.
     */
    private Call call;

    private void httpUpdateQuestionState(final String values) {
        // A local copy keeps this request tied to the current question even if mQuestionBean
        // changes before the response arrives.
        final QuestionBean bean = mQuestionBean;
        // The action string names the profile field to update and values is the answer: free text,
        // or a summed number for list questions.
        call = RestClient.updateProfile(bean.getAction(), values);
        call.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean result) {
                ToastUtils.textToast(mContext, R.string.Submitted_successfully, ToastUtils.TOAST_LEVEL_SUCCESS);
                // The bean is taken when the request starts, so a showDialog call made in
                // between does not change the action posted here.
                EventUtils.post(new UpdateMyProfileEvent(bean.getAction(), values));
                // The bean is cleared only on success, and only if no newer question replaced it.
                // After an error or a failure it stays set.
                if (mQuestionBean == bean) {
                    mQuestionBean = null;
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                // A server-side error only shows the server's message; no event is posted and the
                // bean is left in place.
                ToastUtils.textToast(baseBean.getErrmsg());
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                // A transport failure is passed to the base callback, with no toast or event from
                // this class.
                super.onFailure(call, t);
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
            }
        });

    }
}
