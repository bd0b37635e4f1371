/*
 * Shows the privileges page for a user who has never purchased. A golden user gets a single
 * Premium page with the bottom group hidden. Any other user gets two swipeable pages, Free and
 * Premium, under a tab indicator whose text colour fades as pages slide. Opening the page logs a
 * "Never premium" view event, and the upgrade button logs a touch event before leaving for the
 * upgrade screen. While the activity is alive it listens on the event bus and closes itself once
 * the user becomes gold.
 */
package com.norrovel.dating.basic.profile.activity;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.AuthorityFreeFragment;
import com.norrovel.dating.basic.profile.fragment.AuthorityGoldForNoPurchaseFragment;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.event.UserGoldServiceEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.utils.ColorGradient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Its fields are injected by view id from the layout named here, so each field name must match an
 * id in that layout.
 */
@BindLayoutById(layoutId = "activity_authority_for_no_purchase")
public class AuthorityForNoPurchaseActivity extends BaseActivity {

    @BindViewById
    private ImageButton bt_back;
    @BindViewById
    private ConstraintLayout cl_root;
    @BindViewById
    private View v_top_bg_gold;
    @BindViewById
    private View v_top_bg;
    @BindViewById
    private FixedIndicatorView fiv_top;
    @BindViewById
    private ViewPager vp_content;
    @BindViewById
    private Group gp_bottom;

    /**
     * Holds the "AUTHORITY_PAY_FROM" extra read in getExtraData. It is logged as "Page From" when
     * the page opens.
     */
    private String openFrom;

    /**
     * This override is deliberately empty; initUI sets the transparent status bar itself.
     */
    @Override
    protected void setStatusBar() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // For a golden user, fragments and titles each hold exactly one entry. For everyone else
        // they hold two entries in matching order, index 0 Free and index 1 Premium. The adapter
        // below relies on the two lists being the same length.
        if(App.getUser_2().isGolden()) {
            //只有Gold
            fragments.add(new AuthorityGoldForNoPurchaseFragment());

            titles.add(ViewUtils.getString(R.string.label_premium));
            gp_bottom.setVisibility(View.GONE);
            v_top_bg.setVisibility(View.INVISIBLE);
            // Clones the root's current constraints, then pins both the top and bottom of the
            // indicator to those of the back button. This vertically centres the single title on
            // the back button's row, and applyTo writes the change back to cl_root.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_root);
            constraintSet.connect(fiv_top.getId(), ConstraintSet.TOP, bt_back.getId(), ConstraintSet.TOP);
            constraintSet.connect(fiv_top.getId(), ConstraintSet.BOTTOM, bt_back.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(cl_root);
        } else {
            //都有
            fragments.add(new AuthorityFreeFragment());
            fragments.add(new AuthorityGoldForNoPurchaseFragment());

            titles.add(ViewUtils.getString(R.string.free));
            titles.add(ViewUtils.getString(R.string.label_premium));
        }

        // Binds the tab indicator to the pager. The tab count and the page fragments both come
        // from the lists built above.
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(fiv_top, vp_content);
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // A tab view is built only when there is no view to reuse. Its title is set once
                // from titles.get(position) at creation, so a reused view keeps the text it
                // already has.
                if (convertView == null) {
                    TextView textView = new TextView(container.getContext());
                    convertView = textView;
                    textView.setText(titles.get(position));
                    textView.setTextSize(18);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                return fragments.get(position);
            }
        });

        indicatorViewPager.setIndicatorOnTransitionListener(new Indicator.OnTransitionListener() {

            ArgbEvaluator evaluator = new ArgbEvaluator();

            int unSelectedColor = ViewUtils.getColor(R.color.white50);

            // A 100-step gradient between white and the half-white colour. The listener below
            // picks its colour by step index.
            ColorGradient colorGradient = new ColorGradient(Color.WHITE, unSelectedColor, 100);

            @Override
            public void onTransition(View itenView, int position, float positionOffset) {
                // With two tabs, the offset from 0 to 1 is turned into a gradient index from 100
                // down to 0; for example, an offset of 0.25 gives index 75. With a single tab the
                // index is always 0, whatever the offset.
                if(titles.size() > 1) {
                    ((TextView) itenView).setTextColor(colorGradient.getColor(((int) (100 - positionOffset * 100))));
                } else {
                    ((TextView) itenView).setTextColor(colorGradient.getColor(0));
                }
            }

        });


        // The type is fixed at "Never premium" because this screen does not inspect the membership
        // status.
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("Page From", openFrom);
        paraMap.put("type", "Never premium");
        AnalyticsHelper.logEvent("My_Privilege_Page_View", paraMap);

        // Registers for UserGoldServiceEvent. It is paired with the unregister call in onDestroy.
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        openFrom = getIntent().getStringExtra("AUTHORITY_PAY_FROM");
    }

    @OnClickEvent(ids = {"bt_back", "bt_upgrade"})
    public void onViewClick (View view) {
        if (ViewUtils.isFastClick ()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bt_back) {
            onBackPressed();
        } else if (id == R.id.bt_upgrade) {
            Map<String, String> paraMap = new HashMap<>();
            paraMap.put("type", "Never premium");
            AnalyticsHelper.logEvent("My_Privilege_Button_Touch", paraMap);
            IntentUtils.goToUpgrade(mContext, "My_Privilege_Upgrade_Now");
        }
    }

    /**
     * A null event is ignored. An event carrying isGold closes this page, since it applies only to
     * users who have not purchased.
     */
    @Subscribe
    public void userGoldServiceEvent(UserGoldServiceEvent event){
        if(event == null){
            return;
        }
        if(event.isGold){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus so it stops delivering events to this activity after it
        // has been destroyed.
        EventUtils.unregisterEventBus(this);
    }

}
