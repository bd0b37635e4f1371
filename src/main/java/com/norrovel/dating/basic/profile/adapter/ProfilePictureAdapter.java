/*
 * Builds one card per ProfilePictureBean in a RecyclerView, all with the same layout and holder.
 * onBindViewHolder picks a display mode from the bean's flags: a clear photo with a "more photos"
 * caption, a blurred private photo with a request button, a blurred upgrade prompt, a blurred
 * upload prompt, or a plain photo. A null bean hides the whole row. The setters carry the data in:
 * the list decides the row count, and userProfileBean is read when a private row binds and when
 * the photo is tapped. Holder taps either open the gallery dialog or go to SpecialPictureListener,
 * which gets the holder back for access requests and reports the result through
 * requestPhotoSuccess or requestPhotoFailure.
 */
package com.norrovel.dating.basic.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.bean.ProfilePictureBean;
import com.norrovel.dating.basic.profile.dialog.UserProfileGalleryDialog;
import com.norrovel.dating.basic.profile.widget.ProfilePictureLayout;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ProfilePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    private UserProfileBean userProfileBean;
    private ArrayList<ProfilePictureBean> profilePictureBeans;
    private FragmentManager fragmentManager;
    /**
     * When this is null, taps on the upgrade, request-access and add-photo views do nothing.
     */
    private SpecialPictureListener specialPictureListener;

    public void setSpecialPictureListener(SpecialPictureListener specialPictureListener) {
        this.specialPictureListener = specialPictureListener;
    }

    public ProfilePictureAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setUserProfileBean(UserProfileBean userProfileBean) {
        this.userProfileBean = userProfileBean;
    }

    /**
     * The list is kept by reference, and this setter does not notify the adapter, so the caller
     * must trigger a refresh after setting or changing it.
     */
    public void setProfilePictureBeans(ArrayList<ProfilePictureBean> profilePictureBeans) {
        this.profilePictureBeans = profilePictureBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View views = mLayoutInflater.inflate(R.layout.item_profile_picture, parent, false);
        return new ViewHolderProfileCenter(views);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderProfileCenter) {
            ViewHolderProfileCenter viewHolderProfileCenter = (ViewHolderProfileCenter) holder;
            // Null entries are allowed and take the hidden-row branch below.
            ProfilePictureBean profilePictureBean = profilePictureBeans.get(position);
            if (profilePictureBean != null) {
                viewHolderProfileCenter.sdvPhoto.setVisibility(View.VISIBLE);
                PictureBean pictureBean = profilePictureBean.getPictureBean();
                // The flags are checked in this order and only the first true one applies, so a
                // bean with several flags set shows only the earliest mode.
                if (profilePictureBean.isFillWithPhotoEnable()) {
                    viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.GONE);
                    viewHolderProfileCenter.llUpgrade.setVisibility(View.GONE);
                    // With a count of exactly 1 the singular string is used. For example, a count
                    // of 3 formats the plural string with 3.
                    if (profilePictureBean.getMorePhotoSize() == 1) {
                        viewHolderProfileCenter.tvMorePhoto.setText(R.string.label_profile_more_photo);
                    } else {
                        viewHolderProfileCenter.tvMorePhoto.setText(String.format(ViewUtils.getString(R.string.label_profile_more_photos), profilePictureBean.getMorePhotoSize()));
                    }
                    viewHolderProfileCenter.tvMorePhoto.setVisibility(View.VISIBLE);
                    viewHolderProfileCenter.llAddPhotos.setVisibility(View.GONE);
                    ProfilePictureLayout.adjustProfilePicture(mContext, pictureBean.getIx(), pictureBean.getIy(), viewHolderProfileCenter.sdvPhoto, pictureBean.getPicture(), 32.0F);
                } else if (profilePictureBean.isFillWithPrivatePhotoEnable()) {
                    viewHolderProfileCenter.llUpgrade.setVisibility(View.GONE);
                    viewHolderProfileCenter.tvMorePhoto.setVisibility(View.GONE);
                    // A status of "1" means access was already requested, so the row shows the
                    // same disabled "Request sent" state that requestPhotoSuccess sets.
                    if ("1".equals(userProfileBean.getStatus().getRequsted_private_album())) {
                        viewHolderProfileCenter.btnRequestAccess.setEnabled(false);
                        viewHolderProfileCenter.tvPrivateRequest.setText(R.string.You_will_be_notified);
                        viewHolderProfileCenter.btnRequestAccess.setText(R.string.Request_sent);
                    } else {
                        if (profilePictureBean.getMorePhotoSize() == 1) {
                            viewHolderProfileCenter.tvPrivateRequest.setText(R.string.label_profile_more_private_photo);
                        } else {
                            viewHolderProfileCenter.tvPrivateRequest.setText(String.format(ViewUtils.getString(R.string.label_profile_more_private_photos), profilePictureBean.getMorePhotoSize()));
                        }
                        viewHolderProfileCenter.btnRequestAccess.setText(R.string.Request_Access);
                        viewHolderProfileCenter.btnRequestAccess.setEnabled(true);
                    }
                    // Saved on the holder so requestPhotoFailure can rebuild the count text
                    // without the bean.
                    viewHolderProfileCenter.morePhotoNumber = profilePictureBean.getMorePhotoSize();
                    viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.VISIBLE);
                    viewHolderProfileCenter.llAddPhotos.setVisibility(View.GONE);
                    // Locked modes pass the fixed _150sdp dimension to the blurred variant, while
                    // the clear modes use adjustProfilePicture without it.
                    ProfilePictureLayout.adjustProfilePictureWithBlur(mContext, pictureBean.getIx(), pictureBean.getIy(), ViewUtils.getDimensionPixelSize(R.dimen._150sdp), viewHolderProfileCenter.sdvPhoto, pictureBean.getPicture(), 32.0F);
                } else if (profilePictureBean.isFillWithUpgradePhotoEnable()) {
                    viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.GONE);
                    viewHolderProfileCenter.llAddPhotos.setVisibility(View.GONE);
                    viewHolderProfileCenter.llUpgrade.setVisibility(View.VISIBLE);
                    viewHolderProfileCenter.tvMorePhoto.setVisibility(View.GONE);
                    ProfilePictureLayout.adjustProfilePictureWithBlur(mContext, pictureBean.getIx(), pictureBean.getIy(), ViewUtils.getDimensionPixelSize(R.dimen._150sdp), viewHolderProfileCenter.sdvPhoto, pictureBean.getPicture(), 32.0F);
                } else if (profilePictureBean.isFillWithUploadPhotoEnable()) {
                    viewHolderProfileCenter.llAddPhotos.setVisibility(View.VISIBLE);
                    viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.GONE);
                    viewHolderProfileCenter.llUpgrade.setVisibility(View.GONE);
                    viewHolderProfileCenter.tvMorePhoto.setVisibility(View.GONE);
                    // Only counts above 1 pick the plural string, so 0 and 1 both use the singular
                    // one. Both are formatted with the count.
                    viewHolderProfileCenter.tvAddPhoto.setText(String.format(ViewUtils.getString(profilePictureBean.getMorePhotoSize() > 1 ? R.string.label_profile_upload_photos : R.string.label_profile_upload_photo), profilePictureBean.getMorePhotoSize()));
                    ProfilePictureLayout.adjustProfilePictureWithBlur(mContext, pictureBean.getIx(), pictureBean.getIy(), ViewUtils.getDimensionPixelSize(R.dimen._150sdp), viewHolderProfileCenter.sdvPhoto, pictureBean.getPicture(), 32.0F);
                    // Logged on every bind, so a row that scrolls back into view logs this event
                    // again.
                    AnalyticsHelper.logEvent("User profile_Guideline_View");
                } else {
                    viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.GONE);
                    viewHolderProfileCenter.llUpgrade.setVisibility(View.GONE);
                    viewHolderProfileCenter.llAddPhotos.setVisibility(View.GONE);
                    viewHolderProfileCenter.tvMorePhoto.setVisibility(View.GONE);
                    ProfilePictureLayout.adjustProfilePicture(mContext, pictureBean.getIx(), pictureBean.getIy(), viewHolderProfileCenter.sdvPhoto, pictureBean.getPicture(), 32.0F);
                }
                // Logged for every non-null bean whatever its mode, on top of any mode-specific
                // event.
                AnalyticsHelper.logEvent("User_Profile_Public_Photo_View");
            } else {
                // With no bean the photo view is also GONE, so this row shows nothing and cannot
                // receive photo taps.
                viewHolderProfileCenter.llRequestPrivatePhoto.setVisibility(View.GONE);
                viewHolderProfileCenter.llUpgrade.setVisibility(View.GONE);
                viewHolderProfileCenter.tvMorePhoto.setVisibility(View.GONE);
                viewHolderProfileCenter.sdvPhoto.setVisibility(View.GONE);
                viewHolderProfileCenter.llAddPhotos.setVisibility(View.GONE);
            }
            // Stored even when null, because onItemClick reads it from the holder rather than from
            // the list position.
            viewHolderProfileCenter.profilePictureBean = profilePictureBean;
        }
    }

    @Override
    public int getItemCount() {
        // Without a list the adapter reports zero rows, so binding cannot index into a missing
        // list.
        return profilePictureBeans != null ? profilePictureBeans.size() : 0;
    }

    /**
     * An inner, non-static class, so it reads the adapter's userProfileBean, fragmentManager and
     * listener at click time, not at bind time.
     */
    public class ViewHolderProfileCenter extends RecyclerView.ViewHolder {

        @BindViewById
        private SimpleDraweeView sdvPhoto;
        @BindViewById
        private LinearLayout llRequestPrivatePhoto;
        @BindViewById
        private LinearLayout llUpgrade;
        @BindViewById
        private TextView tvAddPhoto;
        @BindViewById
        private Button btnRequestAccess;
        @BindViewById
        private TextView tvPrivateRequest;
        @BindViewById
        private Button btnUpgrade;
        @BindViewById
        private TextView tvMorePhoto;
        @BindViewById
        private LinearLayout llAddPhotos;
        /**
         * Holds the count from the last private-mode bind. It is only updated in that mode.
         */
        private int morePhotoNumber;
        ProfilePictureBean profilePictureBean;

        ViewHolderProfileCenter(View itemView) {
            super(itemView);
            // The view-injection utility fills the @BindViewById fields from itemView and wires
            // the @OnClickEvent method. The fields stay null until this runs.
            MasonViewUtils.getInstance(mContext).inject(this, itemView);
        }

        @OnClickEvent(ids = {"sdvPhoto", "btnUpgrade", "btnRequestAccess", "btnAddPhoto"})
        public void onItemClick(final View view) {
            // Taps that ViewUtils counts as too fast are dropped before any dispatch.
            if (ViewUtils.isFastClick()) {
                return;
            }
            int id = view.getId();
            if (id == R.id.sdvPhoto) {
                if (userProfileBean == null) {
                    return;
                }
                // A null bean hides sdvPhoto, so a photo tap always comes from a bound, non-null
                // bean.
                if (profilePictureBean.isPictureClickEnable()) {
                    if (fragmentManager != null) {
                        UserProfileGalleryDialog userProfileGalleryDialog;
                        // When the profile has public pictures, the gallery opens one position
                        // further on. For example, getCurrentPicturePosition 2 opens the dialog at
                        // 3.
                        if (userProfileBean.getPictures().size() > 0) {
                            userProfileGalleryDialog = new UserProfileGalleryDialog(userProfileBean, profilePictureBean.getCurrentPicturePosition()+1);
                        } else {
                            userProfileGalleryDialog = new UserProfileGalleryDialog(userProfileBean, profilePictureBean.getCurrentPicturePosition());
                        }
                        // Without a FragmentManager the dialog is never built, so the tap has no
                        // effect.
                        userProfileGalleryDialog.show(fragmentManager, "GalleryDialogFragment");
                    }
                }
            } else if (id == R.id.btnUpgrade) {
                if (specialPictureListener != null) {
                    specialPictureListener.onClickUpgrade();
                }
            } else if (id == R.id.btnRequestAccess) {
                if (specialPictureListener != null) {
                    // The holder itself is passed so the listener can call requestPhotoSuccess or
                    // requestPhotoFailure on this row once the request finishes.
                    specialPictureListener.onClickRequestPrivatePhoto(this);
                }
            } else if (id == R.id.btnAddPhoto) {
                if (specialPictureListener != null) {
                    specialPictureListener.onClickUploadPhoto();
                }
            }
        }

        /**
         * Sets the same disabled "Request sent" state that onBindViewHolder shows when the status
         * is "1", so a later rebind looks the same.
         */
        public void requestPhotoSuccess() {
            btnRequestAccess.setEnabled(false);
            tvPrivateRequest.setText(R.string.You_will_be_notified);
            btnRequestAccess.setText(R.string.Request_sent);
            AnalyticsHelper.logEvent("User profile_Request_Private_Successful");
        }

        /**
         * Restores the request-access state, using the count saved at bind time in
         * morePhotoNumber.
         */
        public void requestPhotoFailure() {
            btnRequestAccess.setText(R.string.Request_Access);
            btnRequestAccess.setEnabled(true);
            if (morePhotoNumber == 1) {
                tvPrivateRequest.setText(R.string.label_profile_more_private_photo);
            } else {
                tvPrivateRequest.setText(String.format(ViewUtils.getString(R.string.label_profile_more_private_photos), morePhotoNumber));
            }
        }

    }

    /**
     * Implemented by the host. Each callback runs only after the fast-click check and only when
     * this listener is set.
     */
    public interface SpecialPictureListener{
        void onClickUpgrade();
        void onClickUploadPhoto();
        void onClickRequestPrivatePhoto(ViewHolderProfileCenter viewHolderProfileCenter);
    }
}
