/*
 * Shows the user's avatar, name and premium expiry date under a toolbar with a back icon that
 * changes tint while pressed. The expiry text is today's date moved forward by the profile's
 * expire-day count and formatted as year-month-day.
 */
package com.norrovel.dating.basic.profile.activity;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@BindLayoutById(layoutId = "activity_my_premium")
public class MyPremiumActivity extends ToolbarActivity {

    @BindViewById
    private SimpleDraweeView sdvPhoto;
    @BindViewById
    private TextView tv_name;
    @BindViewById
    private TextView tv_date;

    /**
     * Returns today's date moved by n days, formatted as yyyy-MM-dd; a parse failure of the input
     * returns an empty string instead.
     */
    public static String getDateStr(String date,int n){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The parsed value is not used; the offset is applied to the current date
            sdf.parse(date);
            Calendar rightNow = Calendar.getInstance();
            // Calendar.add carries across month and year ends, so with n = 30 the result is the
            // date 30 days after today; a negative n moves backward.
            rightNow.add(Calendar.DAY_OF_MONTH,n);
            Date dt1=rightNow.getTime();
            String reStr = sdf.format(dt1);
            return reStr;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity),
                    PorterDuff.Mode.SRC_IN);
        }
        setCenterTitle(R.string.string_my_premium);

        // Tints the toolbar's first child while it is pressed and restores the theme tint on
        // release.
        mToolbar.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mToolbar != null
                        && mToolbar.getNavigationIcon() != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.text_theme_disable),
                                    PorterDuff.Mode.SRC_IN);
                            break;
                        case MotionEvent.ACTION_UP:
                            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.text_theme),
                                    PorterDuff.Mode.SRC_IN);
                            break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void initUI() {
        PhotoLoader.setMyAvatar(sdvPhoto);
        tv_name.setText(App.getUser_2().getUsername());

        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int month = (cal.get(Calendar.MONTH) + 1);
        String curTime3 = month + "-" + cal.get(Calendar.DATE) + "-" + cal.get(Calendar.YEAR);
        // The expire-day value must be a decimal integer string, or Integer.parseInt throws; when
        // getDateStr fails, the label reads just "Expire on ".
        tv_date.setText("Expire on "+getDateStr(curTime3,Integer.parseInt(App.getUser_2().getComplete_profile_info().getExpireDays())));
    }


}
