package com.norrovel.dating.lib.dialog;

import android.content.Context;
import android.os.Bundle;

import com.norrovel.dating.lib.R;

/**
 * Photo post editor for moments: moments title and a "say something" prompt in the text box.
 */
public class EditPhotoDialogPisces extends EditPhotoDialog {

    public EditPhotoDialogPisces(Context context, EditPhotoDialogCallBack callback, Bundle bundle) {
        super(context, callback, bundle);
    }

    public EditPhotoDialogPisces(Context context, EditPhotoDialogCallBack callback, int editVisibility, int categoryVisibility, Bundle bundle) {
        super(context, callback, editVisibility, categoryVisibility, bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.edit_photo_moments_title);
        etDesc.setHint(R.string.say_about_photo);
    }
}
