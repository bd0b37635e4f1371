package com.norrovel.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.sign.SignJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** From the launcher to the Me page, then its Photos and Verifications pages, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The main page on its Me tab, once the member's profile shows there. */
    private static Activity mePage(String email) throws Exception {
        StandIn.account(email, "secret1");
        UserBean user = RestClient.login(email, "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        Activity main = StandIn.launch();
        StandIn.tap(main.findViewById(R.id.tvMenuProfile));
        StandIn.await(() -> main.findViewById(R.id.tvNameAge) != null && main.findViewById(R.id.tvNameAge).isShown()
                && ((TextView) main.findViewById(R.id.tvNameAge)).getText().length() > 0);
        return main;
    }

    @Test
    public void photoFromTheDeviceUploadedFromMePhotos() throws Exception {
        Activity me = mePage("pia@me.test");
        File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lake.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SignJobsTest.Gallery(jpeg));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StandIn.tap(me.findViewById(R.id.iv_camera));
        Activity photos = StandIn.next();
        StandIn.idle();
        RecyclerView album = photos.findViewById(R.id.rv_photos);
        StandIn.tap(album.getChildAt(0)); // the empty album's add tile
        Activity picker = StandIn.next();
        RecyclerView grid = picker.findViewById(com.norrovel.dating.imagepicker.R.id.recycler);
        StandIn.idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View check = grid.getChildAt(i).findViewById(com.norrovel.dating.imagepicker.R.id.checkView);
            if (check != null) StandIn.tap(check);
        }
        StandIn.idle();
        StandIn.tap(picker.findViewById(com.norrovel.dating.imagepicker.R.id.tvUpload));
        // the photo opens in the cropper; its Choose uploads it to the server, and the album shows it
        int kept = StandIn.files().length;
        Activity crop = StandIn.next();
        StandIn.tap(crop.findViewById(com.norrovel.dating.lib.R.id.crop_select));
        StandIn.await(() -> album.getChildAt(0).findViewById(R.id.sdv_photo).isShown());
        assertEquals(kept + 1, StandIn.files().length);
        assertTrue(album.getChildAt(0).findViewById(R.id.sdv_photo).isShown()); // the photo in the add tile's place
    }

    @Test
    public void emailVerifiedWithTheMailedCode() throws Exception {
        Activity me = mePage("eli@me.test");
        StandIn.tap(me.findViewById(R.id.llyout_verify));
        Activity verifications = StandIn.next();
        assertEquals(java.util.List.of("", "Verifications"), java.util.List.of(String.valueOf(((androidx.appcompat.widget.Toolbar) verifications.findViewById(com.norrovel.dating.lib.R.id.toolbar)).getTitle()), ((TextView) verifications.findViewById(com.norrovel.dating.lib.R.id.tvTitleCenter)).getText().toString())); // no title of the toolbar's own (the app's label), the page's name centred
        StandIn.tap(verifications.findViewById(R.id.flVerifyEmail));
        Activity page = StandIn.next();
        assertEquals("Enter the code we sent to eli@me.test", ((TextView) page.findViewById(R.id.tvVerifyTip)).getText().toString());

        // the stand-in prints the mail it sends
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                mail.write(b);
            }
        }, true));
        Pattern sent = Pattern.compile("email code for eli@me.test: (\\d+)");
        try {
            StandIn.tap(page.findViewById(R.id.tvResendCode));
            StandIn.await(() -> sent.matcher(mail.toString()).find());
        } finally {
            System.setOut(out);
        }
        Matcher code = sent.matcher(mail.toString());
        assertTrue(code.find());
        ((EditText) page.findViewById(R.id.etVerifyEmailCode)).setText(code.group(1));
        StandIn.tap(page.findViewById(R.id.btnVerifyEmail));
        StandIn.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(verifications.findViewById(R.id.flVerifiedEmail).isShown());
        assertEquals(1, RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getVerified_email());
    }
}
