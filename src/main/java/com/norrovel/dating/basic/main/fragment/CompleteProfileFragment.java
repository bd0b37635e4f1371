/*
 * Shows a profile-completion screen with three text fields (headline, about me, about my match),
 * prefilled from a UserProfileAboutBean passed through the newInstance arguments. A TextWatcher
 * per field updates that field's character counter, and any edit enables the complete button once
 * all three fields hold non-blank text. A shared focus listener scrolls the content toward the
 * field that just gained focus. On submit each field is checked against a minimum length from
 * resources, and if all pass they are sent with RestClient.updateProfile; on success the user's
 * cached profile is updated and saved, and the host activity is told through
 * OnInitUserProfileListener.
 */
package com.norrovel.dating.basic.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.listener.OnInitUserProfileListener;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.EditTextWithScrollView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Lifecycle order matters: onAttach binds the listener, onCreate reads the arguments and creates
 * the loading dialog, viewCreated fills and wires the fields, and onDetach clears the listener and
 * cancels the request.
 */
public class CompleteProfileFragment extends BaseFragment {
    /**
     * Minimum trimmed length for each field, read once from the integer resource when the class is
     * initialized; the counters turn red below it, and the submit check reads the same resource
     * again into lessThanLength.
     */
    private static final int LIMIT_CHARACTERS_LENGTH = ViewUtils.getInteger(R.integer.profile_complete_less_than_length);
    @BindViewById
    private EditTextWithScrollView etHeadline;
    @BindViewById
    private EditTextWithScrollView etAboutMe;
    @BindViewById
    private EditTextWithScrollView etAboutMyMatch;
    @BindViewById
    private Button btnComplete;
    /**
     * Set to the host activity in onAttach and nulled in onDetach, which is why the success
     * callback checks it before use.
     */
    private OnInitUserProfileListener mOnInitUserProfileListener;
    @BindViewById
    private TextView tvSkip;
    @BindViewById
    private View lnlTop;
    @BindViewById
    private NestedScrollView svContent;

    @BindViewById
    private TextView tvHeadlineLimit;
    @BindViewById
    private TextView tvAboutMeLimit;
    @BindViewById
    private TextView tvAboutMyMatchLimit;
    @BindViewById
    private TextView tvHeadLineCountTip;
    @BindViewById
    private TextView tvAboutMeCountTip;
    @BindViewById
    private TextView tvAboutMatchCountTip;
    @BindViewById
    private LinearLayout lnlHeadLineCount;
    @BindViewById
    private LinearLayout lnlAboutMeCount;
    @BindViewById
    private LinearLayout lnlAboutMatchCount;

    /**
     * Prefill values from the arguments; null when newInstance was given null, in which case
     * viewCreated skips the prefill, the focus and text listeners and the skip visibility.
     */
    private UserProfileAboutBean aboutBean;
    /**
     * Created in onCreate only when arguments exist, which newInstance always supplies; shown
     * before the update request and cancelled in onFinish.
     */
    private CustomProgressDialog loadingDialog;
    private Call<UserProfileBean> call1;

    /**
     * Stores the bean under the same key that onCreate reads back, so the prefill is also
     * available when the fragment is recreated from its arguments.
     */
    public static CompleteProfileFragment newInstance(UserProfileAboutBean aboutBean) {
        CompleteProfileFragment completeProfileFragment = new CompleteProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_user_profile_about_bean", aboutBean);
        completeProfileFragment.setArguments(args);
        return completeProfileFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with ClassCastException when the host does not implement the
        // listener, instead of failing later when the profile is completed.
        if (context instanceof OnInitUserProfileListener) {
            mOnInitUserProfileListener = (OnInitUserProfileListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnInitUserProfileListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener and cancelling call1 keep a late response from calling back into a
        // host this fragment is no longer attached to.
        mOnInitUserProfileListener = null;
        if (call1 != null) {
            call1.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Hides the soft keyboard if one is showing when the fragment is created.
        ScreenUtils.hideSoftKeyboardIfShow(getActivity());
        if (getArguments() != null) {
            aboutBean = (UserProfileAboutBean) getArguments().getSerializable("arg_user_profile_about_bean");
            loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, then given MATCH_PARENT LinearLayout params in
        // both directions so the root fills its parent.
        View rootView = inflater.inflate(R.layout.fragment_complete_profile, container, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Each field is filled only with a non-empty value, so a blank bean value leaves the field
        // as inflated.
        if (aboutBean != null) {
            if (!TextUtils.isEmpty(aboutBean.getHeadline())) {
                etHeadline.setText(aboutBean.getHeadline());
            }
            if (!TextUtils.isEmpty(aboutBean.getAbout_me())) {
                etAboutMe.setText(aboutBean.getAbout_me());
            }
            if (!TextUtils.isEmpty(aboutBean.getAbout_my_match())) {
                etAboutMyMatch.setText(aboutBean.getAbout_my_match());
            }

            // One listener serves all three fields because it remembers which field last had focus
            // to pick the scroll direction and distance.
            etHeadline.setOnFocusChangeListener(mOnFocusChangeListener);
            etAboutMe.setOnFocusChangeListener(mOnFocusChangeListener);
            etAboutMyMatch.setOnFocusChangeListener(mOnFocusChangeListener);

            // Each watcher is handed its own field's counter, tip and counter row, so the three
            // counters update independently.
            etHeadline.addTextChangedListener(new NewTextWatcher(etHeadline, tvHeadlineLimit, tvHeadLineCountTip, lnlHeadLineCount));
            etAboutMe.addTextChangedListener(new NewTextWatcher(etAboutMe, tvAboutMeLimit, tvAboutMeCountTip, lnlAboutMeCount));
            etAboutMyMatch.addTextChangedListener(new NewTextWatcher(etAboutMyMatch, tvAboutMyMatchLimit, tvAboutMatchCountTip, lnlAboutMatchCount));
            // tvSkip is null-checked so layouts without it still work; when present it is shown
            // only if the app_user_photo_is_requested boolean resource is true.
            if (tvSkip != null) {
                tvSkip.setVisibility(ViewUtils.getBoolean(R.bool.app_user_photo_is_requested) ? View.VISIBLE : View.GONE);

            }
        }
        // Dragging the content hides the keyboard; returning false leaves the event to the scroll
        // view, so scrolling still happens.
        svContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ScreenUtils.hideSoftKeyboardIfShow(getActivity());
                }
                return false;
            }
        });

        setToolbar();
    }

    @Override
    protected void onHiddenChanged() {
        // isVisible comes from BaseFragment; the toolbar is reapplied only when the fragment
        // becomes visible again.
        if (isVisible) {
            setToolbar();
        }
    }

    /**
     * Per-field watcher holding references to the field and the three views that show its count.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        private TextView limit;
        private TextView limitTip;
        private LinearLayout lnlLimit;

        NewTextWatcher(EditText editText, TextView limit, TextView limitTip, LinearLayout lnlLimit) {
            this.editText = editText;
            this.limit = limit;
            this.limitTip = limitTip;
            this.lnlLimit = lnlLimit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * changeSubmitBtnStatus runs first on every edit and reads all three fields, so the button
         * reflects the combined state whichever field changed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            changeSubmitBtnStatus();
            if (editText == etHeadline) {
                setLimitText(s, limit);
            } else if (editText == etAboutMe) {
                setLimitText(s, limit);
            } else if (editText == etAboutMyMatch) {
                setLimitText(s, limit);
            }
        }


        /**
         * Counts trimmed characters, so leading and trailing spaces do not count. At or above the
         * limit the count uses the primary text color, the tip is hidden and the counter row
         * shown; below it only the color changes to red. With a limit of 10, for example, typing "
         * hello  " shows 5 in red.
         */
        private void setLimitText(Editable s, TextView limit) {
            if (limit != null) {
                int length = s.toString().trim().length();
                if (length >= LIMIT_CHARACTERS_LENGTH) {
                    limit.setTextColor(ViewUtils.getColor(R.color.theme_primary_text_color));
                    limitTip.setVisibility(View.GONE);
                    lnlLimit.setVisibility(View.VISIBLE);
                } else {
                    limit.setTextColor(ViewUtils.getColor(R.color.color_D32F2F));
                }
                limit.setText(length + "");
            }
        }
    }

    /**
     * Values kept in lastPos to record which field last had focus.
     */
    private static final int EDIT_TYPE_HEAD_LINE = 1;
    private static final int EDIT_TYPE_ABOUT_ME = 2;
    private static final int EDIT_TYPE_ABOUT_MY_MATCH = 3;

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        // Starts at 0, which matches no field, so the first focus change scrolls nothing and only
        // records the field.
        int lastPos = 0;
        // Built at field initialization, so it is bound to the looper of the thread that creates
        // the fragment.
        Handler handler = new Handler();

        // hasFocus is not checked: when a field loses focus its own branch finds lastPos already
        // equal to itself, so nothing scrolls, and the call for the field gaining focus does the
        // scroll.
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // Each branch scrolls by a fixed pixel offset chosen from the field that last had
            // focus (lastPos), so focusing a field brings it into view. The scroll is posted to
            // the handler so it runs after the focus change has been handled, not inside the
            // callback. Moving from the headline to about me scrolls down 550 px; moving from
            // about my match to about me scrolls up 550 px.
            if (v.getId() == R.id.etAboutMe) {
                if (lastPos == EDIT_TYPE_HEAD_LINE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svContent.smoothScrollBy(0, 250 + 300);
                        }
                    });
                } else if (lastPos == EDIT_TYPE_ABOUT_MY_MATCH) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svContent.smoothScrollBy(0, -(250 + 300));
                        }
                    });
                }
                // Recorded whether or not a scroll ran, so the next focus change is measured from
                // this field.
                lastPos = EDIT_TYPE_ABOUT_ME;
            } else if (v.getId() == R.id.etAboutMyMatch) {
                if (lastPos == EDIT_TYPE_HEAD_LINE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Headline to about my match passes over the middle field, so this is
                            // the largest step, 1100 px down; the headline branch undoes it with
                            // 1100 px up.
                            svContent.smoothScrollBy(0, 500 + 400 + 200);
                        }
                    });
                } else if (lastPos == EDIT_TYPE_ABOUT_ME) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svContent.smoothScrollBy(0, 250 + 300);
                        }
                    });
                }
                // Recorded after the scroll is posted, for the same reason as the about me branch.
                lastPos = EDIT_TYPE_ABOUT_MY_MATCH;

            } else if (v.getId() == R.id.etHeadline) {
                if (lastPos == EDIT_TYPE_ABOUT_ME) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svContent.smoothScrollBy(0, -(250 + 300));
                        }
                    });
                } else if (lastPos == EDIT_TYPE_ABOUT_MY_MATCH) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            svContent.smoothScrollBy(0, -(500 + 400 + 200));
                        }
                    });
                }
                // Returning to the headline resets the reference point for the next move.
                lastPos = EDIT_TYPE_HEAD_LINE;
            }
        }
    };


    /**
     * Enables the button only when every field has at least one non-blank character; this is
     * looser than the minimum length checked on submit, so an enabled button can still lead to the
     * length errors there.
     */
    private void changeSubmitBtnStatus() {
        boolean isDataChanged = etHeadline.getText().toString().trim().length() >= 1
                && etAboutMyMatch.getText().toString().trim().length() >= 1
                && etAboutMe.getText().toString().trim().length() >= 1;
        if (isDataChanged) {
            btnComplete.setEnabled(true);
        } else {
            btnComplete.setEnabled(false);
        }
    }


    /**
     * Also registered for the three fields, but only btnComplete has any effect here.
     */
    @OnClickEvent(ids = {"btnComplete", "etHeadline", "etAboutMe", "etAboutMyMatch"})
    public void onClickEvent(View view) {

        if (view.getId() == R.id.btnComplete) {
            // Same resource as LIMIT_CHARACTERS_LENGTH.
            final int lessThanLength = ViewUtils.getInteger(R.integer.profile_complete_less_than_length);
            //检查输入信息
            boolean wrongInput = false;
            String nowInput;
            // Collects the analytics parameters; final so the request callback can add the success
            // result to it.
            final Map map = new HashMap();


            // Fields are checked in the order about my match, about me, headline. Each failing
            // field swaps its counter row for its tip and requests focus, so when several fail the
            // headline, checked last, ends up focused.
            nowInput = etAboutMyMatch.getText().toString();
            if (TextUtils.isEmpty(nowInput) || nowInput.trim().length() < lessThanLength) {
                lnlAboutMatchCount.setVisibility(View.GONE);
                tvAboutMatchCountTip.setVisibility(View.VISIBLE);
                etAboutMyMatch.requestFocus();
                etAboutMyMatch.setFocusable(true);
                etAboutMyMatch.setFocusableInTouchMode(true);
                wrongInput = true;
                map.put("Error_About_My_Match", "Wrong length");
            } else {
                // Analytics buckets by trimmed length: above 50 is Full_50, 21 to 50
                // Between_20_50, otherwise Less_20; 50 characters logs Between_20_50 and 20 logs
                // Less_20.
                if (nowInput.trim().length() > 50) {
                    map.put("Successful_About_My_Match", "Full_50");
                } else if (nowInput.trim().length() > 20) {
                    map.put("Successful_About_My_Match", "Between_20_50");
                } else {
                    map.put("Successful_About_My_Match", "Less_20");
                }

            }


            nowInput = etAboutMe.getText().toString();
            if (TextUtils.isEmpty(nowInput) || nowInput.trim().length() < lessThanLength) {
                lnlAboutMeCount.setVisibility(View.GONE);
                tvAboutMeCountTip.setVisibility(View.VISIBLE);
                wrongInput = true;
                etAboutMe.requestFocus();
                etAboutMe.setFocusable(true);
                etAboutMe.setFocusableInTouchMode(true);
                map.put("Error_About_Me", "Wrong length");
            } else {
                if (nowInput.trim().length() > 50) {
                    map.put("Successful_About_Me", "Full_50");
                } else if (nowInput.trim().length() > 20) {
                    map.put("Successful_About_Me", "Between_20_50");
                } else {
                    map.put("Successful_About_Me", "Less_20");
                }

            }


            nowInput = etHeadline.getText().toString();
            if (TextUtils.isEmpty(nowInput) || nowInput.trim().length() < lessThanLength) {
                lnlHeadLineCount.setVisibility(View.GONE);
                tvHeadLineCountTip.setVisibility(View.VISIBLE);
                wrongInput = true;
                etHeadline.requestFocus();
                etHeadline.setFocusable(true);
                etHeadline.setFocusableInTouchMode(true);
                map.put("Error_Headline", "Wrong length");
            } else {
                if (nowInput.trim().length() > 50) {
                    map.put("Successful_Headline", "Full_50");
                } else if (nowInput.trim().length() > 20) {
                    map.put("Successful_Headline", "Between_20_50");
                } else {
                    map.put("Successful_Headline", "Less_20");
                }
            }

            // Any failing field stops here after logging the event with Result set to Error; no
            // request is sent.
            if(wrongInput){
                map.put("Result", "Error");
                AnalyticsHelper.logEvent("Register_Eighth_Information_Continue_Touch", map);
                return;
            }

            loadingDialog.show();
            // Values are trimmed and passed through StringUtils.deleteUselessEnter before sending,
            // under the keys title, about and match_about.
            Map<String, Object> params = new HashMap<>(16);
            params.put("title", StringUtils.deleteUselessEnter(etHeadline.getText().toString().trim()));
            params.put("about", StringUtils.deleteUselessEnter(etAboutMe.getText().toString().trim()));
            params.put("match_about", StringUtils.deleteUselessEnter(etAboutMyMatch.getText().toString().trim()));
            // Kept in call1 so onDetach can cancel it.
            call1 = RestClient.updateProfile(params);
            call1.enqueue(new CustomCallBack<UserProfileBean>() {
                @Override
                public void onSuccess(Call<UserProfileBean> call, UserProfileBean userProfileBean) {
                    // When the user from getUser() has no complete-profile info, an empty profile
                    // with an empty about bean is attached first, so the setters below have a
                    // target.
                    UserProfileBean userProfile = getUser().getComplete_profile_info();
                    if (userProfile == null) {
                        userProfile = new UserProfileBean();
                        userProfile.setAbout(new UserProfileAboutBean());
                        getUser().setComplete_profile_info(userProfile);
                    }
                    UserProfileAboutBean profileAbout = userProfile.getAbout();
                    // The cached copy takes the raw field text, not the trimmed and cleaned values
                    // that were sent.
                    profileAbout.setHeadline(etHeadline.getText().toString());
                    profileAbout.setAbout_me(etAboutMe.getText().toString());
                    profileAbout.setAbout_my_match(etAboutMyMatch.getText().toString());
                    getUser().getComplete_profile_info().setAbout(profileAbout);
                    // The user is saved before the host is notified and before the success event
                    // is logged with the same map.
                    saveUser();

                    if (mOnInitUserProfileListener != null) {
                        mOnInitUserProfileListener.onCompletedProfileListener();
                    }

                    map.put("Result", "Successful");
                    AnalyticsHelper.logEvent("Register_Eighth_Information_Continue_Touch", map);
                }

                @Override
                public void onError(BaseBean errorResult) {
                    // Shows the server's message when present, otherwise the generic error string.
                    if (errorResult != null && !TextUtils.isEmpty(errorResult.getErrmsg())) {
                        ToastUtils.textToast(mContext, errorResult.getErrmsg());
                    } else {
                        ToastUtils.textToast(mContext, R.string.tips_something_wrong);
                    }
                }

                @Override
                public void onFinish(Call<UserProfileBean> call) {
                    super.onFinish(call);
                    // Dismisses the dialog that was shown before the request was enqueued.
                    loadingDialog.cancel();
                }

                @Override
                public void onFailure(Call<UserProfileBean> call, Throwable t) {
                    super.onFailure(call, t);

                    // Picks one of two network messages from NetworkUtil.isNetworkAvaliable, using
                    // the application instance as context rather than mContext.
                    if(NetworkUtil.isNetworkAvaliable(App.getInstance())){
                        ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                        ViewUtils.getString(com.norrovel.dating.lib.R.string.network_offline);
                    }else {
                        ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                        ViewUtils.getString(com.norrovel.dating.lib.R.string.network_offline_msg);
                    }
                }
            });

        }


    }


    /**
     * Both skip and back finish the whole host activity rather than just removing this fragment;
     * the getActivity() check covers a fragment that is no longer attached.
     */
    @OnClickEvent(ids = {"tvSkip", "tvBack"})
    public void onClickEventForSkip(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 获取顶部控件
     */
    public View getLnlTop() {
        return lnlTop;
    }

    /**
     * Empty here and called from viewCreated and onHiddenChanged; being protected, it can be
     * overridden to set up the toolbar.
     */
    protected void setToolbar() {

    }

}
