/*
 * Lets the user choose several favourite music tags and stores them on the profile as the sum of
 * their keys. The incoming "valueString" extra gives the current total. initUI turns the music
 * cache into checkable tags, pre-checking those that isContains matches and collecting their keys
 * in selectKeyList. Tag taps toggle that list. The save view from onPrepareOptionsMenu sums the
 * keys, posts them under "enjoy_music", and on success hands the sum back with RESULT_CODE and
 * finishes.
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
 * Reuses the hobbies layout, so flow_layout binds to the same view id as on the hobbies screen.
 */
@BindLayoutById(layoutId = "activity_my_hobbies_interests")
public class MyMusicsActivity extends ToolbarActivity {

    /**
     * Code given to setResult on a successful save; the new total travels in the valueString
     * extra.
     */
    public static final int RESULT_CODE = 101;
    /**
     * Total from the caller, or null without the extra; makeFlowLayout treats an unparsable value
     * as 0.
     */
    private String interestInTotalKey;
    public static String valueString = "valueString";

    @BindViewById
    private FlowLayout flow_layout;

    private MustacheManager mMustacheManager = MustacheManager.getInstance();
    List<Map.Entry<String, String>> mData;

    /**
     * String keys of the checked tags; every key must parse as an int for the save sum.
     */
    private List<String> selectKeyList = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel an unfinished request.
     */
    private Call<UserProfileBean> updateUserprofileCall;

    /**
     * Set in onPrepareOptionsMenu; while it is null, tag taps skip the alpha change.
     */
    private View saveView;

    @Override
    protected void getExtraData() {
        super.getExtraData();
        Intent intent = getIntent();
        if (intent!=null){
            interestInTotalKey = intent.getStringExtra(valueString);
        }
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.my_favarite_music);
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
        // Reassigned on every menu preparation, and the click listener is attached again each
        // time.
        saveView = menuItemView.getChildAt(0);
        if (saveView != null) {
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection makes save a no-op, so no request is made.
                    if (selectKeyList.size() == 0){
                        return;
                    }
                    startProgress();
                    // Example: keys "2" and "8" sum to 10, posted as "10".
                    int sum = 0;
                    for(String item:selectKeyList){
                        sum += Integer.parseInt(item);
                    }
                    final String paramValue = sum + "";
                    updateUserprofileCall = RestClient.updateProfile("enjoy_music",paramValue);
                    updateUserprofileCall.enqueue(new CustomCallBack<UserProfileBean>() {
                        @Override
                        public void onSuccess(Call<UserProfileBean> call, UserProfileBean response) {
                            Intent intent = new Intent();
                            intent.putExtra(valueString,paramValue);
                            // The caller gets back the same summed string that was sent to the
                            // server.
                            setResult(RESULT_CODE,intent);
                            finish();
                        }
                        @Override
                        public void onError(BaseBean entity) {
                            ToastUtils.textToast(ViewUtils.getString(R.string.network_offline));
                        }

                        @Override
                        public void onFinish(Call<UserProfileBean> call) {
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
        // Without a cached list no tags are built, which leaves selectKeyList empty and save
        // inert.
        mData = mMustacheManager.getMusic().getCacheDataList();
        if (mData == null) {
            return;
        }
        makeFlowLayout();
    }


    /**
     * Runs once from initUI and adds views without clearing flow_layout.
     */
    private void makeFlowLayout() {
        for(Map.Entry<String,String> item:mData) {
            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_hobbies_interests, null, false);
            CheckBox checkbox = (CheckBox) tagView.findViewById(R.id.checkbox);
            LinearLayout llayout_root = (LinearLayout) tagView.findViewById(R.id.llayout_root);
            checkbox.setText(item.getValue());
            // The shared listener reads the key back from this tag on the tapped row root.
            llayout_root.setTag(R.id.tagKey,item.getKey());
            llayout_root.setTag(R.id.tagValue,item.getValue());
            if (onItemClickListener != null) {
                llayout_root.setOnClickListener(onItemClickListener);
            }
            int totalKey = 0;
            int key = 0;
            // One try covers both parses: a null or bad total leaves both values at 0, while a bad
            // key alone leaves only key at 0.
            try{
                totalKey = Integer.parseInt(interestInTotalKey);
                key = Integer.parseInt(item.getKey());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            boolean isContain = mMustacheManager.getMusic().isContains(totalKey,key);
            checkbox.setChecked(isContain);
            if (isContain){
                selectKeyList.add(item.getKey());
            }
            flow_layout.addView(tagView, null);
        }
    }
    /**
     * Adds or removes the tapped key by string equality and mirrors that on its checkbox. It then
     * sets the save view to full alpha if any key remains and to 0.5 if none does.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag(R.id.tagKey);
            CheckBox checkbox = (CheckBox) ViewUtils.findViewById(v,R.id.checkbox);
            boolean isContain = selectKeyList.contains(key);
            if (isContain){
                selectKeyList.remove(key);
                checkbox.setChecked(false);
            }else{
                selectKeyList.add(key);
                checkbox.setChecked(true);
            }
            if (saveView!=null) {
                if (selectKeyList.size() > 0){
                    saveView.setAlpha(1.0f);
                }else {
                    saveView.setAlpha(0.5f);
                }
            }
        }
    };
    private CustomProgressDialog progressDialog;
    /**
     * The dialog is created on first use and shown again on later saves.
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

    /**
     * Cancels the pending update and closes the dialog so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (updateUserprofileCall != null) {
            updateUserprofileCall.cancel();
        }
        endProgress();
        super.onDestroy();
    }
}
