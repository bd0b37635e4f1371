/*
 * Shows a non-cancelable dialog telling the user they are out of winks, with a live countdown to
 * the reset time and buttons to upgrade or close. Views are inflated and bound in the constructor
 * and sized in onCreate. Each onStart fills in the user name and registers a shared countdown
 * listener with OutOfWinkCountDownUtils; onStop unregisters it. The listener writes hours, minutes
 * and seconds on each tick and dismisses the dialog once the remaining time reaches zero.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.am.utility.utils.ViewUtil;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.profile.CardUserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.listener.CountDownListener;
import com.norrovel.dating.lib.utils.DateUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.OutOfWinkCountDownUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class OutOfWinkDialog extends Dialog {

    @BindViewById
    private TextView tvHours;
    @BindViewById
    private TextView tvMinutes;
    @BindViewById
    private TextView tvSeconds;
    @BindViewById
    private TextView tvCancel;
    @BindViewById
    private TextView tvUpgrade;
    @BindViewById
    private TextView tvWinkStr;
    @BindViewById
    private ConstraintLayout clWinkRoot;

    /**
     * Created lazily only once, so the instance registered in onStart is the same one onStop
     * removes.
     */
    CountDownListener winkCountDownListener;

    private Context context;
    /**
     * Held as Object; onStart reads a user name from three known bean types and ignores any other
     * type.
     */
    private Object profileBean;

    public OutOfWinkDialog(Context context, Object profileBean) {
        this(context, R.style.MasonAppTheme_Dialog, profileBean);
    }

    public OutOfWinkDialog(Context context, int theme, Object profileBean) {
        super(context, theme);
        this.context = context;
        this.profileBean = profileBean;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_out_of_wink_, null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only the two buttons or the
        // end of the countdown do.
        setCancelable(false);
        // The root width is 85 percent of the screen width, truncated; a 1080-pixel screen gives
        // 918.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (ViewUtil.getDisplayMetrics(context).widthPixels * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        clWinkRoot.setLayoutParams(flp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OutOfWinkCountDownUtils.getInstance().unregisterCountDownListener(winkCountDownListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String userName = "";
        // The name comes from whichever of the three types matches. For any other object, or an
        // empty name, the layout's default text stays.
        if (profileBean instanceof UserProfileBean) {
            userName = ((UserProfileBean) profileBean).getAccount().getUsername();
        } else if (profileBean instanceof UserProfileItemBean) {
            userName = ((UserProfileItemBean) profileBean).getUsername();
        } else if (profileBean instanceof CardUserProfileBean) {
            userName = String.valueOf(((CardUserProfileBean) profileBean).getUsername());
        }

        if (!TextUtils.isEmpty(userName)) {
            tvWinkStr.setText(String.format(ViewUtils.getString(R.string.label_wink_str), userName));
        }
        // The shared countdown is reset to the seconds until TimeUtils' next early-morning point
        // each time the dialog starts.
        OutOfWinkCountDownUtils.getInstance().setCountDownTime(TimeUtils.getSecondsNextEarlyMorning());
        OutOfWinkCountDownUtils.getInstance().registerCountDownListener(getWinkCountDownListener());
    }

    @OnClickEvent(ids = {"tvUpgrade", "tvCancel"})
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvUpgrade) {
            // Opens the upgrade page with a source tag, then closes the dialog.
            IntentUtils.goToUpgrade(context, "Wink_Upgrade_Button");
            dismiss();
        }
    }


    private CountDownListener getWinkCountDownListener() {
        if (winkCountDownListener == null) {
            winkCountDownListener = new CountDownListener() {
                @Override
                public void doCountDown(long countDownTime) {
                    // A time that converts to three colon-separated parts, such as "05:12:09",
                    // sets hours to 05, minutes to 12 and seconds to 09. Any other split leaves
                    // the labels unchanged, and a time of zero or less dismisses the dialog.
                    if (countDownTime > 0) {
                        String timeStr = DateUtils.convertSecToTimeString(countDownTime);
                        String[] timeArray = timeStr.split(":");
                        if (timeArray.length == 3) {
                            tvHours.setText(timeArray[0]);
                            tvMinutes.setText(timeArray[1]);
                            tvSeconds.setText(timeArray[2]);
                        }
                    } else {
                        dismiss();
                    }

                }
            };
        }
        return winkCountDownListener;
    }

}
