/*
 * Shows a bottom-anchored, full-width sheet listing caller-supplied option strings in a one-column
 * grid, with an optional title, tip and a cancel button. Callers build it, chain addItems and
 * setItemClickListener, adjust the text setters, then call show(), which hands the current list to
 * the adapter and refreshes it. Tapping an item passes its string to the listener and dismisses
 * the dialog. The window gets a transparent background and no decor padding so the layout reaches
 * the screen edges.
 */
package com.norrovel.dating.lib.dialog.virgo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.adapter.UploadPhotoGridAdapter;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadPhotoGridDialog extends Dialog {
    public static final String CHOOSELIBRARY = "chooselibrary";
    public static final String TAKEPHOTO = "TakePhoto";
    public static final String CHOOSEFACEBOOK = "ChooseFacebook";
    public static final String CHOOSEINSTAGRAM = "ChooseInstagram";
    public static final String UPLOADID = "Upload_ID";
    public static final String UPLOADVIDEO = "Upload_Video";

    private Context mContext;
    /**
     * Starts empty and is replaced, not filled, by addItems, so the adapter built in initViews
     * still holds this first list until show() passes the new one.
     */
    private List<String> items = new ArrayList<>();
    @BindViewById(id = "tvPhotoTitle")
    private TextView tvPhotoTitle;
    @BindViewById(id = "tvPhotoActionTip")
    private TextView tvPhotoActionTip;
    @BindViewById(id = "tvCancel")
    private TextView tvCancel;
    @BindViewById(id = "gvPhotoType")
    private GridView gvPhotoType;

    UploadPhotoGridAdapter uploadPhotoGridAdapter;

    private static final String TAG = "UploadPhotoGridDialog";

    private OnItemClickListener mListener;

    public UploadPhotoGridDialog(Context context) {
        super(context, R.style.UoloadPhotoDialogStyle);
        mContext = context;
        // The views are inflated and injected before the window is styled, so the setters below
        // can be used right after construction.
        initViews();
        Window window = getWindow();
        if (window != null) {
            // An alpha-0 ColorDrawable makes the window background fully transparent so only the
            // layout's own drawing shows.
            ColorDrawable dw = new ColorDrawable();
            dw.setAlpha(0);
            window.setBackgroundDrawable(dw);

            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // A missing window is only logged with a NullPointerException attached; it is not
            // thrown, and the dialog keeps default window styling.
            Log.e(TAG, "UploadPhotoGridDialog: ", new NullPointerException("The window is null"));
        }
    }

    private void initViews() {
        View view = View.inflate(mContext, R.layout.dialog_grid_uploadphoto, null);
        setContentView(view);
        MasonViewUtils.getInstance(mContext).inject(this, view);

        gvPhotoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing and the dialog stays open; with one, the
                // string at the tapped position is passed on and then the dialog is dismissed.
                if (null != mListener) {
                    mListener.onItemClick(items.get(position));
                    dismiss();
                }
            }
        });
        uploadPhotoGridAdapter = new UploadPhotoGridAdapter(mContext, items);
        gvPhotoType.setAdapter(uploadPhotoGridAdapter);

    }

    @OnClickEvent(ids = "tvCancel")
    public void onClickEvent(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        }
    }

    public UploadPhotoGridDialog addItems(String... item) {
        // A null or empty argument keeps the earlier list, so addItems() cannot clear the options.
        if (null != item && item.length != 0) {
            // Arrays.asList returns a fixed-size list backed by the given array, so later changes
            // to that array show up in the items.
            items = Arrays.asList(item);
        }
        return this;
    }

    public UploadPhotoGridDialog setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Null or empty text is ignored, leaving the layout's label in place; the same rule holds for
     * setTip and setTitle.
     */
    public void setCancelButtonTitle(String cancelBtnTitle) {
        if (!TextUtils.isEmpty(cancelBtnTitle)) {
            tvCancel.setText(cancelBtnTitle);
        }
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelableOnTouchMenuOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchMenuOutside);
    }

    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tvPhotoActionTip.setText(tip);
        }
    }

    public void setNeedTitle(boolean isNeed) {
        tvPhotoTitle.setVisibility(isNeed ? View.VISIBLE : View.GONE);
    }

    public void setNeedTip(boolean isNeed) {
        tvPhotoActionTip.setVisibility(isNeed ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvPhotoTitle.setText(title);
        }
    }

    @Override
    public void show() {
        // Items set by addItems after construction reach the adapter only here, so show() must
        // follow the last addItems call.
        uploadPhotoGridAdapter.setPhotoType(items);
        //重绘GridView
        gvPhotoType.setNumColumns(1);
        uploadPhotoGridAdapter.notifyDataSetChanged();
        super.show();
    }

    /**
     * Receives the exact string from the items list at the tapped grid position.
     */
    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
