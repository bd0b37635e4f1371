package com.norrovel.dating.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.EditPhotoDialog;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.moments.fragment.MomentWithBlogFragment;
import com.norrovel.dating.moments.http.HttpApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * I post a text moment from the Moments tab (page "Moments"); the list, from the server, shows it (and when);
 * another member likes and comments on it, and the refreshed list shows her like and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobTest {

    private static UserBean logIn(String email) throws Exception {
        UserBean user = RestClient.login(email, "secret1").execute().body();
        user.setPassword("secret1");
        App.saveUser(user);
        return user;
    }

    /** The texts shown in views with this id. */
    private static List<String> texts(View v, int id, List<String> out) {
        if (v.getId() == id && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    @Test
    public void postedMomentIsListedWithAnotherMembersLikeAndComment() throws Exception {
        StandIn.start();
        StandIn.account("ria@moments.test", "secret1");
        StandIn.account("uma@moments.test", "secret1");
        logIn("ria@moments.test");

        Bundle tab = new Bundle();
        tab.putSerializable("extra_taeget_menu_item", MainMenuItemEnum.ACTIVITY);
        CorePageManager.getInstance().openPage(RuntimeEnvironment.getApplication(), "Main", tab);
        MainActivityAries main = StandIn.next();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> main.findViewById(R.id.addMoment) != null && main.findViewById(R.id.addMoment).isShown());

        StandIn.tap(main.findViewById(R.id.addMoment));
        ImageSelectorActivity post = StandIn.next();
        EditPhotoDialog dialog = (EditPhotoDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.norrovel.dating.lib.R.id.etDesc)).setText("Hiking today");
        StandIn.tap(dialog.findViewById(com.norrovel.dating.lib.R.id.tvSave));
        assertTrue(post.isFinishing());
        StandIn.await(() -> texts(root, R.id.tvDesc, new ArrayList<>()).contains("Hiking today"));
        assertEquals(List.of("Hiking today"), texts(root, R.id.tvDesc, new ArrayList<>()));
        assertEquals(List.of("1Min ago"), texts(root, R.id.tvTime, new ArrayList<>()));

        MomentWithBlogFragment moments = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MomentWithBlogFragment) moments = (MomentWithBlogFragment) f;
        String momentId = RestClient.getMoments(null, null, null, 2, 0, 8, null).execute().body().getRes().get(0).getActivity_id();
        logIn("uma@moments.test");
        RestClient.postActivityLike(momentId).execute();
        HttpApiClient.postActivityComment(momentId, "Nice view!").execute();
        logIn("ria@moments.test");

        moments.onRefresh();
        StandIn.await(() -> texts(root, R.id.tvFirstComment, new ArrayList<>()).contains("uma: Nice view!"));
        assertEquals(List.of("1 like"), texts(root, R.id.tvLikesCount, new ArrayList<>()));
        assertEquals(List.of("Hiking today"), texts(root, R.id.tvDesc, new ArrayList<>()));
    }
}
