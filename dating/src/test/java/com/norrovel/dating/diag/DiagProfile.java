package com.norrovel.dating.diag;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.widget.ImageClipData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagProfile {
    static View find(View v, int id, String text) {
        if (v.getId() == id && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), id, text); if (f != null) return f; }
        return null;
    }

    static void login(String email) throws Exception {
        UserBean u = RestClient.login(email, "secret1").execute().body();
        u.setPassword("secret1");
        App.saveUser(u);
    }

    @Test
    public void profile() throws Exception {
        StandIn.start();
        StandIn.account("mel@diag.test", "secret1", "gender", "1", "age_year", "1995");
        StandIn.account("vic@diag.test", "secret1", "gender", "2", "age_year", "1990", "match_gender", "1", "match_age_min", "18", "match_age_max", "99");
        login("mel@diag.test");
        ImageClipData clip = new ImageClipData();
        clip.setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        System.out.println("UP1 " + RestClient.uploadPhoto("", 1, "", clip, "").execute().code());
        System.out.println("UP11 " + RestClient.uploadPhoto("", 11, "", clip, "").execute().code());
        RestClient.updateProfile("title", "Weekend hikes and long talks").execute();
        login("vic@diag.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = StandIn.launch();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> find(root, R.id.tv_username, "mel") != null);
        View name = find(root, R.id.tv_username, "mel");
        View row = name;
        while (!(row instanceof com.norrovel.dating.browse.widget.BrowseItemView)) row = (View) row.getParent();
        StandIn.tap(row);
        StandIn.settle();
        Activity p = StandIn.next();
        StandIn.settle();
        StandIn.settle();
        DiagMe.out("profile " + p.getClass().getSimpleName(), p.getWindow().getDecorView());
    }
}
