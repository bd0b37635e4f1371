/*
 * Hosts the photo management screen as two swipeable tabs, a public album at index 0 and a private
 * album at index 1. It can open directly on the private tab when the intent asks for it. The
 * private tab's title carries a count of pending private album requests taken from the cached
 * notice data. The count is refreshed once shortly after setup and again on every NoticeEvent
 * delivered over the event bus.
 */
package com.norrovel.dating.basic.profile.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.ManagePhotoPrivateFragment;
import com.norrovel.dating.basic.profile.fragment.ManagePhotoPublicFragment;
import com.norrovel.dating.lib.adapter.ThemeIndicatorAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.SubTabBean;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.RecyclerIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@BindLayoutById(layoutId = "activity_manage_photo")
public class ManagePhotoActivity extends ToolbarActivity {
    @BindViewById
    private RecyclerIndicatorView fiv_top;
    @BindViewById
    private ViewPager vp_content;
    private ArrayList<SubTabBean> subTabList;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Set from the "show_private_photo_index" extra, defaulting to false. When true, initUI opens
     * the pager on the private tab.
     */
    private boolean isShowPrivateIndex;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.manage_photos);
        mTitleCenter.setAllCaps(true);
        setLeftImgVisible(View.VISIBLE);
    }

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            isShowPrivateIndex = intent.getBooleanExtra("show_private_photo_index", false);
        }
    }

    @Override
    protected void initUI() {
        subTabList = new ArrayList<>();
        subTabList.add(new SubTabBean(R.string.public_album, new ManagePhotoPublicFragment()));
        subTabList.add(new SubTabBean(R.string.private_album, new ManagePhotoPrivateFragment()));
        fiv_top.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.tool_bar_tab_text_selected_color, R.color.tool_bar_tab_text_normal_color));
        ThemeIndicatorAdapter adapter = new ThemeIndicatorAdapter(mContext, getSupportFragmentManager(), subTabList);
        adapter.setTitle_all_capital(true);
        mIndicatorViewPager = new IndicatorViewPager(fiv_top, vp_content);
        // Using the tab count as the offscreen limit, two here, keeps both album fragments alive
        // while the user swipes between them.
        mIndicatorViewPager.setPageOffscreenLimit(subTabList.size());
        mIndicatorViewPager.setAdapter(adapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(ViewUtils.getOnIndicatorPageChangeListener(mIndicatorViewPager));
        if (isShowPrivateIndex) {
            // Index 1 is the private album because of the order the tabs are added to subTabList.
            // Passing false jumps there without animating.
            mIndicatorViewPager.setCurrentItem(1,false);
        }
        // Runs the badge update once, 200 ms after setup, through the same method the bus calls.
        // If the tab view is not available yet, that call simply returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePrivateAlbumRequestNum(new NoticeEvent());
            }
        }, 200);
        EventUtils.registerEventBus(this);
    }

    @Subscribe
    public void updatePrivateAlbumRequestNum(NoticeEvent event) {
        Indicator indicatorView = mIndicatorViewPager.getIndicatorView();
        // Item 1 is the private tab. When the indicator or that tab's view is missing, the method
        // returns without changing anything.
        if (indicatorView == null || indicatorView.getItemView(1) == null) {
            return;
        }
        TextView item = (TextView) ViewUtils.findViewById(indicatorView.getItemView(1), R.id.tvSubTab);
        if (item == null) {
            return;
        }
        String title = super.getString(R.string.private_album);
        String currentTitle = item.getText().toString();
        int requested_private_album_count = App.getInstance().cache_noticeBean.getRequested_private_album_count();
        // The title is rewritten only while its text still contains the private album label. A
        // count of 0 shows the bare label, 5 shows "5  " before the label, and 150 is capped to
        // "99+  " before the label.
        if (currentTitle.contains(title)) {
            if (requested_private_album_count == 0){
                item.setText(title);
            } else if (requested_private_album_count > 99) {
                item.setText("99+" + "  " + title);
            } else {
                item.setText(requested_private_album_count + "  " + title);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus so NoticeEvents stop reaching this activity once it is
        // destroyed.
        EventUtils.unregisterEventBus(this);
    }
}
