/*
 * Builds a menu dialog whose setters only store options or set text, while showMenu turns them
 * into views. showMenu hides an empty title or tip, rebuilds one row per item from the current
 * array, places the window at the bottom or centre at full width, and shows it. Setters return the
 * same instance, so they can be chained before showMenu. The constructor binds the annotated views
 * by id through the injector, so every setter that touches a view can rely on them.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

/**
 * Menu of text rows sliding up from the bottom (or shown in the middle), with an optional
 * title and tip above and a cancel row below. A tapped row reports its index and closes the menu.
 */
public class ActionSheetDialog {
    private final Context mContext;
    private final Dialog dialog;
    @BindViewById(id = "tv_sheet_title")
    private TextView tvTitle;
    @BindViewById(id = "tv_sheet_tip")
    private TextView tvTip;
    @BindViewById(id = "ll_sheet_items")
    private LinearLayout llItems;
    @BindViewById(id = "tv_sheet_cancel")
    private TextView tvCancel;
    private View contentView;
    /**
     * Empty by default, so showing the menu before addItems gives a menu with no rows.
     */
    private String[] items = new String[0];
    /**
     * Even when true, the title is shown only if it has text; see showMenu.
     */
    private boolean needTitle = true;
    private boolean showInCenter = false;
    private MenuItemClickListener listener;

    public interface MenuItemClickListener {
        void onItemClick(int position);
    }

    public ActionSheetDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context, R.style.UoloadPhotoDialogStyle);
        contentView = View.inflate(context, R.layout.dialog_action_sheet, null);
        dialog.setContentView(contentView);
        // Injection fills the annotated fields and wires onCancelClick. It must follow inflation
        // because it looks the ids up in contentView.
        MasonViewUtils.getInstance(context).inject(this, contentView);
    }

    @OnClickEvent(ids = "tv_sheet_cancel")
    public void onCancelClick(View v) {
        dialog.dismiss();
    }

    public ActionSheetDialog setCancelableOnTouchMenuOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ActionSheetDialog setCancelButtonTitle(String title) {
        tvCancel.setText(title);
        return this;
    }

    public ActionSheetDialog setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
        return this;
    }

    public ActionSheetDialog setSubtitle(String subtitle) {
        tvTitle.setText(subtitle);
        return this;
    }

    public ActionSheetDialog setTip(String tip) {
        tvTip.setText(tip);
        return this;
    }

    public ActionSheetDialog setShowInCenter(boolean showInCenter) {
        this.showInCenter = showInCenter;
        return this;
    }

    public ActionSheetDialog setPaddingLeftAndRight(boolean padding) {
        // Converts 15 dp to pixels: on a screen with density 2.0 this gives 30 px on each side.
        // False sets both sides to 0, and top and bottom padding are kept as they are.
        int px = padding ? (int) (15 * mContext.getResources().getDisplayMetrics().density) : 0;
        contentView.setPadding(px, contentView.getPaddingTop(), px, contentView.getPaddingBottom());
        return this;
    }

    public ActionSheetDialog addItems(String... items) {
        // The array replaces any earlier items; rows are built from it only in showMenu.
        this.items = items;
        return this;
    }

    public ActionSheetDialog setItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showOrDismissMenu() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        tvTitle.setVisibility(needTitle && !TextUtils.isEmpty(tvTitle.getText()) ? View.VISIBLE : View.GONE);
        tvTip.setVisibility(TextUtils.isEmpty(tvTip.getText()) ? View.GONE : View.VISIBLE);
        // Old rows are cleared first, so calling showMenu again does not add a second set of rows.
        llItems.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // A final copy of the loop index for the listener; the third row reports 2.
            final int position = i;
            TextView row = (TextView) View.inflate(mContext, R.layout.item_action_sheet, null);
            row.setText(items[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener is told, and it closes even when no
                    // listener is set.
                    dialog.dismiss();
                    if (listener != null) listener.onItemClick(position);
                }
            });
            llItems.addView(row);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(showInCenter ? Gravity.CENTER : Gravity.BOTTOM);
            // Makes the window span the screen width and be only as tall as its rows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
