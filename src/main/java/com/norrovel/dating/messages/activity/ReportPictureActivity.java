/*
 * Collects a report about a user's picture: the user ticks one or more report types, may type a
 * reason, may attach compressed images picked from the device, and may flip a block switch.
 * getExtraData reads the report types, user id and block flag from the launching intent. initView
 * builds the report list, screenshot grid and switch from those values. onButtonClick checks that
 * a type is ticked, blocks the user if the switch moved, posts a ReportImageEvent and finishes.
 * boxChecks is shared with ReportAdapter and kept parallel to reportTypeList. pictures and files
 * are shared with ScreenshotAdapter and grow together in onActivityResult.
 */
package com.norrovel.dating.messages.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.ReportAdapter;
import com.norrovel.dating.lib.adapter.ScreenshotAdapter;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.app.LifeCycleHandler;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StatusBarUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.norrovel.dating.lib.widget.ObservableScrollView;
import com.norrovel.dating.lib.widget.ProfileBlockTip;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.norrovel.dating.messages.event.ReportImageEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@BindLayoutById(layoutId = "activity_report")
public class ReportPictureActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {


    @BindViewById(id = "layoutReportRoot")
    private LinearLayout layoutReportRoot;
    @BindViewById(id = "bsb_block")
    BeautifulSlipButton bsb_block;
    /**
     * Unlike the other bound fields, this annotation names no id.
     */
    @BindViewById
    private GridView gvScreenshot;
    @BindViewById(id = "rvReportList")
    private RecyclerView rvReportList;
    @BindViewById(id = "btnSendReport")
    private Button btnSendReport;
    @BindViewById(id = "etReportReason")
    private EditText etReportReason;
    @BindViewById(id = "flToolbar")
    private FrameLayout flToolbar;
    @BindViewById(id = "btnTopSendReport")
    private TextView btnTopSendReport;
    @BindViewById(id = "scrollViewReport")
    private ObservableScrollView scrollViewReport;
    /**
     * Each entry must contain an underscore; the second underscore-separated token is what gets
     * sent when the type is ticked, e.g. "spam_3" sends "3". When the intent supplies a non-empty
     * array, this list is replaced by a fixed-size Arrays.asList view of it.
     */
    List<String> reportTypeList = new ArrayList<>();
    private ReportAdapter reportAdapter;
    /**
     * isChecked follows the switch position, while isBlocked keeps the state the screen opened
     * with. Sending blocks the user only when the two differ.
     */
    private boolean isChecked = false;
    private boolean isBlocked;
    private ScreenshotAdapter mFeedbackPhotoAdapter;
    private ArrayList<Bitmap> pictures;
    /**
     * Appended in step with pictures, so index i of both lists describes the same attached image.
     */
    private ArrayList<File> files;
    private String userID;
    private boolean userProfileBeanIsBlock = false;
    /**
     * One flag per entry of reportTypeList, at the same index. The same list object is handed to
     * ReportAdapter, so toggles made here are what the adapter draws.
     */
    private List<Boolean> boxChecks = new ArrayList<>();

    @Override
    protected void initTopBar() {
        // The base toolbar is hidden; flToolbar from the layout serves as the anchor for the
        // select-type popup.
        mToolbar.setVisibility(View.GONE);
        showDivider(false);
    }

    @Override
    protected void initUI() {
        initView();
    }

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        if (null != intent) {
            String[] reportList = intent.getStringArrayExtra("reportList");
            // An absent or empty array keeps the empty default list. With no type to tick,
            // boxChecks stays empty and sending always shows the select-type popup.
            if (reportList != null && reportList.length > 0) {
                reportTypeList = Arrays.asList(reportList);
            }
            if (intent.getStringExtra("user_profile_id") != null) {
                userID = intent.getStringExtra("user_profile_id");
            }
            // The flag changes only when the extra is present. A Boolean extra is Serializable, so
            // it passes this test and is then read by getBooleanExtra.
            if (intent.getSerializableExtra("USER_PRIFILE_BEAN") != null) {
                userProfileBeanIsBlock = intent.getBooleanExtra("USER_PRIFILE_BEAN", false);
            }
        }
    }

    @OnClickEvent(ids = {"btnSendReport", "tvCancel", "btnTopSendReport", "rl_block"})
    public void onButtonClick(View v) {
        // Taps that ViewUtils.isFastClick reports as too quick are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvCancel) {
            finish();
        } else if (id == R.id.btnSendReport || id == R.id.btnTopSendReport) {
            // At least one type must be ticked. Otherwise a popup under flToolbar asks for a type,
            // and nothing is posted or blocked.
            boolean result = false;
            for (int i = 0; i < boxChecks.size(); i++) {
                if (boxChecks.get(i)) {
                    result = true;
                }
            }
            if (!result) {
                SnackTopPopup snackTopPopup = new SnackTopPopup((BaseActivity) mContext,
                        ViewUtils.getString(R.string.select_report_type));
                snackTopPopup.showAsDropDown(flToolbar);
                return;
            }
            // Joins the codes of ticked types with commas, e.g. ticked "a_2" and "c_5" give
            // "2,5,". The substring then drops the trailing comma. The check above guarantees at
            // least one code was appended, so the string is never empty there.
            StringBuilder position = new StringBuilder();
            for (int i = 0; i < boxChecks.size(); i++) {
                if (boxChecks.get(i)) {
                    position.append(reportTypeList.get(i).split("_")[1]);
                    position.append(",");
                }
            }
            String sendString = position.toString();
            String positionString = sendString.substring(0, sendString.length() - 1);
            // Both flags start equal, so an untouched switch blocks nothing. The block request is
            // sent before the report event is posted.
            if (isChecked != isBlocked) {
                BlockUser();
            }
            // The event carries the "messagePhoto" tag, the joined codes, the reason text
            // (possibly empty) and the attached files. The activity finishes right after posting.
            EventUtils.post(new ReportImageEvent("messagePhoto", positionString, etReportReason
                    .getText().toString(), files));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is torn down.
        ScreenUtils.closeInputMethod(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After 350 ms the lock page is allowed again, undoing the setAllowShowLockPage(false)
        // made just before the picker was launched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LifeCycleHandler.setAllowShowLockPage(true);
            }
        }, 350);
        // Any RESULT_OK is treated as a picked image, whatever its request code; a cancelled pick
        // adds nothing.
        switch (resultCode) {
            case RESULT_OK:
                Uri uri = data.getData();
                // The picked image is first compressed by LubanUtils. The callback receives the
                // compressed file, or null, in which case nothing is added.
                LubanUtils.compress(uri, mContext, new LubanUtils.LubanInter() {
                    @Override
                    public void getlubanFile(File lubanFile) {
                        if (lubanFile != null) {
                            try {
                                // The bitmap and its file are appended back to back so both lists
                                // keep matching indices, and then the grid is refreshed. An
                                // exception from opening the file skips both appends.
                                FileInputStream is = new FileInputStream(lubanFile);
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                pictures.add(bitmap);
                                files.add(lubanFile);
                                is.close();
                                mFeedbackPhotoAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }


    private void initView() {
        scrollViewReport.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // When the scroll offset shrinks, the keyboard is hidden and the reason box loses
                // focus.
                if (y < oldy) {
                    ScreenUtils.closeInputMethod(ReportPictureActivity.this);
                    etReportReason.clearFocus();
                }
            }
        });
        pictures = new ArrayList<>();
        files = new ArrayList<>();
        //block 状态
        if (userProfileBeanIsBlock) {
            isBlocked = true;
            isChecked = true;
        } else {
            isBlocked = false;
            isChecked = false;
        }
        // The switch is shown only when the user is not already blocked.
        updateBlockThem();

        if (null != bsb_block) {
            bsb_block.updateSwichState(isChecked);
            // Moving the switch only records the new position; the actual block waits until a
            // send.
            bsb_block.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
                @Override
                public void onSwitchExtend(boolean b) {
                    isChecked = b;
                }
            });
        }
        // recyclerview
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager
                (mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adds one false flag per report type, so reportTypeList must already hold its final
        // contents when this runs.
        for (int i = 0; i < reportTypeList.size(); i++) {
            boxChecks.add(false);
        }
        rvReportList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager
                .HORIZONTAL, R.color.report_item_list_divider_color));
        reportAdapter = new ReportAdapter(mContext, reportTypeList, boxChecks, new ReportAdapter
                .ReportItemClickListener() {
            @Override
            public void onClick(int position) {
                // Flips the tapped flag, redraws the list, then enables both send buttons if any
                // flag is set. This listener never disables them, so clearing the last tick leaves
                // them enabled and the send handler's own check shows the popup.
                boolean checked = boxChecks.get(position);
                if (checked) {
                    boxChecks.set(position, false);
                } else {
                    boxChecks.set(position, true);
                }
                reportAdapter.notifyDataSetChanged();
                for (int i=0; i<boxChecks.size();i++){
                    if (boxChecks.get(i)){
                        btnTopSendReport.setEnabled(true);
                        if (null != btnSendReport) {
                            btnSendReport.setEnabled(true);
                        }
                    }
                }
            }
        });
        rvReportList.setLayoutManager(linearLayoutManager);
        rvReportList.setAdapter(reportAdapter);
        try {
            // The adapter gets the same pictures and files lists that onActivityResult appends to.
            // Its extend click asks for storage permission before opening the picker.
            mFeedbackPhotoAdapter = new ScreenshotAdapter(mContext, pictures, files, 4, new
                    ScreenshotAdapter.onClickItemListener() {
                        @Override
                        public void onClickExtend() {
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            requestRunTimePermission(new String[]{Manifest.permission
                                    .READ_EXTERNAL_STORAGE, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE}, new BasePermissionListener
                                    (mContext) {
                                @Override
                                public void onLessTarget() {
                                    // Both permission callbacks do the same thing: open the system
                                    // content picker for images with request code 9011. They
                                    // disallow the lock page first; onActivityResult re-allows it.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    LifeCycleHandler.setAllowShowLockPage(false);
                                    startActivityForResult(intent, 9011);
                                }

                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    LifeCycleHandler.setAllowShowLockPage(false);
                                    startActivityForResult(intent, 9011);
                                }
                            }, PermissionEnum.PHOTO);
                        }
                    });
            if (null != gvScreenshot) {
                gvScreenshot.setAdapter(mFeedbackPhotoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visibility follows isBlocked only. A user who is already blocked gets no switch and so
     * cannot be unblocked from here.
     */
    private void updateBlockThem() {
        if (null != bsb_block) {
            if (!isBlocked) {
                bsb_block.setVisibility(View.VISIBLE);
            } else {
                bsb_block.setVisibility(View.GONE);
            }
        }
    }

    private ProfileBlockTip BlockUser() {
        // The bean carries only the user id from the intent. ProfileBlockTip is anchored to the
        // root layout and asked to perform the block.
        UserProfileItemBean mProfileRegBean = new UserProfileItemBean();
        mProfileRegBean.setUsr_id(userID);
        ProfileBlockTip profileBlockTip = ProfileBlockTip.getInstance(this, mProfileRegBean, layoutReportRoot);
        profileBlockTip.doBlock();
        return profileBlockTip;
    }

    @Override
    public void setStatusBar() {
        // The resource flag chooses between a transparent status bar and the base class styling.
        if (ViewUtils.getBoolean(R.bool.status_bar_need_transparent)) {
            StatusBarUtil.setTransparent(this);
        } else {
            super.setStatusBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for layout behind the status bar with stable insets, set before super.onCreate
        // runs. The call is made only when SDK_INT is at least HONEYCOMB.
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
        super.onCreate(savedInstanceState);
    }

}
