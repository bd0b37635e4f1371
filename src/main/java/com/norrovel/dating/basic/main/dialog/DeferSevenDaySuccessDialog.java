/*
 * Shows a fixed confirmation dialog sized to 90% of the screen width, with one button that closes
 * it. The constructor inflates the layout and sets it as content, then injects the annotated field
 * and click handler, and only after that resizes the root view.
 */
package com.norrovel.dating.basic.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class DeferSevenDaySuccessDialog extends Dialog {

	@BindViewById
	private LinearLayout lnlAlertDialogRootView;
	private Context context;

	public DeferSevenDaySuccessDialog(Context context) {
		this(context, R.style.AlertDialogStyle);
	}

	public DeferSevenDaySuccessDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_defer_seven_day_success, null);
		setContentView(view);
		this.context = context;
		TextView tvContext = (TextView) view.findViewById(R.id.tvContext);
		MasonViewUtils.getInstance(context).inject(this, view);
		// Width is scaled from the screen width: a 1080 px wide screen gives (int)(1080 * 0.9) =
		// 972 px, and the height wraps its content. This must follow inject, since nothing else
		// sets the root view field.
		lnlAlertDialogRootView.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@OnClickEvent(ids = "tvGotIt")
	public void onClick(View v) {
		// Only tvGotIt is routed here by the annotation, and the id check keeps any other view
		// from dismissing.
		if (v.getId() == R.id.tvGotIt) {
			dismiss();
		}
	}
}
