/*
 * Full-screen view that counts down to the next local midnight, showing the remaining time as a
 * ring, a dot circling the label and an hh:mm:ss text. Its message and button depend on whether
 * the user is gold. setCoolingType starts a one-second CountDownTimer; when it ends,
 * finishCountTime hides the button and timer, resets LetsMeetStatus and posts a
 * LetsMeetCoolingEvent. recycleResource cancels the timer, otherwise it keeps ticking and calling
 * back into this view.
 */
package com.norrovel.dating.spark.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.event.LetsMeetCoolingEvent;
import com.norrovel.dating.lib.event.TopTabChangeEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.view.progressview.CircleProgressView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.spark.R;
import com.norrovel.dating.spark.cache.LetsMeetPreference;
import com.norrovel.dating.spark.model.LetsMeetStatus;

import java.util.Calendar;
import java.util.HashMap;

public class LetsMeetCoolingView extends FrameLayout {

    /**
     * 30 minutes
     */
    public static final long COUNTTIMES_INTERVAL = 30 * 60 * 1000;
    /**
     * 24 hours
     */
    public static final long COUNTTIMES_INTERVAL_DAY = 24 * 60 * 60 * 1000;

    public static final int LETSMEET_WAIT_NEXTDAY = 2;

    private Context mContext = null;

    @BindViewById
    private ConstraintLayout cl_root;

    @BindViewById(id = "textview_prompt")
    private TextView mInfoTextView;

    @BindViewById(id = "textview_share")
    private TextView mUpgradeButton;

    /**
     * The running timer, or null when none runs; it is replaced on each setCoolingType call and
     * cleared by recycleResource.
     */
    private MyCount mCountTime;

    @BindViewById
    private Group gp_count;

    @BindViewById
    private TextView tv_count;

    @BindViewById
    private View v_start_bg;

    @BindViewById
    private View v_point;

    @BindViewById
    private TextView tv_num_top;

    @BindViewById
    private CircleProgressView cpv_time;

    public LetsMeetCoolingView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.lets_meet_cooling, this);
        // The annotated view fields and the click method are used only after this call, so it must
        // come before anything touches them.
        MasonViewUtils.getInstance(getContext()).inject(this, root);
        // LinkMovementMethod lets links inside the prompt text respond to taps.
        mInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        AnalyticsHelper.logEvent("Spark_Unlock_Page_View", new HashMap());
    }

    @OnClickEvent(ids = "textview_share")
    private void onClick(View view) {
        // The id is checked again so that other ids wired to this method do nothing.
        if (view.getId() == R.id.textview_share) {
            // Gold users are sent to the match tab, and everyone else goes to the upgrade page.
            if (App.getUser_2().isGolden()) {
                EventUtils.post(new TopTabChangeEvent(MainMenuItemEnum.MATCH));
            } else {
                IntentUtils.goToUpgrade(mContext, "Spark_Unlock_Round_Old", "PAYMENT_BANNER_INDEX_SPARK");
            }
        }
    }

    public void recycleResource() {
        if (mCountTime != null) {
            mCountTime.cancel();
            mCountTime = null;
        }
    }

    public void setCoolingType(int type) {
        // Any earlier timer is cancelled first so that repeated calls never leave two timers
        // updating the same views.
        recycleResource();
        if (App.getUser_2().isGolden()) {
            mInfoTextView.setText(R.string.all_rounds_today_gold);
            mUpgradeButton.setText(R.string.search_matches);
        } else {
            mInfoTextView.setText(R.string.three_rounds_today);
            mUpgradeButton.setText(R.string.btn_upgrade);
        }

        mUpgradeButton.setVisibility(VISIBLE);
        mUpgradeButton.setAllCaps(true);

        // count down until the next midnight
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so DATE+1 rolls across month and year ends; for example,
        // Jan 31 becomes Feb 1.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 22:30:00 local time, time = 5,400,000 ms, which is 1.5 hours.
        long time = calendar.getTimeInMillis() - System.currentTimeMillis();
        // The ring's full scale is one day in ms, the same value as COUNTTIMES_INTERVAL_DAY, so
        // the ring shows the remaining share of a day.
        cpv_time.setMaxProgress(86400000f);
        gp_count.setVisibility(VISIBLE);
        // The timer ticks every 1000 ms, and the first onTick comes at the start.
        mCountTime = new MyCount(time, 1000L);
        mCountTime.start();
    }

    public void finishCountTime() {
        mUpgradeButton.setVisibility(GONE);
        gp_count.setVisibility(GONE);
        // The counters are reset before the event is posted, so listeners that read LetsMeetStatus
        // see the zeroed counts.
        storePlayedData();
        // notify that the cooling time is over
        EventUtils.post(new LetsMeetCoolingEvent(5));
    }

    public class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finishCountTime();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is the remaining time, so the ring shrinks as midnight nears.
            cpv_time.setCurrentProgress(millisUntilFinished);
            ConstraintLayout constraintLayout = (ConstraintLayout) tv_count.getParent();
            v_point.setVisibility(View.VISIBLE);
            // Example: 5,400,000 of 86,400,000 ms left gives (1 − 0.0625) × 360 = 337.5 degrees.
            float angle = (1 - (millisUntilFinished * 1f / cpv_time.getMaxProgress())) * 360;

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            // The dot is placed on a circle of 67.5dp around the count label; in ConstraintLayout,
            // 0 degrees is straight up and angles grow clockwise.
            constraintSet.constrainCircle(v_point.getId(), tv_count.getId(), ScreenUtils.dip2px(67.5f), angle);
            constraintSet.applyTo(constraintLayout);


            // Example: 5,400,000 ms is 5,400 s, which gives hour = 1.
            int hour = (int) (millisUntilFinished / 1000) / 60 / 60;

            // hour is at most 24 here, so hour*3,600,000 fits in an int. Example: (5,400,000 −
            // 3,600,000)/1000 = 1800 s gives min = 30 and second = 0, shown as 01:30:00.
            int time = (int) ((millisUntilFinished - hour * 60 * 60 * 1000) / 1000);
            int min = time / 60;
            int second = time % 60;
            tv_count.setText(new StringBuilder().append((hour) < 10 ? "0" + (hour) : (hour)).append(":")
                    .append(min < 10 ? "0" + min : min)
                    .append(":").append(second < 10 ? "0" + second : second).toString());
        }
    }

    /**
     * lastPlayTime is set to the moment the countdown ended, which is just after midnight.
     */
    private void storePlayedData() {
        LetsMeetStatus letsMeetStatus = LetsMeetPreference.getLetsMeetStatus(mContext);
        letsMeetStatus.playedCardNum = 0;
        letsMeetStatus.likedCardNum = 0;
        letsMeetStatus.lastPlayTime = System.currentTimeMillis();
        LetsMeetPreference.saveLetsMeetStatus(mContext, letsMeetStatus);
    }
}
