/*
 * Shows the details of one purchase. viewCreated reads a PurchaseItem and a hide flag from the
 * fragment arguments, then writes the transaction id, price, dates and current username into
 * labelled text views, and fills an info line with the app's label. Two text views carry clickable
 * spans of the inner MyClickableSpan, which picks its action from the id of the tapped view, so
 * one span class serves both links. Arguments must be set before the view is created, as
 * newInstance does, because viewCreated reads them without a null check.
 */
package com.norrovel.dating.payment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.payment.R;
import com.norrovel.dating.payment.model.PurchaseItem;

public class PurchaseInfoFragment extends BaseFragment {
    /**
     * Argument keys. The purchase item is read as a Serializable under PURCHASE_INFO, and the
     * boolean under PURCHASE_Hide_FAQ hides the FAQ line when true.
     */
    public static final String PURCHASE_INFO = "PURCHASE_INFO";
    public static final String PURCHASE_Hide_FAQ = "purchase_info";
    /**
     * Stays false unless an item is present and the flag is set, because the flag is only read
     * inside the item branch of viewCreated.
     */
    private boolean need_hide_faq;
    @BindViewById
    private TextView tvAppName;
    @BindViewById(id = "payment_detail_info_click")
    private TextView mClickTextView;
    @BindViewById(id = "payment_detail_info_content")
    private TextView mContentTextView;
    @BindViewById(id = "payment_detail_faq")
    private TextView mPaymentFAPTextView;
    @BindViewById(id = "payment_detail_info_lab_sid")
    private View mSidLabel;
    @BindViewById(id = "payment_detail_info_sid")
    private TextView mSidText;
    @BindViewById(id = "payment_detail_info_lab_un")
    private View mUnLabel;
    @BindViewById(id = "payment_detail_info_un")
    private TextView mUnText;
    @BindViewById(id = "payment_detail_info_lab_pt")
    private View mPtLabel;
    @BindViewById(id = "payment_detail_info_pt")
    private TextView mPtText;
    @BindViewById(id = "payment_detail_info_lab_sr")
    private View mSrLabel;
    @BindViewById(id = "payment_detail_info_sr")
    private TextView mSrText;
    @BindViewById(id = "payment_detail_info_lab_pd")
    private View mPdLabel;
    @BindViewById(id = "payment_detail_info_pd")
    private TextView mPdText;
    @BindViewById(id = "payment_detail_info_lab_nbd")
    private View mNbdLabel;
    @BindViewById(id = "payment_detail_info_nbd")
    private TextView mNbdText;

    /**
     * The bundle becomes the arguments as given, so it must hold the keys above for viewCreated to
     * fill the detail rows.
     */
    public static PurchaseInfoFragment newInstance(Bundle extras) {
        PurchaseInfoFragment fragment = new PurchaseInfoFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_info, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        tvAppName.setText(String.format(ViewUtils.getString(R.string.payment_show_name), ViewUtils.getString(R.string.mason_app_name)));
        UserBean userBean = App.getUser_2();
        SpannableString spannable = new SpannableString(ViewUtils.getString(R.string.payment_detail_info_click));
        // Only the first eight characters of the click text become the link. The string resource
        // must be at least that long, or setSpan throws.
        spannable.setSpan(new MyClickableSpan(getActivity()), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClickTextView.setText(spannable);
        // LinkMovementMethod routes taps to the span's onClick; without it the span would only be
        // styled.
        mClickTextView.setMovementMethod(LinkMovementMethod.getInstance());
        PurchaseItem item = (PurchaseItem) getArguments().getSerializable(PURCHASE_INFO);
        if (null != item) {
            need_hide_faq = getArguments().getBoolean(PURCHASE_Hide_FAQ);
            // A transaction id of exactly _Free is shown as None; any other value, empty included,
            // is shown as it is.
            if(!TextUtils.isEmpty(item.trans_id) && "_Free".equals(item.trans_id)){
                mSidText.setText("None");
            }else{
                mSidText.setText(item.trans_id);
            }
            mUnText.setText(userBean.getUsername());
            mPtText.setText(item.kind);
            // A price of exactly Free is shown alone. Otherwise the currency is appended, so price
            // 9.99 with currency USD shows 9.99 USD.
            if(!TextUtils.isEmpty(item.price)&& "Free".equals(item.price)){
                mSrText.setText(item.price);
            }else {
                mSrText.setText(item.price + " " + item.currency);
            }
            // Both dates go through changeDate, which reorders a hyphenated value and leaves other
            // input untouched.
            mPdText.setText(changeDate(item.payment_date));
            mNbdText.setText(changeDate(item.expire_date));
        }

        // The format resource is filled with the label from getAppLable, not with the app-name
        // string used for tvAppName.
        String content = ViewUtils.getString(R.string.payment_detail_info_view, getAppLable(getActivity()));
        mContentTextView.setText(content);

        SpannableString spannableFAP = new SpannableString(ViewUtils.getString(R.string.purchases_bottom_tip));
        // Only the last three characters of the bottom tip become the link, so the tip text must
        // end with the word meant to be tapped.
        spannableFAP.setSpan(new MyClickableSpan(getActivity()), spannableFAP.length() - 3, spannableFAP.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPaymentFAPTextView.setText(spannableFAP);
        mPaymentFAPTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The spans are attached first and the view is only hidden afterwards, so the setup is the
        // same whether or not the line shows.
        if (need_hide_faq) {
            mPaymentFAPTextView.setVisibility(View.GONE);
        }
    }

   /**
    * Looks up the label of this app's own package through the App instance's PackageManager rather
    * than the given context. If the package is not found, the result is Unknown.
    */
   public String getAppLable(Context context) {
        PackageManager packageManager = App.getInstance().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(App.getInstance().getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        return applicationName;
    }

    /**
     * Splits on hyphens and needs at least three parts: a-b-c becomes b a, 20c, so 07-12-23 gives
     * 12 07, 2023. Parts after the third are dropped, and input with fewer than three parts is
     * returned unchanged.
     */
    private String changeDate(String content) {
        String[] vs = content.split("-");
        if (vs != null && vs.length >= 3) {
            return vs[1] + " " + vs[0] + ", " + "20" + vs[2];
        } else {
            return content;
        }
    }

    /**
     * One class serves both links; the id of the tapped TextView decides the action, so a span on
     * a view with any other id does nothing when clicked.
     */
    private class MyClickableSpan extends ClickableSpan {
        public Context mContext;

        public MyClickableSpan(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            int id = widget.getId();
            if (id == R.id.payment_detail_info_click) {
                // Opens an external help page with ACTION_VIEW through the context passed when the
                // span was built.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/2476088?referrer=-1456430140&hl=en"));
                mContext.startActivity(intent);
            } else if (id == R.id.payment_detail_faq) {
                // Opens the Settings page through the fragment's openPage, passing a target page
                // number and a flag that asks for the back stack to be cleared.
                Bundle extras = new Bundle();
                extras.putInt("extra_target_page", 277);
                extras.putBoolean("clear_back_stack", true);
                openPage("Settings", extras);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.text_theme));
        }
    }
}
