package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.config.PageConfig;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.BeautyTextView;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AboutFragment extends BaseFragment implements IntentExtraDataKeyConfig, PageConfig {
    /**
     * Receives the page-change requests. setListener must be called before either link is clicked,
     * because onClickEvent uses this field without a null check.
     */
    private OnPageChangeListener mListener;

    public void setListener(OnPageChangeListener mListener) {
        this.mListener = mListener;
    }

    @BindViewById
    private TextView tvVersion;
    @BindViewById
    private TextView tvCopyright;
    @BindViewById
    BeautyTextView btvServiceAgreement;
    @BindViewById
    BeautyTextView btvPrivacyPolicy;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_about, container, false);

        return view;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        tvVersion.setText(String.format("Version %s", PackageUtils.getVersionName(mContext)));
        String copy_right_years = ViewUtils.getString(R.string.copy_right_years);
        String is_need_location = (ViewUtils.getBoolean(R.bool.is_payment_page_need_tips) ? (" " + ViewUtils.getString(R.string.made_in_silicon_valley)) : "");
        String cr = copy_right_years + is_need_location;
        tvCopyright.setText(cr);
    }

    private void showVersion() {
        // A one-element array lets the anonymous listener change the count. Each call to
        // showVersion installs a new listener whose count starts again from 0.
        final int[] clickNum = {0};
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        //清理图片内存缓存
                clickNum[0]++;
                // Resetting the count to 0 makes the action repeat on taps 7, 14, 21 and so on.
                if (clickNum[0] == 7) {
                    clickNum[0] = 0;
                    ToastUtils.textToast(mContext, PackageUtils.getVersionCode(mContext) + "", ToastUtils.TOAST_LEVEL_SUCCESS);
                    Fresco.getImagePipeline().clearCaches();
                }
            }
        });
    }

    @OnClickEvent(ids = {"btvServiceAgreement", "btvPrivacyPolicy", "tvVersion"})
    public void onClickEvent(View view) {
        // Ignores taps once the fragment has no activity, and ignores rapid repeat taps.
        if (mActivity == null || ViewUtils.isFastClick()) return;
        Bundle b = new Bundle();
        int id = view.getId();
        if (id == R.id.btvServiceAgreement) {
            b.putInt("extra_target_page", 272);
            mListener.onPageChange(261, 274, b);
        } else if (id == R.id.btvPrivacyPolicy) {
            b.putInt("extra_target_page", 273);
            mListener.onPageChange(261, 274, b);
        } else if (id == R.id.tvVersion) {
            showVersion();
        }
    }
}
