/*
 * Shows the instructions screen for photo verification or income verification, with the variant
 * chosen by the verify_type extra. getExtraData() reads the intent before initTopBar() and
 * initUI() use the values to set the title, texts and button. The button opens the upload-photo
 * dialog and passes the same type and flags forward in a bundle. The activity registers with
 * EventBus in initUI() and unregisters in onDestroy(). While registered, a VerifyEvent either
 * finishes the screen or switches the income variant into its already-submitted layout, which sets
 * isVerifyPhoto to true.
 */
package com.norrovel.dating.basic.profile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.utils.UploadPhotoUtil;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@BindLayoutById(layoutId = "activity_verify_id")
public class VerifyIDActivity extends ToolbarActivity implements IntentExtraDataKeyConfig {
    @BindViewById
    private LinearLayout lnlIndicate;
    @BindViewById
    private View vIndicate0;
    @BindViewById
    private View vIndicate1;
    @BindViewById
    private TextView tvHeader;
    @BindViewById
    private TextView tvTitle;
    @BindViewById
    private TextView tvContent;
    @BindViewById
    private TextView tvNote;
    @BindViewById
    private TextView tvNote2;
    @BindViewById
    private TextView tvNoteTip;
    @BindViewById
    private Button btnVerifyPhoto;
    @BindViewById
    private View vBottomSpace ;
    @BindViewById
    private View verify_divide;
    private Bitmap verifyBitmap;
    /**
     * Compared with VerifyPreviewActivity.VERIFY_TYPE_PHOTO and VERIFY_TYPE_INCOME; any other
     * value leaves the layout's default texts in place.
     */
    private int verifyType;
    /**
     * When true, the income variant shows the tax-method content with a disabled button, and any
     * VerifyEvent finishes the screen.
     */
    private boolean isVerifyPhoto = false ;
    private MenuItem moreMenu;
    private boolean isFromMe ;

    @Override
    protected void getExtraData() {
        // Defaults apply when an extra is absent: type 0, isVerifyPhoto false and isFromMe true.
        verifyType = getIntent().getIntExtra("verify_type", 0);
        isVerifyPhoto = getIntent().getBooleanExtra("is_verify_photo",false);
        isFromMe = getIntent().getBooleanExtra("EXTRA_VERIFY_FROM_ME", true);
    }

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.getNavigationIcon().setColorFilter(ViewUtils.getColor(R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        }
        // Tints the navigation icon while the first toolbar child is pressed and restores it on
        // release.
        mToolbar.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mToolbar != null && mToolbar.getNavigationIcon() != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mToolbar.getNavigationIcon()
                                    .setColorFilter(ViewUtils.getColor(R.color.text_theme_disable),
                                            PorterDuff.Mode.SRC_IN);
                            break;
                        case MotionEvent.ACTION_UP:
                            mToolbar.getNavigationIcon()
                                    .setColorFilter(ViewUtils.getColor(R.color.text_theme),
                                            PorterDuff.Mode.SRC_IN);
                            break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the normal back click still
                // fires.
                return false;
            }
        });

        if(VerifyPreviewActivity.VERIFY_TYPE_INCOME == verifyType){
            setCenterTitle(R.string.label_verify_income);
            // The larger title size is applied to the income variant only.
            setCenterTitleSize(18);
        }else{
            setCenterTitle(R.string.label_VERIFY_PHOTO);
        }

    }

    /**
     * Shows title and note as one string separated by a space, with the title in a medium typeface
     * and its own color, and the space plus the note in the verify color. For example, a title of
     * "Note:" and a note of "abc" give "Note: abc", with the title span covering 0..5 and the note
     * span covering 5..9.
     */
    private void showNote(TextView tvNote, String title, String note) {
        String str = title + " " + note;
        Spannable span = new SpannableString(str);
        // This holds the start index of the title, which is 0 because the string begins with the
        // title; startTitle is the index just past it.
        int lengthTitle = str.indexOf(title);
        int startTitle = str.indexOf(title) + title.length();
        int lengthNote = note.length();
        // A medium sans-serif family is requested only from Lollipop on; older versions get plain
        // sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            span.setSpan(new TypefaceSpan("sans-serif-medium"), lengthTitle, startTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new TypefaceSpan("sans-serif"), lengthTitle, startTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.beautiful_edit_text_content_text_color)), lengthTitle, startTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The extra 1 makes the span cover the separating space as well as the note, ending
        // exactly at the string length.
        span.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.text_verify)), startTitle, startTitle + 1 + lengthNote, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvNote.setText(span);
    }

    @Override
    protected void initUI() {

        if (verifyType == VerifyPreviewActivity.VERIFY_TYPE_PHOTO) {
            tvHeader.setText(R.string.label_verify_photo_header);
            tvTitle.setVisibility(View.GONE);
            tvContent.setText(R.string.label_verify_photo_method_detail);
            tvNote.setVisibility(View.VISIBLE);
            // Unlike the income branch, the photo variant shows the styled note line.
            showNote(tvNote, ViewUtils.getString(R.string.label_note), ViewUtils.getString(R.string.verify_upload_id_note));
            tvNote2.setText(R.string.verify_photo_note);
            tvNote2.setVisibility(View.VISIBLE);
            btnVerifyPhoto.setText(R.string.VERIFY_NOW);

        }else if(verifyType == VerifyPreviewActivity.VERIFY_TYPE_INCOME){
            tvHeader.setText(R.string.label_verify_income_header);
            tvHeader.setVisibility(View.GONE);

            // A prior submission swaps in the tax-method content and hides both the title and the
            // divider.
            if(isVerifyPhoto){
                tvContent.setText(R.string.label_verify_tax_method_content);
                verify_divide.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            }else{
                tvTitle.setText(R.string.label_verify_income_method_title);
                tvContent.setText(R.string.label_verify_income_method_content);
            }
            tvNote.setVisibility(View.GONE);

            String tipsStr = ViewUtils.getString(R.string.tips_info_kept_confidential);
            SpannableString spanTipsStr = new SpannableString(tipsStr);
            // The medium font covers the first four characters and the 15dp size covers the first
            // five, so the tip string must be at least five characters long or setSpan throws.
            spanTipsStr.setSpan(new TypefaceSpan(ViewUtils.getString(R.string.font_family_medium))
                    ,0,4,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTipsStr.setSpan(new AbsoluteSizeSpan(15,true),0,5,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNoteTip.setText(spanTipsStr);
            btnVerifyPhoto.setText(R.string.btn_verify_identity);
            // The button stays disabled when isVerifyPhoto is already true.
            btnVerifyPhoto.setEnabled(!isVerifyPhoto);

            vBottomSpace.setVisibility(View.VISIBLE);
        }

        AnalyticsHelper.logEvent("Verifications_ID Card_page_view");

        // Must stay paired with the unregister in onDestroy(); onVerifySuccess() only receives
        // events after this point.
        EventBus.getDefault().register(this);

    }

    private void changeIndicate(int page) {
        if (page == 0) {
            vIndicate0.setBackground(ViewUtils.getDrawable(R.drawable.shape_verify_indicate_activity));
            vIndicate1.setBackground(ViewUtils.getDrawable(R.drawable.shape_verify_indicate_normal));
        } else {
            vIndicate0.setBackground(ViewUtils.getDrawable(R.drawable.shape_verify_indicate_normal));
            vIndicate1.setBackground(ViewUtils.getDrawable(R.drawable.shape_verify_indicate_activity));
        }
    }

    @OnClickEvent(ids = {"btnVerifyPhoto","why_need_verify"})
    @Override
    public void onClick(View view) {
        // Ignores taps after the context is gone and ignores rapid repeats.
        if (mContext == null || ViewUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btnVerifyPhoto) {
            Bundle bundle = new Bundle();
            // The bundle carries this screen's type and flags to the upload dialog so that later
            // screens keep the same context; is_verify_id is always true from here.
            bundle.putInt("ImageSelectorCallFrom", 100);
            bundle.putInt("verify_type", verifyType);
            bundle.putBoolean("is_verify_photo",isVerifyPhoto);
            bundle.putBoolean("is_verify_id",true);
            bundle.putBoolean("EXTRA_VERIFY_FROM_ME",isFromMe);
            UploadPhotoUtil.showUploadPhotoDialog(mContext,bundle);
        } else if(viewId == R.id.why_need_verify){
            startActivity(new Intent(this, WhyNeedVerifiedActivity.class));
        }

    }

    @Subscribe
    public void onVerifySuccess(VerifyEvent event) {
        // Type 0, or any event once isVerifyPhoto is true, closes the screen. Type 1 with an event
        // whose isVerifyPhoto is false switches to the submitted layout instead. Every other
        // combination is ignored.
        if(event == null){
            return;
        }
        if(event.type == 0 || isVerifyPhoto){
            finish();
        }else if(event.type == 1 && !event.isVerifyPhoto){
            btnVerifyPhoto.setEnabled(false);
            tvTitle.setVisibility(View.GONE);
            tvContent.setText(R.string.label_verify_tax_method_content);
            tvNote.setVisibility(View.GONE);
            // After this, the next VerifyEvent of any type finishes the activity.
            isVerifyPhoto = true ;
            lnlIndicate.setVisibility(View.GONE);
            verify_divide.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops events from reaching views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
