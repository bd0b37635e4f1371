package com.norrovel.dating.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.browse.activity.FilterActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.AgePickerDialog;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.dialog.MustacheDataPickDialog;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** After log-in the main page opens Browse, which lists the stand-in's members; the filter's long option lists open at a usable height, and its age range changes the list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    /** The member names the page's list shows. */
    private static List<String> names(View v, List<String> out) {
        if (v.getId() == R.id.tv_username && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) names(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The shown option rows of a pick list. */
    private static List<View> rows(View v, List<View> out) {
        if (v.getId() == com.norrovel.dating.lib.R.id.lnlRootView && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static void tap(View v) throws InterruptedException {
        StandIn.tap(v);
    }

    @Test
    public void browseListsMembersAndTheFilterNarrowsIt() throws Exception {
        StandIn.start();
        StandIn.account("ana@browse.test", "secret1", "gender", "1", "age_year", "2000");
        StandIn.account("bea@browse.test", "secret1", "gender", "1", "age_year", "1960");
        StandIn.account("max@browse.test", "secret1", "gender", "2", "age_year", "1990", "match_gender", "1", "match_age_min", "18", "match_age_max", "99");
        UserBean user = RestClient.login("max@browse.test", "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = StandIn.launch();
        assertEquals(MainActivityAries.class, main.getClass());
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> names(root, new ArrayList<>()).contains("bea"));
        assertTrue(names(root, new ArrayList<>()).contains("ana"));
        assertFalse(names(root, new ArrayList<>()).contains("max"));

        tap(main.findViewById(R.id.iv_filter));
        FilterActivity filter = StandIn.next();
        // a long option list (Living with: seven options) opens over two thirds of the screen, its options shown from the first
        tap(filter.findViewById(R.id.btvLivingWith));
        StandIn.idle();
        View options = null;
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) if (f instanceof MustacheDataPickDialog) options = f.getView();
        assertEquals(filter.getResources().getDisplayMetrics().heightPixels * 2 / 3.0, options.getRootView().getHeight(), 1);
        List<String> shown = new ArrayList<>();
        for (View o : rows(options, new ArrayList<>())) if (o.getHeight() > 0) shown.add(((TextView) o.findViewById(com.norrovel.dating.lib.R.id.tvOption)).getText().toString());
        List<String> all = new ArrayList<>(MustacheManager.getInstance().getFilterDisability().getCacheDataMap().values());
        assertTrue(shown.size() > 1);
        assertEquals(all.subList(0, shown.size()), shown);
        tap(options.findViewById(com.norrovel.dating.lib.R.id.ibBack));
        tap(filter.findViewById(R.id.btvAge));
        StandIn.idle();
        AgePickerDialog picker = (AgePickerDialog) ShadowDialog.getLatestDialog();
        picker.mAgePicker.setCurrentLowAgeValue(18);
        picker.mAgePicker.setCurrentHighAgeValue(40);
        tap(picker.findViewById(R.id.ibDone));
        tap(filter.findViewById(R.id.tvSave));

        // the list reloads half a second after the filter changed
        for (int i = 0; i < 300 && (!filter.isFinishing() || names(root, new ArrayList<>()).contains("bea")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(filter.isFinishing());
        assertEquals(40, App.getUser_2().getMatch_age_max());
        assertFalse(names(root, new ArrayList<>()).contains("bea"));
        assertTrue(names(root, new ArrayList<>()).contains("ana"));
    }
}
