package com.norrovel.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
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

    @Test
    public void photoFromTheDeviceUploadedFromMePhotos() throws Exception {
        StandIn.newMember("pia@me.test");
        Activity me = StandIn.mePage();
        StandIn.photoInGallery("lake.jpg");

        StandIn.tap(me.findViewById(R.id.iv_camera));
        Activity photos = StandIn.next();
        StandIn.idle();
        RecyclerView album = photos.findViewById(R.id.rv_photos);
        int kept = StandIn.files().length;
        StandIn.tap(album.getChildAt(0)); // the empty album's add tile
        // the photo picked opens in the cropper; its Choose uploads it to the server, and the album shows it
        StandIn.pickAndCrop();
        StandIn.await(() -> album.getChildAt(0).findViewById(R.id.sdv_photo).isShown());
        assertEquals(kept + 1, StandIn.files().length);
        assertTrue(album.getChildAt(0).findViewById(R.id.sdv_photo).isShown()); // the photo in the add tile's place
    }

    @Test
    public void emailVerifiedWithTheMailedCode() throws Exception {
        // the stand-in prints the mail it sends: the code goes out as she signs up
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                mail.write(b);
            }
        }, true));
        Pattern sent = Pattern.compile("email code for eli@me.test: (\\d+)");
        Matcher code;
        Activity verifications, page;
        try {
            StandIn.newMember("eli@me.test");
            assertTrue(sent.matcher(mail.toString()).find());
            Activity me = StandIn.mePage();
            StandIn.tap(me.findViewById(R.id.llyout_verify));
            verifications = StandIn.next();
            assertEquals(java.util.List.of("", "Verifications"), java.util.List.of(String.valueOf(((androidx.appcompat.widget.Toolbar) verifications.findViewById(com.norrovel.dating.lib.R.id.toolbar)).getTitle()), ((TextView) verifications.findViewById(com.norrovel.dating.lib.R.id.tvTitleCenter)).getText().toString())); // no title of the toolbar's own (the app's label), the page's name centred
            StandIn.tap(verifications.findViewById(R.id.flVerifyEmail));
            page = StandIn.next();
            assertEquals("Enter the code we sent to eli@me.test", ((TextView) page.findViewById(R.id.tvVerifyTip)).getText().toString());
            // Resend code mails a new one, the one that counts
            StandIn.tap(page.findViewById(R.id.tvResendCode));
            StandIn.await(() -> sent.matcher(mail.toString()).results().count() == 2);
        } finally {
            System.setOut(out);
        }
        code = sent.matcher(mail.toString());
        code.find();
        code.find();
        ((EditText) page.findViewById(R.id.etVerifyEmailCode)).setText(code.group(1));
        StandIn.tap(page.findViewById(R.id.btnVerifyEmail));
        StandIn.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(verifications.findViewById(R.id.flVerifiedEmail).isShown());
        assertEquals(1, RestClient.getUserProfile(App.getUser_2().getUsr_id()).execute().body().getVerified_email());
    }
}
