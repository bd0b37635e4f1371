/*
 * Tells the user about an expiry date passed in by the caller and offers to open the store's
 * subscriptions page. The constructor inflates and injects the layout, sizes it to 90% of screen
 * width, then fills the tip text by formatting the date into a string-resource template. Restore
 * launches an external view intent and closes; cancel only closes.
 */
package com.norrovel.dating.basic.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class RestoreTipDialog extends Dialog {

	@BindViewById
	private LinearLayout lnlAlertDialogRootView;
	@BindViewById
	private TextView tvTipsTime;
	/**
	 * The raw date string as given by the caller; it is only reformatted for display, through
	 * TimeUtils, in the constructor.
	 */
	private String expired_date;
	private Context context;

	public RestoreTipDialog(Context context, String expired_date) {
		this(context, R.style.AlertDialogStyle, expired_date);
	}

	public RestoreTipDialog(Context context, int theme, String expired_date) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_restore_tip, null);
		setContentView(view);
		this.expired_date = expired_date;
		this.context = context;
		MasonViewUtils.getInstance(context).inject(this, view);
		lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Runs after inject because tvTipsTime is only set there; the template's format specifier
		// receives the year-month-day form of expired_date.
		tvTipsTime.setText(String.format(context.getString(R.string.label_restore_dialog_tip),
				TimeUtils.getDateFormatYMD(expired_date)));
	}

	@OnClickEvent(ids = {"tvRestore", "tvCancel"})
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvRestore) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
			context.startActivity(intent);
			dismiss();
		} else if (id == R.id.tvCancel) {
			dismiss();
		}
	}
}
