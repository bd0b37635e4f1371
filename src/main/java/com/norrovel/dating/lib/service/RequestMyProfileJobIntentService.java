/*
 * Refreshes the signed-in user's profile off the main thread. enqueueWork queues an intent, and
 * onHandleWork fetches the profile synchronously, attaches it to the cached user, saves the user
 * and posts a success event. The work ends without changes when no user is signed in, the body is
 * empty, the server sets an error code, or the call throws IOException.
 */
package com.norrovel.dating.lib.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.RequestMyProfileSucessEvent;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;

import java.io.IOException;

import retrofit2.Response;

/** Reads the user's own profile again in the background, keeps it with the saved user and posts it. */
public class RequestMyProfileJobIntentService extends JobIntentService {
    /**
     * JobIntentService needs one fixed job id per service class, and every enqueue here uses this
     * one.
     */
    public static final int JOB_ID = 3;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RequestMyProfileJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        UserBean user = App.getUser_2();
        if (user == null) return;
        try {
            // execute() blocks, which is fine here because JobIntentService runs onHandleWork on a
            // background thread.
            Response<UserProfileBean> response = RestClient.getUserProfile(user.getUsr_id()).execute();
            UserProfileBean profile = response.body();
            // && binds tighter than ||, so this returns on a null body or a non-empty error code.
            // A null or empty code counts as success.
            if (profile == null || profile.getErrcode() != null && !profile.getErrcode().isEmpty()) return;
            user.setComplete_profile_info(profile);
            // Saved after setting the profile so the stored user holds it, and before posting so
            // subscribers reading App see the new data.
            App.saveUser();
            EventUtils.post(new RequestMyProfileSucessEvent(profile));
        } catch (IOException ignored) {
            // offline: the profile is read again on the next start
        }
    }
}
