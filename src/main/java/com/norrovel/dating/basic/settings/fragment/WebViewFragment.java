package com.norrovel.dating.basic.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.utils.ViewUtils;

/**
 * A page of the app's website inside Settings: "extra_target_page" 272 the terms of service,
 * 279 the dating advice, anything else the privacy policy.
 */
public class WebViewFragment extends BaseFragment {
    @BindViewById
    protected WebView wvSettings;

    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_web_view, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        wvSettings.setWebViewClient(new WebViewClient());
        wvSettings.loadUrl(getUrl());
    }

    protected String getUrl() {
        int page = getArguments() == null ? 0 : getArguments().getInt("extra_target_page");
        int path = page == 272 ? R.string.web_path_terms_basic_settings
                : page == 279 ? R.string.web_path_advice_basic_settings : R.string.web_path_privacy_basic_settings;
        return ViewUtils.getString(R.string.website_home) + ViewUtils.getString(path);
    }
}
