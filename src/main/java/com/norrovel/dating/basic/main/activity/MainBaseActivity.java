package com.norrovel.dating.basic.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.dialog.PromoCodeDialog;
import com.norrovel.dating.basic.main.dialog.ServicePrivacyDialog;
import com.norrovel.dating.basic.main.utils.MainActivityHelper;
import com.norrovel.dating.basic.main.widget.LeftMenuView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PpSaBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.NetworkChangeEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.UpdateNoticeJobIntentService;
import com.norrovel.dating.lib.utils.DiscountCountDownUtils;
import com.norrovel.dating.lib.utils.EventUtils;

import retrofit2.Call;

/**
 * The main page: the menu (mLeftMenuView) switches the pages of the content frame. At start it
 * opens the menu item asked for (extra "extra_taeget_menu_item", else MATCH), starts the notice
 * check that feeds the badges, watches the network and asks for the terms when they are not yet
 * agreed; on every resume it reloads my profile (suspension, then mRequestProfileSuccessCallback).
 */
public abstract class MainBaseActivity extends ToolbarActivity {

    public interface RequestProfileSuccessCallback {
        void requestProfileSuccess(UserProfileBean dataBean);
    }

    protected LeftMenuView mLeftMenuView;
    protected MainMenuItemEnum currentMenuItem = MainMenuItemEnum.NONE;
    /** The page name shown in the content frame ("" before the first). */
    protected String currentPageStr = "";
    protected boolean isUserSuspended;
    protected UserProfileBean userProfileBean;
    protected RequestProfileSuccessCallback mRequestProfileSuccessCallback;
    private Call<UserProfileBean> profileCall;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventUtils.post(new NetworkChangeEvent(NetworkUtil.isNetworkAvaliable(context)));
        }
    };

    /** Makes mLeftMenuView. */
    protected abstract void createLeftMenu();

    /** Called after the first page is open. */
    protected abstract void openDefault();

    /** Shows the page of a suspended member. */
    protected abstract void openSuspendPage();

    public abstract void onLeftMenuItemClickEvent(MainMenuItemClickEvent event);

    @Override
    protected void initUI() {
        createLeftMenu();
        ((ViewGroup) findViewById(R.id.flLeftMenu)).addView(mLeftMenuView);
        EventUtils.registerEventBus(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Intent notice = new Intent(this, UpdateNoticeJobIntentService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UpdateNoticeJobIntentService.enqueueWork(this, notice);
        } else {
            startService(notice);
        }

        MainMenuItemEnum target = (MainMenuItemEnum) getIntent().getSerializableExtra("extra_taeget_menu_item");
        onLeftMenuItemClickEvent(new MainMenuItemClickEvent(target != null ? target : MainMenuItemEnum.MATCH));
        openDefault();

        if (!getUser_2().isAgreeServiceAndPrivacy()) checkServiceAndPrivacy();
        if (getIntent().getBooleanExtra("EXTRA_SHOW_PROMO_CODE_DIALOG", false)) new PromoCodeDialog(this).show();
    }

    /** The menu, which the chat room hides while the keyboard is up. */
    @Override
    public View getLeftMenu() {
        return mLeftMenuView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MainMenuItemEnum target = (MainMenuItemEnum) intent.getSerializableExtra("extra_taeget_menu_item");
        if (target != null) onLeftMenuItemClickEvent(new MainMenuItemClickEvent(target));
    }

    /** The terms not agreed on this device: agreed on the server already, or asked for now. */
    private void checkServiceAndPrivacy() {
        RestClient.checkServiceAndPrivacy().enqueue(new CustomCallBack<PpSaBean>() {
            @Override
            public void onSuccess(Call<PpSaBean> call, PpSaBean result) {
                if (result.getResults() == 1) {
                    getUser_2().setAgreeServiceAndPrivacy(true);
                    saveUser();
                } else if (!isFinishing()) {
                    new ServicePrivacyDialog(MainBaseActivity.this).show();
                }
            }

            @Override
            public void onError(BaseBean bean) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestProfile();
    }

    private void requestProfile() {
        if (getUser_2() == null) return;
        if (profileCall != null) profileCall.cancel();
        profileCall = RestClient.getUserProfile(getUser_2().getUsr_id(), 0);
        profileCall.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(Call<UserProfileBean> call, UserProfileBean result) {
                if (result == null || getUser_2() == null) return;
                userProfileBean = result;
                getUser_2().setComplete_profile_info(result);
                saveUser();
                // the half-price offer's time left (seconds), which the payment pages and banners count down
                DiscountCountDownUtils.getInstance().setCurrentProgress(result.getStatus().getDiscount_countdown());
                boolean wasSuspended = isUserSuspended;
                isUserSuspended = MainActivityHelper.isUserSuspended();
                if (isUserSuspended && !wasSuspended) onLeftMenuItemClickEvent(new MainMenuItemClickEvent(currentMenuItem));
                if (mRequestProfileSuccessCallback != null) mRequestProfileSuccessCallback.requestProfileSuccess(result);
            }

            @Override
            public void onError(BaseBean bean) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (profileCall != null) profileCall.cancel();
        unregisterReceiver(networkReceiver);
        EventUtils.unregisterEventBus(this);
        if (mLeftMenuView != null) mLeftMenuView.recycle();
        super.onDestroy();
    }
}
