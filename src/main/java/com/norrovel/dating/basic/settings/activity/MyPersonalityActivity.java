/*
 * Lets the user choose personality tags, with the key-0 entry acting as a choice that clears the
 * others, and saves them as the sum of their keys. The incoming "valueString" total decides which
 * tags start checked through isContains, and makeFlowLayout can be rerun because it clears
 * flow_layout first. Taps toggle keys in selectKeyList. Picking key 0 resets the total to "0",
 * empties the list and rebuilds the tags, while picking any other key unchecks the key-0 box. The
 * save view posts the sum under "personality" and, on success, returns it with RESULT_CODE.
 */
package com.norrovel.dating.basic.settings.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description : 我的性格
 */
@BindLayoutById(layoutId = "activity_my_personality")
public class MyPersonalityActivity extends ToolbarActivity {

    /**
     * Result code for a successful save; the new total is in the valueString extra.
     */
    public static final int RESULT_CODE = 101;
    /**
     * Starts as the caller's total and is overwritten with "0" when the key-0 tag is picked, so
     * the rebuild reads the reset value.
     */
    private String personalityTotalKey;
    public static String bundleString = "MyPersonality";
    public static String valueString = "valueString";

    @BindViewById
    private FlowLayout flow_layout;

    private MustacheManager mMustacheManager = MustacheManager.getInstance();
    List<Map.Entry<String, String>> mData;

    /**
     * Checked keys as strings, summed as ints on save; a key-0 rebuild clears it.
     */
    private List<String> selectKeyList = new ArrayList<>();
    private Call<UserProfileBean> updateUserprofileCall;

    private View saveView;
    /**
     * Checkbox of the row whose key parsed to 0, used to uncheck it when another tag is picked.
     */
    private CheckBox leaveBlackCheckBox;


    @Override
    protected void getExtraData() {
        super.getExtraData();
        Intent intent = getIntent();
        if (intent != null) {
            personalityTotalKey = intent.getStringExtra(valueString);
        }
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.my_personality);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_save);
        ViewGroup menuItemView = (ViewGroup) item.getActionView();
        // Re-read on each menu preparation, and a new click listener is set on it each time.
        saveView = menuItemView.getChildAt(0);
        if (saveView != null) {
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing selected means no request is sent.
                    if (selectKeyList.isEmpty()) {
                        return;
                    }
                    startProgress();
                    // Example: keys "2" and "8" give 10, sent as "10"; a selected "0" adds nothing
                    // to the sum.
                    int sum = 0;
                    for (String item : selectKeyList) {
                        sum += Integer.parseInt(item);
                    }
                    final String paramValue = sum + "";
                    updateUserprofileCall = RestClient.updateProfile("personality", paramValue);
                    updateUserprofileCall.enqueue(new CustomCallBack<UserProfileBean>() {
                        @Override
                        public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                            Intent intent = new Intent();
                            intent.putExtra(valueString, paramValue);
                            setResult(RESULT_CODE, intent);
                            finish();
                        }

                        @Override
                        public void onError(BaseBean entity) {
                            ToastUtils.textToast(ViewUtils.getString(R.string.network_offline));
                        }

                        @Override
                        public void onFinish(Call<UserProfileBean> call) {
                            // Runs on success and error alike, so the dialog is always dismissed.
                            super.onFinish(call);
                            endProgress();
                        }
                    });
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initUI() {
        // A null cache list leaves the layout empty, so save stays inert.
        mData = mMustacheManager.getPersonality().getCacheDataList();
        if (mData == null) {
            return;
        }
        makeFlowLayout();
    }

    private void makeFlowLayout() {
        // Clearing first lets the key-0 rebuild replace the tags instead of appending duplicates.
        flow_layout.removeAllViews();
        for (Map.Entry<String, String> item : mData) {
            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_hobbies_interests, null, false);
            CheckBox checkbox = (CheckBox) tagView.findViewById(R.id.checkbox);
            LinearLayout llayout_root = (LinearLayout) tagView.findViewById(R.id.llayout_root);
            checkbox.setText(item.getValue());
            llayout_root.setTag(R.id.tagKey, item.getKey());
            llayout_root.setTag(R.id.tagValue, item.getValue());
            if (onItemClickListener != null) {
                llayout_root.setOnClickListener(onItemClickListener);
            }
            // A missing or non-numeric total leaves totalKey at 0.
            int totalKey = 0;
            int key = 0;
            try {
                totalKey = Integer.parseInt(personalityTotalKey);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Parsed separately so that a bad total cannot stop the key from being read.
            try {
                key = Integer.parseInt(item.getKey());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A key that fails to parse also stays 0, so that row becomes leaveBlackCheckBox too;
            // when several rows match, the last one wins, and each rebuild points the field at the
            // new views.
            if (key == 0) {
                leaveBlackCheckBox = checkbox;
            }
            boolean isContain = mMustacheManager.getPersonality().isContains(totalKey, key);
            // With a total of 0, the key-0 row is shown checked whatever isContains returns, but
            // selectKeyList below still follows isContains alone.
            if (totalKey == 0 && key == 0){
                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(isContain);
            }
            if (isContain) {
                selectKeyList.add(item.getKey());
            }
            flow_layout.addView(tagView, null);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag(R.id.tagKey);
            CheckBox checkbox = (CheckBox) ViewUtils.findViewById(v, R.id.checkbox);
            boolean isContain = selectKeyList.contains(key);
            if (isContain) {
                selectKeyList.remove(key);
                checkbox.setChecked(false);
            } else {
                if ("0".equals(key)) {//选中key为0的项时 清空其他选项并重建列表
                    // With the total at "0", the rebuild shows the key-0 row checked and gives the
                    // other rows the state isContains(0, key) returns; whether "0" itself enters
                    // selectKeyList depends on isContains(0, 0).
                    personalityTotalKey = "0";
                    selectKeyList.clear();
                    makeFlowLayout();
                } else {
                    selectKeyList.add(key);
                    checkbox.setChecked(true);
                    // Only the key-0 box's checked state changes here; selectKeyList is not
                    // changed for key 0.
                    if (leaveBlackCheckBox != null) {
                        leaveBlackCheckBox.setChecked(false);
                    }
                }
            }
            // After a key-0 rebuild this reflects whatever list the rebuild produced, so save may
            // be dimmed.
            if (saveView != null) {
                if (selectKeyList.isEmpty()) {
                    saveView.setAlpha(0.5f);
                } else {
                    saveView.setAlpha(1.0f);
                }
            }
        }
    };
    private CustomProgressDialog progressDialog;

    /**
     * The dialog is created once, on first use, and reused for later saves.
     */
    public void startProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
        progressDialog.show();
    }

    public void endProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
