/*
 * Hosts the login screen. It reads the login type, a prefilled username and the open source from
 * the launching intent, styles the toolbar and places a LoginFragment built from those values into
 * the layout. The toolbar's home button and the system back key both run the same exit, which
 * opens the Splash page instead of simply popping back.
 */
package com.norrovel.dating.basic.sign.activity;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MenuItem;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.sign.fragment.LoginFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

/**
 * 登录页
 */
@BindLayoutById(layoutId = "activity_login")
public class LoginActivity extends ToolbarActivity {
    /**
     * Default login type, also put back whenever the intent's extra is missing or empty.
     */
    protected String loginType = "login_type_normal";
    protected String username;
    protected String openFrom = "";

    @Override
    public void getExtraData() {
        // A missing extra yields null, which the check below replaces; openFrom and username get
        // no such default and may become null, overwriting the "" initializer.
        loginType = getIntent().getStringExtra("login_type");
        if (TextUtils.isEmpty(loginType)) {
            loginType = "login_type_normal";
        }
        openFrom = getIntent().getStringExtra("extra_open_from");
        username = getIntent().getStringExtra("loginUsername");
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // getNavigationIcon is non-null here because the icon was set just above; SRC_IN keeps the
        // icon's shape and paints it in the navigation color.
        mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        // Blanks the built-in title so that only the centered title shows.
        mToolbar.setTitle("");
        setCenterTitle(R.string.label_welcome);
    }

    @Override
    protected void initUI() {
        // Relies on getExtraData having filled the fields first; otherwise the fragment gets the
        // field initializers.
        LoginFragment loginFragment = LoginFragment.newInstance(loginType, username, openFrom);
        // commitAllowingStateLoss lets the commit go ahead even after state was saved, at the risk
        // of the transaction being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.lnlLoginView, loginFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared exit for the home button and the back key: go to Splash, hide the keyboard, then
     * close this page.
     */
    private void back() {
        openPage("Splash");
        closeKeyBoard();
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
