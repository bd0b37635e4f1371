package com.norrovel.dating.diag;

import android.app.Activity;
import android.view.View;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagMe {
    static void out(String name, View v) { System.out.println("DUMP " + name + "\n" + Dump.tree(v)); }

    @Test
    public void me() throws Exception {
        StandIn.start();
        StandIn.account("jonas@diag.test", "secret1", "r_country", "0", "r_zip", "10001", "r_state", "NY", "r_state_id", "33", "r_city", "New York");
        UserBean user = RestClient.login("jonas@diag.test", "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        MainActivityAries main = StandIn.launch();
        StandIn.settle();
        StandIn.tap(main.findViewById(R.id.tvMenuProfile));
        StandIn.settle();
        String[] ids = System.getProperty("diag.ids", "iv_edit,iv_setting,iv_camera,llyout_verify,llAddCoin,llyout_blogs_moments").split(",");
        for (String id : ids) {
            try {
                View v = main.findViewById(main.getResources().getIdentifier(id, "id", main.getPackageName()));
                StandIn.tap(v);
                StandIn.settle();
                Activity a = StandIn.next();
                StandIn.settle();
                out(id + " -> " + a.getClass().getSimpleName(), a.getWindow().getDecorView());
                if (id.equals("llyout_verify")) {
                    StandIn.tap(a.findViewById(R.id.flVerifyEmail));
                    StandIn.settle();
                    Activity b = StandIn.next();
                    StandIn.settle();
                    out("email " + b.getClass().getSimpleName(), b.getWindow().getDecorView());
                }
                if (id.equals("llAddCoin")) {
                    StandIn.tap(a.findViewById(R.id.tvUnLock));
                    StandIn.settle();
                    out("unlock tab", a.getWindow().getDecorView());
                }
                if (id.equals("iv_edit")) {
                    StandIn.tap(a.findViewById(R.id.layout_headline));
                    StandIn.settle();
                    out("headline dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
                    ShadowDialog.getLatestDialog().dismiss();
                    StandIn.tap(a.findViewById(R.id.tvUserNameAndAge));
                    StandIn.settle();
                    Activity b = StandIn.next();
                    StandIn.settle();
                    out("basics " + b.getClass().getSimpleName(), b.getWindow().getDecorView());
                }
            } catch (Throwable t) {
                System.out.println("DUMP FAIL " + id + ": " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
