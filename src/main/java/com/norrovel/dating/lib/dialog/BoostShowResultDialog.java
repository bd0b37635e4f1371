/*
 * Shows the outcome of a boost in a dialog that swaps between four full-size panels (loading, good
 * result, bad-result rating form, network error) through switchView. The constructor fills the
 * adapter's list from the bean it is given: a result list with three or more entries counts as
 * good, and a shorter one counts as bad. On a bad first boost, the got-it button opens the rating
 * form. There onRatingChanged and afterTextChanged store rank and comments and decide whether
 * submit is enabled, and submitFeedBack sends them. boostViewStatus records which request the
 * error panel's retry button repeats, and dismiss cancels both calls.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.BoostShowResultAdapter;
import com.norrovel.dating.lib.adapter.BoostShowResultAdapter_TEST;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.BoostShowResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The dialog is its own RatingBar listener and TextWatcher; initView registers it with ratingBar
 * and etBoostBad.
 */
public class BoostShowResultDialog extends Dialog implements RatingBar.OnRatingBarChangeListener, TextWatcher {

    @BindViewById
    private LinearLayout llBoost;
    private RecyclerView rvBoost;
    @BindViewById
    private TextView tvBoostNextTime;
    private TextView tvBoostResult;
    private TextView tvBoostTip;
    private View tvBoostGotIt;
    /**
     * This is the same list object the adapter receives in initView, so it is refilled in place
     * with clear and addAll rather than replaced.
     */
    private List<BoostShowResultBean.ResBean> list = new ArrayList<>();
    private List<UserProfileItemBean> listVisitor = new ArrayList<>();
    private BoostShowResultAdapter boostShowResultAdapter;
    private Context mContext;
    @BindViewById
    private ThemeImageView iv_loading;
    /**
     * It defaults to false, so a null bean or a null result list leads to the bad-result path.
     */
    private boolean boostShowIsGood;
    private ImageView imgBoostBadResult;
    @BindViewById
    private Group cgBoostBadEdit;
    @BindViewById
    private Group cgBoostBadSubmit;
    private EditText etBoostBad;
    @BindViewById
    private TextView tvBoostBadSubmit;
    @BindViewById
    private TextView tvBoostBadCancel;
    private RatingBar ratingBar;
    @BindViewById
    private TextView tvRatingTip;
    @BindViewById
    private TextView tvTextCountLimit;
    @BindViewById
    private ImageView img_bad_head;
    /**
     * rank holds the rating as text, for example 2.5 becomes "2.5". Both rank and comments stay
     * null until the user rates or types.
     */
    private String rank;
    private String comments;
    @BindViewById
    private ConstraintLayout layoutGoodBoost;
    @BindViewById
    private ConstraintLayout layoutBoostLoading;
    @BindViewById
    private ConstraintLayout layoutBadBoost;
    @BindViewById
    private ConstraintLayout layoutNetworkError;
    /**
     * Only the value 1 sends the bad-result got-it tap to the rating form.
     */
    private int boostsTimes;
    /**
     * It starts as LOADING, and in that state the retry button does nothing. The failure callbacks
     * set it so that retry repeats the request that failed.
     */
    private BoostViewStatus boostViewStatus = BoostViewStatus.LOADING;
    /**
     * Both calls are kept so that dismiss can cancel them.
     */
    private Call<BoostShowResultBean> boostVisitorListCall;
    private Call<BoostShowResultBean> boostBadFeedBackCall;

    public BoostShowResultDialog(Context context, BoostShowResultBean boostShowResultBean) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
        // initView must run first, because switchView and showBoostList use the views that it
        // injects and finds.
        initView();
        switchView(BoostViewStatus.RESULT_GOOD);
        if (boostShowResultBean != null) {
            boostsTimes = boostShowResultBean.getBoosts_times();

            List<BoostShowResultBean.ResBean> res = boostShowResultBean.getRes();
            if (res != null) {
                // For example, a result of 5 entries sets the good flag and copies all 5 into
                // list. A result of 2 entries leaves the flag false and list empty.
                if (res.size() >= 3) {
                    boostShowIsGood = true;
                    list.clear();
                    list.addAll(res);
                } else {
                    boostShowIsGood = false;
                }
            }
        }
        showBoostList(boostShowIsGood);
    }

    /**
     * Each of the first four states shows one panel and hides the other three.
     * RESULT_BAD_FIRST_FEED_BACK_SUCCESS changes nothing, so whichever panel was showing stays.
     */
    private void switchView(BoostViewStatus viewStatus) {
        switch (viewStatus) {
            case LOADING: {
                layoutBoostLoading.setVisibility(View.VISIBLE);
                // The rotation animation runs only on iv_loading inside the loading panel.
                Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotation);
                iv_loading.startAnimation(rotation);
                layoutGoodBoost.setVisibility(View.GONE);
                layoutBadBoost.setVisibility(View.GONE);
                layoutNetworkError.setVisibility(View.GONE);
                break;
            }
            case RESULT_GOOD: {
                layoutBoostLoading.setVisibility(View.GONE);
                layoutGoodBoost.setVisibility(View.VISIBLE);
                layoutBadBoost.setVisibility(View.GONE);
                layoutNetworkError.setVisibility(View.GONE);
                break;
            }
            case RESULT_BAD_FIRST_DISPLAY: {
                layoutBoostLoading.setVisibility(View.GONE);
                layoutGoodBoost.setVisibility(View.GONE);
                layoutBadBoost.setVisibility(View.VISIBLE);
                layoutNetworkError.setVisibility(View.GONE);
                break;
            }
            case NETWORK_ERROR: {
                layoutBoostLoading.setVisibility(View.GONE);
                layoutGoodBoost.setVisibility(View.GONE);
                layoutBadBoost.setVisibility(View.GONE);
                layoutNetworkError.setVisibility(View.VISIBLE);
                break;
            }
            case RESULT_BAD_FIRST_FEED_BACK_SUCCESS:
                break;
        }
    }

    /**
     * Reloads the result with type "contacted" and no rank or comments, showing the loading panel
     * until a callback arrives. Success applies the same three-entry rule as the constructor.
     */
    private void requestData() {
        boostVisitorListCall = RestClient.getBoostVisitorList("contacted", null, null);
        switchView(BoostViewStatus.LOADING);
        boostVisitorListCall.enqueue(new CustomCallBack<BoostShowResultBean>() {
            @Override
            public void onSuccess(Call<BoostShowResultBean> call, BoostShowResultBean boostShowResultBean) {
                switchView(BoostViewStatus.RESULT_GOOD);
                if (boostShowResultBean != null) {
                    boostsTimes = boostShowResultBean.getBoosts_times();
                    List<BoostShowResultBean.ResBean> res = boostShowResultBean.getRes();
                    if (res != null) {
                        if (res.size() >= 3) {
                            boostShowIsGood = true;
                            list.clear();
                            list.addAll(res);
                        } else {
                            boostShowIsGood = false;
                        }
                    }
                }
                showBoostList(boostShowIsGood);
            }

            @Override
            public void onFailure(Call<BoostShowResultBean> call, Throwable t) {
                super.onFailure(call, t);

                // If the device is online, the user gets a toast over the last known result; if
                // offline, the error panel with its retry button is shown.
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), R.string.network_failed_title);
                    // a failed retry shows the same result as a successful one
                    showBoostList(boostShowIsGood);
                    switchView(BoostViewStatus.RESULT_GOOD);
                } else {
                    switchView(BoostViewStatus.NETWORK_ERROR);
                }
                // Both branches end with RESULT_GOOD recorded, so a later retry tap calls
                // requestData again.
                boostViewStatus = BoostViewStatus.RESULT_GOOD;
            }

            @Override
            public void onError(BaseBean baseBean) {
                // A server-reported error returns to the good panel and shows the server's errmsg
                // as a failure toast.
                switchView(BoostViewStatus.RESULT_GOOD);
                ToastUtils.textToast(baseBean.getErrmsg(), ToastUtils.TOAST_LEVEL_FAIL);
            }

            @Override
            public void onFinish(Call<BoostShowResultBean> call) {
                super.onFinish(call);

            }
        });
    }

    /**
     * A good result sets the headline, the tip and the llBoost background. A bad one clears the
     * background, hides the recycler and shows a fixed image with its own texts.
     */
    private void showBoostList(boolean isGood) {
        if (isGood) {
            tvBoostResult.setText(ViewUtils.getString(R.string.boost_good_reslult));
            tvBoostTip.setText(ViewUtils.getString(R.string.boost_good_tip));
            llBoost.setBackground(com.norrovel.dating.lib.utils.ViewUtils.getDrawable(R.drawable.boost_show_result_bg));
        } else {
            llBoost.setBackground(null);
            rvBoost.setVisibility(View.GONE);
            imgBoostBadResult.setVisibility(View.VISIBLE);
            imgBoostBadResult.setImageResource(R.drawable.boost_bad_one);
            tvBoostResult.setText(ViewUtils.getString(R.string.boost_bad_result_one));
            tvBoostTip.setText(ViewUtils.getString(R.string.boost_bad_result_one_tip));
        }

    }

    private void initView() {

        // The dialog layout is inflated with no parent view.
        View root = LayoutInflater.from(mContext).inflate(R.layout.boost_result_dialog, null);
        setContentView(root);

        // Injection has to come before any use of @BindViewById fields, such as the setAllCaps
        // calls below.
        MasonViewUtils.getInstance(mContext).inject(this, root);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            DisplayMetrics d = mContext.getResources().getDisplayMetrics();

            lp.width = (int) (d.widthPixels * 0.85); // 宽度为屏幕的0.85
            dialogWindow.setAttributes(lp);

            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);
        }
        rvBoost = root.findViewById(R.id.rvBoost);
        tvBoostResult = root.findViewById(R.id.tvBoostResult);
        tvBoostTip = root.findViewById(R.id.tvBoostTip);
        tvBoostGotIt = root.findViewById(R.id.tvBoostGotIt);
        imgBoostBadResult = root.findViewById(R.id.imgBoostBadResult);
        ratingBar = root.findViewById(R.id.ratingBar);
        etBoostBad = root.findViewById(R.id.etBoostBad);
        // These registrations route star and text changes to onRatingChanged and afterTextChanged.
        ratingBar.setOnRatingBarChangeListener(this);
        etBoostBad.addTextChangedListener(this);

        // Every item except the one at position 0 gets a negative left offset of 21 dp, so each
        // item overlaps its left neighbour by that much.
        rvBoost.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = -ScreenUtils.dip2px(21);
                }
            }
        });
        rvBoost.setHasFixedSize(true);
        boostShowResultAdapter = new BoostShowResultAdapter(mContext, list);
        // This second adapter is built over listVisitor; the recycler uses boostShowResultAdapter.
        BoostShowResultAdapter_TEST boostShowResultAdapter_test = new BoostShowResultAdapter_TEST(mContext, listVisitor);

        rvBoost.setAdapter(boostShowResultAdapter);

        tvBoostNextTime.setAllCaps(true);
        tvBoostBadSubmit.setAllCaps(true);
        tvBoostBadCancel.setAllCaps(true);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * MasonViewUtils binds this method to the five views named by id. isFastClick drops rapid
     * repeat taps before any branch runs.
     */
    @OnClickEvent(ids = {"tvBoostGotIt", "tvBoostNextTime", "tvBoostBadSubmit", "tvBoostBadCancel", "tvNetRetry"})
    public void onClickEvent(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tvBoostGotIt) {
            if (boostShowIsGood) {
                AnalyticsHelper.logEvent("Boost_Result_good result_got it");
                dismiss();
            } else {
                AnalyticsHelper.logEvent("Boost_Result_bad result_got it");
                // A bad result leads to the rating form only on the first boost (boostsTimes ==
                // 1). Any other count just closes the dialog.
                if (boostsTimes == 1) {
                    switchView(BoostViewStatus.RESULT_BAD_FIRST_DISPLAY);
                } else {
                    dismiss();
                }
            }

        } else if (view.getId() == R.id.tvBoostNextTime) {
            AnalyticsHelper.logEvent("Boost rating_Next time");
            dismiss();
        } else if (view.getId() == R.id.tvBoostBadSubmit) {

            AnalyticsHelper.logEvent("Boost rating_submit");
            submitFeedBack();

        } else if (view.getId() == R.id.tvNetRetry) {

            // Retry repeats whichever request last failed, as recorded in boostViewStatus. In any
            // other state the tap does nothing.
            if (boostViewStatus == BoostViewStatus.RESULT_GOOD) {

                requestData();
            } else if (boostViewStatus == BoostViewStatus.RESULT_BAD_FIRST_DISPLAY) {
                submitFeedBack();
            }

        } else if (view.getId() == R.id.tvBoostBadCancel) {

            AnalyticsHelper.logEvent("Boost rating_cancel");
            dismiss();
        }
    }

    /**
     * Sends type "rank" with the stored rank and comments; either may still be null. Success
     * closes the dialog, and a failure returns to the rating form or the error panel.
     */
    private void submitFeedBack() {
        boostBadFeedBackCall = RestClient.getBoostVisitorList("rank", rank, comments);
        switchView(BoostViewStatus.LOADING);
        boostBadFeedBackCall.enqueue(new CustomCallBack<BoostShowResultBean>() {
            @Override
            public void onSuccess(Call<BoostShowResultBean> call, BoostShowResultBean boostShowResultBean) {
                // The success toast appears only when getResults() returns 1, but the dialog
                // closes either way.
                if (boostShowResultBean != null && boostShowResultBean.getResults() == 1) {
                    ToastUtils.textToast(ViewUtils.getString(R.string.boost_feedback_success), ToastUtils.TOAST_LEVEL_SUCCESS);
                }
                switchView(BoostViewStatus.RESULT_BAD_FIRST_FEED_BACK_SUCCESS);
                BoostShowResultDialog.this.dismiss();
            }

            @Override
            public void onFailure(Call<BoostShowResultBean> call, Throwable t) {
                super.onFailure(call, t);
                // Recording this state first means a retry tap from the error panel calls
                // submitFeedBack again.
                boostViewStatus = BoostViewStatus.RESULT_BAD_FIRST_DISPLAY;
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    switchView(BoostViewStatus.RESULT_BAD_FIRST_DISPLAY);
                    ToastUtils.textToastOnce(App.getInstance(), R.string.network_failed_title);
                } else {
                    switchView(BoostViewStatus.NETWORK_ERROR);
                }
            }

            @Override
            public void onError(BaseBean baseBean) {
                switchView(BoostViewStatus.RESULT_BAD_FIRST_DISPLAY);
                ToastUtils.textToast(baseBean.getErrmsg(), ToastUtils.TOAST_LEVEL_FAIL);
            }

            @Override
            public void onFinish(Call<BoostShowResultBean> call) {
                super.onFinish(call);

            }
        });
    }

    /**
     * Any rating shows the submit group and hides the next-time button. For example, 2.5 sets rank
     * to "2.5", shows the comment box and the low-rating head image, and enables submit only if
     * comments already has 5 or more characters. A rating of 4 hides the box and enables submit.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        AnalyticsHelper.logEvent("Boost rating_score");
        rank = String.valueOf(rating);
        cgBoostBadSubmit.setVisibility(View.VISIBLE);
        tvBoostNextTime.setVisibility(View.GONE);
        if (rating < 3) {
            tvRatingTip.setText(ViewUtils.getString(R.string.tap_the_star_to_rate_bad));
            cgBoostBadEdit.setVisibility(View.VISIBLE);
            img_bad_head.setImageResource(R.drawable.boost_bad_head_low_rating);
        } else {
            img_bad_head.setImageResource(R.drawable.boost_bad_head);
            tvRatingTip.setText(ViewUtils.getString(R.string.tap_the_star_to_rate_good));
            cgBoostBadEdit.setVisibility(View.GONE);
        }
        // This reads the visibility that was just set above, so it follows the rating branch.
        if (cgBoostBadEdit.getVisibility() == View.GONE) {
            tvBoostBadSubmit.setEnabled(true);
        } else {
            // For example, "abcd" (4 characters) keeps submit disabled, while "abcde" enables it.
            if (TextUtils.isEmpty(comments) || comments.length() < 5) {
                tvBoostBadSubmit.setEnabled(false);
            } else {
                tvBoostBadSubmit.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Colours the counter by length: 0 is grey, 1 to 5 is the error colour, and 6 up to
     * boost_bad_feedback_limit is dark. Above the limit, neither the colour nor the count is
     * updated. Submit is enabled from 5 characters, so exactly 5 characters enables submit while
     * the counter shows the error colour.
     */
    @Override
    public void afterTextChanged(Editable s) {
        comments = s.toString();
        int length = comments.length();

        if (length == 0) {
            tvTextCountLimit.setTextColor(ViewUtils.getColor(R.color.color_gray_ccc));
        } else if (length <= 5) {
            tvTextCountLimit.setTextColor(ViewUtils.getColor(R.color.text_error_d3));
        } else if (length <= ViewUtils.getInteger(R.integer.boost_bad_feedback_limit)) {
            tvTextCountLimit.setTextColor(ViewUtils.getColor(R.color.color_1e1e1e));
        }
        if (length <= ViewUtils.getInteger(R.integer.boost_bad_feedback_limit)) {
            tvTextCountLimit.setText(String.valueOf(length));
        }

        if (length < 5) {
            tvBoostBadSubmit.setEnabled(false);
        } else {
            tvBoostBadSubmit.setEnabled(true);
        }

    }

    /**
     * Cancels any request already started before closing. The null checks cover requests that were
     * never made.
     */
    @Override
    public void dismiss() {
        if (boostBadFeedBackCall != null) {
            boostBadFeedBackCall.cancel();
        }
        if (boostVisitorListCall != null) {
            boostVisitorListCall.cancel();
        }
        super.dismiss();
    }

    /**
     * switchView acts on the first four states and ignores the last one.
     */
    enum BoostViewStatus {
        LOADING,
        RESULT_GOOD,
        RESULT_BAD_FIRST_DISPLAY,
        NETWORK_ERROR, RESULT_BAD_FIRST_FEED_BACK_SUCCESS
    }
}
