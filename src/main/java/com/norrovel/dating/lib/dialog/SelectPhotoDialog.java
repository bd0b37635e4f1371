/*
 * Shows a photo action menu (take, choose, delete, skip, cancel) and reports each tap to an
 * OnItemListener as one of the SELECT_PHOTO_* codes. The take, choose, delete and skip handlers
 * leave closing the dialog to the listener. The constructors set the visibility flags and then
 * call initView, which inflates the layout, wires the clicks and shows or hides rows from those
 * flags. Cancelling, from the cancel row or the back key, also finishes the host when it is an
 * ImageSelectorActivity, unless cancelOnlyDialog turned that off.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BaseActivity;

/**
 * type 0:相机 1:相册 2:back 3:delete 4:skip
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
    public static final int SELECT_PHOTO_TAKE_PHOTO = 0;
    public static final int SELECT_PHOTO_CHOOSE_PHOTO = 1;
    public static final int SELECT_PHOTO_BACK_KEY = 2;
    public static final int SELECT_PHOTO_DELETE = 3;
    public static final int SELECT_PHOTO_SKIP = 4;

    private TextView takePhoto, choosePhoto, cancel, delete;
    private View cancelLine, deleteLine,ivView0, ivView1,ivView2,skipView;
    /**
     * Read only by initView, so constructors set it before calling initView.
     */
    private boolean isShowDelete = false;
    private boolean isCancel = true;
    private boolean isImage = false;// title是否为图片
    private TextView mTitle;


    private OnItemListener mItemListener = null;
    /**
     * Cleared for good by cancelOnlyDialog; once false, later cancels from the cancel row or the
     * back key also leave the host activity open.
     */
    private boolean isFinish = true;
    private Context mContext;

    /**
     * type is one of the SELECT_PHOTO_* constants above.
     */
    public interface OnItemListener {
        void onItemClicked(Dialog dialog, int type);
    }

    public SelectPhotoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    public SelectPhotoDialog(@NonNull Context context, int themeResId, boolean isShowDelete) {
        super(context, themeResId);
        mContext = context;
        this.isShowDelete = isShowDelete;
        initView();
    }


    /**
     * Delegates to the two-argument constructor, which already ran initView with the defaults
     * (text title shown, cancel row shown); initView runs again below so the isImage and isCancel
     * values set here take effect.
     */
    public SelectPhotoDialog(Context context, boolean isCancel, boolean isImage) {
        this(context, R.style.popup_dialog2);
        mContext = context;
        this.isImage = isImage;
        this.isCancel = isCancel;
        initView();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Inflates the layout and finds every view again, so a second call replaces the earlier views
     * and their listeners; isImage true swaps the text title for the three image views.
     */
    private void initView() {
        setContentView(R.layout.dialog_my_profile_select_photo);
        takePhoto =  findViewById(R.id.dialog_tv_take_photo);
        takePhoto.setOnClickListener(this);
        choosePhoto = (TextView) findViewById(R.id.dialog_tv_choose_photo);
        choosePhoto.setOnClickListener(this);
        cancel =  findViewById(R.id.dialog_tv_cancel);
        cancel.setOnClickListener(this);
        delete = findViewById(R.id.dialog_tv_delete_photo);
        deleteLine = findViewById(R.id.delete_line);
        delete.setOnClickListener(this);
        cancelLine = findViewById(R.id.cancel_line);
        mTitle = findViewById(R.id.title);
        ivView0 = findViewById(R.id.dialog_image_0);
        ivView1 = findViewById(R.id.dialog_image_1);
        ivView2 = findViewById(R.id.dialog_image_2);
        skipView = findViewById(R.id.dialog_skip);
        skipView.setOnClickListener(this);
        if(isImage){
            ivView0.setVisibility(View.VISIBLE);
            ivView1.setVisibility(View.VISIBLE);
            ivView2.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }else {
            mTitle.setVisibility(View.VISIBLE);
            ivView0.setVisibility(View.GONE);
            ivView1.setVisibility(View.GONE);
            ivView2.setVisibility(View.GONE);
        }
        if (isCancel){
            cancelLine.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }else {
            cancelLine.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        if (isShowDelete) {
            delete.setVisibility(View.VISIBLE);
            deleteLine.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            deleteLine.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the popup_dialog style with delete hidden and the cancel row shown.
     */
    public SelectPhotoDialog(Context context) {
        this(context, R.style.popup_dialog);
    }

    public void setItemListener(OnItemListener listener) {
        mItemListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tv_take_photo) {
            if (mItemListener != null) {
                mItemListener.onItemClicked(this, SELECT_PHOTO_TAKE_PHOTO);
            }
        } else if (v.getId() == R.id.dialog_tv_choose_photo) {
            if (mItemListener != null) {
                mItemListener.onItemClicked(this, SELECT_PHOTO_CHOOSE_PHOTO);
            }

        } else if (v.getId() == R.id.dialog_tv_cancel) {
            // The dialog is cancelled, and the host possibly finished, before the listener hears
            // SELECT_PHOTO_BACK_KEY, so the listener receives an already closed dialog.
            cancel();
            if (mItemListener != null) {
                mItemListener.onItemClicked(this, SELECT_PHOTO_BACK_KEY);
            }

        } else if (v.getId() == R.id.dialog_tv_delete_photo) {
            if (mItemListener != null) {
                mItemListener.onItemClicked(this, SELECT_PHOTO_DELETE);

            }
        } else if (v.getId() == R.id.dialog_skip) {
            if (mItemListener != null) {
                mItemListener.onItemClicked(this, SELECT_PHOTO_SKIP);

            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Runs after the dialog has closed; with the default isFinish, cancelling over an
        // ImageSelectorActivity closes that activity as well.
        if (isFinish && mContext instanceof ImageSelectorActivity) {
            ((BaseActivity) mContext).finish();
        }
    }

    public void cancelOnlyDialog() {
        // Cleared before cancelling so the cancel below, and any later one, only closes the
        // dialog.
        isFinish = false;
        cancel();
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the cancel row: cancel first, then report
        // SELECT_PHOTO_BACK_KEY.
        cancel();
        if (mItemListener != null) {
            mItemListener.onItemClicked(this, SELECT_PHOTO_BACK_KEY);
        }
    }

    public void setTitle(String title){
        // A null or empty title is ignored and the current title text stays.
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
    }
}
