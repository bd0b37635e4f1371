package com.norrovel.dating.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.sign.SignJobsTest;
import com.norrovel.dating.spark.view.card.CardItemView;
import com.norrovel.dating.spark.view.card.CardSlidePanel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * A member without a photo, restored at start, opens Let's Meet: its first card asks for a photo; the
 * one picked in the gallery and cropped is uploaded as her profile's photo, and the cards of other members follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadJobTest {

    /** The shown text view under v with this text. */
    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPhotoPickedFromTheUploadCardIsUploaded() throws Exception {
        StandIn.start();
        StandIn.account("kai@photo.test", "secret1");
        StandIn.account("noa@photo.test", "secret2", "picture_url", HttpConstant.BASE_URL + "none.jpg");
        UserBean kai = RestClient.login("kai@photo.test", "secret1").execute().body();
        kai.setPassword("secret1");
        App.saveUser(kai);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the photo on the device
        File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SignJobsTest.Gallery(jpeg));

        MainActivityAries host = StandIn.launch();
        StandIn.settle();
        StandIn.tap(host.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight)); // the Browse page's "Let's Meet" tab
        View root = host.getWindow().getDecorView();
        StandIn.await(() -> shownText(root, host.getString(R.string.Upload_photo)) != null);
        StandIn.tap(shownText(root, host.getString(R.string.Upload_photo)));

        Activity picker = StandIn.next();
        RecyclerView grid = picker.findViewById(R.id.recycler);
        StandIn.idle();
        StandIn.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.checkView));
        StandIn.tap(picker.findViewById(R.id.tvUpload));
        Activity crop = StandIn.next();
        StandIn.tap(crop.findViewById(com.norrovel.dating.lib.R.id.crop_select));
        StandIn.await(crop::isFinishing);

        // the cards come: the other member's
        CardSlidePanel panel = host.findViewById(R.id.image_slide_panel);
        StandIn.await(() -> panel.getChildCount() > 0 && ((CardItemView) panel.getChildAt(panel.getChildCount() - 1)).mTextViewName.getText().length() > 0);
        assertEquals("noa", ((CardItemView) panel.getChildAt(panel.getChildCount() - 1)).mTextViewName.getText().toString());
        assertEquals(1, StandIn.files().length);
        // her profile's photo is the one kept
        assertTrue(RestClient.getUserProfile(kai.getUsr_id()).execute().body().getPhoto().getPicture().endsWith("/files/" + StandIn.files()[0].getName()));
    }
}
