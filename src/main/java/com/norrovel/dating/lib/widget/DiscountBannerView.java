/*
 * Shows a discount banner with a live hour, minute and second countdown, a struck-through old
 * price and a discounted price. The constructor registers one lazily created CountDownListener
 * with the shared DiscountCountDownUtils, then inflates the layout, binds the views and fills in
 * the price texts. Each tick either hides the banner and calls the end listener, or updates the
 * digits and shows the banner if allowed. finish() unregisters the same listener instance, and a
 * tap opens the upgrade screen from the top activity in App.activityStack.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class DiscountBannerView extends LinearLayout {

    @BindViewById
    private TextView tvCountDownHour;
    @BindViewById
    private TextView tvCountDownMinute;
    @BindViewById
    private TextView tvCountDownSecond;
    @BindViewById
    private TextView tvAction;
    @BindViewById
    private TextView tvRealPrice;
    @BindViewById
    private TextView tvPageType;
    @BindViewById
    private TextView tvNewDiscountDolor;
    @BindViewById
    private TextView tvOldDiscountDolor;

    /**
     * Field initialisers run after the superclass constructor and before the constructor body, so
     * these strings are ready when initData formats them.
     */
    private String discountDolor = ViewUtils.getString(R.string.app_discount_dolor);// 折扣后美元

    private String normalDolor = ViewUtils.getString(R.string.app_normal_dolor);// 原价美元

    /**
     * When false, ticks still update the digits but never make the banner visible; hiding on end
     * still happens.
     */
    private boolean isNeedShow = true;

    private final Context context;

    private DisCountEndListener disCountEndListener;

    public DiscountBannerView(Context context) {
        this(context, null);
    }

    public DiscountBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // add count down listener
        DiscountCountDownUtils.getInstance().registerCountDownListener(getDiscountDownListener());

        initView();
        initData();
    }

    /**
     * Last progress value received from the countdown, stored before any checks.
     */
    public long currentProgress;

    CountDownListener discountCountDownListener;

    private CountDownListener getDiscountDownListener() {
        // Created once and cached, so registering and unregistering in finish() use the same
        // object.
        if (discountCountDownListener == null) {
            discountCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long progress) {
                    // 倒计时结束或已触发半价时隐藏折扣
                    currentProgress = progress;
                    // This branch runs on every tick where it holds, so doEnd can be called more
                    // than once.
                    if (progress <= 0 || CacheUtils.getInstance().getPayHalfPriceCache()) {
                        setVisibility(GONE);
                        if (disCountEndListener != null) {
                            disCountEndListener.doEnd();
                        }
                    } else {
                        String[] times = DateUtils.convertSecToTimeString(progress).split(":");
                        // Digits are updated only when the formatted time splits into exactly
                        // three colon-separated parts; otherwise the previous digits stay.
                        if (times.length == 3) {
                            tvCountDownHour.setText(times[0]);
                            tvCountDownMinute.setText(times[1]);
                            tvCountDownSecond.setText(times[2]);
                        }
                        if (isNeedShow) {
                            setVisibility(VISIBLE);
                        }
                    }
                }
            };
        }
        return discountCountDownListener;
    }


    private void initData() {
        tvNewDiscountDolor.setText(String.format(ViewUtils.getString(R.string.label_bonus), discountDolor));
        tvOldDiscountDolor.setText(String.format(ViewUtils.getString(R.string.label_bonus), normalDolor));
        // ORs the strike-through flag into the existing paint flags so other flags such as
        // anti-aliasing are kept.
        tvOldDiscountDolor.getPaint().setFlags(tvOldDiscountDolor.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        tvRealPrice.setText(String.format(ViewUtils.getString(R.string.label_discount_price), normalDolor));
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_discount_banner, this);
        // Binds the annotated fields against the inflated view; the text views are null until this
        // runs, so initData must come after it.
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    public void setDiscountDataType(String dataType) {
        // Empty or null values are ignored, keeping the layout's default text.
        if (!TextUtils.isEmpty(dataType)) {
            tvPageType.setText(dataType);
        }
    }

    public void setDiscountDataAction(String dataAction) {
        if (!TextUtils.isEmpty(dataAction)) {
            tvAction.setText(dataAction);
            // Setting an action text also hides the struck-through old price.
            tvOldDiscountDolor.setVisibility(GONE);
        }
    }

    public void finish() {
        // Call when the banner goes away; otherwise the shared countdown keeps a reference to this
        // view and keeps updating it.
        DiscountCountDownUtils.getInstance().unregisterCountDownListener(getDiscountDownListener());
    }

    @OnClickEvent(ids = {"llPayBanner"})
    public void onClick(View view) {
        // Fast repeat taps are ignored, and nothing happens when no activity is on the stack; the
        // string passed along tags where the upgrade came from.
        if (ViewUtils.isFastClick()) return;
        if (App.activityStack.size() > 0) {
            IntentUtils.goToUpgrade(App.activityStack.peek(), "discount_banner_view_upgrade");
        }
    }

    public void setNeedShow(boolean needShow) {
        this.isNeedShow = needShow;
    }

    public void setDisCountEndListener(DisCountEndListener disCountEndListener) {
        this.disCountEndListener = disCountEndListener;
    }

    public interface DisCountEndListener {
        void doEnd();
    }
}
