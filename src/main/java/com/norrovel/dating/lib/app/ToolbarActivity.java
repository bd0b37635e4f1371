/*
 * Base activity that wraps every screen's layout in a shared toolbar layout and then exposes
 * helpers to drive that toolbar. Any setContentView call inflates the injected toolbar layout,
 * appends the page view beneath it, and looks up the toolbar's child views once in loadToolBar;
 * the remaining methods then act on those cached fields. The toolbar offers a back button, left
 * text or image, a centre title and subtitle, right images, a fixed row of up to three text tabs
 * and a Material TabLayout. Selection of the three text tabs is tracked in currentTab and restyled
 * by tabClick and setSelectedTab. The class also adds count badges on views, a soft-keyboard
 * height listener attached in onCreate and removed in finish, and an integer back stack for
 * subclasses.
 */
package com.norrovel.dating.lib.app;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.FragmentPagerAdapter;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.ToolBarTab;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.ThemeImageView;
import com.norrovel.dating.lib.viewinject.annotation.BindRes;
import com.norrovel.dating.lib.viewinject.utils.BindResUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.lib.widget.CustomToolbar;
import com.norrovel.dating.lib.widget.SnackTopPopup;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Stack;

/**
 * 工具栏，标题栏的基类
 */
public abstract class ToolbarActivity extends BaseActivity {
    /**
     * Tab text sizes in sp (TextView.setTextSize(float) uses sp): an unselected tab is drawn at 14
     * and the selected one at 18.
     */
    public static final float FLOAT_NORMAL = 14;
    public static final float FLOAT_SELECTED = 18;
    /**
     * 普通圆角提示数字框
     */
    protected static final int NORMAL_BADGE_VIEW_HEIGHT = 14;
    /**
     * 小圆点提示框
     */
    protected static final int CIRCLE_BADGE_VIEW_HEIGHT = 16;
    /**
     * Indices of the three toolbar TextViews used by getTab, setSelectedTab and currentTab;
     * TAB_NONE (-1) means no tab is selected.
     */
    public static final int TAB_NONE = -1;
    public static final int TAB_LEFT = 0;
    public static final int TAB_MIDDLE = 1;
    public static final int TAB_RIGHT = 2;

    protected CustomToolbar mToolbar;
    protected ThemeImageView mLeftImg;
    protected TextView mLeftTool;
    protected View mLeftImgContainer;
    protected TextView mTitleCenter;
    private ImageView mTitleRightImg;
    private ImageView mTitleRightImg2;
    protected TextView tvSubtitleCenter;
    protected LinearLayout rgToolBarTab;
    protected TextView tabLeft;
    protected TextView tabMiddle;
    protected TextView tabRight;
    /**
     * Starts as TAB_NONE; holds one of the TAB_ constants or whatever int was passed to
     * setSelectedTab.
     */
    private int currentTab = -1;

    protected FrameLayout flTabLayout;
    protected TabLayout mTabLayout;
    protected View vToolBarDivider;
    /**
     * Layout resource id filled by BindResUtils.inject; setToolbarContent inflates it as the
     * wrapper whose root must be a LinearLayout.
     */
    @BindRes
    private int activityToolBar;

    @BindRes(type = "drawable", name = "tool_bar_back_button_select")
    private int toolBarBackDrawable;

    protected ViewGroup mContentView;
    protected View toolBarView;
    private Typeface typefaceBold;
    private Typeface typefaceRegular;

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so activityToolBar and toolBarBackDrawable already
        // hold resource ids if a content view is set during the base onCreate.
        BindResUtils.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setStatusBar();

        // mToolbar is set only by loadToolBar, so it is non-null here only when a content view was
        // set during super.onCreate and the layout has a visible toolbar.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(toolBarBackDrawable);
            Drawable drawable = mToolbar.getNavigationIcon();
            // SRC_IN keeps the icon's alpha shape and replaces its colours with the nav colour.
            drawable.setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
            mToolbar.setActivity(this);
        }
        typefaceBold = ResourcesCompat.getFont(mContext, R.font.mm_avenirnext_bold);
        typefaceRegular = ResourcesCompat.getFont(mContext, R.font.mm_avenirnext_regular);
        initTopBar();
        // mContentView must already exist here, which means setContentView has run through
        // setToolbarContent by this point; otherwise this line throws. The listener is removed
        // again in finish.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    //下面是3个负责切换的Tab按钮的点击响应事件，依次为左中右
    protected View.OnClickListener toolbarTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tabClick(v);
        }
    };

    /**
     * Shared handler for the three text tabs; a tab given its own listener in addToolBarTab
     * bypasses it.
     */
    public void tabClick(View v) {
        // A rapid repeat click, as judged by ViewUtils.isFastClick, is dropped before any state
        // changes.
        if (ViewUtils.isFastClick()) return;
        // 调用子类的处理逻辑
        onToolBarTabChange((MainMenuItemEnum) v.getTag(R.id.toolbarTabTag));
        // 单击选择Tab，首先清除所有选择，然后再还原选择点中的Tab
        clearSelectedTab();
        v.setSelected(true);
        // currentTab is also updated by setSelectedTab and addToolBarTab.
        if (v == tabLeft) currentTab = TAB_LEFT;
        else if (v == tabMiddle) currentTab = TAB_MIDDLE;
        else if (v == tabRight) currentTab = TAB_RIGHT;
        // Restyles all three tabs the same way setSelectedTab does: the clicked tab gets the bold
        // face at 18sp and the others get the regular face at 14sp.
        tabLeft.setTypeface(v == tabLeft ? typefaceBold : typefaceRegular);
        tabLeft.setTextSize(v == tabLeft ? FLOAT_SELECTED : FLOAT_NORMAL);
        tabMiddle.setTypeface(v == tabMiddle ? typefaceBold : typefaceRegular);
        tabMiddle.setTextSize(v == tabMiddle ? FLOAT_SELECTED : FLOAT_NORMAL);
        tabRight.setTypeface(v == tabRight ? typefaceBold : typefaceRegular);
        tabRight.setTextSize(v == tabRight ? FLOAT_SELECTED : FLOAT_NORMAL);
    }

    /**
     * Acts on toolBarView, which setToolbarContent looked up as flTabLayout, so only that
     * container is hidden and not mToolbar itself.
     */
    public void setHideToolbar() {
        toolBarView.setVisibility(View.GONE);
    }

    public void setShowToolbar() {
        toolBarView.setVisibility(View.VISIBLE);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    protected abstract void initTopBar();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation icon reports this id; the keyboard is closed before finish
            // so it is not left open over the next screen.
            case android.R.id.home:
                super.closeKeyBoard();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected View setToolbarContent(View view) {
        // The cast requires the injected toolbar layout's root to be a LinearLayout. The wrapper
        // is inflated without a parent, so its own root layout params come from the setContentView
        // overload that receives it.
        mContentView = (LinearLayout) LayoutInflater.from(this).inflate(activityToolBar, null, false);
        // MATCH_PARENT replaces any layout params the page view carried, so the page fills the
        // space left below the toolbar rows in the vertical wrapper.
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(contentLp);
        mContentView.addView(view);
        loadToolBar(mContentView);
        // Looked up after loadToolBar; it is null if the wrapper layout has no flTabLayout, and
        // then setHideToolbar and setShowToolbar throw.
        toolBarView = mContentView.findViewById(R.id.flTabLayout);
        return mContentView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overrides route the page view through setToolbarContent, so every screen gets
        // the toolbar wrapper and the cached toolbar fields.
        super.setContentView(setToolbarContent(LayoutInflater.from(this).inflate(layoutResID, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(setToolbarContent(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The caller's params apply to the wrapper, while the page view inside it is always
        // MATCH_PARENT.
        super.setContentView(setToolbarContent(view), params);
    }


    protected void loadToolBar(ViewGroup toolbarContainer) {
        mToolbar = (CustomToolbar) ViewUtils.findViewById(toolbarContainer, R.id.toolbar);
        // When the toolbar is missing or GONE, none of the fields below are looked up, including
        // flTabLayout, mTabLayout and the divider, and the title, tab and badge helpers then throw
        // on their null fields.
        if (mToolbar == null || mToolbar.getVisibility() == View.GONE) {
            return;
        }

        // Zero insets let the custom left and centre views start at the toolbar's edge instead of
        // after the default content inset.
        mToolbar.setContentInsetsRelative(0, 0);
        setSupportActionBar(mToolbar);
        mToolbar.setClickable(false);
        mTitleCenter = (TextView) ViewUtils.findViewById(mToolbar, R.id.tvTitleCenter);
        tvSubtitleCenter = (TextView) ViewUtils.findViewById(mToolbar, R.id.tvSubtitleCenter);

        mTitleRightImg = (ImageView) ViewUtils.findViewById(mToolbar, R.id.title_right_img);

        mTitleRightImg2 = (ImageView) ViewUtils.findViewById(mToolbar, R.id.title_right_img_2);

        rgToolBarTab = ViewUtils.findViewById(mToolbar, R.id.rgToolBarTab);
        tabLeft = (TextView) ViewUtils.findViewById(mToolbar, R.id.toolbarTabLeft);
        // The three tab views are dereferenced without checks, so any visible toolbar layout must
        // contain toolbarTabLeft, toolbarTabMiddle and toolbarTabRight.
        tabLeft.setOnClickListener(toolbarTabClickListener);

        tabMiddle = (TextView) ViewUtils.findViewById(mToolbar, R.id.toolbarTabMiddle);
        tabMiddle.setOnClickListener(toolbarTabClickListener);
        tabRight = (TextView) ViewUtils.findViewById(mToolbar, R.id.toolbarTabRight);
        tabRight.setOnClickListener(toolbarTabClickListener);

        mLeftImg = (ThemeImageView) ViewUtils.findViewById(mToolbar, R.id.left_image);

        mLeftImgContainer = mToolbar.findViewById(R.id.left_image_container);

        mLeftTool = (TextView) ViewUtils.findViewById(mToolbar, R.id.tvLeftTool);

        flTabLayout = ViewUtils.findViewById(toolbarContainer, R.id.flTabLayout);
        mTabLayout = ViewUtils.findViewById(toolbarContainer, R.id.mTabLayout);
        vToolBarDivider = ViewUtils.findViewById(toolbarContainer, R.id.vToolBarDivider);
        if (vToolBarDivider != null) {
            // Whether the divider is shown by default comes from a boolean resource, so each build
            // flavour can choose it; showDivider can override it later.
            vToolBarDivider.setVisibility(ViewUtils.getBoolean(R.bool.app_tool_bar_has_divider) ? View.VISIBLE : View.GONE);
        }
    }

    public LinearLayout getLl_center_title() {
        // Assumes the centre title sits directly inside a LinearLayout; a different parent type
        // makes this cast throw.
        return (LinearLayout) mTitleCenter.getParent();
    }

    public void showDivider(boolean visible) {
        vToolBarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected View.OnClickListener onClickLeftImgListener;

    public void setOnClickLeftImgListener(View.OnClickListener onClickListener) {
        onClickLeftImgListener = onClickListener;
        // The listener is also kept in a field so subclasses can read it.
        mLeftImg.setOnClickListener(onClickLeftImgListener);
    }

    protected View.OnClickListener onClickLeftTextListener;

    public void setOnClickLeftTextListener(View.OnClickListener onClickListener) {
        this.onClickLeftTextListener = onClickListener;
        mLeftTool.setOnClickListener(onClickLeftTextListener);
    }

    public void setLeftImgSrc(int resId) {
        mLeftImg.setImageResource(resId);
    }


    public void setLeftToolText(String text) {
        mLeftTool.setText(text);
    }

    public void setLeftToolTextAllCaps(boolean allCaps) {
        mLeftTool.setAllCaps(allCaps);
    }

    public void setLeftToolTextColor(int colorId) {
        mLeftTool.setTextColor(ViewUtils.getColor(colorId));
    }

    public String getLeftToolText() {
        return mLeftTool.getText().toString();
    }

    public TextView getLeftTextView() {
        return this.mLeftTool;
    }

    public void setLeftTextAsHome(int text, int imgId, int gravity, View.OnClickListener onClickListener) {
        // Clearing the navigation icon and title leaves the left text, with the drawable at its
        // start, as the only back control.
        mToolbar.setNavigationIcon(null);
        mToolbar.setTitle("");
        mLeftTool.setVisibility(View.VISIBLE);
        mLeftTool.setText(text);
        Drawable drawable = ViewUtils.getDrawable(imgId);
        mLeftTool.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // With no listener supplied, tapping the text finishes the activity, matching the default
        // home button.
        if (onClickListener == null) {
            mLeftTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        } else {
            mLeftTool.setOnClickListener(onClickListener);
        }
    }

    public void setLeftTextAsHome(int strId, int imgId, View.OnClickListener onClickListener) {
        mToolbar.setNavigationIcon(null);
        mToolbar.setTitle("");
        mLeftTool.setVisibility(View.VISIBLE);
        mLeftTool.setText(strId);
        Drawable drawable = ViewUtils.getDrawable(imgId);
        // Unlike the four-argument overload, the drawable sits after the text, with 4dp padding
        // between them.
        mLeftTool.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mLeftTool.setCompoundDrawablePadding(ScreenUtils.dip2px(4));

        if (onClickListener == null) {
            mLeftTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mLeftTool.setOnClickListener(onClickListener);
        }

    }

    public void setLeftTextAsHome(int text, int gravity) {
        setLeftTextAsHome(text, R.drawable.tool_bar_back_button_select, gravity, null);
    }

    public void setLeftTextAsHome(int text) {
        // The null literal resolves to the View.OnClickListener overload, giving the default back
        // drawable on the left and a finish-on-click.
        setLeftTextAsHome(text, null);
    }

    public void setLeftTextAsHome(int text, View.OnClickListener onClickListener) {
        setLeftTextAsHome(text, R.drawable.tool_bar_back_button_select, Gravity.LEFT, onClickListener);
    }

    /**
     * 按下返回键时回调
     */
    protected void onClickBackKey() {

    }

    public void setLeftImgVisible(int visibility) {
        // The image's tag holds the BadgeView created by createNumBadgeView or createBadgeView;
        // hiding the image also hides that badge and clears the tag, so the next badge call builds
        // a fresh one.
        Object badge = mLeftImg.getTag();
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && badge != null) {
            ((BadgeView) badge).hide();
            mLeftImg.setTag(null);
        }
        mLeftImgContainer.setVisibility(visibility);
        mLeftImg.setVisibility(visibility);
    }

    public void setLeftTextVisible(int visibility) {
        mLeftTool.setVisibility(visibility);
    }

    public View getLeftImageView() {
        return mLeftImg;
    }


    public void setCenterTitle(String title) {
        // Null or empty text hides the centre title rather than showing an empty label; a
        // non-empty title also clears the toolbar's own title so the two do not both appear.
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle("");
            mTitleCenter.setText(title);
            mTitleCenter.setVisibility(View.VISIBLE);
        } else {
            mTitleCenter.setVisibility(View.GONE);
        }
    }

    public void setCenterTitle(String title, int imgRes) {
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle("");
            mTitleCenter.setText(title);
            mTitleCenter.setVisibility(View.VISIBLE);
            Drawable dayImage = ContextCompat.getDrawable(this, imgRes);
            mTitleCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, dayImage, null);
            // The drawable padding is in raw pixels (20px), not dp, so the gap varies with screen
            // density.
            mTitleCenter.setCompoundDrawablePadding(20);
        } else {
            mTitleCenter.setVisibility(View.GONE);
        }
    }

    public void setTitleRightImg(int imgRes) {
        mTitleRightImg.setImageResource(imgRes);
        mTitleRightImg.setVisibility(View.VISIBLE);
    }

    public ImageView getTitleRightImg() {
        return mTitleRightImg;
    }

    public void setTitleRightImageVisibility(int visibility) {
        // Unlike setTitleRightImg, this tolerates a layout without title_right_img.
        if (mTitleRightImg == null) {
            return;
        }
        mTitleRightImg.setVisibility(visibility);
    }

    public void setTitleRightImg2(int imgRes) {
        mTitleRightImg2.setImageResource(imgRes);
        mTitleRightImg2.setVisibility(View.VISIBLE);
    }

    public void setCenterTitleColor(int colorRes) {
        mTitleCenter.setTextColor(ViewUtils.getColor(colorRes));
    }

    public void setCenterTitle(int title) {
        // Always shows the title, with no empty check, and turns on all caps, which then stays on
        // for later setCenterTitle(String) calls.
        mToolbar.setTitle("");
        mTitleCenter.setText(title);
        mTitleCenter.setAllCaps(true);
        mTitleCenter.setVisibility(View.VISIBLE);
    }

    public void setCenterTitleSize(float size) {
        // The size is read as sp, the same unit as FLOAT_NORMAL and FLOAT_SELECTED.
        mTitleCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    public void setSubtitleCenter(String subtitle) {
        tvSubtitleCenter.setVisibility(View.VISIBLE);
        tvSubtitleCenter.setText(subtitle);
    }

    public void setCenterTitleOnclick(View.OnClickListener onClickListener) {
        mTitleCenter.setOnClickListener(onClickListener);
    }

    /**
     * 添加标题栏下面的切换Tab
     *
     * @param tabs
     * @param currentTab 当前选中的Tab
     */
    public void addToolBarTab(List<ToolBarTab> tabs, int currentTab) {
        // The middle tab starts hidden and is shown again only if the list has an item between the
        // first and the last.
        rgToolBarTab.setVisibility(View.VISIBLE);
        tabMiddle.setVisibility(View.GONE);
        clearSelectedTab();
        int tabCount = 0;
        // The first item goes to the left tab, the last to the right tab, and every item in
        // between to the middle tab, each overwriting the one before. For [A,B,C,D] the tabs read
        // A, C, D; for [A,B] they read A and B with the middle hidden; for a single item only the
        // left tab shows.
        for (ToolBarTab tab : tabs) {
            if (tabCount == 0) {
                tabLeft.setText(tab.name);
                tabLeft.setTag(R.id.toolbarTabTag, tab.tag);
                // A tab's own listener replaces toolbarTabClickListener, so clicking it does not
                // run tabClick and does not restyle the selection.
                tabLeft.setOnClickListener(tab.mClickListener != null ? tab.mClickListener : toolbarTabClickListener);
            } else if (tabCount == tabs.size() - 1) {
                tabRight.setText(tab.name);
                tabRight.setTag(R.id.toolbarTabTag, tab.tag);
                tabRight.setOnClickListener(tab.mClickListener != null ? tab.mClickListener : toolbarTabClickListener);
            } else {
                tabMiddle.setText(tab.name);
                tabMiddle.setTag(R.id.toolbarTabTag, tab.tag);
                tabMiddle.setOnClickListener(tab.mClickListener != null ? tab.mClickListener : toolbarTabClickListener);
                tabMiddle.setVisibility(View.VISIBLE);
            }
            tabCount++;
        }
        // With an empty list tabCount stays 0, the right tab is hidden, and the left tab keeps its
        // previous text and tag.
        tabRight.setVisibility(tabCount > 1 ? View.VISIBLE : View.GONE);
        // The parameter shadows the field. setSelectedTab applies the styling and stores it in the
        // currentTab field.
        setSelectedTab(currentTab);
    }

    public void addTab(List<ToolBarTab> tabs, int gravity) {
        mToolbar.setTitle("");
        // Hides the three-button row and the centre title so the TabLayout alone occupies the
        // toolbar area.
        removeTab();
        setCenterTitle("");
        // FrameLayout params assume mTabLayout's parent is a FrameLayout. Gravity places the
        // strip, for example at the start or the centre, with 15dp kept clear on each side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = gravity;
        layoutParams.rightMargin = ScreenUtils.dip2px(mContext, 15);
        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, 15);
        mTabLayout.setLayoutParams(layoutParams);
        mTabLayout.removeAllTabs();
        for (ToolBarTab tab : tabs) {
            // The tag stored on each tab is the ToolBarTab tag, and isSelected decides which tab
            // starts selected.
            mTabLayout.addTab(mTabLayout.newTab().setText(tab.nameRes).setTag(tab.tag), tab.isSelected);
        }
        setTabLine(mTabLayout);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    public void setTabLine(final TabLayout tabLayout) {

        // Posted so the tab strip has been built and, usually, laid out before its children are
        // measured and resized.
        tabLayout.post(new Runnable() {
            public void run() {
                try {
                    // The TabLayout's first child is taken to be the LinearLayout strip holding
                    // one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp = ScreenUtils.dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // Reads the private mTextView field of the Material TabLayout tab view by
                        // reflection. If the library has no such field, the exception is caught
                        // and printed and the loop stops, leaving the remaining tabs unchanged.
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // 因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0,0) passes UNSPECIFIED for both dimensions, so the text
                            // reports its natural width when it has not been laid out yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // 设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab view is made exactly as wide as its text, with a 10dp margin on
                        // each side. For text 120px wide the tab is 120px and the indicator drawn
                        // under it is 120px too.
                        params.width = width;
                        params.leftMargin = dp;
                        params.rightMargin = dp;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void setTabLineForCustom(final TabLayout tabLayout, final int index) {

        tabLayout.post(new Runnable() {
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp = ScreenUtils.dip2px(tabLayout.getContext(), 13);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // Only the tab at index is bold; an index outside 0..count-1 leaves every
                        // tab in the normal face.
                        if (i == index) {
                            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }


                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // WRAP_CONTENT, unlike setTabLine, lets each tab size to its own content,
                        // with 13dp margins on each side.
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.leftMargin = dp;
                        params.rightMargin = dp;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void setTabLineForCustom(final TabLayout tabLayout) {

        tabLayout.post(new Runnable() {
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp = ScreenUtils.dip2px(tabLayout.getContext(), 13);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        // Same layout as the indexed overload, but every tab's text is bold.
                        mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.leftMargin = dp;
                        params.rightMargin = dp;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * tab 相关修改
     *
     * @param tabStringList
     * @param mViewPager     捕捉滑动事件时，显示滑动到第几个位置，可为NULL
     * @param mViewPagerAdapter 动态添加tab数据
     */
    public void setTabLineForCustom(final List<String> tabStringList, final ViewPager mViewPager, final FragmentPagerAdapter mViewPagerAdapter) {
        if (mTabLayout != null) {

            if (mViewPagerAdapter != null) {
                // Custom views are applied only to positions the adapter reports; getTabAt returns
                // null past the TabLayout's own tab count, and such positions are skipped.
                int count = mViewPagerAdapter.getCount();

                for (int i = 0; i < count; i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);

                    if (tab != null) {
                        // Replaces each tab's content with R.layout.tab_item; the selection
                        // listener below relies on that layout's tvTabName and indicator views.
                        tab.setCustomView(R.layout.tab_item);
                        View view = tab.getCustomView();

                        if (view != null) {
                            TextView tvTabName = (TextView) view.findViewById(R.id.tvTabName);
                            if (tabStringList != null) {

                                // A name list shorter than the adapter count ends the whole method
                                // at the first tab checked. That tab already has its custom view
                                // but no text, and no selection listener is added.
                                if (tabStringList.size() < count) {
                                    return;
                                }

                                tvTabName.setText(tabStringList.get(i));
                            }
                        }
                    }
                }
            }

            // Each call adds one more listener, since addOnTabSelectedListener does not replace
            // earlier ones.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        // Selection is shown through the selected state of the name and indicator
                        // views, which the tab_item layout's drawables and colours can react to.
                        view.findViewById(R.id.tvTabName).setSelected(true);
                        view.findViewById(R.id.indicator).setSelected(true);
                    }

                    if (mViewPager != null) {
                        // Drives the pager from the tab; nothing here moves the tab when the pager
                        // is swiped.
                        mViewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        view.findViewById(R.id.tvTabName).setSelected(false);
                        view.findViewById(R.id.indicator).setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    public void setTabLine(final TabLayout tabLayout, final int tabWidth) {

        tabLayout.post(new Runnable() {
            public void run() {
                // No reflection here: tab widths are left as they are and only the 10dp margins
                // and zero padding are applied.
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                int dp = ScreenUtils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    // 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.leftMargin = dp;
                    params.rightMargin = dp;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });


    }

    /**
     * 将左右两个Tab设置为一样的宽度
     */
    protected void makeTabWidth() {
        // Both strings are measured with the left tab's Paint, so the two tabs are assumed to
        // share a text style.
        Paint textPaint = tabLeft.getPaint();
        String leftStr = tabLeft.getText().toString();
        String rightStr = tabRight.getText().toString();
        float leftWidth = textPaint.measureText(leftStr);
        float rightWidth = textPaint.measureText(rightStr);
        float maxWidth = rightWidth > leftWidth ? rightWidth : leftWidth;
        final int textGap = ViewUtils.getDimensionPixelSize(R.dimen.toolbar_margin);
        // Both tabs get the wider text width plus toolbar_margin on each side. Left text 80px and
        // right text 100px with a 12px margin give both tabs 124px; the float width is truncated
        // toward zero.
        tabLeft.setWidth((int) maxWidth + 2 * textGap);
        tabRight.setWidth((int) maxWidth + 2 * textGap);
    }

    public void removeTab() {
        rgToolBarTab.setVisibility(View.GONE);
    }

    public TextView getTab(int tab) {
        if (TAB_LEFT == tab) {
            return tabLeft;
        } else if (TAB_MIDDLE == tab) {
            return tabMiddle;
        } else if (TAB_RIGHT == tab) {
            return tabRight;
        }
        // Any other value, including TAB_NONE, falls back to the left tab.
        return tabLeft;
    }


    /**
     * 设置当前选中的Tab时要手动调用该函数
     *
     * @param tab
     */
    public void setSelectedTab(int tab) {
        // Stores the value as given. TAB_NONE, or any value other than 0, 1 or 2, deselects all
        // three tabs and sets them to the regular face at 14sp.
        currentTab = tab;
        tabLeft.setSelected(tab == TAB_LEFT);
        tabMiddle.setSelected(tab == TAB_MIDDLE);
        tabRight.setSelected(tab == TAB_RIGHT);
        tabLeft.setTypeface(tab == TAB_LEFT ? typefaceBold : typefaceRegular);
        tabLeft.setTextSize(tab == TAB_LEFT ? FLOAT_SELECTED : FLOAT_NORMAL);
        tabMiddle.setTypeface(tab == TAB_MIDDLE ? typefaceBold : typefaceRegular);
        tabMiddle.setTextSize(tab == TAB_MIDDLE ? FLOAT_SELECTED : FLOAT_NORMAL);
        tabRight.setTypeface(tab == TAB_RIGHT ? typefaceBold : typefaceRegular);
        tabRight.setTextSize(tab == TAB_RIGHT ? FLOAT_SELECTED : FLOAT_NORMAL);
    }

    public void clearSelectedTab() {
        setSelectedTab(TAB_NONE);
    }

    /**
     * 在一个View的右上角显示文本，目前支持一个
     *
     * @param view
     * @param num
     */
    protected BadgeView showNumRedPoint(View view, int num) {
        // The badge is kept in the target view's tag by createNumBadgeView, so repeated calls
        // reuse it; the tag must be null or a BadgeView.
        BadgeView badgeView = (BadgeView) view.getTag();
        if (badgeView == null) {
            badgeView = createNumBadgeView(mContext, view);
        }
        // One-digit counts get a fixed width equal to the height, 14dp or 16dp when the circle
        // style is on, so the badge is round.
        if (num < 10 && num > 0) {
            int width = ScreenUtils.dip2px(mContext, NORMAL_BADGE_VIEW_HEIGHT);
            // 如果带圆形，则需要稍微大一些
            if (ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle)) {
                width = ScreenUtils.dip2px(mContext, CIRCLE_BADGE_VIEW_HEIGHT);
            }
            badgeView.setWidth(width);
        } else {
            // For counts of zero, below zero or above 9, a badge whose current text is a
            // single-digit number still carries the fixed width. It is hidden and replaced by a
            // fresh badge on the same target, so 5 followed by 12 shows "12" on a badge without
            // the fixed width. Text containing "+" is skipped, so it never reaches parseInt.
            if (!(TextUtils.isEmpty(badgeView.getText()) || badgeView.getText().toString().contains("+"))) {
                if (Integer.parseInt(badgeView.getText().toString()) < 10) {
                    badgeView.hide();
                    view = badgeView.getTarget();
                    badgeView = createNumBadgeView(mContext, view);
                }
            }
        }
        // Counts up to 99 show as digits; larger counts show the message_number_max string
        // instead.
        if (num <= 99) {
            badgeView.setText(num + "");
        } else {
            badgeView.setText(R.string.message_number_max);
        }
        // A count of zero or less hides the badge but still returns it, with its text set to that
        // count.
        if (num > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
        return badgeView;
    }

    protected BadgeView createNumBadgeView(Context context, View target) {
        BadgeView mBtBadgeViewChat = new BadgeView(context, target);
        // The tag links the badge to its target so that showNumRedPoint and setLeftImgVisible can
        // find it again.
        target.setTag(mBtBadgeViewChat);
        mBtBadgeViewChat.setBadgePosition(2);
        mBtBadgeViewChat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mBtBadgeViewChat.setGravity(Gravity.CENTER);
        int height = ScreenUtils.dip2px(mContext, NORMAL_BADGE_VIEW_HEIGHT);
        mBtBadgeViewChat.setHeight(height);
        mBtBadgeViewChat.setBadgeMargin(0, 0);

        // The circle style, chosen by a boolean resource, uses the taller 16dp height in place of
        // 14dp.
        if (ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle)) {
            height = ScreenUtils.dip2px(mContext, CIRCLE_BADGE_VIEW_HEIGHT);
            mBtBadgeViewChat.setHeight(height);
            mBtBadgeViewChat.setHasCircle(true);
        }
        return mBtBadgeViewChat;
    }

    /**
     * 给一个view右上角显示小点
     *
     * @param target
     * @param num
     */
    protected BadgeView lastBadgeView = null;

    /**
     * Only the sign of num matters: positive shows a plain dot with no text, and zero or less
     * hides it.
     */
    protected BadgeView showRedPoint(View target, int num) {
        if (lastBadgeView != null) {
            lastBadgeView.hide();
        }
        BadgeView btBadgeViewChat = (BadgeView) target.getTag();
        if (btBadgeViewChat == null) {
            btBadgeViewChat = createBadgeView(mContext, target);
        }

        if (num > 0) {
            btBadgeViewChat.show();
        } else {
            btBadgeViewChat.hide();
        }
        return btBadgeViewChat;
    }

    protected BadgeView createBadgeView(Context context, View target) {
        BadgeView mBtBadgeViewChat = new BadgeView(context, target);
        target.setTag(mBtBadgeViewChat);
        mBtBadgeViewChat.setBadgePosition(2);
        // The dot is square, 14dp on each side, or 16dp with the circle style.
        int height = ScreenUtils.dip2px(mContext, 14);
        mBtBadgeViewChat.setHeight(height);
        mBtBadgeViewChat.setWidth(height);
        if (ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle)) {
            height = ScreenUtils.dip2px(mContext, CIRCLE_BADGE_VIEW_HEIGHT);
            mBtBadgeViewChat.setHeight(height);
            mBtBadgeViewChat.setWidth(height);
            mBtBadgeViewChat.setHasCircle(true);
        }
        return mBtBadgeViewChat;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is applied again on each resume as well as in onCreate.
        setStatusBar();
    }

    /**
     * Callbacks from keyboardLayoutListener; onShowKeyboard receives the keyboard height in
     * pixels.
     */
    public interface KeyBoardListener {
        void onShowKeyboard(int keyboardHeight);

        void onHideKeyboard();
    }

    public KeyBoardListener mKeyBoardListener = null;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The system navigation and status bar heights are read from platform dimension
            // resources; a resource that is not found leaves its height at 0.
            int nbH = 0;
            int nbId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (nbId > 0) {
                nbH = getResources().getDimensionPixelSize(nbId);
            }
            int stautsHeight = 0;
            int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeight > 0) {
                stautsHeight = getResources().getDimensionPixelSize(statusBarHeight);
            }
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = mContentView.getRootView().getHeight();
            // The keyboard height is the root view height minus the visible frame and both system
            // bars. With a root of 2340px, a 72px status bar, a 126px nav bar and a visible frame
            // of 1242px, the result is 900, so onShowKeyboard(900) is called; a frame of 2142px
            // gives 0 and onHideKeyboard.
            int heightDifference = screenHeight - (stautsHeight + nbH + rect.height());//计算软键盘高度
            // This runs on every global layout, so the listener can receive the same show or hide
            // state several times in a row.
            if (heightDifference <= 0) {
                if (mKeyBoardListener != null)
                    mKeyBoardListener.onHideKeyboard();
            } else {
                if (mKeyBoardListener != null)
                    mKeyBoardListener.onShowKeyboard(heightDifference);
            }
        }
    };

    /**
     * A raw Stack holding Integer entries, with no duplicates, since addToBackStack removes an
     * existing copy before pushing.
     */
    protected final Stack backStack = new Stack();

    public void addToBackStack(Integer index) {
        // An index already on the stack is moved to the top: for [1,2,3], adding 2 gives [1,3,2].
        if (!backStack.empty() && -1 != backStack.search(index)) {
            backStack.remove(index);
        }
        backStack.push(index);
    }

    /**
     * 弹出栈顶元素，返回其下一个元素
     */
    public Integer popFormBackStack() {
        if (backStack.empty()) {
            return -1;
        } else {
            // Discards the top and also pops the entry below it, returning that one. For [1,3,2]
            // the result is 3 and the stack becomes [1]; fewer than two entries give -1.
            backStack.pop();
            if (!backStack.isEmpty()) {
                return (Integer) backStack.pop();
            } else {
                return -1;
            }
        }
    }

    /**
     * 清空栈
     */
    public void clearBackStack() {
        backStack.clear();
    }

    /**
     * 弹出指定位置元素
     *
     * @return
     */
    public boolean popFormBackStack(Integer index) {
        // Because the argument is an Integer, this calls Vector.remove(Object), which removes by
        // value, not by position, and returns whether it was found.
        return backStack.remove(index);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void finish() {
        // Caught because mContentView is null if no content view was ever set, and the listener
        // must come off before the activity closes.
        try {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    protected void showErrorPrompt(String msg) {
        // The popup appears only for a live activity with a non-empty message, and only when a
        // toolbar exists to anchor it below.
        if (mActivity != null && !mActivity.isFinishing() && !TextUtils.isEmpty(msg)) {
            SnackTopPopup snackTopPopup = new SnackTopPopup(mActivity, msg);
            if (mToolbar != null) {
                snackTopPopup.showAsDropDown(mToolbar);
            }
        }
    }

    public View getLeftMenu() {
        return null;
    }

    /**
     * 标题栏选项改变  需要在子界面进行回调
     */
    protected void onToolBarTabChange(MainMenuItemEnum menuItemEnum) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hook cannot consume the key: default back handling still runs through
            // super.onKeyDown.
            onClickBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }
}
