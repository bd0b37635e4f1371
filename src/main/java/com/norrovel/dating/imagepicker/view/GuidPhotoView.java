package com.norrovel.dating.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norrovel.dating.imagepicker.R;

/**
 * The bar shown in place of the selected-photo strip while nothing is selected: it tells the user
 * to pick photos.
 */
public class GuidPhotoView extends AppCompatTextView {

    public GuidPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShowGuidView();
    }

    public void updateShowGuidView() {
        setText(R.string.guid_pick_photos);
    }
}
