/*
 * Shows the ways to spend coins: an optional top banner for redeeming coins toward an upgrade, a
 * reduce price taken from a string resource, and the coin costs of two actions read from a
 * settings array. setReduceData fills the views when the view is created, so setCoinsResult must
 * be called before then for the costs to appear. A click starts the upgrade, warns about too few
 * coins, or posts a main-tab change and closes the activity.
 */
package com.norrovel.dating.basic.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.model.MyCoinsResourceBean;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.ChangeMainTabEvent;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UnLockCoinsFragment extends BaseFragment {

  @BindViewById private ConstraintLayout cl_unlock_top;
  @BindViewById private TextView tvUpgradePrice;
  @BindViewById private TextView tvUpgradePriceSave;
  @BindViewById private TextView tvGetVisitor;
  @BindViewById private TextView tvGetAdmin;
  @BindViewById private TextView tvVisitorCoins;
  @BindViewById private TextView tvAdminCoins;

  private MyCoinsResourceBean coinsResult;
  /**
   * Used as an index, not a length: the array must hold at least five entries, and slots 3 and 4
   * give the visitor and admin coin costs.
   */
  private static final int COINS_RESULT_SETTING_LENGTH = 4;

  @Override protected View createView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_unlock_coins, container, false);
  }

  @Override protected void viewCreated(View view, Bundle savedInstanceState) {
    setReduceData();
  }

  public void setReduceData() {
    // The resource string is parsed as a float and truncated, so "30.9" shows as 30; a non-numeric
    // string throws NumberFormatException.
    int priceOneInt = (int)getReducePrice();
    tvUpgradePrice.setText(String.format(ViewUtils.getString(R.string.label_coins_reduce_price), priceOneInt));
    tvUpgradePriceSave.setText(String.format(ViewUtils.getString(R.string.label_coins_unlock_cheap), priceOneInt));
    if (coinsResult != null) {
      int[] settingArr = coinsResult.getSetting();
      if (settingArr != null && settingArr.length > COINS_RESULT_SETTING_LENGTH) {
        // Absolute values are shown, so a setting of -20 displays as 20.
        tvVisitorCoins.setText(String.valueOf(Math.abs(settingArr[COINS_RESULT_SETTING_LENGTH - 1])));
        tvAdminCoins.setText(String.valueOf(Math.abs(settingArr[COINS_RESULT_SETTING_LENGTH])));
      }
    }
    // No null checks here: the cached user and the profile's status, task and account parts must
    // all exist.
    UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
    // The banner shows only when all four conditions hold: isGuest is not "0",
    // exchanged_membership is not "1", the cached deduct-gold flag is false, and reg_days is not
    // 0. Failing any one of them hides it.
    if (!"0".equals(userProfileBean.getStatus().getIsGuest()) && !"1".equals(userProfileBean.getTaskCompletionStatus().getExchanged_membership()) && !CacheUtils.getInstance().getDeductGoldCaChe() && userProfileBean.getAccount().getReg_days() != 0) {
      cl_unlock_top.setVisibility(View.VISIBLE);
    } else {
      cl_unlock_top.setVisibility(View.GONE);
    }
  }

  public void setCoinsResult(MyCoinsResourceBean coinsResult) {
    this.coinsResult = coinsResult;
  }

  @OnClickEvent(ids = { "cl_unlock_top", "tvGetVisitor", "tvGetAdmin" })
  public void onClickEvent(View v) {
    if (ViewUtils.isFastClick()) return;
    int id = v.getId();
    if (id == R.id.cl_unlock_top) {
      AnalyticsHelper.logEvent("Me_My_Coins_Redeem_Touch");
      UserProfileBean userProfileBean = App.getUser_2().getComplete_profile_info();
      // The threshold is 100 coins: a total of 99 shows the insufficient-coins dialog, and 100
      // goes to the upgrade screen.
      if (userProfileBean.getTaskCompletionStatus().getTotal_coins()<100){
        //积分不足 弹窗提醒
        showCoinsInsufficientDialog();
      } else {
        IntentUtils.goToUpgradeWithIcon(mActivity);
      }
    } else if (id == R.id.tvGetVisitor) {
      Map<String, String> map1 = new HashMap<>();
      map1.put("key_type", "Viewed me");
      AnalyticsHelper.logEvent("Me_My_Coins_Consume_Touch", map1);
      if (getActivity() != null) {
        // Posts the tab change and closes this activity; both steps are skipped when getActivity
        // returns null.
        EventBus.getDefault().post(new ChangeMainTabEvent(-512));
        getActivity().finish();
      }
    } else if (id == R.id.tvGetAdmin) {
      Map<String, String> map11 = new HashMap<>();
      map11.put("key_type", "Likes me");
      AnalyticsHelper.logEvent("Me_My_Coins_Consume_Touch", map11);
      if (getActivity() != null) {
        EventBus.getDefault().post(new ChangeMainTabEvent(-256));
        getActivity().finish();
      }
    }
  }

  /**
   * Protected, so a subclass may return a different price; the default reads deduct_price_three.
   */
  protected float getReducePrice() {
    return Float.parseFloat(ViewUtils.getString(R.string.deduct_price_three));
  }
  /**
   * 积分不足弹窗提醒
   */
  public void showCoinsInsufficientDialog() {
    new CustomAlertDialog(getActivity()).builder()
            .setTitle(R.string.label_coins_insufficient_title)
            .setMsg(R.string.label_coins_insufficient_content)
            .setPositiveButton(R.string.OK, null)
            .setCanceledOnTouchOutside(true)
            .show();
  }
}
