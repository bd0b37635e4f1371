/*
 * Shows a full-screen report form. The user ticks one or more reasons from a supplied list, may
 * type a note and attach picked images, and, if the reported user isn't already blocked, can turn
 * on a block switch. Instances come from the nested Builder, which sets the context, reason
 * labels, user id and content id before the fragment builds its view; without a context,
 * onCreateView dismisses at once. On send, the form either hands the selected item, text and files
 * to an item-click callback, or maps the ticked labels to numeric codes and posts a report through
 * Utils according to the report type. A successful report notifies the caller, blocks the user if
 * the switch was moved, and closes the dialog.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.listener.OnReportListener;
import com.norrovel.dating.lib.report.ReportUtil;
import com.norrovel.dating.lib.utils.BitmapUtil;
import com.norrovel.dating.lib.utils.Flog;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StatusBarUtil;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewDivider;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BeautifulSlipButton;
import com.norrovel.dating.lib.widget.ObservableScrollView;
import com.norrovel.dating.lib.widget.ProfileBlockTip;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.facebook.FacebookSdk;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 举报对话框
 */
public class ReportDialog extends BaseDailogFragment {
    private static final String TAG = "ReportDialog";
    /**
     * Stays null unless set through setReportType or by a non-empty reportType passed to the
     * Builder. Null, "profile" and "message" all take the generic reportConcern path in
     * sendReport.
     */
    private String mReportType = null;
    public ReportDialog() {
    }

    /**
     * Labels of the reasons shown, in display order; boxChecks holds one flag per entry at the
     * same index. The Builder replaces this list with a fixed-size Arrays.asList view only when it
     * is given a non-empty array.
     */
    List<String> reportTypeList = new ArrayList<>();
    @BindViewById(id = "etReportReason")
    private EditText etReportReason;
    @BindViewById(id = "btnSendReport")
    private Button btnSendReport;
    @BindViewById(id = "btnTopSendReport")
    private TextView btnTopSendReport;
    @BindViewById(id = "rvReportList")
    private RecyclerView rvReportList;
    @BindViewById(id = "flToolbar")
    private FrameLayout flToolbar;

    public static final String REPORT_TYPE_BLOG = "blog";
    public static final String REPORT_TYPE_MOMENTS = "moments";
    public static final String REPORT_TYPE_MESSAGE = "message";
    public static final String REPORT_TYPE_PROFILE = "profile";

    /**
     * Caller's listener, notified before the block step and the dismiss; may be null.
     */
    private OnReportListener mOnReportListener;

    private Context mContext;

    /**
     * Current position of the block switch. It is compared against isBlocked after a successful
     * report and is also passed to the blog and moments report calls.
     */
    private boolean isChecked=false;
    /**
     * Block state at the time the view was built, copied from userProfileBeanIsBlock.
     */
    private boolean isBlocked;

    /**
     * Check flags parallel to reportTypeList, filled with false in onCreateView and toggled by the
     * adapter's click callback. The same list object is handed to ReportAdapter, so changes show
     * after notifyDataSetChanged.
     */
    private List<Boolean> boxChecks = new ArrayList<>();

    /**
     * Set only by the Builder overload that takes it; the five-argument initDialog passes false.
     */
    private boolean marginStatusBar = false;
    private boolean userProfileBeanIsBlock;

    @BindViewById(id = "layoutReportRoot")
    private LinearLayout layoutReportRoot;
    @BindViewById(id = "bsb_block")
    BeautifulSlipButton bsb_block;

    private ReportAdapter reportAdapter;

    @BindViewById(id = "scrollViewReport")
    private ObservableScrollView scrollViewReport;

    @BindViewById
    private GridView gvScreenshot;

    private ScreenshotAdapter mFeedbackPhotoAdapter;
    /**
     * Pictures and files are added in pairs after each image pick, so index i of both lists refers
     * to the same attachment; files is what gets sent with the report.
     */
    private ArrayList<Bitmap> pictures;
    private ArrayList<File> files;
    /**
     * Hides the soft keyboard whenever the dialog closes, including after a successful report.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        ScreenUtils.closeSoftKeyboard(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Only when the transparent-status-bar flag is on, the root is padded so its content
        // doesn't slide under the system bars.
        if( ViewUtils.getBoolean(R.bool.status_bar_is_transparent)){
            // The 15dp value is the fallback used when the platform dimension "status_bar_height"
            // can't be resolved, that is, when getIdentifier returns 0.
            int statusBarHeight = ScreenUtils.dip2px(15f);
            int resourceId =  FacebookSdk.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = FacebookSdk.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }

            // Bottom padding stays 0 on devices without a virtual navigation bar, so the layout
            // reaches the screen bottom.
            int navigation_height=0;
            if (ScreenUtils.hasVirtualNavigationBar(mContext)){
                navigation_height=ScreenUtils.getNavigationBarHeight(mContext);
            }
            if (layoutReportRoot != null)
                layoutReportRoot.setPadding(0, statusBarHeight, 0, navigation_height);

            Window mWindow = this.getDialog().getWindow();
            if (mWindow != null) {
                mWindow.setBackgroundDrawable(ViewUtils.getDrawable(R.drawable.transparent));
                StatusBarUtil.transparentStatusBar(mWindow);
                // Passing false clears the light-status-bar flag, which leaves light icons over
                // the transparent bar.
                setStatusBarTextColor(mWindow,false);
            }
        }

        // The from-page value comes from fragment arguments, which no Builder path sets, so it
        // stays null unless the caller supplies arguments.
        Bundle bundle = this.getArguments();
        Flog.d(TAG,"onViewCreated getBundle:"+bundle+" curAct:"+this.getActivity());
        if (bundle != null) {
            fromPageValue = bundle.getString(FROM_PAGE);
        }
    }

    /**
     * Sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps the other visibility flags. True
     * asks the system for dark status-bar icons and false for light ones; a null window is
     * ignored.
     */
    public void setStatusBarTextColor(Window mWindow,boolean isDarkMode){
        if (mWindow == null) {
            return;
        }
        View decorView = mWindow.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (isDarkMode) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        decorView.setSystemUiVisibility(visibility);
    }
    public void setReportType(String mReportType) {
        this.mReportType = mReportType;
    }

    /**
     * Receives the result of the picker started in openGallery; the handling is the same for any
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-allows the lock page 350 ms later, undoing the setAllowShowLockPage(false) done in
        // openGallery before leaving for the picker.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LifeCycleHandler.setAllowShowLockPage(true);
            }
        }, 350);
        if (resultCode == Activity.RESULT_OK) {
                // LubanUtils compresses the picked uri and passes the result to the callback,
                // which appends the scaled bitmap and the compressed file to the parallel lists
                // and refreshes the grid. A null file adds nothing. If scaling throws, neither
                // list changes, because the bitmap is added first.
                LubanUtils.compress(data.getData(), mContext, new LubanUtils.LubanInter() {
                    @Override
                    public void getlubanFile(File file) {
                        if (file != null) {
                            try {
                                pictures.add(BitmapUtil.scaleImage(mContext, null, file));
                                files.add(file);
                                mFeedbackPhotoAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        }
    }


    /**
     * Shared handler for cancel, both send buttons and the block row; isFastClick drops rapid
     * repeat taps. The block row id matches no branch here.
     */
    @OnClickEvent(ids = {"btnSendReport", "tvCancel", "btnTopSendReport" ,"rl_block"})
    public void onButtonClick(View v) {
        if (ViewUtils.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.tvCancel) {
                // The keyboard is hidden before dismissing.
                ScreenUtils.hideSoftKeyboardIfShow(getDialog());
                dismiss();
        } else if (id == R.id.btnTopSendReport || id == R.id.btnSendReport) {
                // Sending needs at least one ticked reason; otherwise a top snack message appears
                // below the toolbar, which requires mContext to be a BaseActivity.
                boolean checkedResos = false;
                for (int i = 0; i < boxChecks.size(); i++) {
                    if (boxChecks.get(i)) {
                        checkedResos = true;
                    }
                }
                if (!checkedResos) {
                    new SnackTopPopup((BaseActivity) mContext, ViewUtils.getString(R.string.select_report_type)).showAsDropDown(flToolbar);
                } else {
                    // The item-click callback is set only by the Builder overload that takes
                    // OnReportItemClickListener; in that case the caller does the reporting and
                    // sendReport isn't called.
                    if (onReportItemClickListener != null) {
                        onReportItemClickListener.onClick(reportAdapter.getSelectItem(), etReportReason.getText().toString(), files);
                    } else {
                        sendReport();
                    }
                }
        }
    }

    /**
     * Builds a comma-separated code list from the ticked labels by comparing each label with
     * localized string resources, so a label gets a code only if it equals one of those strings
     * exactly; an unmatched label adds nothing. Some labels share a code: both fake-offensive and
     * fake content give 4, and both user complaint and other service give 3.
     */
    private void sendReport() {
        reportAdapter.getSelectItem();
        String reason = etReportReason.getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < boxChecks.size(); i++) {
            if (boxChecks.get(i)) {
                if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_scammer))) {
                    sb.append("1");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_fakeooffensive_content))) {
                    sb.append("4");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_inappropriate_content))) {
                    sb.append("2");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_user_complaint))) {
                    sb.append("3");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_fake_content))) {
                    sb.append("4");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_copyrighted_problem))) {
                    sb.append("5");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_dangerour_content))) {
                    sb.append("6");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_offensive_content))) {
                    sb.append("7");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_other))) {
                    sb.append("9");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_bad_photo))) {
                    sb.append("10");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_underage))) {
                    sb.append("8");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_other_service))) {
                    sb.append("3");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_compensated_dating))) {
                    sb.append("16");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_companionship_dating))) {
                    sb.append("15");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_seeking_relationship))) {
                    sb.append("21");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_attempt_sell_photo_video))) {
                    sb.append("22");
                    sb.append(",");
                } else if (reportTypeList.get(i).equals(ViewUtils.getString(R.string.profile_menu_ask_money))) {
                    sb.append("23");
                    sb.append(",");
                }
            }

        }
        // Example: ticking the scammer and other labels builds "1,9,", and the substring drops the
        // trailing comma to send "1,9".
        String result = sb.toString();
        // Blog and moments reports also carry the content id and the block switch state, and any
        // other type goes to reportConcern with mReportType itself. All three calls receive
        // onReportListener, so a success runs the block-and-close step.
        if (REPORT_TYPE_BLOG.equals(mReportType)) {
            Utils.reportConcernOnBlog(userID, result.substring(0, result.length() - 1), reason, mContext, isChecked, moment_blog_Id, flToolbar, onReportListener, files);
        } else if (REPORT_TYPE_MOMENTS.equals(mReportType)) {
            Utils.reportConcernOnMoments(userID, result.substring(0, result.length() - 1), reason, mContext, isChecked, moment_blog_Id, flToolbar, onReportListener, files);
        } else {
            Utils.reportConcern(userID, result.substring(0, result.length() - 1), reason, mContext, flToolbar, mReportType, onReportListener, files);
        }
    }

    /**
     * Needs mContext, which every Builder path sets; without it the dialog dismisses at once and
     * builds no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            dismiss();
            return null;
        }
        // The status bar gets a dedicated color on API 23 and above, and black below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ViewUtils.getColor(R.color.report_dialog_status_bar_bg);
            StatusBarCompat.setStatusBarColor(getDialog().getWindow(), color, true);
        } else {
            int color = ViewUtils.getColor(R.color.black);
            StatusBarCompat.setStatusBarColor(getDialog().getWindow(), color, true);
        }

        View view = inflater.inflate(R.layout.dialog_report_view, container);
        // Binds the annotated fields and click handlers; fields marked @BindViewById are null
        // until this runs, so nothing may touch them earlier.
        MasonViewUtils.getInstance(mContext).inject(this, view);
        scrollViewReport.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Closes the keyboard and drops focus from the reason field when the scroll offset
                // decreases, that is, when the view scrolls back toward the top.
                if (y < oldY) {
                    ScreenUtils.closeSoftKeyboard(ReportDialog.this);
                    etReportReason.clearFocus();
                }
            }
        });

        // The lists are recreated each time the view is built, so attachments from an earlier view
        // are dropped.
        pictures = new ArrayList<>();
        files = new ArrayList<>();

        // Both flags start from the block state given to the Builder. The switch listener then
        // changes only isChecked, so a difference between the two means the user moved the switch.
        if (userProfileBeanIsBlock) {
            isChecked = true;
            isBlocked = true;
        } else {
            isChecked = false;
            isBlocked = false;
        }

        bsb_block.updateSwichState(isChecked);
        bsb_block.setOnSwitchExtentListener(new BeautifulSlipButton.OnSwitchExtendListener() {
            @Override
            public void onSwitchExtend(boolean open) {
                isChecked = open;
            }
        });
        // When the user is already blocked, the switch is hidden, isChecked stays true and no
        // block call follows.
        updateBlockThem();



        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Looks up the list view by id again after injection.
        rvReportList = (RecyclerView) view.findViewById(R.id.rvReportList);
        rvReportList.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.color.report_item_list_divider_color));

        // Adds one false flag per reason label. This must run before the adapter is created,
        // because ReportAdapter reads boxChecks by position.
        for (int i = 0; i < reportTypeList.size(); i++) {
            boxChecks.add(false);
        }

        // Tapping a row toggles its flag, redraws the list, and enables both send buttons when any
        // flag is set.
        reportAdapter = new ReportAdapter(mContext, reportTypeList, boxChecks, new ReportAdapter.ReportItemClickListener() {
            @Override
            public void onClick(int position) {
                if (boxChecks.get(position)) {
                    boxChecks.set(position, false);
                } else {
                    boxChecks.set(position, true);
                }
                reportAdapter.notifyDataSetChanged();
                for (int i = 0; i < boxChecks.size(); i++) {
                    if (boxChecks.get(i)) {
                        btnTopSendReport.setEnabled(true);
                        btnSendReport.setEnabled(true);
                    }
                }
            }
        });

        rvReportList.setLayoutManager(layoutManager);
        rvReportList.setAdapter(reportAdapter);
        // If adapter setup throws, the exception is caught, so the screenshot grid is left without
        // an adapter and the rest of the view is still built.
        try{
            mFeedbackPhotoAdapter = new ScreenshotAdapter(mContext, pictures, files, 4, new ScreenshotAdapter.onClickItemListener() {
                @Override
                public void onClickExtend() {
                    if (ViewUtils.isFastClick())
                        return;

                    // Asks for the storage permissions under the photo permission type; the
                    // gallery opens once they are granted, and also through onLessTarget.
                    requestRunTimePermission(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BasePermissionListener(mContext) {
                        @Override
                        public void onGranted() {
                            openGallery();
                        }

                        @Override
                        public void onLessTarget() {
                            openGallery();
                        }
                    }, PermissionEnum.PHOTO);
                }
            });
            gvScreenshot.setAdapter(mFeedbackPhotoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }




        // Returning false leaves every key, including back, to the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                event.getAction();
                return false;
            }
        });

        return view;
    }

    /**
     * Opens the system content picker for openable images. The lock page is suppressed while the
     * app is away for the pick, and the result returns to onActivityResult.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");//相片类型
        i.addCategory(Intent.CATEGORY_OPENABLE);
        LifeCycleHandler.setAllowShowLockPage(false);
        startActivityForResult(i, ReportUtil.REPORT_REQUEST_IMAGE);
    }

    /**
     * The switch is shown only for a user who is not yet blocked.
     */
    private void updateBlockThem() {
        if (!isBlocked) {
            bsb_block.setVisibility(View.VISIBLE);
        } else {
            bsb_block.setVisibility(View.GONE);
        }

    }

    /**
     * Tests whether a motion event lies within the reason field's bounds, taken from
     * getLocationInWindow. The comparisons are strict, so a point exactly on an edge counts as
     * outside.
     */
    private boolean isTouchPublishRegin(MotionEvent ev) {
        int[] location = new int[]{0, 0};
        etReportReason.getLocationInWindow(location);

        int left = location[0], top = location[1], right = left + etReportReason.getWidth(), bottom = top + etReportReason.getHeight();
        if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Every create path goes through create(context, style), which makes a fragment with
     * STYLE_NORMAL and the given theme and stores the context; the other overloads then fill in
     * report data and listeners.
     */
    public static class Builder {
        /**
         * The only overload that sets onReportItemClickListener, which routes sending to the
         * caller. Its empty report type leaves mReportType null.
         */
        public ReportDialog create(Context context, String[] reportTypeList, String userID, String moment_blog_Id, OnReportItemClickListener onReportItemClickListener) {
            ReportDialog reportDialog = create(context);
            reportDialog.onReportItemClickListener = onReportItemClickListener;
            reportDialog.mContext = context;
            return initDialog(reportDialog, reportTypeList, userID, moment_blog_Id,"");
        }

        public ReportDialog create(Context context, String[] reportTypeList, String userID, String momentBlogId, OnReportListener mOnReportListener, String reportType) {
            ReportDialog reportDialog = initDialog(create(context), reportTypeList, userID, momentBlogId, reportType);
            reportDialog.mOnReportListener = mOnReportListener;
            reportDialog.mContext = context;
            return reportDialog;
        }

        /**
         * The only overload that sets marginStatusBar. With userProfileBeanIsBlock true, the block
         * switch starts on and is hidden.
         */
        public ReportDialog create(Context context, boolean userProfileBeanIsBlock,String[] reportTypeList, String userID, String momentBlogId, OnReportListener mOnReportListener, String reportType, boolean marginStatusBar) {
            ReportDialog reportDialog = initDialog(create(context), reportTypeList, userID, momentBlogId, reportType,marginStatusBar);
            reportDialog.mOnReportListener = mOnReportListener;
            reportDialog.mContext = context;
            reportDialog.userProfileBeanIsBlock = userProfileBeanIsBlock;
            return reportDialog;
        }

        public ReportDialog create(Context context, boolean userProfileBeanIsBlock,String[] reportTypeList, String userID, String momentBlogId, OnReportListener mOnReportListener, String reportType) {
            ReportDialog reportDialog = initDialog(create(context), reportTypeList, userID, momentBlogId, reportType);
            reportDialog.mOnReportListener = mOnReportListener;
            reportDialog.mContext = context;
            reportDialog.userProfileBeanIsBlock = userProfileBeanIsBlock;
            return reportDialog;
        }

        public ReportDialog create(Context context, String[] reportTypeList, String userID, String moment_blog_Id) {
            ReportDialog reportDialog = initDialog(create(context), reportTypeList, userID, moment_blog_Id,"");
            reportDialog.mContext = context;
            return reportDialog;
        }

        /**
         * Uses the fullscreen dialog theme.
         */
        public ReportDialog create(Context context) {
            return create(context, R.style.fullscreen_dialog);
        }

        public ReportDialog create(Context context, int dialogStyle) {
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.setStyle(STYLE_NORMAL, dialogStyle);
            reportDialog.mContext = context;
            return reportDialog;
        }

        /**
         * Keeps the default empty list when the array is null or empty, and leaves mReportType
         * unchanged when reportType is null or empty.
         */
        private ReportDialog initDialog(ReportDialog reportDialog, String[] reportTypeList, String userID, String moment_blog_Id, String reportType, boolean marginStatusBar) {
            if (reportTypeList != null && reportTypeList.length > 0)
                reportDialog.reportTypeList = Arrays.asList(reportTypeList);
            reportDialog.userID = userID;
            reportDialog.moment_blog_Id = moment_blog_Id;
            if (!TextUtils.isEmpty(reportType)){
                reportDialog.mReportType=reportType;
            }
            reportDialog.marginStatusBar=marginStatusBar;
            return reportDialog;
        }

        /**
         * Same as the six-argument form, with marginStatusBar set to false.
         */
        private ReportDialog initDialog(ReportDialog reportDialog, String[] reportTypeList, String userID, String moment_blog_Id, String reportType) {
            initDialog(reportDialog,reportTypeList,userID,moment_blog_Id,reportType,false);
            return reportDialog;
        }

    }

    /**
     * Id of the reported user, also used by BlockUser.
     */
    private String userID;
    /**
     * Id of the blog post or moment; it is passed only to the blog and moments report calls.
     */
    private String moment_blog_Id;

    /**
     * Argument key read in onViewCreated.
     */
    private final String FROM_PAGE = "from_page_key";
    private final String USER_ID = "user_id";
    private final String MOMENTS_ID = "moments_id";
    private String fromPageValue = null;
    /**
     * Passed to every Utils report call. On success it first forwards to the caller's listener,
     * then blocks if the switch moved, then closes with dismissAllowingStateLoss, which doesn't
     * throw if the host state was already saved.
     */
    private OnReportListener onReportListener = new OnReportListener() {
        @Override
        public void onReportSuccess() {
            if (mOnReportListener != null) {
                mOnReportListener.onReportSuccess();
            }
            // the block switch was changed
            if (isBlocked != isChecked){
                BlockUser();
            }

            dismissAllowingStateLoss();

        }
    };
    /**
     * Set only by the first Builder overload; when it is non-null it takes the place of
     * sendReport.
     */
    private OnReportItemClickListener onReportItemClickListener;

    /**
     * Receives the item selected in ReportAdapter, the typed reason and the attached files.
     */
    public interface OnReportItemClickListener {
        void onClick(String type, String content, List<File> files);
    }

    /**
     * Blocks the reported user through ProfileBlockTip, using a bean that carries only the user id
     * and layoutReportRoot as the anchor view.
     */
    private void BlockUser() {
        UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
        userProfileItemBean.setUsr_id(userID);
        ProfileBlockTip.getInstance(getContext(), userProfileItemBean, layoutReportRoot).doBlock();
    }
}
