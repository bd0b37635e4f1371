/*
 * Turns a profile's public and private pictures into an ordered list of grid tiles, each a
 * ProfilePictureBean. A tile is either a plain photo or a special tile: a more-photos count, a
 * locked private album, an upload prompt or an upgrade prompt. Both entry points clear the
 * caller's list, reset and recompute the viewer flags and photo counts, and then hand the picture
 * lists to a numbered step method. The step methods read those fields to choose tiles, so they are
 * valid only right after an entry point has set them on this one shared instance.
 */
package com.norrovel.dating.basic.profile.utils;

import android.text.TextUtils;

import com.norrovel.dating.basic.profile.bean.ProfilePictureBean;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileStatusBean;

import java.util.ArrayList;
import java.util.List;

public class ProfilePictureUtils {
    /**
     * Created lazily by getInstance; the field is public, so other classes can also read or assign
     * it directly.
     */
    public static ProfilePictureUtils mInstance;
    /**
     * True only when the profile status reports the private-album request as "1". It decides
     * whether private pictures appear as photos or as a single locked tile.
     */
    private boolean isApproved;
    /**
     * Whether the signed-in user is gold; together with isPreviewMySelf, it suppresses the upgrade
     * tile.
     */
    private boolean isGold;
    /**
     * True only when both user ids are non-empty and equal, that is, when the signed-in user is
     * viewing their own profile.
     */
    private boolean isPreviewMySelf;
    /**
     * Size of the profile's private picture list; the steps use it instead of the list size.
     */
    private int privatePhotoNum;
    /**
     * Count of public pictures handed to the steps. In the outer layout this excludes the first
     * picture, so 7 public pictures give 6.
     */
    private int publicPhotoNum;
    /**
     * Cap on the total tile count, applied only by addPrivatePhotoWhenPublicFew and not by the
     * other steps.
     */
    private int maxLabelSize = 5;
    /**
     * Reset by initParams, then set to the first public picture of the current profile if it has
     * any. It is the image of an upgrade tile when no public tile exists.
     */
    private PictureBean mainPictureBean = new PictureBean();

    public static ProfilePictureUtils getInstance() {
        if (mInstance == null) {
            synchronized (ProfilePictureUtils.class) {
                if (mInstance == null) {
                    mInstance = new ProfilePictureUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before the flags are recomputed for a new profile. mainPictureBean is reset too.
     */
    private void initParams() {
        mainPictureBean = new PictureBean();
        isApproved = false;
        isGold = false;
        isPreviewMySelf = false;
        privatePhotoNum = 0;
        publicPhotoNum = 0;
    }

    /**
     * Builds the full gallery: every public picture, including the first, laid out by
     * profileStep6. If either argument is null, the caller's list is left untouched. Otherwise the
     * list is cleared first, so repeated calls do not duplicate tiles.
     */
    public void setProfileInnerPictureData(List<ProfilePictureBean> pictureList, UserProfileBean userProfileBean) {

        if (userProfileBean == null || pictureList == null) return;
        pictureList.clear();
        initParams();
        // These flags must be computed after initParams, which resets them. The viewer is
        // App.getUser_2(), compared against the profile's account.
        isGold = App.getUser_2().isGolden();
        if (!TextUtils.isEmpty(userProfileBean.getAccount().getUsr_id())
                && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            if (userProfileBean.getAccount().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                isPreviewMySelf = true;
            }
        }
        UserProfileStatusBean statusBean = userProfileBean.getStatus();
        if (statusBean != null) {
            // A missing status keeps isApproved false, so private pictures then collapse into a
            // locked tile.
            isApproved = "1".equals(statusBean.getRequested_private_album_approved());
        }

        List<PictureBean> mPictureBeans = new ArrayList<>();
        List<PictureBean> hidePictureBeans = userProfileBean.getPrivate_pictures();

        // With no public pictures, publicPhotoNum stays 0 and profileStep6 uses this unchanged
        // mainPictureBean for any upgrade tile.
        if (userProfileBean.getPictures().size() > 0) {
            mainPictureBean = userProfileBean.getPictures().get(0);
            for (int i = 0; i < userProfileBean.getPictures().size(); i++) {
                mPictureBeans.add(userProfileBean.getPictures().get(i));
            }
            publicPhotoNum = mPictureBeans.size();
        }
        privatePhotoNum = hidePictureBeans.size();
        App.getUser_2().getComplete_profile_info();

        profileStep6(pictureList, mPictureBeans, hidePictureBeans);

    }

    /**
     * Builds the compact grid. The first public picture is kept apart as mainPictureBean and only
     * the rest become tiles, so 7 public pictures give publicPhotoNum 6.
     */
    public void setProfileOutPictureData(List<ProfilePictureBean> pictureList, UserProfileBean userProfileBean) {
        if (userProfileBean == null || pictureList == null) return;
        pictureList.clear();
        initParams();
        isGold = App.getUser_2().isGolden();
        if (!TextUtils.isEmpty(userProfileBean.getAccount().getUsr_id())
                && !TextUtils.isEmpty(App.getUser_2().getUsr_id())) {
            if (userProfileBean.getAccount().getUsr_id().equals(App.getUser_2().getUsr_id())) {
                isPreviewMySelf = true;
            }
        }
        UserProfileStatusBean statusBean = userProfileBean.getStatus();
        if (statusBean != null) {
            isApproved = "1".equals(statusBean.getRequested_private_album_approved());
        }

        List<PictureBean> mPictureBeans = new ArrayList<>();
        List<PictureBean> hidePictureBeans = userProfileBean.getPrivate_pictures();
        if (userProfileBean.getPictures().size() > 0) {
            mainPictureBean = userProfileBean.getPictures().get(0);
            // With exactly one public picture, nothing is left for the grid, so publicPhotoNum
            // stays 0 and the layout goes to profileStep3.
            if (userProfileBean.getPictures().size() > 1) {
                for (int i = 1; i < userProfileBean.getPictures().size(); i++) {
                    mPictureBeans.add(userProfileBean.getPictures().get(i));
                }
                publicPhotoNum = mPictureBeans.size();
            }
        }
        privatePhotoNum = hidePictureBeans.size();
        // More than four remaining pictures go to profileStep1 (four tiles plus at most one),
        // exactly four go to profileStep2, and zero to three go to profileStep3.
        if (publicPhotoNum > 4) {
            profileStep1(pictureList, mPictureBeans);
        } else if (publicPhotoNum == 4) {
            profileStep2(pictureList, mPictureBeans, hidePictureBeans);
        } else {
            profileStep3(pictureList, mPictureBeans, hidePictureBeans);
        }


    }

    /**
     * Same layout as profileStep6, except the upgrade tile copies the picture of whatever tile is
     * last in the list and is marked not clickable. It adds all public tiles, then either every
     * approved private picture or one locked tile showing the private count.
     */
    private void profileStep8(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第八步
         */
        for (int i = 0; i < publicPhotoNum; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        if (privatePhotoNum > 0) {
            if (isApproved) {
                for (int i = 0; i < privatePhotoNum; i++) {
                    ProfilePictureBean pictureBean = new ProfilePictureBean();
                    pictureBean.setPictureBean(hidePictureBeans.get(i));
                    pictureBean.setCurrentPicturePosition(i);
                    pictureList.add(pictureBean);
                }
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                if (pictureList.size() >= 1) {
                    pictureBean.setPictureBean(pictureList.get(pictureList.size() - 1).getPictureBean());
                } else {
                    pictureBean.setPictureBean(mainPictureBean);
                }
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        }
    }

    /**
     * If approved private pictures exist, profileStep6 lays out everything. Otherwise three public
     * photos are shown and the fourth public picture becomes an upload tile counting the rest, so
     * 6 public pictures give 6 - 3 = 3. It reads indexes 0 to 3, so at least four public pictures
     * are needed.
     */
    private void profileStep7(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第七步
         */
        int index = 0;
        if (privatePhotoNum > 0 && isApproved) {
            profileStep6(pictureList, mPictureBeans, hidePictureBeans);
            return;
        }
        for (int i = 0; i < 3; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
            index = i;
        }
        index++;
        ProfilePictureBean pictureBean = new ProfilePictureBean();
        pictureBean.setPictureBean(mPictureBeans.get(index));
        pictureBean.setMorePhotoSize(publicPhotoNum - pictureList.size());
        pictureBean.setFillWithUploadPhotoEnable(true);
        pictureBean.setPictureClickEnable(false);
        pictureList.add(pictureBean);

        if (privatePhotoNum > 0) {
            ProfilePictureBean pictureBean1 = new ProfilePictureBean();
            pictureBean1.setPictureBean(hidePictureBeans.get(0));
            pictureBean1.setMorePhotoSize(privatePhotoNum);
            pictureBean1.setPictureClickEnable(false);
            pictureBean1.setFillWithPrivatePhotoEnable(true);
            pictureList.add(pictureBean1);
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean1 = new ProfilePictureBean();
                // Index 2 is the third public tile, the last plain photo before the upload tile.
                pictureBean1.setPictureBean(pictureList.get(2).getPictureBean());
                pictureBean1.setFillWithUpgradePhotoEnable(true);
                pictureBean1.setPictureClickEnable(false);
                pictureList.add(pictureBean1);
            }
        }
    }

    /**
     * Shows every public picture, then every private picture if the album is approved, with no cap
     * on the count. Unapproved private pictures collapse into one locked, unclickable tile that
     * shows the first private picture and the private count. With no private pictures, a viewer
     * who is neither gold nor the owner gets an upgrade tile.
     */
    private void profileStep6(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第六步
         */
        for (int i = 0; i < publicPhotoNum; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        if (privatePhotoNum > 0) {
            if (isApproved) {
                for (int i = 0; i < privatePhotoNum; i++) {
                    ProfilePictureBean pictureBean = new ProfilePictureBean();
                    pictureBean.setPictureBean(hidePictureBeans.get(i));
                    // Private positions restart at 0 here instead of continuing after the public
                    // tiles, unlike in addPrivatePhotoWhenPublicFew.
                    pictureBean.setCurrentPicturePosition(i);
                    pictureList.add(pictureBean);
                }
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                // The upgrade tile reuses the last public tile's picture, or mainPictureBean when
                // there are no public tiles. Unlike the other steps, this tile gets no
                // setPictureClickEnable call.
                if (publicPhotoNum >= 1) {
                    pictureBean.setPictureBean(pictureList.get(publicPhotoNum - 1).getPictureBean());
                } else {
                    pictureBean.setPictureBean(mainPictureBean);
                }
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureList.add(pictureBean);
            }
        }
    }

    /**
     * Shows all public pictures. If the private pictures are approved, it fills up to maxLabelSize
     * tiles with them through addPrivatePhotoWhenPublicFew. Otherwise it adds a locked private
     * tile, or an upgrade tile that copies the last tile's picture.
     */
    private void profileStep5(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第五步
         */
        for (int i = 0; i < publicPhotoNum; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        if (privatePhotoNum > 0) {
            if (isApproved) {
                addPrivatePhotoWhenPublicFew(pictureList, hidePictureBeans);
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureBean.setPictureClickEnable(false);
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureList.add(pictureBean);
            }
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                if (pictureList.size() >= 1) {
                    pictureBean.setPictureBean(pictureList.get(pictureList.size() - 1).getPictureBean());
                } else {
                    pictureBean.setPictureBean(mainPictureBean);
                }
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        }
    }

    /**
     * With approved private pictures, it defers to the same count-based choice as
     * setProfileOutPictureData. Otherwise it shows two public photos and makes the third public
     * picture an upload tile whose count is publicPhotoNum minus the two shown, for example 5 - 2
     * = 3. It reads index 2, so at least three public pictures are needed.
     */
    private void profileStep4(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第四步
         */
        int i = 0;
        if (privatePhotoNum > 0 && isApproved) {
            if (publicPhotoNum > 4) {
                profileStep1(pictureList, mPictureBeans);
            } else if (publicPhotoNum == 4) {
                profileStep2(pictureList, mPictureBeans, hidePictureBeans);
            } else {
                profileStep3(pictureList, mPictureBeans, hidePictureBeans);
            }
            return;
        }
        // i ends at 2 and is reused below as the index of the upload tile's picture.
        for (; i < 2; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        ProfilePictureBean pictureBean = new ProfilePictureBean();
        pictureBean.setPictureBean(mPictureBeans.get(i));
        pictureBean.setMorePhotoSize(publicPhotoNum - pictureList.size());
        pictureBean.setFillWithUploadPhotoEnable(true);
        pictureBean.setPictureClickEnable(false);
        pictureList.add(pictureBean);

        if (privatePhotoNum > 0) {
            ProfilePictureBean pictureBean1 = new ProfilePictureBean();
            pictureBean1.setPictureBean(hidePictureBeans.get(0));
            pictureBean1.setMorePhotoSize(privatePhotoNum);
            pictureBean1.setPictureClickEnable(false);
            pictureBean1.setFillWithPrivatePhotoEnable(true);
            pictureList.add(pictureBean1);
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean1 = new ProfilePictureBean();
                // Index 2 is the upload tile itself, so the upgrade tile shows the same picture.
                pictureBean1.setPictureBean(pictureList.get(2).getPictureBean());
                pictureBean1.setFillWithUpgradePhotoEnable(true);
                pictureBean1.setPictureClickEnable(false);
                pictureList.add(pictureBean1);
            }
        }
    }

    /**
     * Appends approved private pictures after the existing tiles without letting the total pass
     * maxLabelSize, and their positions continue from the current list size. With 2 tiles and 6
     * private pictures, 6 + 2 >= 5, so 3 are shown at positions 2 to 4. With 3 tiles and 2 private
     * pictures, both fit exactly. A list already at 5 or more tiles gets nothing added.
     */
    private void addPrivatePhotoWhenPublicFew(List<ProfilePictureBean> pictureList, List<PictureBean> hidePictureBeans) {
        int startPosition = pictureList.size();
        int showPhotos = privatePhotoNum + startPosition >= maxLabelSize ? maxLabelSize - startPosition : privatePhotoNum;
        for (int i = 0; i < showPhotos; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(hidePictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i + startPosition);
            // Only the final shown tile is marked, and only when some private pictures were left
            // out; in the 2-tile, 6-private case it gets a count of 6 - 3 = 3.
            if (i == showPhotos - 1 && showPhotos < privatePhotoNum) {

                pictureBean.setMorePhotoSize(privatePhotoNum - showPhotos);
                pictureBean.setFillWithPhotoEnable(true);
            }
            pictureList.add(pictureBean);
        }
    }

    /**
     * Layout for zero to three public pictures in the outer path. It adds all public tiles, then
     * approved private pictures up to maxLabelSize, a locked private tile, or an upgrade tile.
     */
    private void profileStep3(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第三步
         */
        int i = 0;
        for (; i < publicPhotoNum; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        if (privatePhotoNum > 0) {
            if (isApproved) {
                addPrivatePhotoWhenPublicFew(pictureList, hidePictureBeans);
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setPictureClickEnable(false);
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureList.add(pictureBean);
            }
        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                if (pictureList.size() >= 1) {
                    // After the loop, i equals publicPhotoNum, so i - 1 is the last public tile;
                    // with no public tiles, mainPictureBean is used instead.
                    pictureBean.setPictureBean(pictureList.get(i - 1).getPictureBean());
                } else {
                    pictureBean.setPictureBean(mainPictureBean);
                }
                pictureBean.setPictureClickEnable(false);
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureList.add(pictureBean);
            }
        }
    }

    /**
     * Layout for exactly four public pictures: all four tiles, then one fifth tile. For approved
     * private pictures, that tile shows the first private picture with a count of those not shown,
     * privatePhotoNum + 4 - 4 - 1, so 3 private pictures give 2 and a single one gets no count.
     */
    private void profileStep2(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans, List<PictureBean> hidePictureBeans) {
        /**
         * 第二步
         */
        int i = 0;
        for (; i < publicPhotoNum; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            pictureList.add(pictureBean);
        }
        if (privatePhotoNum > 0) {
            if (isApproved) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setCurrentPicturePosition(i);

                if ((privatePhotoNum + publicPhotoNum - i - 1) > 0) {
                    pictureBean.setMorePhotoSize(privatePhotoNum + publicPhotoNum - i - 1);
                    pictureBean.setFillWithPhotoEnable(true);
                }
                pictureList.add(pictureBean);
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(hidePictureBeans.get(0));
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureList.add(pictureBean);
            }

        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                // i is 4 here, so the upgrade tile copies the fourth public picture.
                pictureBean.setPictureBean(pictureList.get(i - 1).getPictureBean());
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        }
    }

    /**
     * Layout for more than four public pictures: always four public tiles, then at most one more.
     * Without approved private pictures, the fourth tile carries the hidden public count
     * publicPhotoNum - 4, so 6 public give 2. With approved private pictures, the fifth public
     * picture becomes a fifth tile counting every picture not shown, so 6 public and 3 private
     * give 6 + 3 - 5 = 4.
     */
    private void profileStep1(List<ProfilePictureBean> pictureList, List<PictureBean> mPictureBeans) {
        /**
         * 第一步
         */
        int i = 0;
        for (; i < 4; i++) {
            ProfilePictureBean pictureBean = new ProfilePictureBean();
            pictureBean.setPictureBean(mPictureBeans.get(i));
            pictureBean.setCurrentPicturePosition(i);
            // The condition holds whenever there are no approved private pictures, which is
            // exactly when no fifth photo tile will carry the overall count.
            if (privatePhotoNum <= 0 || (privatePhotoNum > 0 && !isApproved)) {
                if (i == 3) {
                    pictureBean.setMorePhotoSize(publicPhotoNum - i - 1);
                    pictureBean.setFillWithPhotoEnable(true);
                }
            }
            pictureList.add(pictureBean);
        }

        if (privatePhotoNum > 0) {
            if (isApproved) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(mPictureBeans.get(i));
                pictureBean.setCurrentPicturePosition(i);

                if ((privatePhotoNum + publicPhotoNum - i - 1) > 0) {
                    pictureBean.setMorePhotoSize(privatePhotoNum + publicPhotoNum - i - 1);
                    pictureBean.setFillWithPhotoEnable(true);
                }
                pictureList.add(pictureBean);
            } else {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(mPictureBeans.get(0));
                pictureBean.setFillWithPrivatePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureBean.setMorePhotoSize(privatePhotoNum);
                pictureList.add(pictureBean);
            }

        } else {
            if (!isGold && !isPreviewMySelf) {
                ProfilePictureBean pictureBean = new ProfilePictureBean();
                pictureBean.setPictureBean(pictureList.get(i - 1).getPictureBean());
                pictureBean.setFillWithUpgradePhotoEnable(true);
                pictureBean.setPictureClickEnable(false);
                pictureList.add(pictureBean);
            }
        }
    }


}
