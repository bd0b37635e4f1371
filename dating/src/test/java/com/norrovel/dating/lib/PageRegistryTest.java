/*
 * Checks that CorePageManager.openPage turns a page key into an explicit intent for the activity
 * registered under it, and reads back what was started through Robolectric's shadow of a bare host
 * activity. The given Bundle becomes the intent's extras, the trailing int is used either as a
 * request code or as an intent flag, and an unregistered key starts nothing.
 */
package com.norrovel.dating.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.corepage.CorePageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A page key opens the activity registered under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRegistryTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets a fresh host whose
     * shadow has no started intents queued yet.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void keyOpensItsActivityWithTheData() {
        Bundle data = new Bundle();
        data.putInt("ImageSelectorCallFrom", 9);
        CorePageManager.getInstance().openPage(host, "ImageSelector", data);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("ImageSelectorCallFrom", 0));
    }

    @Test
    public void smallIntFromAnActivityIsARequestCodeLargeOneAFlag() {
        CorePageManager.getInstance().openPage(host, "ImageSelector", null, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);

        // The mask keeps only the CLEAR_TOP bit, so the check still holds if other flags are also
        // set on the started intent.
        CorePageManager.getInstance().openPage(host, "ImageSelector", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void unknownKeyOpensNothing() {
        CorePageManager.getInstance().openPage(host, "NoSuchPage", null);
        // The shadow returns null when no intent was started, so an unknown key must not fall back
        // to any page.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
