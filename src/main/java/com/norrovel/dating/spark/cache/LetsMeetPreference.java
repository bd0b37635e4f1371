/*
 * Saves and loads one LetsMeetStatus object per user under the key "lets_meet_status" in an ACache
 * file named from the current user id plus "_letsmeet".
 */
package com.norrovel.dating.spark.cache;

import android.content.Context;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.spark.model.LetsMeetStatus;

public class LetsMeetPreference {
    private static final String fileName = "_letsmeet";

    public static void clear(Context context) {
        ACache.get(context, App.getUser_2().getUsr_id() + "_letsmeet")
                .clear();
    }

    public static LetsMeetStatus getLetsMeetStatus(Context context) {
        LetsMeetStatus status = (LetsMeetStatus) ACache.get(context, App.getUser_2().getUsr_id() + "_letsmeet")
                .getAsObject("lets_meet_status");
        // A missing entry yields a fresh LetsMeetStatus, so this method never returns null.
        return status == null ? new LetsMeetStatus() : status;
    }

    public static void saveLetsMeetStatus(Context context, LetsMeetStatus status) {
        ACache.get(context, App.getUser_2().getUsr_id() + "_letsmeet")
                .put("lets_meet_status", status);
    }
}
