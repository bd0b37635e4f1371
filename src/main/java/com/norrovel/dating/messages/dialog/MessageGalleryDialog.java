/*
 * Full-screen dialog that pages through chat pictures from a start index, shows a "current /
 * total" indicator and offers a report button on pictures not sent by the current user. Reporting
 * opens ReportPictureActivity; the result comes back as a ReportImageEvent over EventBus, and the
 * current picture is then uploaded through RestClient, with a success alert on reply. The dialog
 * registers with EventBus when constructed and unregisters in dismiss, which also closes its
 * helper dialogs and cancels any pending report call.
 */
package com.norrovel.dating.messages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.lib.adapter.GalleryFullScreenAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.MultipleTouchViewPager;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.ReportPictureActivity;
import com.norrovel.dating.messages.event.ReportImageEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MessageGalleryDialog extends Dialog {

    @BindViewById
    private MultipleTouchViewPager mViewPager;
    @BindViewById
    private TextView tvIndicator;
    @BindViewById
    private ImageView ivReport;

    private Context mContext;

    private GalleryFullScreenAdapter mAdapter;

    private List<PictureBean> pictureBeanList;

    /**
     * Index into pictureBeanList, kept in step with the pager by onPageSelected; the report event
     * uses it to pick which picture is reported.
     */
    private int currentPage;

    /**
     * Passed on to the report screen under the bundle key "USER_PRIFILE_BEAN".
     */
    private Boolean blockByMe;

    private CustomProgressDialog progressDialog;
    private CustomAlertDialog reportSuccessDialog;


    private String userId;

    private MessageGalleryDialog(Context context) {
        super(context);
    }

    /**
     * pictureBeanList must be non-empty and currentPage a valid index in it, since the picture at
     * that index is read during setup.
     */
    public MessageGalleryDialog(Context context
            , List<PictureBean> pictureBeanList
            , String userId
            , int currentPage
            , boolean blockByMe) {
        super(context, R.style.fullscreen_dialog);
        mContext = context;
        this.userId = userId;
        this.pictureBeanList = pictureBeanList;
        this.currentPage = currentPage;
        this.blockByMe = blockByMe;
        initView(context);
    }

    private void initView(Context context) {
        EventBus.getDefault().register(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message_gallery, null);
        setContentView(view);

        MasonViewUtils.getInstance(context).inject(this, view);
        // The indicator is one-based: currentPage 0 in a list of 3 reads "1 / 3"; it is made
        // visible only when there is more than one picture.
        tvIndicator.setText(currentPage + 1 + " / " + pictureBeanList.size());
        if (pictureBeanList.size() > 1){
            tvIndicator.setVisibility(View.VISIBLE);
        }
        // The report icon is hidden for pictures the current user sent and shown for all others;
        // onPageSelected repeats this check on every page change.
        if (pictureBeanList.get(currentPage).isSelfFromMessage()) {
            ivReport.setVisibility(View.GONE);
        } else {
            ivReport.setVisibility(View.VISIBLE);
        }
        mAdapter = getAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(0);
        mViewPager.setCurrentItem(currentPage);
        // Keeps one page on each side of the current one loaded.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                tvIndicator.setText(position + 1 + " / " + pictureBeanList.size());
                if (pictureBeanList.get(position).isSelfFromMessage()) {
                    ivReport.setVisibility(View.GONE);
                } else {
                    ivReport.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both helper dialogs are created up front so dismiss can close them without null checks.
        progressDialog = new CustomProgressDialog(mContext);
        reportSuccessDialog = new CustomAlertDialog(getContext())
                .builder()
                .setTitle(R.string.Reported_common_words)
                .setNegativeButton(R.string.label_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    private GalleryFullScreenAdapter getAdapter() {
        // The adapter gets a callback it can run to close this dialog.
        return new GalleryFullScreenAdapter(mContext, pictureBeanList, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Unregisters first so no report event reaches a closed dialog, and cancels the pending
        // call so its success callback cannot open the alert afterwards.
        EventBus.getDefault().unregister(this);
        progressDialog.dismiss();
        reportSuccessDialog.dismiss();
        if (reportMessagePhotoCall != null) {
            reportMessagePhotoCall.cancel();
        }
        super.dismiss();
    }

    @OnClickEvent(ids = {"ivReport", "iv_dismiss_gallery"})
    public void onItemClick(View v) {
        // Ignores taps that come too quickly after the previous one.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivReport) {
            showReport();
        } else if (id == R.id.iv_dismiss_gallery) {
            dismiss();
        }
    }

    private void showReport() {
        // reportType "messagePhoto" is the value onReportSuccessEvent checks for, tying the report
        // screen's result back to this dialog. The screen is started only when the context is a
        // BaseActivity; otherwise nothing happens.
        String[] sendImageReportOption = ViewUtils.getStringArray(R.array.sendImageReportOption);
        Intent it = new Intent(mContext, ReportPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_profile_id", userId);
        bundle.putString("reportType", "messagePhoto");
        bundle.putBoolean("USER_PRIFILE_BEAN", blockByMe);
        bundle.putStringArray("reportList", sendImageReportOption);
        it.putExtras(bundle);

        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startActivity(it);
        }
    }

    @Subscribe
    public void onReportSuccessEvent(ReportImageEvent event) {
        // Acts only on events whose reportType is "messagePhoto", reporting the picture on the
        // page shown at the time the event arrives.
        if (event != null && !TextUtils.isEmpty(event.reportType)) {
            if ("messagePhoto".equals(event.reportType)) {
                reportConcern(pictureBeanList.get(currentPage).getPicture(), event.selectItem, event.moreDetail, event.files);
            }
        }
    }

    /**
     * Holds only the latest report call; a new report overwrites it, and dismiss cancels whichever
     * one is stored.
     */
    Call reportMessagePhotoCall;

    protected void reportConcern(String imgUrl, String contentlist, String content2, List<File> files) {
        // Sends the reported image URL with the chosen reason, extra detail and files for userId,
        // asynchronously.
        reportMessagePhotoCall = RestClient.report_message_photo(userId, imgUrl, contentlist, content2, files);
        reportMessagePhotoCall.enqueue(new CustomCallBack<BaseBean>() {

            @Override
            public void onError(BaseBean baseBean) {

            }

            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean baseBean) {
                reportSuccessDialog.show();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // Picks one of two toast messages depending on NetworkUtil's network check.
                super.onFailure(call, t);
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(R.string.network_offline_msg);
                }
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                progressDialog.dismiss();
            }
        });

    }
}
