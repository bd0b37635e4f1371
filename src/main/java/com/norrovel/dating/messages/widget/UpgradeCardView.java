/*
 * Card inside a conversation that invites the user to upgrade their membership. After inflating
 * its layout, it hands the view to the injector, which fills the @BindViewById fields and routes
 * clicks on the ids named in @OnClickEvent to onClick. The host supplies the title name and an
 * optional listener. The upgrade button calls that listener and logs an analytics event, while
 * cancel simply hides the card.
 */
package com.norrovel.dating.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.messages.R;

/**
 * 会话升级会员控件
 */
public class UpgradeCardView extends ConstraintLayout {
    private Context mContext;
    @BindViewById
    private Button btnUpgrade;
    @BindViewById
    private TextView tvName;
    @BindViewById
    private TextView tvUpgradeTip;
    @BindViewById
    private TextView tvCancel;

    private OnUpgradeBtnClickListener onUpgradeBtnClickListener;

    public UpgradeCardView(Context context) {
        this(context, null);
    }

    public UpgradeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_chat_upgrade, this);
        // Injection must follow inflation, because the bound fields such as tvName are only filled
        // from the inflated view.
        MasonViewUtils.getInstance(getContext()).inject(this, view);
    }

    public void setUpgradeTitle(String name) {
        //先获取Format
        String format = String.format(ViewUtils.getString(R.string.send_message_to_someone), name);
        tvName.setText(format);
    }

    @OnClickEvent(ids = {"btnUpgrade", "tvCancel"})
    public void onClick(View view) {
        // Repeated taps that arrive too quickly are dropped before either button is handled.
        if (ViewUtils.isFastClick()) {
            return;
        }

        int vId = view.getId();

        if (vId == R.id.btnUpgrade) {
            if (onUpgradeBtnClickListener != null) {
                // The listener is optional; the analytics event is logged whether or not one is
                // set.
                onUpgradeBtnClickListener.onUpgradeBtnClick();
            }
            AnalyticsHelper.logEvent("Chat_Upgrade_Now_Touch");
        } else if (vId == R.id.tvCancel) {
            // Cancel only hides this card and does not notify the listener.
            setVisibility(View.GONE);
        }
    }

    public void setOnUpgradeBtnClickListener(OnUpgradeBtnClickListener onUpgradeBtnClickListener) {
        this.onUpgradeBtnClickListener = onUpgradeBtnClickListener;
    }

    public interface OnUpgradeBtnClickListener {
        void onUpgradeBtnClick();
    }
}
