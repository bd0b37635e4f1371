/*
 * Specializes the inherited photo-edit dialog with its own layout and a take-photo button that
 * stands in for the photo frame until an image arrives. initView inflates the layout, binds the
 * annotated views, resets the preview and category state, and wires the button to doTakePhoto.
 * setBitmap switches between the two views: a non-null bitmap shows the frame scaled to the screen
 * width, and null brings the button back. Both letter-count methods write the same count/max
 * prompt into tvPrompt.
 */
package com.norrovel.dating.lib.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class EditPhotoDialogScopio extends EditPhotoDialog {
    //	拍照按钮
    @BindViewById(id = "ll_TakePhoto")
    protected LinearLayout ll_TakePhoto;

    /**
     * 创建上传照片弹窗
     */
    public EditPhotoDialogScopio(Context context, EditPhotoDialogCallBack callback, Bundle bundle) {
        super(context, callback, bundle);
    }


    public EditPhotoDialogScopio(Context context, EditPhotoDialogCallBack callback, int photoType, int stashId, Bundle bundle) {
        super(context, callback, photoType, stashId, bundle);
    }


    /**
     * 设置照片类型,
     *
     * @param uploadPhotoType
     */
    @Override
    public void setUploadPhotoType(int uploadPhotoType) {
        // Stores the type, shows the divider line and sets the luxury title.
        this.uploadPhotoType = uploadPhotoType;
        viewLine.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.show_my_luxury);
    }


    @Override
    protected void initView() {
        // Inflated without a parent, so the root's own layout attributes only take effect once
        // setContentView attaches it.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_photo_scopio, null);
        // Fills the @BindViewById fields from contentView, so it must run before any of them, such
        // as ll_TakePhoto, is touched below.
        MasonViewUtils.getInstance(mContext).inject(this, contentView);
        setContentView(contentView);
        Window window = this.getWindow();
        if (window != null) {
            // ADJUST_RESIZE makes the content resize when the soft keyboard opens instead of being
            // covered by it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        //有的地方需要隐藏选择分类视图
        tvPhotoCategory.setVisibility(mCategoryVisibility);
        tvSelectedPhotoCategory.setVisibility(mCategoryVisibility);
        tvTitle.setText(ViewUtils.getString(R.string.show_my_luxury));
        tvPhotoCategory.setText(R.string.luxury_type);
        etDesc.setHint(R.string.say_about_photo);
        //清空数据
        ivPhoto.setImageDrawable(new BitmapDrawable(null, ""));
        showLastLetters();
        // Clears the picked category and resets activityCategory, so a reused dialog shows no
        // earlier choice.
        mMustacheManager.getActivityPickCategory().selected = "";
        activityCategory = "-1";

        ivBack.setImageDrawable(ViewUtils.getDrawable(R.drawable.back_button_normal));
        ivBack.setColorFilter(ViewUtils.getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        setTouchListener();

        // setBitmap hides this button once a photo is present, so a capture can only be started
        // while no image is shown.
        ll_TakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTakePhoto();
            }
        });
    }

    /**
     * 设置图片
     *
     * @param bitmap
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            flPhoto.setVisibility(View.VISIBLE);
            ll_TakePhoto.setVisibility(View.GONE);
            //重新设置图片的宽度高度
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            // Width is the screen width minus 30 dp, and height keeps the bitmap's aspect ratio: a
            // 1000 x 800 bitmap on a 1080 px screen at 3x density gives width 1080 - 90 = 990 and
            // height 800 * 990 / 1000 = 792.
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 30.0F);
            // Multiplying before dividing keeps precision in integer arithmetic; dividing first
            // would truncate 800 / 1000 to 0.
            layoutParams.height = height * layoutParams.width / width;
            ivPhoto.setLayoutParams(layoutParams);

            ivPhoto.setImageBitmap(bitmap);
            // The keyboard is hidden on the current thread's looper 50 ms after the new image is
            // set, rather than inline.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtils.hideSoftKeyboardIfShow(EditPhotoDialogScopio.this);
                }
            }, 50);
        } else {
            // With no bitmap, the frame is hidden, the take-photo button returns and the old image
            // is dropped from ivPhoto.
            flPhoto.setVisibility(View.GONE);
            ll_TakePhoto.setVisibility(View.VISIBLE);
            ivPhoto.setImageBitmap(null);
        }
    }

    /**
     * Display the letter count
     *
     * @param lastLetters
     */
    @Override
    public void showLastLetters(int lastLetters) {
        int letterMaxCount = getLetterMaxCount();
        // Writes the given count over getLetterMaxCount(); for example, 12 with a maximum of 200
        // gives 12/200.
        tvPrompt.setText(lastLetters + "/" + letterMaxCount);
    }

    /**
     * 编辑文本图文变化时执行的事件
     *
     * @param input 编辑文本的内容
     */
    @Override
    protected void handleAfterTextChanged(String input) {
        int letterMaxCount = getLetterMaxCount();
        // String.length() counts UTF-16 chars, so a character outside the Basic Multilingual
        // Plane, such as many emoji, adds 2 to the shown count.
        tvPrompt.setText(input.length() + "/" + letterMaxCount);
    }
}
