/*
 * Robolectric test that follows Me, then Settings, then Rate us, then the advice button into
 * FeedbackActivity. It first checks that an empty message is refused with a toast and leaves the
 * page open. It then answers the screenshot picker's GET_CONTENT request with a JPEG it writes
 * itself. Sending must close the page, show the success toast and leave exactly one file on the
 * server.
 */
package com.norrovel.dating.basic.settings;

import static com.norrovel.dating.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.settings.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Rate us from Settings: the "give us advice" path ends on the Feedback page, which sends a message with a screenshot to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void rateUsAdviceSendsFeedbackWithAScreenshot() throws Exception {
        // This class has no @Before method, so the test starts the server itself before creating
        // Fay.
        StandIn.start();
        StandIn.newMember("fay@feedback.test");
        tap(StandIn.mePage().findViewById(R.id.iv_setting));
        Activity settings = StandIn.next();
        StandIn.idle();
        tap(settings.findViewById(R.id.btvRateUs));
        tap(ShadowDialog.getLatestDialog().findViewById(com.norrovel.dating.lib.R.id.btn_advise));
        FeedbackActivity page = StandIn.next();

        // No text is typed yet, so the empty-message toast must show and the page must stay open.
        tap(page.findViewById(R.id.btnFeedbackSend));
        assertEquals(page.getString(R.string.tips_feedback_message_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.etFeedbackMessage)).setText("The chat list stays empty after a restart");
        GridView photos = page.findViewById(R.id.gvFeedbackPhotos);
        // Tapping the first grid cell's screenshot view starts a GET_CONTENT request for a result,
        // and the shadow records it.
        tap(photos.getChildAt(0).findViewById(com.norrovel.dating.lib.R.id.iv_screenshot));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File shot = new File(page.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A blank 320 by 480 bitmap is written as a JPEG into the app's files directory, so
            // Uri.fromFile points at a readable image.
            Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the file URI to the page as if a picker had returned it.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // The grid adapter reaches two entries once the picked image has been added next to the
        // first cell.
        StandIn.await(() -> photos.getAdapter().getCount() == 2);

        tap(page.findViewById(R.id.btnFeedbackSend));
        StandIn.await(page::isFinishing);
        assertEquals(page.getString(R.string.tips_feedback_success), ShadowToast.getTextOfLatestToast());
        // StandIn.files() holds exactly one entry after the send.
        assertEquals(1, StandIn.files().length);
    }
}
