/*
 * An activity that shows a vertical list of icebreaker lines taken at random from
 * LcebreakerManager. Tapping a line logs an analytics event, posts an IceBeakWordEvent with the
 * line's text and type on EventBus, and closes the screen. Tapping the top area also closes it.
 * finishByClickTip chooses which exit animation finish applies.
 */
package com.norrovel.dating.messages.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.LcebreakerBean;
import com.norrovel.dating.lib.event.IceBeakWordEvent;
import com.norrovel.dating.lib.manager.LcebreakerManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.adapter.IceBreakAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@BindLayoutById(layoutId = "dialog_break_ice")
public class BreakIceActivity extends BaseActivity {

    @BindViewById
    private RecyclerView rvIceBreak;
    @BindViewById
    private View viewTop;

    /**
     * Set to true only by an item tap or a top-area tap; any other finish, such as back, uses the
     * empty exit animation.
     */
    private boolean finishByClickTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvIceBreak.setLayoutManager(manager);
        List<LcebreakerBean> lcebreakerBeans = LcebreakerManager.Instance().getRandomLcebreakerContents();
        final IceBreakAdapter adapter = new IceBreakAdapter(mContext, lcebreakerBeans, new OnItemIceBreakClickListener() {
            @Override
            public void itemClick(String text, String type) {
                Map<String, String> map = new HashMap<>();
                // Example: getIsGuest() of 0 logs "Premium"; any other value logs "Standard".
                map.put("State", App.getUser_2().getIsGuest() == 0 ? "Premium" : "Standard");
                AnalyticsHelper.logEvent("Chat_ice_Content_Touch", map);

                finishByClickTip = true;
                // The flag is set before finish so that the shrink exit animation is used.
                EventBus.getDefault().post(new IceBeakWordEvent(text, type));
                finish();
            }


        });
        rvIceBreak.setAdapter(adapter);
    }

    @OnClickEvent(ids = "viewTop")
    public void onClickEvent(View v) {
        // Repeated fast taps are ignored, so finish is not triggered twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.viewTop) {
            finishByClickTip = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish to set its exit animation; 0 means no enter
        // animation for the screen underneath.
        super.finish();

        if (finishByClickTip) {
            overridePendingTransition(0,R.anim.shrink_bottom_out);
        }else {
            overridePendingTransition(0,R.anim.anim_empty);
        }
    }

    /**
     * IceBreakAdapter calls this with the text and type of the tapped line.
     */
    public interface OnItemIceBreakClickListener {
        void itemClick(String text, String type);
    }
}
