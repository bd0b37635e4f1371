/*
 * Shows a local image file and hands it back to the caller on send. initUI keeps the intent's path
 * in a field so the click handler can measure the same file and put it in the result. Send and
 * cancel both finish the activity, but only send sets a result.
 */
package com.norrovel.dating.messages.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.messages.R;

import java.io.File;

/** Shows a photo ("path") before it is sent; sending answers RESULT_OK with its path, width and height. */
@BindLayoutById(layoutId = "activity_image_preview")
public class ImagePreviewActivity extends BaseActivity {
    @BindViewById
    private SimpleDraweeView sdvPreview;

    private String path;

    @Override
    protected void initUI() {
        path = getIntent().getStringExtra("path");
        // path must not be null, since new File(null) throws NullPointerException.
        sdvPreview.setImageURI(Uri.fromFile(new File(path)));
    }

    @OnClickEvent(ids = {"tvPreviewSend", "tvPreviewCancel"})
    public void onClick(View v) {
        if (v.getId() == R.id.tvPreviewSend) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile reads only the image header and fills outWidth
            // and outHeight without loading pixels. If the file cannot be decoded, both are set to
            // -1 and are returned that way.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("width", size.outWidth).putExtra("height", size.outHeight));
        }
        // On cancel no result is set, so the caller receives RESULT_CANCELED.
        finish();
    }
}
