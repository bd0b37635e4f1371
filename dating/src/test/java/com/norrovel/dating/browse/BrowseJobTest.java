/*
 * Robolectric tests of the Browse page and its filter, run against the server that StandIn starts
 * in each test. The first test seeds three members: the viewer must not see herself, and a photo
 * must be drawn in its uploaded colour. It then checks how a long option list opens and narrows
 * the list through the filter's age range, driving the main looper by hand while the reload is
 * pending. The second test rotates the filter page while its height picker is open and finds the
 * picker again on the new instance through App.currentActivity.
 */
package com.norrovel.dating.browse;

import static com.norrovel.dating.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.browse.activity.FilterActivity;
import com.norrovel.dating.browse.dialog.MinAndMaxDataPicker;
import com.norrovel.dating.browse.widget.BrowseItemView;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.dialog.AgePickerDialog;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.dialog.MustacheDataPickDialog;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** After log-in the main page opens Browse, which lists the stand-in's members with their photos; the filter's long option lists open at a usable height, and its age range changes the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos are decoded and drawn
public class BrowseJobTest {

    /** The member names the page's list shows. */
    private static List<String> names(View root) {
        // Reads the text of every shown tv_username view on the page, in the order StandIn.texts
        // returns them.
        return StandIn.texts(root, R.id.tv_username);
    }

    @Test
    public void browseListsMembersAndTheFilterNarrowsIt() throws Exception {
        StandIn.start();
        // Ana (gender "1", born 2000) gets a photo in rgb(30, 120, 200); Bea (born 1960) is made
        // with StandIn.account, and Max, created last, is the viewer matching gender "1" aged 18
        // to 99.
        StandIn.newMember("ana@browse.test", "gender", "1", "age_year", "2000");
        RestClient.uploadPhoto("", 1, "", StandIn.photo(Color.rgb(30, 120, 200)), "").execute();
        StandIn.account("bea@browse.test", "secret1", "gender", "1", "age_year", "1960");
        StandIn.newMember("max@browse.test", "gender", "2", "age_year", "1990", "match_gender", "1", "match_age_min", "18", "match_age_max", "99");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        // After the launch, the app lands on MainActivityAries.
        assertEquals(MainActivityAries.class, main.getClass());
        View root = main.getWindow().getDecorView();
        // Bea's name is waited for before the other names are checked; Max, the viewer, must not
        // list herself.
        StandIn.await(() -> names(root).contains("bea"));
        assertTrue(names(root).contains("ana"));
        assertFalse(names(root).contains("max"));
        View ana = StandIn.shownText(root, "ana");
        while (!(ana instanceof BrowseItemView)) ana = (View) ana.getParent();
        // The loop climbs from the name label to its BrowseItemView card, and the card's sdvPhoto
        // must draw Ana's uploaded colour.
        assertTrue(StandIn.drawsColour(main, ana.findViewById(R.id.sdvPhoto), Color.rgb(30, 120, 200))); // her photo on her card

        tap(main.findViewById(R.id.iv_filter));
        FilterActivity filter = StandIn.next();
        // a long option list (Living with: seven options) opens over two thirds of the screen, its options shown from the first
        tap(filter.findViewById(R.id.btvLivingWith));
        StandIn.idle();
        View options = StandIn.fragment(filter, MustacheDataPickDialog.class).getView();
        // The option sheet's root view must be two thirds of the display height, within 1 pixel
        // for rounding.
        assertEquals(filter.getResources().getDisplayMetrics().heightPixels * 2 / 3.0, options.getRootView().getHeight(), 1);
        List<String> shown = new ArrayList<>();
        // Only rows with a height above 0 count as shown, so rows laid out with no height are left
        // out.
        for (View o : StandIn.shown(options, com.norrovel.dating.lib.R.id.lnlRootView)) if (o.getHeight() > 0) shown.add(((TextView) o.findViewById(com.norrovel.dating.lib.R.id.tvOption)).getText().toString());
        // The expected options are the values of MustacheManager's getFilterDisability cache map
        // in its iteration order; the rows shown must be its first entries, in that order.
        List<String> all = new ArrayList<>(MustacheManager.getInstance().getFilterDisability().getCacheDataMap().values());
        assertTrue(shown.size() > 1);
        assertEquals(all.subList(0, shown.size()), shown);
        tap(options.findViewById(com.norrovel.dating.lib.R.id.ibBack));
        tap(filter.findViewById(R.id.btvAge));
        StandIn.idle();
        AgePickerDialog picker = (AgePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the range to 18 to 40 keeps Ana (born 2000) and drops Bea (born 1960).
        picker.mAgePicker.setCurrentLowAgeValue(18);
        picker.mAgePicker.setCurrentHighAgeValue(40);
        tap(picker.findViewById(R.id.ibDone));
        tap(filter.findViewById(R.id.tvSave));

        // the list reloads half a second after the filter changed
        for (int i = 0; i < 300 && (!filter.isFinishing() || names(root).contains("bea")); i++) {
            // Each pass moves the main looper's clock on by 100 ms and sleeps 50 ms of real time,
            // until the filter has finished and Bea is gone. At most 300 passes give about 30
            // seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(filter.isFinishing());
        // The new upper age, 40, must also reach the app's user record.
        assertEquals(40, App.getUser_2().getMatch_age_max());
        assertFalse(names(root).contains("bea"));
        assertTrue(names(root).contains("ana"));
    }

    /** The device turns while the filter's height range is being picked: the picker comes back, still open. */
    @Test
    public void heightPickerSurvivesRotation() throws Exception {
        StandIn.start();
        StandIn.newMember("eve@browse.test", "gender", "2", "age_year", "1990");
        Activity main = StandIn.launch();
        tap(StandIn.awaitShown(main, R.id.iv_filter));
        FilterActivity filter = StandIn.next();
        // The height row is scrolled into view and tapped, which opens the MinAndMaxDataPicker
        // dialog fragment.
        tap(StandIn.scrolledTo(filter.findViewById(R.id.btvHeight)));
        StandIn.idle();

        // recreate replaces the activity the way a rotation does, so the test then asks the app
        // for its current activity.
        filter.recreate();
        StandIn.idle();
        FilterActivity turned = (FilterActivity) App.getInstance().currentActivity();
        // The current activity must be a new instance, and its MinAndMaxDataPicker dialog must be
        // showing again.
        assertTrue(turned != filter && StandIn.fragment(turned, MinAndMaxDataPicker.class).getDialog().isShowing());
    }
}
