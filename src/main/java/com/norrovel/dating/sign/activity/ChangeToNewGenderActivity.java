/*
 * Makes the user re-pick their gender and/or match gender when the stored values no longer fit the
 * current option sets, then saves the picks to the server and the local user. initUI sets two
 * flags from the cached option data, hides any section that is not needed and closes the screen
 * when neither is needed. submitGender and its success callback read the same flags to build the
 * request and update the user. Match gender is stored as the sum of the selected option keys.
 */
package com.norrovel.dating.sign.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.SpaceItemDecoration;
import com.norrovel.dating.sign.R;
import com.norrovel.dating.sign.adapter.ChangeToNewGenderAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

@BindLayoutById(layoutId = "activity_change_to_new_gender")
public class ChangeToNewGenderActivity extends BaseActivity {
    private ChangeToNewGenderAdapter genderAdapter;
    private ChangeToNewGenderAdapter matchGenderAdapter;
    private MustacheManager mustacheManager;

    @BindViewById
    private TextView tv_gender_title;
    @BindViewById
    private RecyclerView rv_gender;
    @BindViewById
    private TextView tv_match_gender_title;
    @BindViewById
    private RecyclerView rv_match_gender;
    @BindViewById
    private Button bt_continue;

    /**
     * Both flags are set once in initUI and read again in submitGender and its callback, so they
     * decide both what is shown and what is sent.
     */
    boolean needChangeGender;//是否需要换gender
    boolean needChangeMatchGender;//是否需要换match_gender

    /**
     * The empty body keeps the back key from closing the screen, so the user leaves only through a
     * successful submit or a finish.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    protected void initUI() {
        mustacheManager = MustacheManager.getInstance();
        String gender = App.getUser_2().getGender();
        String matchGender = App.getUser_2().getMatch_gender();
        // The stored gender must be re-picked when it is not a key of the new gender options.
        needChangeGender = !mustacheManager.getNewGender().getCacheDataMap().containsKey(gender);

        // Adds up the keys of the match-gender options, for example keys "1" and "2" give 3, and
        // passes that total with the stored value to isContains, which sets the flag.
        int totalKeySum = 0;
        List<Map.Entry<String, String>> cacheDataList = mustacheManager.getMatchGender().getCacheDataList();
        for (Map.Entry<String, String> stringStringEntry : cacheDataList) {
            String key = stringStringEntry.getKey();
            totalKeySum += StringUtils.toInt(key);
        }
        needChangeMatchGender = mustacheManager.getNewMatchGender().isContains(totalKeySum, StringUtils.toInt(matchGender));
        if (!needChangeGender) {
            tv_gender_title.setVisibility(View.GONE);
            rv_gender.setVisibility(View.GONE);
        }
        if (!needChangeMatchGender) {
            tv_match_gender_title.setVisibility(View.GONE);
            rv_match_gender.setVisibility(View.GONE);
        }
        // finish() does not stop this method, so the adapters below are still set up before the
        // screen closes.
        if (!needChangeGender && !needChangeMatchGender) {
            finish();
        }

        bt_continue.setAllCaps(true);
        rv_gender.setLayoutManager(new FlexboxLayoutManager(mContext));
        int padding = ScreenUtils.dip2px(10f);
        rv_gender.addItemDecoration(new SpaceItemDecoration(0, 0, padding, padding));
        rv_match_gender.setLayoutManager(new FlexboxLayoutManager(mContext));
        rv_match_gender.addItemDecoration(new SpaceItemDecoration(0, 0, padding, padding));

        genderAdapter = new ChangeToNewGenderAdapter(mustacheManager.getNewGender().getCacheDataList());
        rv_gender.setAdapter(genderAdapter);
        matchGenderAdapter = new ChangeToNewGenderAdapter(mustacheManager.getNewMatchGender().getCacheDataList());
        // Only the match-gender list is switched to multiple choice.
        matchGenderAdapter.setMultipleChoice(true);
        rv_match_gender.setAdapter(matchGenderAdapter);
    }

    @OnClickEvent(ids = "bt_continue")
    public void onViewClick(View view) {
        // Ignores quick repeated taps so one request is not sent twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.bt_continue) {
            submitGender();
        }
    }

    private void submitGender() {
        //如果需要换gender，则必须选择一个，如果需要换match_gender，则必须选择一个
        Map<String, Object> params = new HashMap<>();
        String gender = "";
        if (needChangeGender) {
            List<String> selectedKeys = genderAdapter.getSelectedKeys();
            if (!selectedKeys.isEmpty()) {
                // Only the first selected key is used as the gender.
                gender += selectedKeys.get(0);
                params.put("gender", gender);
            }
        }
        String matchGenderString = "";
        int matchGenderKeySum = 0;
        if (needChangeMatchGender) {
            List<String> selectedKeys = matchGenderAdapter.getSelectedKeys();
            // Selected keys are summed. For example, picking keys 1 and 4 sends "5". With nothing
            // picked the sum stays 0, so "match_gender" is left out and the string becomes "0".
            for (String selectedKey : selectedKeys) {
                matchGenderKeySum += StringUtils.toInt(selectedKey);
            }
            matchGenderString += matchGenderKeySum;
            if (matchGenderKeySum != 0) {
                params.put("match_gender", matchGenderString);
            }
        }
        // This is reached only when neither flag is set, and it closes the screen without a
        // request.
        if (params.size() == 0 && !needChangeGender && !needChangeMatchGender) {
            finish();
            return;
        }

        // && binds tighter than ||, so this fails when a needed gender is empty or a needed
        // match-gender sum is 0, and it blocks the request.
        if (needChangeGender && TextUtils.isEmpty(gender) || needChangeMatchGender && "0".equals(matchGenderString)) {
            ToastUtils.textToast(R.string.choose_one_tip);
            return;
        }

        final CustomProgressDialog customProgressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        customProgressDialog.show();
        // The values are copied into effectively final locals so the anonymous callback can read
        // them.
        String finalGender = gender;
        String finalMatchGenderTotalKeySumStr = matchGenderString;
        genderCall = RestClient.updateProfile(params);
        genderCall.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean backMsg) {
                // The local user changes only after the server accepts the update. It is then
                // persisted with saveUser before the screen closes.
                if (needChangeGender) {
                    App.getUser_2().setGender(finalGender);
                }
                if (needChangeMatchGender) {
                    App.getUser_2().setMatch_gender(finalMatchGenderTotalKeySumStr);
                }
                App.saveUser();
                ChangeToNewGenderActivity.this.finish();
            }

            @Override
            public void onError(BaseBean errorData) {
                ToastUtils.textToast(errorData.getErrmsg());
            }

            @Override
            public void onFinish(Call<UserProfileBean> call) {
                super.onFinish(call);
                // Dismisses the progress dialog that was shown just before the request was
                // enqueued.
                customProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserProfileBean> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.textToast(R.string.network_offline);
            }
        });
    }

    /**
     * Holds the update request that submitGender most recently created.
     */
    private Call<UserProfileBean> genderCall;
}
