/*
 * Keeps profile beans in a map keyed by each account's user id, stored as one object in ACache
 * under the logged-in user's id, so each user has a separate store. A lazily created singleton
 * loads the map, and both get and put first call ensureCurrentUser, which reloads the map whenever
 * App reports a different user id. Put adds the bean, keeps at most 100 entries by removing the
 * first in insertion order, and writes the whole map back.
 */
package com.norrovel.dating.basic.profile.utils;

import android.util.Log;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserProfileCacheUtils {

    private LinkedHashMap<String, UserProfileBean> userProfileLinkedHashMap;
    private static volatile UserProfileCacheUtils mInstance;
    private String mUsrId;

    private UserProfileCacheUtils() {
        // The map is loaded from the cache of the current user, reloaded when the user changes,
        // and may be null when nothing was stored yet.
        mUsrId = App.getUser_2().getUsr_id();
        userProfileLinkedHashMap = (LinkedHashMap<String, UserProfileBean>) ACache.get(App.getContext(), App.getUser_2().getUsr_id()).getAsObject("ACACHE_KEY_USERPROFILE_DATAS");
    }

    private synchronized void ensureCurrentUser() {
        String usrId = App.getUser_2().getUsr_id();
        // The comparison handles null on either side, so a switch from no user to a user, or back,
        // also reloads.
        if (usrId == null ? mUsrId != null : !usrId.equals(mUsrId)) {
            mUsrId = usrId;
            userProfileLinkedHashMap = (LinkedHashMap<String, UserProfileBean>) ACache.get(App.getContext(), usrId).getAsObject("ACACHE_KEY_USERPROFILE_DATAS");
        }
    }

    /**
     * Double-checked locking, relying on the volatile field so a fully built instance is
     * published.
     */
    public static UserProfileCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (UserProfileCacheUtils.class) {
                if (mInstance == null)
                    mInstance = new UserProfileCacheUtils();
            }
        }
        return mInstance;
    }

    public UserProfileBean getUserProfileBean(String cache_key) {
        ensureCurrentUser();
        // Returns null both when nothing was loaded for this user and when the id is absent.
        if (null != userProfileLinkedHashMap && userProfileLinkedHashMap.containsKey(cache_key)) {
            return userProfileLinkedHashMap.get(cache_key);
        }
        return null;
    }

    public void putUserProfileBean(UserProfileBean bean) {
        if (null == bean) {
            return;
        }
        ensureCurrentUser();
        if (null == userProfileLinkedHashMap) {
            userProfileLinkedHashMap = new LinkedHashMap<>();
        }
        try {
            // Re-putting an existing id replaces the bean but keeps its place, so an updated
            // profile is not moved to the end. A null account throws here and is caught below.
            userProfileLinkedHashMap.put(bean.getAccount().getUsr_id(), bean);
            int count = userProfileLinkedHashMap.size();
            // Each put adds at most one entry, so one removal brings 101 back to 100.
            if (count > 100) {
                // drop the oldest entry
                Iterator<Map.Entry<String, UserProfileBean>> iterator = userProfileLinkedHashMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
                Log.e("profileSaveCountFull", "count:" + (count - 1));
            }
            // Writes under the user id read from App now, the same id ensureCurrentUser just
            // checked.
            ACache.get(App.getContext(), App.getUser_2().getUsr_id()).put("ACACHE_KEY_USERPROFILE_DATAS", userProfileLinkedHashMap);
            Log.e("profileSaveCount", "count:" + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
