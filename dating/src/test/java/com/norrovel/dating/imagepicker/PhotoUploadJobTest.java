package com.norrovel.dating.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.spark.view.card.CardItemView;
import com.norrovel.dating.spark.view.card.CardSlidePanel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A member without a photo, restored at start, opens Let's Meet: its first card asks for a photo; the
 * one picked in the gallery and cropped is uploaded as her profile's photo, and the cards of other members follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadJobTest {

    @Test
    public void aPhotoPickedFromTheUploadCardIsUploaded() throws Exception {
        StandIn.start();
        UserBean kai = StandIn.newMember("kai@photo.test");
        StandIn.account("noa@photo.test", "secret2", "picture_url", HttpConstant.BASE_URL + "none.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandIn.photoInGallery("me.jpg"); // the photo on the device

        MainActivityAries host = StandIn.launch();
        StandIn.settle();
        StandIn.tap(host.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight)); // the Browse page's "Let's Meet" tab
        View root = host.getWindow().getDecorView();
        StandIn.await(() -> StandIn.shownText(root, host.getString(R.string.Upload_photo)) != null);
        StandIn.tap(StandIn.shownText(root, host.getString(R.string.Upload_photo)));

        Activity crop = StandIn.pickAndCrop();
        StandIn.await(crop::isFinishing);

        // the cards come: the other member's
        CardSlidePanel panel = host.findViewById(R.id.image_slide_panel);
        StandIn.await(() -> panel.getChildCount() > 0 && ((CardItemView) panel.getChildAt(panel.getChildCount() - 1)).mTextViewName.getText().length() > 0);
        assertEquals("noa", ((CardItemView) panel.getChildAt(panel.getChildCount() - 1)).mTextViewName.getText().toString());
        assertEquals(1, StandIn.files().length);
        // her profile's photo is the one kept
        assertTrue(RestClient.getUserProfile(kai.getUsr_id()).execute().body().getPhoto().getPicture().endsWith("/files/" + StandIn.files()[0].getName()));
    }

    @Test
    public void theAvatarFailingTheOtherPhotoOfTheBatchGoesUpAsAPublicOne() throws Exception {
        StandIn.start();
        UserBean eve = StandIn.newMember("eve@photo.test");
        StandIn.account("ian@photo.test", "secret2", "picture_url", HttpConstant.BASE_URL + "none.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandIn.photoInGallery("one.jpg", "two.jpg");

        MainActivityAries host = StandIn.launch();
        StandIn.settle();
        StandIn.tap(host.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight));
        View root = host.getWindow().getDecorView();
        StandIn.await(() -> StandIn.shownText(root, host.getString(R.string.Upload_photo)) != null);
        StandIn.tap(StandIn.shownText(root, host.getString(R.string.Upload_photo)));
        Activity picker = StandIn.next();
        RecyclerView grid = picker.findViewById(R.id.recycler);
        StandIn.idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View check = grid.getChildAt(i).findViewById(R.id.checkView);
            if (check != null) StandIn.tap(check);
        }
        // both photos go up in one batch, the first as her avatar; the avatar upload fails
        List<Object> albums = new ArrayList<>();
        StandIn.operatorFile("unavailable", "upload_avatar");
        try {
            StandIn.tap(picker.findViewById(R.id.tvUpload));
            StandIn.await(() -> {
                StandIn.services(); // the upload service the page started
                albums.clear();
                for (Map<String, Object> p : StandIn.rows("photo")) if (eve.getUsr_id().equals(p.get("owner"))) albums.add(p.get("album"));
                return !albums.isEmpty();
            });
        } finally {
            StandIn.operatorFile("unavailable", null);
        }
        assertEquals(List.of("1"), albums); // the second photo, in her public album
    }
}
