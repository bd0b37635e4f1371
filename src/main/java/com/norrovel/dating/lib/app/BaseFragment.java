/*
 * Base for the app's fragments. It caches the host context, activity, toolbar and resources, asks
 * the subclass for its root view through createView, runs view injection on that root, clears the
 * toolbar's red-circle badge and then hands off to viewCreated. Visibility from both the pager
 * hint and hide/show is folded into one flag, which realVisible reads and the no-argument
 * onHiddenChanged hook announces. It also wraps page navigation through CorePageManager, retries
 * the IM login on resume, shows count badges that are cached in a target view's tag, and shows
 * error prompts only while the host activity is attached and not finishing.
 */
package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.BadgeView;
import com.norrovel.dating.lib.widget.SnackTopPopup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = "BaseFragment";
    protected View mContentView;
    protected Toolbar mToolbar;
    /**
     * Set in onAttach and cleared in onDetach, so methods that use it either check for null or
     * must run while the fragment is attached.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected Resources mResources;
    public static final String RED_CIRCLE_TAB = "litte_red_circle";

    /**
     * Last known visibility from setUserVisibleHint or onHiddenChanged; it starts true, so a
     * fragment shown without either call counts as visible.
     */
    protected boolean isVisible = true;
    /**
     * When a subclass assigns it, showRedPoint hides it at the start of every call before showing
     * the new badge.
     */
    protected BadgeView lastBadgeView = null;
    /**
     * Set only when addOrRemoveScrollView wraps the layout in the scroll container.
     */
    private ScrollView mMyProflieScrollView;
    protected BaseFragment mBaseFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an Activity; the toolbar is taken only from a
        // ToolbarActivity host, otherwise mToolbar stays null and the toolbar-anchored prompt
        // never appears.
        mActivity = (Activity) context;
        if (context instanceof ToolbarActivity) {
            mToolbar = ((ToolbarActivity) context).getToolBar();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses contribute items to the options menu.
        setHasOptionsMenu(true);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void viewCreated(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = createView(inflater, container, savedInstanceState);
        mResources = getResources();
        mBaseFragment = this;
        // Injection searches mContentView, so createView must return the root view before this
        // call.
        MasonViewUtils.getInstance(mContext).inject(this, mContentView);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Clears the red-circle badge in the shared toolbar before the subclass sets up its view,
        // so a badge left by an earlier page does not carry over.
        removeLitteRedBadgeView();
        viewCreated(view, savedInstanceState);
        Log.d("lifeCycle", this.getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint that super just stored, then runs the shared hook so subclasses
        // react to pager visibility the same way as to hide/show.
        isVisible = getUserVisibleHint();
        onHiddenChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isVisible = !hidden;
        removeLitteRedBadgeView();
        onHiddenChanged();
    }

    public boolean realVisible() {
        Log.d(TAG, this.getClass().getSimpleName() + "_realVisible() called: isVisible=" + isVisible
                + ", isVisible()=" + isVisible()
                + ", isResumed()=" + isResumed());
        // True only when the local flag, Fragment.isVisible (added, not hidden, view attached and
        // shown) and isResumed all hold.
        return isVisible && isVisible() && isResumed();
    }

    protected void removeLitteRedBadgeView() {
        // Looks in the host toolbar for a view tagged RED_CIRCLE_TAB and detaches it from its
        // parent; nothing happens for other hosts or when no such view exists.
        if (getActivity() instanceof ToolbarActivity) {
            View badgeView = ((ToolbarActivity) getActivity()).getToolBar().findViewWithTag(RED_CIRCLE_TAB);
            if (badgeView != null) {
                ((ViewGroup) badgeView.getParent()).removeView(badgeView);
            }
        }
    }

    /**
     * 作为hide/show变化时的回调
     */
    protected void onHiddenChanged() {
    }

    protected UserBean getUser(){
        return App.getUser_2();
    }

    protected void saveUser(){
       App.saveUser();
    }

    protected void saveUser(UserBean user){
        App.saveUser(user);
    }

    /**
     * 查询 View
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T bindViewById(int id) {
        // The unchecked cast returns whatever type the caller assigns to, so a wrong type fails
        // with ClassCastException at the call site; onCreateView must have run first.
        return (T) mContentView.findViewById(id);
    }

    /**
     * 查询 View
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T bindViewById(int id, boolean click) {
        T view = (T) mContentView.findViewById(id);
        // With click true the id must exist in the content view, because the listener is set
        // without a null check; clicks are routed to this fragment's onClick.
        if (click) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public void openPage(String key) {
        openPage(key, null);
    }

    public void openPage(String key, Bundle bundle) {
        // Activity-level navigation by page key through CorePageManager, using the stored context;
        // the bundle may be null.
        CorePageManager.getInstance().openPage(mContext, key, bundle);
    }

    public void openPage(String key, Bundle bundle, int flag) {
        CorePageManager.getInstance().openPage(mContext, key, bundle, flag);
    }

    protected void openPageForResult(String key, int requestCode) {
        openPageForResult(key, null, requestCode);
    }

    protected void openPageForResult(String key, Bundle bundle, int requestCode) {
        // Uses mActivity, so the fragment must still be attached.
        CorePageManager.getInstance().openPageForResult(mActivity, key, bundle, requestCode);
    }

    public Fragment openPage(int containerViewId, String page) {
        return openPage(containerViewId, page, null, null, false);
    }

    public Fragment openPage(int containerViewId, String page, Bundle bundle, int[] animation, boolean addToBackStack) {
        // Places the page into the given container through the parent fragment manager.
        return CorePageManager.getInstance().openPage(containerViewId, getFragmentManager(), page, bundle, animation, addToBackStack);
    }

    public Fragment gotoPage(int containerViewId, String page, Bundle bundle, int[] animation) {
        return gotoPage(false, containerViewId, page, bundle, animation);
    }

    public Fragment gotoPage(boolean isChildFragmentManager, int containerViewId, String page, Bundle bundle, int[] animation) {
        // A true isChildFragmentManager selects this fragment's child manager, which is the one
        // for containers inside this fragment's own layout, instead of the parent manager.
        return CorePageManager.getInstance().gotoPage(containerViewId, isChildFragmentManager ? getChildFragmentManager() : getFragmentManager(), page, bundle, animation);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, and only while the main activity is in the stack, a cached IM login
        // state equal to FAIL triggers a fresh login tagged RESTART, provided the stored user has
        // a password or a Facebook token.
        if (Utils.isMainActivityContain()) {
            String imType = CacheUtils.getInstance().isIMLoginState();
            if (IMType.IMLOGINTYPE.FAIL.toString().equals(imType)) {
                Log.i(TAG, "Back into the front desk，loginIM");
                if (!TextUtils.isEmpty(App.getUser_2().getPassword()) || !TextUtils.isEmpty(App.getUser_2().getFacebookToken())) {
                    RestClient.login(StartServiceType.TYPE.RESTART.toString());
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the activity reference is cleared; mContext keeps the old host.
        mActivity = null;
    }

    public void invalidate(Bundle bundle) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied after the start call and is skipped once the fragment is
        // detached, because getActivity then returns null.
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no_ani);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no_ani);
    }

    protected View addOrRemoveScrollView(LayoutInflater inflater, ViewGroup container, int res) {
        // Wraps the layout in a scroll container unless the profile_center boolean resource is
        // true.
        return addOrRemoveScrollView(inflater, container, res, !ViewUtils.getBoolean(R.bool.profile_center));
    }

    protected View addOrRemoveScrollView(LayoutInflater inflater, ViewGroup container, int res, boolean isScroll) {

        View collectionView = null;
        if (isScroll) {
            // The wrapper is inflated without attaching to the container, and the page layout is
            // then inflated with attach true so it becomes the wrapper's child; the wrapper is
            // returned as the root.
            collectionView = inflater.inflate(R.layout.scrollview, container, false);
            mMyProflieScrollView = collectionView.findViewById(R.id.myprofile_scrollview);
            inflater.inflate(res, (ViewGroup) collectionView, true);
        } else {
            collectionView = inflater.inflate(res, container, false);
        }
        return collectionView;
    }

    protected BadgeView showNumRedPoint(View v, int num) {
        // Reuses a badge already created for this view, which createNumBadgeView stored in the
        // view's tag.
        BadgeView badgeView = (BadgeView) v.getTag();
        if (badgeView == null) {
            badgeView = createNumBadgeView(mContext, v);
        }
        // Counts 1 to 9 get a fixed width: 16dp in the circle style, otherwise the 14dp height.
        // For any other count, if the badge now shows a single digit from 1 to 9, it is hidden and
        // replaced by a fresh badge on the same target so the wider text is not held to the
        // single-digit width; text containing a plus sign is skipped before parsing.
        if (num < 10 && num > 0) {
            int height = ScreenUtils.dip2px(mContext, 14);
            badgeView.setWidth(ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle) ?
                    ScreenUtils.dip2px(mContext, 16) : height);
        } else if (!TextUtils.isEmpty(badgeView.getText()) && !badgeView.getText().toString().contains("+")
                && Integer.parseInt(badgeView.getText().toString()) < 10 && Integer.parseInt(badgeView.getText().toString()) > 0) {
            badgeView.hide();
            badgeView = createNumBadgeView(mContext, badgeView.getTarget());
        }

        // Example: 7 shows "7" and 150 shows the message_number_max string; a count of 0 or below
        // still sets its text but hides the badge.
        if (num <= 99) {
            badgeView.setText(num + "");
        } else {
            badgeView.setText(R.string.message_number_max);
        }
        if (num > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }

        return badgeView;
    }

    protected BadgeView createNumBadgeView(Context context, View v) {
        BadgeView badgeView = new BadgeView(context, v);
        // Storing the badge in the view's tag, which replaces any earlier tag, is what lets later
        // show calls find and reuse it.
        v.setTag(badgeView);
        badgeView.setBadgePosition(2);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setHeight(ScreenUtils.dip2px(mContext, 14));
        badgeView.setBadgeMargin(0, 0);
        // The circle style is 16dp tall instead of 14dp.
        if (ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle)) {
            badgeView.setHeight(ScreenUtils.dip2px(mContext, 16));
            badgeView.setHasCircle(true);
        }
        return badgeView;
    }

    protected BadgeView showRedPoint(View v, int num) {
        return showRedPoint(v, num, 8, 12, 2);
    }

    protected BadgeView showRedPoint(View v, int num, int textSize, int height, int position) {
        if (lastBadgeView != null) {
            lastBadgeView.hide();
        }
        BadgeView badgeView = (BadgeView) v.getTag();
        if (badgeView == null) {
            badgeView = createBadgeView(mContext, v, textSize, height, position);
        }
        if (num > 0) {
            int preNum = 0;
            // preNum is the count the badge shows now: 0 for empty text, as on a fresh badge, 99
            // for text with a plus sign, and otherwise the parsed number.
            if (!TextUtils.isEmpty(badgeView.getText())) {
                if (badgeView.getText().toString().contains("+")) {
                    preNum = 99;
                } else {
                    preNum = Integer.parseInt(badgeView.getText().toString());
                }
            }
            // Below 10 the badge becomes a square of the given height in dp with no padding.
            if (num < 10) {
                int size = ScreenUtils.dip2px(getContext(), height);
                badgeView.setWidth(size);
                badgeView.setHeight(size);
                badgeView.setPadding(0, 0, 0, 0);
            }
            // Going from a single digit, or from an empty fresh badge, to 10 or more replaces the
            // badge with a new one on the same target so that the square size is dropped. Example:
            // text "5" and num 12 give preNum 5, so a new badge is made and shown; text with a
            // plus sign and num 12 give preNum 99, so the badge is kept.
            if (preNum < 10 && num >= 10) {
                badgeView.hide();
                badgeView = createBadgeView(getContext(), badgeView.getTarget(), textSize, height, position);
            }
            badgeView.show();
        } else {
            badgeView.hide();
        }
        // Text is set even when the badge is hidden, so the next call reads the right previous
        // count.
        if (num > 99) {
            badgeView.setText(R.string.message_number_max);
        } else {
            badgeView.setText(num + "");
        }
        return badgeView;
    }

    protected BadgeView createBadgeView(Context context, View v) {
        return createBadgeView(context, v, 8, 12, 2);
    }

    protected BadgeView createBadgeView(Context context, View v, int textSize, int height, int position) {
        BadgeView baView = new BadgeView(context, v);
        v.setTag(baView);
        baView.setBadgePosition(position);
        baView.setHeight(ScreenUtils.dip2px(mContext, height));
        // Uses the single-argument setTextSize, unlike the fixed dip unit in createNumBadgeView.
        baView.setTextSize(textSize);
        baView.setGravity(Gravity.CENTER);
        // Empty text makes a new badge count as 0 in showRedPoint.
        baView.setText("");
        // Margins are 3dp in both directions; the circle style replaces the horizontal margin with
        // 20 raw pixels.
        baView.setBadgeMargin(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        if (ViewUtils.getBoolean(R.bool.top_tab_red_point_with_circle)) {
            baView.setBadgeMargin(20, ScreenUtils.dip2px(context, 3));
            baView.setHasCircle(true);
        }
        return baView;
    }

    protected void showErrorPrompt(String message) {
        // Passes gravity 0 and top margin 0 through to the toast helper.
        showErrorPrompt(message, 0, 0);
    }

    protected void showErrorPrompt(String message, int gravity, int marginTop) {
        // Prompts are dropped when the fragment is detached or the host is finishing, and empty or
        // null messages are ignored.
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            ToastUtils.textToast(message, gravity, marginTop);
        }
    }

    protected void showErrorPrompt(int messageId, int replacementId) {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            // The string for messageId is formatted with the string for replacementId as its
            // argument.
            this.showErrorPrompt(ViewUtils.getString(messageId, ViewUtils.getString(replacementId)));
        }
    }

    protected void showErrorPrompt(String message, int background) {
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            // Shows the message in a popup that drops down from the toolbar with the given
            // background; without a toolbar nothing appears.
            SnackTopPopup topToast = new SnackTopPopup(this.mActivity, message);
            topToast.setContentBackground(background);
            if (mToolbar != null) {
                topToast.showAsDropDown(mToolbar);
            }
        }
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean back() {
        return true;
    }

    public boolean onHomeClick() {
        return false;
    }

    public void closeKeyBoard() {
        // mActivity is used directly, so the fragment must be attached. peekDecorView returns null
        // while the window has no decor view, and then there is nothing to hide.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
