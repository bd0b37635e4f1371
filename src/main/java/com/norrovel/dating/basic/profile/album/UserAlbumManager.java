/*
 * Builds flat lists of a profile's pictures in the order public, luxury, private, as new
 * ArrayLists. The caller can change a returned list without changing the profile's own lists,
 * although the PictureBean objects are shared. A null profile or a missing album gives an empty
 * list, not null. Luxury pictures come from the extra_pictures entry keyed "9" and are also gated
 * by the app_support_luxury_show resource flag.
 */
package com.norrovel.dating.basic.profile.album;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAlbumManager {

    /**
     * Returns a new instance on every call. The class holds no state, so instances are
     * interchangeable.
     */
    public static UserAlbumManager getInstance() {
        return new UserAlbumManager();
    }

    /**
     * Order is public, then luxury, then private. Luxury pictures are added only when isHasLux is
     * true, and private pictures only when isPrivate is true.
     */
    public List<PictureBean> getUserAllPictureList(UserProfileBean mUserProfileBean,boolean isHasLux, boolean isPrivate) {
        List<PictureBean> mList = new ArrayList<>();
        if (mUserProfileBean != null) {
            mList.addAll(getPublicAlbum(mUserProfileBean));
            if (isHasLux) {
                mList.addAll(getLuxuryAlbum(mUserProfileBean));
            }
            List<PictureBean> mPrivateAlbum = getPrivateAlbum(mUserProfileBean);
            // Private pictures are added only when isPrivate is true; an empty private album adds
            // nothing either way.
            if (mPrivateAlbum.size() > 0 && isPrivate) {
                mList.addAll(mPrivateAlbum);
            }
        }
        return mList;
    }

    /**
     * Always asks for luxury pictures, but getLuxuryAlbum still returns nothing unless the
     * resource flag is set and the "9" entry exists.
     */
    public List<PictureBean> getUserAllPictureList(UserProfileBean mUserProfileBean, boolean isPrivate) {
        List<PictureBean> mList = new ArrayList<>();
        if (mUserProfileBean != null) {
            mList.addAll(getPublicAlbum(mUserProfileBean));
            mList.addAll(getLuxuryAlbum(mUserProfileBean));
            List<PictureBean> mPrivateAlbum = getPrivateAlbum(mUserProfileBean);
            if (mPrivateAlbum.size() > 0 && isPrivate) {
                mList.addAll(mPrivateAlbum);
            }
        }
        return mList;
    }

    /**
     * Public plus private pictures, with no luxury pictures and no isPrivate gate.
     */
    public List<PictureBean> getUserAllPictureList(UserProfileBean mUserProfileBean) {
        List<PictureBean> mList = new ArrayList<>();
        if (mUserProfileBean != null) {
            mList.addAll(getPublicAlbum(mUserProfileBean));
            mList.addAll(getPrivateAlbum(mUserProfileBean));
        }
        return mList;
    }

    public List<PictureBean> getPublicAlbum(UserProfileBean mUserProfileBean){
        List<PictureBean> mList = new ArrayList<>();
        if (mUserProfileBean != null && mUserProfileBean.getPictures() != null && mUserProfileBean.getPictures().size() > 0) {
            mList.addAll(mUserProfileBean.getPictures());
        }
        return mList;
    }

    public List<PictureBean> getLuxuryAlbum(UserProfileBean mUserProfileBean){
        List<PictureBean> mList = new ArrayList<>();
        int luxury = 0;
        // Every condition must hold for luxury to become non-zero. A missing map, a missing "9"
        // entry or a disabled flag all leave it at 0.
        if (mUserProfileBean != null && ViewUtils.getBoolean(R.bool.app_support_luxury_show)
                && mUserProfileBean.getExtra_pictures() != null && mUserProfileBean.getExtra_pictures().get("9") != null){
            luxury = (mUserProfileBean.getExtra_pictures().get("9")).size();
        }
        // luxury is positive only when all the checks above passed, so the profile and its "9"
        // entry are non-null here.
        if (luxury > 0) {
            List<PictureBean> tmpList = mUserProfileBean.getExtra_pictures().get("9");
            if (tmpList != null && tmpList.size() > 0) {
                mList.addAll(tmpList);
            }
        }
        return mList;
    }

    public List<PictureBean> getPrivateAlbum(UserProfileBean mUserProfileBean){
        List<PictureBean> mList = new ArrayList<>();
        if (mUserProfileBean != null && mUserProfileBean.getPrivate_pictures() != null && mUserProfileBean.getPrivate_pictures().size() > 0) {
            mList.addAll(mUserProfileBean.getPrivate_pictures());
        }
        return mList;
    }
}
