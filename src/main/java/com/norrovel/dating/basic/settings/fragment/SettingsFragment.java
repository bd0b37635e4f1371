/*
 * Hosts the settings screens in one container and swaps the child fragment in lnlContentView
 * according to integer page ids. initUI reads the entry arguments packed by newInstance. Child
 * pages navigate by calling the OnPageChangeListener methods on this fragment, which pass the
 * target id to switchPage. switchPage records the id on a private back stack, sets the toolbar
 * title, picks or creates the child fragment and commits a replace; back() pops that stack to
 * return to the previous page. onActivityResult handles feedback and purchase results and forwards
 * other request codes to the connections page.
 */
package com.norrovel.dating.basic.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.VerifyEmailActivity;
import com.norrovel.dating.basic.settings.listener.OnPageChangeListener;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.config.PageConfig;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.BuyBoostSuccessDialog;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.Stack;

public class SettingsFragment extends BaseFragment implements
        PageConfig,
        IntentExtraDataKeyConfig,
        OnPageChangeListener {
    /**
     * Child fragment last chosen by switchPage; the replace transaction installs whatever this
     * holds.
     */
    private BaseFragment currPage;
    /**
     * Id of the page that last requested a change through onPageChange; onActivityResult uses it
     * to decide how to adjust the activity's back stack after feedback.
     */
    private int currPageStatus;
    /**
     * Page to show, from the "extra_target_page" argument (257 when absent); back() overwrites it
     * with the popped id, which is -1 once the stack runs out.
     */
    private int targetPage;
    private String mExtraFromPage;
    /**
     * Arguments for the web page (274), created only when a "target_tab" argument is given; once
     * set, later initUI calls reuse it.
     */
    private Bundle bundle4web;
    /**
     * FAQ entry to open on page 277; -1 means none, and only values above -1 are passed to the FAQ
     * page.
     */
    private int faqItem = -1;
    private int navRes = R.drawable.tool_bar_back_button_select;//左边菜单icon
    private boolean isChangeNavByOption = true;//选择性的根据switchPage 方法 来获取 navRes icon对应的资源

    /**
     * Page ids in visit order, each held at most once, with the current page on top; maintained by
     * addToBackStack and the popFormBackStack overloads.
     */
    private final Stack<Integer> backStack = new Stack<Integer>();
    private static final int REQUEST_CODE_FEEDBACK = 1;
    /**
     * Kept apart from currPage because onActivityResult forwards unhandled request codes to it;
     * assigned only when page 265 is shown.
     */
    private ConnectionsFragment mConnectionsFragment;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container,
                false);
    }

    @Override
    protected void viewCreated(View rootView, Bundle savedInstanceState) {

        // Read before initUI so the icon is ready if the options page is the first one shown.
        navRes = getNavIconForOption();

        initUI(getArguments());
        AnalyticsHelper.logEvent("Me_Settings_Page_View");

    }

    /**
     * Drawable for the toolbar's left button on the options page; public and non-final, so a
     * subclass can return another one.
     */
    public int getNavIconForOption() {
        return R.drawable.tool_bar_back_button_select;
    }


    /**
     * Reapplies a fresh argument bundle through the same initUI path used at creation.
     */
    @Override
    public void invalidate(Bundle args) {
        initUI(args);
    }

    /**
     * With null args the fields keep their earlier values and the same target page is shown again;
     * otherwise each field is refreshed from the keys written by newInstance.
     */
    protected void initUI(Bundle args) {
        if (args != null) {
            targetPage = args.getInt(
                    "extra_target_page",
                    257);
            mExtraFromPage = args.getString("EXTRA_FROM");
            faqItem = args.getInt("extra_faq_item", -1);
            // A tab other than -1 is stored under "extra_target_page" for the web page. When page
            // 274 is shown, 272 titles it as the service agreement and any other value as the
            // privacy policy.
            int targetTab = args.getInt("target_tab", -1);
            if (-1 != targetTab) {
                bundle4web = new Bundle();
                bundle4web.putInt("extra_target_page", targetTab);
            }
            // The stack is cleared before switchPage runs, so the target page ends up as the only
            // entry.
            if (args.getBoolean("clear_back_stack", false)) {
                clearBackStack();
            }
            isChangeNavByOption = args.getBoolean("change_nav_by_option", true);
        }

        // The first display has no animation. bundle4web is passed as the page bundle, which only
        // pages 264 and 274 read.
        switchPage(targetPage, false, false, bundle4web);
    }

    /**
     * Pushes the id (except 276) even when the method returns early, closes the soft keyboard,
     * then sets the title and child fragment for the id and commits a replace into lnlContentView.
     * withAnimation turns on custom animations and forward picks their direction.
     */
    private void switchPage(int targetPage, boolean withAnimation,
                            boolean forward, Bundle bundle) {

        // The feedback page opens on its own and is not pushed
        if (targetPage != 276){
            addToBackStack(targetPage);
        }
        // Without an attached activity the id is still recorded on the back stack but nothing is
        // shown.
        if (mActivity == null)
            return;

        ToolbarActivity activity = (ToolbarActivity) mActivity;
        // Every page gets the standard back icon here, and switchToOptionsFragment may then
        // replace it with navRes; both steps are skipped when isChangeNavByOption is false.
        if (!activity.isFinished() && !activity.isFinishing())
            if (isChangeNavByOption)
                activity.setLeftImgSrc(R.drawable.tool_bar_back_button_select);
        // Hides the keyboard of whichever view has focus before the next page replaces it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        // Each branch sets the toolbar title and currPage. Some pages also get this fragment as
        // their listener, so they can call onPageChange, clearPage or back.
        if (targetPage == 257) {
            switchToOptionsFragment(activity);

        } else if (targetPage == 258) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_notification)
                    .toUpperCase());
            currPage = (BaseFragment) CorePageManager.getInstance().getPage("Notification", null, true);
        } else if (targetPage == 260) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_privacy)
                    .toUpperCase());
            PrivacyFragment privacyFragment = (PrivacyFragment) CorePageManager.getInstance().getPage("Privacy", null, true);
            privacyFragment.setListener(this);
            currPage = privacyFragment;
        } else if (targetPage == 259) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_blocked_members)
                    .toUpperCase());
            currPage = new BlockListFragment();
        } else if (targetPage == 264) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_change_account)
                    .toUpperCase());
            AccountChangeFragment accountChange = (AccountChangeFragment) CorePageManager.getInstance().getPage("AccountChange", bundle, false);
            currPage = accountChange;
        } else if (targetPage == 263) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_email_reset).toUpperCase());
            EmailResetFragment emailReset;
            if (VerifyEmailActivity.class.getSimpleName().equals(mExtraFromPage)) {
                Bundle extras = new Bundle();
                extras.putString("EXTRA_FROM", mExtraFromPage);
                emailReset = (EmailResetFragment) CorePageManager.getInstance().getPage("EmailReset", extras, true);
            } else {
                emailReset = (EmailResetFragment) CorePageManager.getInstance().getPage("EmailReset", null, true);
            }
            emailReset.setListener(this);
            currPage = emailReset;
        } else if (targetPage == 265) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.setting_connection)
                    .toUpperCase());
            mConnectionsFragment = new ConnectionsFragment();
            currPage = mConnectionsFragment;

        } else if (targetPage == 262) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_password_reset)
                    .toUpperCase());
            PasswordResetFragment passwordResetFragment = (PasswordResetFragment) CorePageManager.getInstance().getPage("PasswordReset", null, true);
            passwordResetFragment.setListener(this);
            currPage = passwordResetFragment;

        } else if (targetPage == 275) {
            if (App.openNickNameTest) {
                activity.setCenterTitle(ViewUtils
                        .getString(R.string.label_change_nickname)
                        .toUpperCase());
            } else {
                activity.setCenterTitle(ViewUtils
                        .getString(R.string.label_change_username)
                        .toUpperCase());
            }

            UsernameChangeFragment userNameChangeFragment = new UsernameChangeFragment();
            userNameChangeFragment.setListener(this);
            currPage = userNameChangeFragment;
        } else if (targetPage == 261) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_about).toUpperCase());
            AboutFragment aboutFragment = new AboutFragment();
            aboutFragment.setListener(this);
            currPage = aboutFragment;

        } else if (targetPage == 274) {
            // Without a bundle there is no tab to show, so the method returns before any
            // transaction, though the id has already been pushed.
            if (bundle == null) {
                return;
            }
            int tab = bundle.getInt("extra_target_page");

            if (tab == 272) {
                activity.setCenterTitle(ViewUtils
                        .getString(R.string.label_service_agreement).toUpperCase());
            } else {
                activity.setCenterTitle(ViewUtils
                        .getString(R.string.label_privacy_policy).toUpperCase());
            }

            currPage = WebViewFragment.newInstance(bundle);
        } else if (276 == targetPage) {
            // Feedback opens through openPageForResult and currPage is left as it was, so the
            // transaction below re-installs the page already shown. The result returns as
            // REQUEST_CODE_FEEDBACK.
            openPageForResult(
                    "Feedback",
                    REQUEST_CODE_FEEDBACK);

        } else if (531 == targetPage) {
            // 531 closes the hosting activity instead of showing a page.
            activity.finish();
            return;
        } else if (277 == targetPage) {
            activity.setCenterTitle(ViewUtils
                    .getString(R.string.label_settings_faq).toUpperCase());
            FAQFragment faqFragment = new FAQFragment();
            faqFragment.setListener(this);
            if (-1 < faqItem)
                faqFragment.setGoToItem(faqItem);
            currPage = faqFragment;

        }

        // getFragmentManager can return null when the fragment is not attached; nothing is
        // committed then.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Forward switches, which back() requests, use the push_right pair; all other switches
            // use the push_left pair.
            if (withAnimation) {
                if (!forward)
                    ft.setCustomAnimations(R.anim.push_left_in,
                            R.anim.push_left_out);
                else
                    ft.setCustomAnimations(R.anim.push_right_in,
                            R.anim.push_right_out);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, though the change is then not kept in that saved state.
            ft.replace(R.id.lnlContentView, currPage).commitAllowingStateLoss();
        }

    }

    /**
     * The root settings page (257), and the only page whose left icon comes from navRes.
     */
    protected void switchToOptionsFragment(ToolbarActivity activity) {
        if (isChangeNavByOption)
            activity.setLeftImgSrc(navRes);
        activity.setCenterTitle(ViewUtils
                .getString(R.string.setting_title).toUpperCase());
        OptionsFragment optionFragment = (OptionsFragment) CorePageManager.getInstance().getPage("SettingsOptions", null, true);
        optionFragment.setListener(this);
        currPage = optionFragment;
    }

    /**
     * Both overloads record the calling page and switch with animation; only the second passes a
     * bundle to the target page.
     */
    @Override
    public void onPageChange(int currPageStatus, int targetPageStatus) {
        this.currPageStatus = currPageStatus;
        switchPage(targetPageStatus, true, false, null);
    }

    @Override
    public void onPageChange(int currPageStatus, int targetPageStatus,
                             Bundle bundle) {
        this.currPageStatus = currPageStatus;
        switchPage(targetPageStatus, true, false, bundle);
    }

    @Override
    public void backClick() {
        back();
    }

    /**
     * Pops the current page and shows the one under it. For a stack of [257, 262], both 262 and
     * 257 are popped; 257 is then shown and pushed again, leaving [257], and false is returned.
     * With only [257] the stack empties, targetPage becomes -1 and true is returned without
     * switching.
     */
    @Override
    public boolean back() {
        Integer targetPage = popFormBackStack();
        this.targetPage = targetPage;
        if (-1 == targetPage)
            return true;
        switchPage(targetPage, true, true, null);
        return false;
    }

    /**
     * Removes the given id wherever it sits in the stack, so a later back() skips that page.
     */
    @Override
    public void clearPage(int targetPageStatus) {
        popFormBackStack(targetPageStatus);
    }

    /**
     * Feedback results adjust the host activity's back stack, not this fragment's. From the
     * options page the activity's stack is reset to just 257; from the FAQ page 277 is removed.
     * Request code 10001 with RESULT_OK shows the boost purchase dialog. Any other code goes to
     * the connections page, which requires page 265 to have been shown.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        ToolbarActivity activity = (ToolbarActivity) mActivity;
        switch (requestCode) {
            case REQUEST_CODE_FEEDBACK:
                if (this.currPageStatus == 257) {
                    activity.clearBackStack();
                    activity.addToBackStack(257);
                } else if (this.currPageStatus == 277) {
                    activity.popFormBackStack(277);
                }
                // The success toast needs RESULT_OK, while the back-stack adjustment above runs
                // for any result.
                if (resultCode == Activity.RESULT_OK)
                    ToastUtils.textToast(mContext, ViewUtils.getString(
                            R.string.tips_feedback_success),
                            ToastUtils.TOAST_LEVEL_SUCCESS);
                break;
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    new BuyBoostSuccessDialog(mActivity).show();
                }
                break;
            default:
                mConnectionsFragment.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Moves an existing id to the top instead of duplicating it: adding 262 to [257, 262, 258]
     * gives [257, 258, 262]. search returns -1 only when the id is absent. Because the parameter
     * is an Integer, remove resolves to Vector.remove(Object), so it removes the value rather than
     * an index.
     */
    private void addToBackStack(Integer pageId) {
        if (!backStack.empty()
                && -1 != backStack.search(pageId))
            backStack.remove(pageId);
        backStack.push(pageId);
    }

    /**
     * Returns the page beneath the top and removes both, since switchPage pushes the returned page
     * again; -1 means there is no earlier page.
     */
    private Integer popFormBackStack() {
        if (backStack.empty())
            return -1;
        backStack.pop();
        if (!backStack.isEmpty())
            return backStack.pop();
        return -1;
    }

    public void clearBackStack() {
        backStack.clear();
    }

    /**
     * The Integer parameter again makes remove work by value; it removes the first match and
     * leaves the stack unchanged when the id is absent.
     */
    private void popFormBackStack(Integer pageId) {
        backStack.remove(pageId);
    }


    /**
     * Packs the arguments read by initUI; -1 for tab or faqItem means none.
     */
    public static SettingsFragment newInstance(int targetPage, String fromPage, int faqItem, int tab, boolean clearBackStack, boolean isChangeNavByOption) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("extra_target_page", targetPage);
        bundle.putString("EXTRA_FROM", fromPage);
        bundle.putInt("extra_faq_item", faqItem);
        bundle.putInt("target_tab", tab);
        bundle.putBoolean("clear_back_stack", clearBackStack);
        bundle.putBoolean("change_nav_by_option", isChangeNavByOption);
        fragment.setArguments(bundle);
        return fragment;
    }
}
