/*
 * Screen confirming the three-day deferral. Both restore buttons open the store's subscription
 * page and finish; cancel and close just finish.
 */
package com.norrovel.dating.basic.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

@BindLayoutById(layoutId = "activity_defer_three_day_success")
public class DeferThreeDaySuccessActivity extends BaseActivity {

	@Override
	protected void initUI() {
	}

	@OnClickEvent(ids = {"tvRestore", "tvCancel", "ivClose", "tvRestoreSevenDay"})
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The two restore ids lead to the same action: view the subscription URL, then finish.
		if (id == R.id.tvRestore || id == R.id.tvRestoreSevenDay) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
			startActivity(intent);
			finish();
		} else if (id == R.id.tvCancel || id == R.id.ivClose) {
			finish();
		}
	}
}
