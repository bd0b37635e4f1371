/*
 * The constructor builds the editor through initView, which inflates the layout, injects the
 * annotated views, applies the given visibilities and shows the letters left; only then are the
 * listeners wired. Save hides the keyboard and passes the description to the callback together
 * with the dialog itself, and leaves closing to the caller; back cancels. A tap on the photo opens
 * an ActionSheetDialog whose row index goes to onEditPhoto. The category rows open the shared
 * category picker, which needs fragmentManager set first. Subclasses override initView to change
 * texts after the base setup.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import java.util.Map;
import java.util.Set;

/**
 * Full-screen photo post editor: the picked photo, a description with a letters counter, an
 * optional category and a save button that hands the text to the callback. The photo can be
 * replaced from Facebook (0), Instagram (1), the gallery (2) or the camera (3).
 */
public class EditPhotoDialog extends Dialog {
    protected Context mContext;
    protected EditPhotoDialogCallBack mCallBack;
    protected Bundle mBundle;
    protected View contentView;
    /** Visibility of the change-photo mark. */
    protected int mEditVisibility;
    /** Visibility of the category row. */
    protected int mCategoryVisibility;
    protected int uploadPhotoType;
    /**
     * A shared instance; its activity category picker remembers the last selection between
     * dialogs.
     */
    protected MustacheManager mMustacheManager = MustacheManager.getInstance();
    /** The picked category key, "-1" for none. */
    public String activityCategory = "-1";
    /**
     * Must be set by the caller before a category row is tapped; pickCategory passes it to the
     * picker as it is.
     */
    public FragmentManager fragmentManager;
    private Bitmap mBitmap;
    /**
     * This class installs a matching length filter only in setLetterMaxCount; until then the
     * default of 2000 drives the counter.
     */
    private int letterMaxCount = 2000;
    private boolean canEditPhoto = true;

    @BindViewById
    protected View rlDialogHeader;
    @BindViewById
    protected ImageView ivBack;
    @BindViewById
    protected TextView tvTitle;
    @BindViewById
    protected TextView tvSave;
    @BindViewById
    protected View viewLine;
    @BindViewById
    protected FrameLayout flPhoto;
    @BindViewById
    protected ImageView ivPhoto;
    @BindViewById
    protected ImageView ivEditPhoto;
    @BindViewById
    protected EditText etDesc;
    @BindViewById
    protected TextView tvPrompt;
    @BindViewById
    protected TextView tvPhotoCategory;
    @BindViewById
    protected TextView tvSelectedPhotoCategory;

    public interface EditPhotoDialogCallBack {
        void onEditCompleted(Dialog dialog, String privateText);

        void onEditPhoto(int item);
    }

    public EditPhotoDialog(Context context, EditPhotoDialogCallBack callback, Bundle bundle) {
        // Both the change-photo mark and the category row are visible.
        this(context, callback, View.VISIBLE, View.VISIBLE, bundle);
    }

    public EditPhotoDialog(Context context, EditPhotoDialogCallBack callback, int editVisibility, int categoryVisibility, Bundle bundle) {
        super(context, R.style.fullscreen_dialog);
        mContext = context;
        mCallBack = callback;
        mBundle = bundle;
        mEditVisibility = editVisibility;
        mCategoryVisibility = categoryVisibility;
        // Called before the listeners below are attached. In a subclass, it runs before that
        // subclass's own field initializers, so an override may rely only on fields of this class.
        initView();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
                // Passes the text as typed, without trimming, and the dialog stays open.
                mCallBack.onEditCompleted(EditPhotoDialog.this, etDesc.getText().toString());
            }
        });
        View.OnClickListener pickCategory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCategory();
            }
        };
        tvPhotoCategory.setOnClickListener(pickCategory);
        tvSelectedPhotoCategory.setOnClickListener(pickCategory);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handleAfterTextChanged(s.toString());
            }
        });
    }

    protected void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_photo, null);
        // Views are looked up in contentView, so every annotated field is set before the
        // visibilities below are applied.
        MasonViewUtils.getInstance(mContext).inject(this, contentView);
        setContentView(contentView);
        tvPhotoCategory.setVisibility(mCategoryVisibility);
        tvSelectedPhotoCategory.setVisibility(mCategoryVisibility);
        ivEditPhoto.setVisibility(mEditVisibility);
        // Starts the counter at the limit minus the current length: 2000 for an empty box.
        showLastLetters();
        setTouchListener();
    }

    private void pickCategory() {
        mMustacheManager.getActivityPickCategory().showDataPickDialog(fragmentManager, R.string.edit_photo_category, false,
                new OnMustacheDataPickedListener() {
                    @Override
                    public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String selectedKeys, String selectedValues, int position) {
                        // Stays "-1" until a category is picked. It is also written back to the
                        // picker so that the picker reopens with this selection.
                        activityCategory = selectedKeys;
                        mMustacheManager.getActivityPickCategory().selected = selectedKeys;
                        tvSelectedPhotoCategory.setText(selectedValues);
                    }

                    @Override
                    public void back() {
                    }
                });
    }

    /** A tap on the photo offers the sources to replace it, when editing is allowed. */
    protected void setTouchListener() {
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so setCanEditPhoto and isPublishMomentsStatus also affect
                // this listener, which is already attached.
                if (!canEditPhoto) return;
                new ActionSheetDialog(mContext).setCancelableOnTouchMenuOutside(true)
                        .setCancelButtonTitle(ViewUtils.getString(R.string.label_cancel))
                        .addItems(mContext.getResources().getStringArray(R.array.edit_photo_sources))
                        .setItemClickListener(new ActionSheetDialog.MenuItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The row index is passed on unchanged, so the order of the
                                // edit_photo_sources array decides which source each number means.
                                mCallBack.onEditPhoto(position);
                            }
                        }).showMenu();
            }
        });
    }

    protected void doTakePhoto() {
        // The same code a tap on the camera row sends.
        mCallBack.onEditPhoto(3);
    }

    public void setUploadPhotoType(int uploadPhotoType) {
        this.uploadPhotoType = uploadPhotoType;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A null bitmap hides the photo frame; any other bitmap shows it.
        flPhoto.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        ivPhoto.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public View getDialogHeader() {
        return rlDialogHeader;
    }

    public void setSaveButtonText(int textRes) {
        tvSave.setText(textRes);
    }

    public void setCanEditPhoto(boolean canEditPhoto) {
        this.canEditPhoto = canEditPhoto;
    }

    /** A text-only moment status has no photo to show or replace. */
    public void isPublishMomentsStatus(boolean isPublishMomentsStatus) {
        // False leaves everything as it is; it neither shows the photo again nor allows editing
        // again.
        if (isPublishMomentsStatus) {
            flPhoto.setVisibility(View.GONE);
            canEditPhoto = false;
        }
    }

    public int getLetterMaxCount() {
        return letterMaxCount;
    }

    public void setLetterMaxCount(int letterMaxCount) {
        this.letterMaxCount = letterMaxCount;
        // The new filter replaces any earlier filters on the text box. Text already longer than
        // the limit is not cut, so the counter can show a negative number: a limit of 100 with 120
        // letters typed shows -20.
        etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(letterMaxCount)});
        showLastLetters();
    }

    protected void showLastLetters() {
        showLastLetters(letterMaxCount - etDesc.length());
    }

    /** Shows how many letters may still be typed. */
    public void showLastLetters(int lastLetters) {
        tvPrompt.setText(String.valueOf(lastLetters));
    }

    protected void handleAfterTextChanged(String input) {
        // Runs after each edit: with a limit of 2000 and 15 letters typed, it shows 1985. It goes
        // through getLetterMaxCount, so a subclass overriding that getter also changes the
        // counter.
        showLastLetters(getLetterMaxCount() - input.length());
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the text box's window token, and only when the input service is
        // available.
        if (imm != null) imm.hideSoftInputFromWindow(etDesc.getWindowToken(), 0);
    }
}
