/*
 * Shows a confirmation dialog at 90% of screen width with two choices. Upgrade opens the upgrade
 * flow and then closes the dialog, while cancel only closes it.
 */
package com.norrovel.dating.basic.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class PromoCodeSuccessDialog extends Dialog {

	@BindViewById
	private LinearLayout lnlAlertDialogRootView;
	private Context context;

	public PromoCodeSuccessDialog(Context context) {
		this(context, R.style.AlertDialogStyle);
	}

	public PromoCodeSuccessDialog(Context context, int theme) {
		super(context, theme);
		// The context is kept because the upgrade click needs it to start navigation, well after
		// construction.
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_promo_code_success, null);
		setContentView(view);
		MasonViewUtils.getInstance(context).inject(this, view);
		lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@OnClickEvent(ids = {"tvUpgrade", "tvCancel"})
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvUpgrade) {
			// The fixed string passed here is the same for every upgrade click from this dialog,
			// so the upgrade flow receives one constant value from this button.
			IntentUtils.goToUpgrade(context, "PROMO_CODE_SAVE_BTN_TOUCH");
			dismiss();
		} else if (id == R.id.tvCancel) {
			dismiss();
		}
	}
}
